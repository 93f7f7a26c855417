package com.garnobex.photoeffectlab;

import android.content.Context;

import com.google.android.gms.ads.b;

class InterstitialCloseListener extends b
{
    final AdManager manager;
    final Context context;

    InterstitialCloseListener(AdManager adManager, Context context1)
    {
        super();
        manager = adManager;
        context = context1;
    }

    /**
     * Each time this callback fires, a new interstitial is loaded, so a later showInterstitial can
     * find one ready.
     */
    public void a()
    {
        super.a();
        manager.loadInterstitialAd(context);
    }
}
