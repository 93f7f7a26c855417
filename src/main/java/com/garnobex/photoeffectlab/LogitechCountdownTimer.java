/*
 * Countdown timer that polls for a ready ad on behalf of LogitechActivity. Each time it finishes,
 * it counts an attempt in frameCounter. If an ad is ready, it shows the ad, cancels the timer and
 * dismisses the progress dialog. Otherwise it restarts through startTimer until the counter passes
 * 8, then dismisses the dialog and shows a toast saying no video is available.
 */
package com.garnobex.photoeffectlab;

import android.os.CountDownTimer;
import android.widget.Toast;

import lib.ads.sdk.AdSdk;

class LogitechCountdownTimer extends CountDownTimer {
      final LogitechActivity activity;

      LogitechCountdownTimer(LogitechActivity logitechActivity, long millisInFuture, long countDownInterval) {
          super(millisInFuture, countDownInterval);
          activity = logitechActivity;
      }

      public void onFinish() {
          activity.frameCounter++;

          if (AdSdk.isAdReady()) {
              AdSdk.showAd(activity);
              // The timer is cancelled only after the ad has been shown, so no later finish starts
              // another poll.
              activity.cancelTimer();
              try {
                  // Dismissal is guarded for a null or already hidden dialog, and any exception it
                  // throws is swallowed so it cannot stop the ad flow.
                  if (activity.progressHud != null && activity.progressHud.isShowing()) {
                      activity.progressHud.dismiss();
                  }
              } catch (Exception e) {
                  // ignored
              }

          } else {
              // Give up after several retries without an available video
              if (activity.frameCounter > 8) {

                  // LogitechUnlockConfirmListener resets frameCounter to 0 before the first start,
                  // so finishes 1 to 8 without an ad restart the timer and the ninth is the first
                  // to exceed 8 and end polling.
                  try {
                      if (activity.progressHud != null && activity.progressHud.isShowing()) {
                          activity.progressHud.dismiss();
                      }
                  } catch (Exception e) {
                      // ignored
                  }

                  Toast.makeText(activity, "Sorry! No video available. Please try again!", Toast.LENGTH_SHORT).show();
              } else {
                  // Each retry waits for another full countdown before checking again.
                  activity.startTimer();
              }
          }
      }

      public void onTick(long millisUntilFinished) {
      }
}
