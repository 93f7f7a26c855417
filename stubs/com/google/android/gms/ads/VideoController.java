// Stand-in for Google Mobile Ads' VideoController: there is never any video content.
package com.google.android.gms.ads;

public class VideoController {
    /** Always false. */
    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        /** Does nothing here; subclasses call super.onVideoEnd(). */
        public void onVideoEnd() {
        }
    }
}
