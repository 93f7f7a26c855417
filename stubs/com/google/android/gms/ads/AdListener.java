// Stand-in for Google Mobile Ads' AdListener: onAdClosed() is called when an ad closes.
package com.google.android.gms.ads;

public class AdListener {
    /** Called when an ad closes. Does nothing here; subclasses call super.onAdClosed(). */
    public void onAdClosed() {
    }
}
