// Stand-in for Google Mobile Ads' UnifiedNativeAd: plain text assets, no icon, media or video.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

public class UnifiedNativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final MediaContent mediaContent = new MediaContent();
    private final VideoController videoController = new VideoController();

    public UnifiedNativeAd(String headline, String body, String callToAction) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    /** None. */
    public String getAdvertiser() {
        return null;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    /** None. */
    public Image getIcon() {
        return null;
    }

    /** Empty. */
    public MediaContent getMediaContent() {
        return mediaContent;
    }

    /** None. */
    public String getPrice() {
        return null;
    }

    /** None. */
    public Double getStarRating() {
        return null;
    }

    /** None. */
    public String getStore() {
        return null;
    }

    /** No video. */
    public VideoController getVideoController() {
        return videoController;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    /** An ad image. The placeholder ad has none. */
    public static class Image {
        public Drawable getDrawable() {
            return null;
        }
    }

    /** An ad's media, taken by MediaView.setMediaContent. Holds nothing. */
    public static final class MediaContent {
    }
}
