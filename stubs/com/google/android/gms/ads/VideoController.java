// Stand-in for Google Mobile Ads' VideoController: there is never any video content.
package com.google.android.gms.ads;

public class VideoController {
    /** Whether the ad has video content: always false. */
    public boolean a() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        /** Called when the video ends. Does nothing here; subclasses call super.a(). */
        public void a() {
        }
    }
}
