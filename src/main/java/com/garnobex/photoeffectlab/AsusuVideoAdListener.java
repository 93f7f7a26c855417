/*
 * Ad event listener for AsusuActivity that reacts only to finished ads, starting the shared ad
 * cooldown when the placement is "video"; failed ads are ignored.
 */
package com.garnobex.photoeffectlab;

import lib.ads.sdk.listener.AdEventListener;
import lib.ads.sdk.model.AdError;
import lib.ads.sdk.model.AdInfo;

class AsusuVideoAdListener implements AdEventListener {
    final AsusuActivity activity;

    AsusuVideoAdListener(AsusuActivity asusuActivity) {
        activity = asusuActivity;
    }

    public void onAdFinished(String placement, AdInfo info) {
        // Any other placement name leaves the cooldown untouched.
        if (placement.equals("video")) {
            activity.config.startAdCooldown();
        }
    }

    public void onAdFailed(AdError error, String placement) {

    }
}
