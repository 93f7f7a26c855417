package com.garnobex.photoeffectlab;

import android.os.CountDownTimer;

/**
 * Ends the ad cooldown by marking the manager ready once the full duration has passed. Ticks do
 * nothing.
 */
class AdCooldownTimer extends CountDownTimer
{
    final AdManager adManager;

    AdCooldownTimer(AdManager paramAdManager, long paramLong1, long paramLong2)
    {
        super(paramLong1, paramLong2);
        adManager = paramAdManager;
    }

    public void onFinish()
    {
        adManager.adReady = true;
    }

    public void onTick(long paramLong)
    {
    }
}
