package com.garnobex.photoeffectlab;

import com.google.android.gms.ads.VideoController;

/**
 * populateNativeAd registers this only when videoController.a() returns true. It only forwards to
 * super.
 */
class VideoEndListener extends VideoController.VideoLifecycleCallbacks
{
    final AdManager manager;

    VideoEndListener(AdManager paramAdManager)
    {
        super();
        manager = paramAdManager;
    }

    public void a()
    {
        super.a();
    }
}
