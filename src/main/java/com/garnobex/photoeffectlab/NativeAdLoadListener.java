/*
 * Receives each native ad loaded through AdManager.loadNativeAd and stores it in nativeAd,
 * replacing the previous one, for populateNativeAd to display.
 */
package com.garnobex.photoeffectlab;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

class NativeAdLoadListener
        implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener
{
    final AdManager manager;

    NativeAdLoadListener(AdManager adManager)
    {
        manager = adManager;
    }

    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd)
    {
        manager.nativeAd = nativeAd;
    }
}
