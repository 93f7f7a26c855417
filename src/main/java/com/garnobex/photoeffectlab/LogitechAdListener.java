package com.garnobex.photoeffectlab;

import android.view.View;

import helper.MyApplication;
import lib.ads.sdk.listener.AdEventListener;
import lib.ads.sdk.model.AdError;
import lib.ads.sdk.model.AdInfo;

import java.util.Arrays;

class LogitechAdListener implements AdEventListener {
  final LogitechActivity activity;

  LogitechAdListener(LogitechActivity logitechActivity) {
    activity = logitechActivity;
  }

  /**
   * A finished "rewardedVideo" unlocks the effect at unlockIndex, persists the list and hides its
   * lock icon; unlockIndex must still hold the tapped index. Other placements start the cooldown.
   */
  public void onAdFinished(String placement, AdInfo info) {
    if (placement.equals("rewardedVideo")) {
      String[] lockedEffects = activity.config.lockedEffects;
      lockedEffects[activity.unlockIndex] = "0";
      MyApplication.setLockedEffects(Arrays.toString(lockedEffects));
      activity.lockImages[activity.unlockIndex].setVisibility(View.GONE);
    } else {
      activity.config.startAdCooldown();
    }
  }

  public void onAdFailed(AdError error, String placement) {
  }
}
