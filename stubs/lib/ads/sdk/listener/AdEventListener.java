// Stand-in for the video-ad SDK's AdEventListener: told when an ad finishes or fails.
package lib.ads.sdk.listener;

import lib.ads.sdk.model.AdError;
import lib.ads.sdk.model.AdInfo;

public interface AdEventListener {
    void onAdFinished(String placement, AdInfo info);

    void onAdFailed(AdError error, String placement);
}
