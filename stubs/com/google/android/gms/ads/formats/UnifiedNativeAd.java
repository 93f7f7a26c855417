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

    /** Advertiser: none. */
    public String a() {
        return null;
    }

    /** Body text. */
    public String b() {
        return body;
    }

    /** Call to action. */
    public String c() {
        return callToAction;
    }

    /** Headline. */
    public String d() {
        return headline;
    }

    /** Icon: none. */
    public Image e() {
        return null;
    }

    /** Media content (empty). */
    public MediaContent g() {
        return mediaContent;
    }

    /** Price: none. */
    public String h() {
        return null;
    }

    /** Star rating: none. */
    public Double i() {
        return null;
    }

    /** Store: none. */
    public String j() {
        return null;
    }

    /** Video controller (no video). */
    public VideoController k() {
        return videoController;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    /** An ad image; a() returns its Drawable. The placeholder ad has none. */
    public static class Image {
        public Drawable a() {
            return null;
        }
    }

    /** An ad's media, taken by MediaView.setMediaContent. Holds nothing. */
    public static final class MediaContent {
    }
}
