/*
 * Drives AdManager's fallback order and cooldown from the home screen, using the AdSdk ready
 * switch and Robolectric's main looper for time.
 */
package com.garnobex.photoeffectlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.CountDownTimer;
import android.os.Looper;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;

import lib.ads.sdk.AdSdk;

import org.junit.Test;

public class AdManagerTest extends AppTest {

    @Test
    public void j17_adsShowAndAttemptsGoInterstitialThenVideoThenStartApp() throws Exception {
        // With an interstitial loaded and the video marked ready, the first call replaces the
        // interstitial and leaves the video ready. With no interstitial, the video is used and its
        // ready flag drops. With neither, a new adTimer appears.
        AsusuActivity home = home();
        assertTrue(home.adBar.getChildAt(0) instanceof AdView);
        InterstitialAd first = config.interstitialAd;
        AdSdk.setAdReady(true);
        config.showFallbackAd(home);
        assertNotSame(first, config.interstitialAd);
        assertTrue(AdSdk.isAdReady());
        // Clearing the interstitial makes the next call go past it to the video.
        config.interstitialAd = null;
        config.showFallbackAd(home);
        assertFalse(AdSdk.isAdReady());
        CountDownTimer videoCooldown = config.adTimer;
        config.interstitialAd = null;
        config.showFallbackAd(home);
        assertNotSame(videoCooldown, config.adTimer);
    }

    @Test
    public void attemptsWaitOutTheCooldownThenComeTwoTimesInThree() throws Exception {
        AsusuActivity home = home();
        // While the cooldown runs, 20 attempts must leave the loaded interstitial in place.
        config.startAdCooldown();
        InterstitialAd loaded = config.interstitialAd;
        for (int i = 0; i < 20; i++) {
            config.maybeShowAd(home, false);
        }
        assertSame(loaded, config.interstitialAd);
        // 15 seconds of looper time let the cooldown end and set adReady.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(config.adReady);
        // Capped at 40 tries so the test stops even if adReady never clears.
        for (int i = 0; i < 40 && config.adReady; i++) {
            config.maybeShowAd(home, false);
        }
        assertFalse(config.adReady);
        assertNotSame(loaded, config.interstitialAd);
    }
}
