/*
 * Counts down the ad cooldown and, when it finishes, sets the owning AdManager's adReady flag so
 * ads may show again; each tick does nothing.
 */
package com.garnobex.photoeffectlab;

import android.os.CountDownTimer;

class AdCooldownTimer extends CountDownTimer
{
    final AdManager adManager;

    AdCooldownTimer(AdManager adManager, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.adManager = adManager;
    }

    public void onFinish()
    {
        adManager.adReady = true;
    }

    public void onTick(long millisUntilFinished)
    {
    }
}
