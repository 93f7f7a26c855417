// Stand-in for StartApp's SplashConfig: chaining setters that hold nothing.
package com.startapp.android.publish.ads.splash;

public class SplashConfig {
    public enum Theme { USER_DEFINED }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setCustomScreen(int layoutResId) {
        return this;
    }
}
