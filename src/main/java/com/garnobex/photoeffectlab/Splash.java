/*
 * Splash screen that initializes the ad SDKs and records the screen size in the AdManager
 * instance. It then restores or seeds the per-effect lock list, decrypts the effect URL list from
 * an asset and schedules a repeating SplashTimerTask. openMainActivity moves on to AsusuActivity
 * when a network is available; otherwise it shows a dialog whose button finishes this screen. Most
 * of the state built here is kept in AdManager fields rather than in the activity.
 */
package com.garnobex.photoeffectlab;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import helper.MyApplication;
import util.CryptoHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Timer;

public class Splash extends AppCompatActivity {

    /**
     * Created at the end of onCreate to run SplashTimerTask every 4 seconds.
     */
    Timer timer;
    /**
     * AdManager taken from getInstance; onCreate fills in its screen size, lock list, keys and
     * effect URLs.
     */
    AdManager config = AdManager.getInstance();

    /**
     * Finishing after starting AsusuActivity removes the splash from the back stack.
     */
    final void openMainActivity()
    {
        if (config.isNetworkAvailable(getApplicationContext())) {
            /* Navigate to the app's main activity */
            startActivity(new Intent(getApplicationContext(), AsusuActivity.class));
            finish();
        } else {
            /* Show "No Internet" Dialog to let the user know */
            showNoInternetDialog();
        }
    }

    /**
     * Because the dialog is not cancelable, its OK button, which finishes this activity, is the
     * only way to close it.
     */
    private void showNoInternetDialog() {
        AlertDialog.Builder al = new AlertDialog.Builder(this);
        al.setCancelable(false);
        al.setIcon(android.R.drawable.ic_dialog_alert);
        al.setTitle("No Internet Connection");
        al.setMessage("Please check your internet connection and try again");
        al.setPositiveButton("OK", new SplashExitDialogListener(this));

        AlertDialog alert = al.create();
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // Each SDK setup has its own try block, so a failure in one still lets the rest of
        // onCreate run.
        try {
            MobileAds.initialize(this, getResources().getString(R.string.app_id));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
            // The StartApp splash reuses activity_splash as its custom screen.
            StartAppAd.showSplash(this, savedInstanceState,
                    new SplashConfig()
                            .setTheme(SplashConfig.Theme.USER_DEFINED)
                            .setCustomScreen(R.layout.activity_splash)
            );
            StartAppAd.disableAutoInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The screen size is stored before the layout math below, which scales from a 720x1280
        // reference.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        config.screenHeight = metrics.heightPixels;
        config.screenWidth = metrics.widthPixels;

        config.loadInterstitialAd(getApplicationContext());
        // decryptKey first holds the key for the asset text decrypted below; a second key replaces
        // it before the individual entries are decrypted.
        config.decryptKey = getResources().getString(R.string.google_interstitial_new);

        ProgressBar progressBar = findViewById(R.id.progress);
        ImageView imageView = findViewById(R.id.logo);

        // Multiplying before dividing keeps integer precision: on a 1080-pixel-wide screen the
        // logo is 300*1080/720 = 450 px square.
        int iSize = 300 * config.screenWidth / 720;
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(iSize, iSize, Gravity.CENTER);
        imageView.setLayoutParams(imgParams);

        int pSize = 120 * config.screenWidth / 720;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The margin scales with height: on a 1920-pixel-high screen it is 40*1920/1280 = 60 px.
        int marginBtm = 40 * config.screenHeight / 1280;
        params.bottomMargin = marginBtm;
        progressBar.setLayoutParams(params);

        // The 150 slots are used only for first-run seeding; on later runs the array is replaced
        // by the parsed stored list, whose length is whatever was saved.
        config.lockedEffects = new String[150];

        // An empty stored value triggers seeding of all 150 entries; any other value is parsed
        // instead.
        if (MyApplication.getLockedEffects().equals("")) {
            // First start: "1" marks an effect that has to be unlocked by watching a video
            for (int i = 0; i < config.lockedEffects.length; i++) {
                // Seventeen listed indices start locked and every other index starts unlocked.
                if (i == 2 || i == 7 || i == 10 || i == 17 || i == 19 || i == 23 || i == 27 || i == 30 || i == 36 || i == 41 || i == 46 || i == 49 || i == 55 || i == 56 || i == 59 || i == 66 || i == 71) {
                    config.lockedEffects[i] = "1";
                } else {
                    config.lockedEffects[i] = "0";
                }
            }

            // Arrays.toString writes the form "[0, 0, 1, ...]", which the else branch parses back.
            MyApplication.setLockedEffects(Arrays.toString(config.lockedEffects));
        } else {
            String str = MyApplication.getLockedEffects();
            str = str.replace("[", "");
            str = str.replace("]", "");
            str = str.replace(" ", "");
            // For example "[0, 1]" becomes "0,1" and then {"0", "1"}; because every space is
            // removed, entries cannot keep spaces.
            config.lockedEffects = str.split(",");
        }

        // The next block needs this result; if decryption fails, effectUrlList keeps its earlier
        // value.
        try {
            config.effectUrlList = CryptoHelper.decrypt(
                    config.decryptKey, readAssetText(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // decryptKey is reused here as the first decrypt argument for every entry below.
        config.decryptKey = getResources().getString(R.string.google_banner_new);

        try {
            // Splits on the separator held in resource s8 and decrypts each piece in order. An
            // exception stops the loop, leaving the remaining slots of the new array null; if it
            // happens before the array is created, effectUrls is not reassigned.
            String[] encryptedUrls = config.effectUrlList.split(getResources().getString(R.string.s8));
            config.effectUrls = new String[encryptedUrls.length];
            for (int j = 0; j < encryptedUrls.length; j++) {
                String link = CryptoHelper.decrypt(config.decryptKey, encryptedUrls[j]);

                config.effectUrls[j] = link;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        timer = new Timer();
        // The first run comes 4 seconds after onCreate, then runs repeat every 4 seconds at a
        // fixed rate.
        timer.scheduleAtFixedRate(new SplashTimerTask(this), 4000, 4000);
    }

    @Override
    public void onBackPressed() {
        // Back is disabled on the splash screen
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Finishing on every pause means that returning to the app never lands on the splash
        // again.
        finish();
    }

    /**
     * Reads the whole "octra" asset as UTF-8 text, using available() as its size and a single read
     * call to fill the buffer. Returns an empty string if opening or reading throws IOException.
     */
    public String readAssetText(Context context) {

        try {
            InputStream inputStream = context.getAssets().open("octra");
            int size = inputStream.available();

            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
