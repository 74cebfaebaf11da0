/*
 * Declares a chainable interface: every overload of a takes one value of a different type and
 * returns the interface itself, so calls can follow one another.
 */
package com.ss.android.a.a;

import com.ss.android.a.a.a.b_2;
import com.ss.android.a.a.a.c_2;
import com.ss.android.a.a.a.d_2;
import com.ss.android.a.a.a.e_2;
import com.ss.android.a.a.a.f;

public interface a_2 {
   a_2 a(b_2 value);

   a_2 a(com.ss.android.a.a.c.a_2 value);

   a_2 a(f value);

   a_2 a(d_2 value);

   a_2 a(com.ss.android.a.a.a.a_2 value);

   a_2 a(String value);

   a_2 a(c_2 value);

   a_2 a(e_2 value);

   a_2 a(com.ss.android.socialbase.appdownloader.b.d_2 value);
}
