/*
 * When the timer fires on its own thread, hands a SplashTimerRunnable to the splash screen's UI
 * thread through runOnUiThread.
 */
package com.garnobex.photoeffectlab;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask
{
    final Splash splash;

    SplashTimerTask(Splash splash)
    {
        super();
        this.splash = splash;
    }

    public void run()
    {
        splash.runOnUiThread(new SplashTimerRunnable(this));
    }
}
