// Stand-in for the video-ad SDK's entry point: no ad is ever ready unless a test calls setAdReady.
package lib.ads.sdk;

import android.app.Activity;

import lib.ads.sdk.listener.AdEventListener;
import lib.ads.sdk.model.AdInfo;

public final class AdSdk {
    private static final String REWARDED_VIDEO = "rewardedVideo";
    private static AdEventListener listener;
    private static boolean adReady;

    private AdSdk() {
    }

    public static void init(Activity activity, String appId, AdEventListener eventListener) {
        listener = eventListener;
    }

    public static void setListener(AdEventListener eventListener) {
        listener = eventListener;
    }

    public static boolean isAdReady() {
        return adReady;
    }

    public static boolean isAdReady(String placement) {
        return adReady;
    }

    /** Shows the rewarded video (placement "rewardedVideo"), if one is ready. */
    public static void showAd(Activity activity) {
        show(REWARDED_VIDEO);
    }

    public static void showAd(Activity activity, String placement) {
        show(placement);
    }

    /** For tests only; no app code calls this. Makes an ad ready (or not) for the next show. */
    public static void setAdReady(boolean ready) {
        adReady = ready;
    }

    // A ready ad is used up by showing it, and the listener hears it finished.
    private static void show(String placement) {
        if (!adReady) {
            return;
        }
        adReady = false;
        if (listener != null) {
            listener.onAdFinished(placement, new AdInfo());
        }
    }
}
