/*
 * start() calls open() first with the launcher intent and then with the intent that the splash
 * started, so the second screen is whichever one the splash chose. open() builds the activity
 * named by the intent's component and returns it, so start() can read that activity's shadow. Each
 * screen is drawn by hand into a bitmap at the display's size.
 */
package com.garnobex.photoeffectlab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, with Robolectric as its host: opens the launcher activity that the manifest
 * names, lets the splash's 4 s timer run, opens the screen the splash asked for, and prints each
 * screen's class and writes it as a PNG into target/screens/. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent names the activity that the manifest marks as MAIN and LAUNCHER.
        Activity splash = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // The splash timer runs on its own thread, so real time must pass; idle then runs on the
        // main looper what the timer posted.
        Thread.sleep(4500);
        shadowOf(Looper.getMainLooper()).idle();
        open(shadowOf(splash).getNextStartedActivity());
    }

    private Activity open(Intent intent) throws Exception {
        // The intent must name an explicit component, which both the launch intent and the
        // splash's intent do.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs posted work first, so the screen is drawn as it stands after startup.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getName());
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at the full display size; with
        // w360dp-h640dp at mdpi that is 360 x 640 px.
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        // The file is named after the screen's simple class name and replaces any earlier file of
        // that name.
        try (FileOutputStream out = new FileOutputStream("target/screens/" + screen.getSimpleName() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return activity;
    }
}
