package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the GDT (Tencent) SDK's NativeExpressADView: the view an express (template) ad is
 * drawn in. This stand-in loads no ad, so the view stays empty.
 */
public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    // Draws the ad template into the view; this stand-in loads no ad, so there is nothing to draw
    public void render() {
    }
}
