// Stand-in for Google Mobile Ads' AdSize: only the banner size constant g.
package com.google.android.gms.ads;

public final class AdSize {
    /** The banner size; AdView draws every banner 50 dp high. */
    public static final AdSize g = new AdSize();

    private AdSize() {
    }
}
