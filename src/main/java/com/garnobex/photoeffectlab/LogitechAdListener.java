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
   * A finished "rewardedVideo" unlocks the effect at initCount, persists the list and hides its
   * lock icon; initCount must still hold the tapped index. Other placements start the cooldown.
   */
  public void onAdFinished(String str, AdInfo info) {
    if (str.equals("rewardedVideo")) {
      String[] strArr = activity.config.effectNames;
      strArr[activity.initCount] = "0";
      MyApplication.setLockedEffects(Arrays.toString(strArr));
      activity.lockImages[activity.initCount].setVisibility(View.GONE);
    } else {
      activity.config.startAdCooldown();
    }
  }

  public void onAdFailed(AdError error, String str) {
  }
}
