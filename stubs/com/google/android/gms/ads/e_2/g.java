// Stand-in for Google Mobile Ads' size helper: a(Context) is the banner's height in pixels.
package com.google.android.gms.ads.e_2;

import android.content.Context;

public class g {
    /** 50 dp in pixels, the height of every stand-in banner. */
    public static int a(Context context) {
        return Math.round(50 * context.getResources().getDisplayMetrics().density);
    }
}
