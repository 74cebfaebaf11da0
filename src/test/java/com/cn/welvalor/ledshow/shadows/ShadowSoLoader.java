/*
 * Replaces the static SoLoader.init(Context, int) while Robolectric runs the tests: the context
 * and flags are never read, and the call does nothing but switch SoLoader into test mode.
 */
package com.cn.welvalor.ledshow.shadows;

import android.content.Context;
import com.facebook.soloader.SoLoader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco.initialize calls SoLoader.init, which NPEs under Robolectric
 * (ApplicationInfo.nativeLibraryDir is null). Registered in robolectric.properties
 * (shadows=...), so the app's own Application.onCreate can call Fresco.initialize unchanged.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    public static void init(Context context, int flags) {
        SoLoader.setInTestMode(); // no .so is ever loaded
    }
}
