/*
 * Reloads the interstitial as soon as one is closed, calling AdManager.loadInterstitialAd with the
 * context captured at creation, so the next show finds a fresh ad.
 */
package com.garnobex.photoeffectlab;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

class InterstitialCloseListener extends AdListener
{
    final AdManager manager;
    final Context context;

    InterstitialCloseListener(AdManager adManager, Context context)
    {
        super();
        manager = adManager;
        this.context = context;
    }

    public void onAdClosed()
    {
        super.onAdClosed();
        manager.loadInterstitialAd(context);
    }
}
