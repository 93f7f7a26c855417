package com.garnobex.photoeffectlab;

import com.google.android.gms.ads.VideoController;

/**
 * populateNativeAd registers this only when videoController.hasVideoContent() returns true. It only forwards to
 * super.
 */
class VideoEndListener extends VideoController.VideoLifecycleCallbacks
{
    final AdManager manager;

    VideoEndListener(AdManager adManager)
    {
        super();
        manager = adManager;
    }

    public void onVideoEnd()
    {
        super.onVideoEnd();
    }
}
