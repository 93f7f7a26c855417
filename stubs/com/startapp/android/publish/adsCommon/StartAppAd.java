// Stand-in for StartApp's StartAppAd: shows no splash and no ads.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.ads.splash.SplashConfig;

public class StartAppAd {
    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }

    public static void disableAutoInterstitial() {
    }

    public static void showAd(Context context) {
    }
}
