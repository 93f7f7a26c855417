/*
 * Positive-button listener of the unlock dialog. With a network connection, it shows a ready ad at
 * once. If no ad is ready yet, it shows the progress dialog, resets the attempt counter and starts
 * the polling timer. Without a network connection, it only shows a toast.
 */
package com.garnobex.photoeffectlab;

import android.content.DialogInterface;
import android.widget.Toast;

import lib.ads.sdk.AdSdk;

class LogitechUnlockConfirmListener implements DialogInterface.OnClickListener {
    final LogitechEffectClickListener effectClickListener;

    LogitechUnlockConfirmListener(LogitechEffectClickListener logitechEffectClickListener) {
        this.effectClickListener = logitechEffectClickListener;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        if (effectClickListener.activity.config.isNetworkAvailable(effectClickListener.activity.getApplicationContext())) {

            if (AdSdk.isAdReady()) {
                AdSdk.showAd(effectClickListener.activity);
                // The return skips the timer setup because the ad has already been shown directly.
                return;
            } else if (effectClickListener.activity.progressHud != null &&
                    !effectClickListener.activity.progressHud.isShowing()) {
                effectClickListener.activity.progressHud.show();
            }

            // Resetting to 0 gives LogitechCountdownTimer its full run of retries before it gives
            // up.
            effectClickListener.activity.frameCounter = 0;
            effectClickListener.activity.startTimer();
        } else {
            Toast.makeText(effectClickListener.activity, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
        }
    }
}
