// Stand-in for Google Mobile Ads' AdSize: only the banner size constant SMART_BANNER.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    /** The banner size; AdView draws every banner 50 dp high. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }

    /** 50 dp in pixels, the height of every stand-in banner. */
    public int getHeightInPixels(Context context) {
        return Math.round(50 * context.getResources().getDisplayMetrics().density);
    }
}
