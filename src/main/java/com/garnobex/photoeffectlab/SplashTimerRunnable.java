package com.garnobex.photoeffectlab;

/**
 * Runs on the UI thread for SplashTimerTask. The timer is cancelled first, so the main screen or
 * the no-internet dialog comes once and not on every tick.
 */
class SplashTimerRunnable implements Runnable
{
    final SplashTimerTask task;

    SplashTimerRunnable(SplashTimerTask task)
    {
        this.task = task;
    }

    public void run()
    {
        task.splash.timer.cancel();
        task.splash.openMainActivity();
    }
}
