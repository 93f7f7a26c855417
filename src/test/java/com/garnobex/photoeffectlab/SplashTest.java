/*
 * Robolectric tests of the Splash screen: how its logo is sized, the 150 effect lock flags it
 * seeds and saves through MyApplication, its 4 s timer that opens the home screen, and the dialog
 * it shows without a network.
 */
package com.garnobex.photoeffectlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import helper.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashTest extends AppTest {

    @Test
    public void j1_splashSeedsLockFlagsThenOpensHome() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The logo is 300 px per 720 px of screen width: a 360 px wide screen gives 150.
        assertEquals(300 * config.screenWidth / 720, splash.findViewById(R.id.logo).getLayoutParams().width);
        List<Integer> locked = new ArrayList<>();
        for (int i = 0; i < config.lockedEffects.length; i++) {
            if (config.lockedEffects[i].equals("1")) {
                locked.add(i);
            }
        }
        assertEquals(150, config.lockedEffects.length);
        // The indexes of the flags that are "1", that is, of the locked effects.
        assertEquals(Arrays.asList(2, 7, 10, 17, 19, 23, 27, 30, 36, 41, 46, 49, 55, 56, 59, 66, 71), locked);
        // The flags are saved as Arrays.toString of the array.
        assertEquals(Arrays.toString(config.lockedEffects), MyApplication.getLockedEffects());
        // Waits past the 4 s timer, then idle runs what it handed to the main thread.
        Thread.sleep(4500);
        idle();
        follow(splash, AsusuActivity.class);
    }

    @Test
    public void savedLockFlagsAreRestoredOnLaterStarts() {
        // A saved string in the same format replaces the seeded flags, including their count.
        MyApplication.setLockedEffects("[0, 1, 0, 0]");
        Robolectric.buildActivity(Splash.class).setup();
        assertEquals(Arrays.asList("0", "1", "0", "0"), Arrays.asList(config.lockedEffects));
    }

    @Test
    public void j2_withoutNetworkTheDialogsOkClosesTheSplash() throws Exception {
        noNetwork();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Running the task directly skips the 4 s wait; offline, it shows the dialog.
        new SplashTimerTask(splash).run();
        idle();
        // The timer is cancelled, so the dialog comes once and not every 4 s.
        assertThrows(IllegalStateException.class, () -> splash.timer.schedule(new SplashTimerTask(splash), 4000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
        // Closing the dialog starts no other screen.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
