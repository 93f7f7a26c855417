/*
 * Holds one shared AdManager, reached through getInstance, that loads and shows the app's ads and
 * keeps the screen size and image path list that Cabinet reads. Banner, interstitial and native
 * ads come from the Google Mobile Ads SDK, with an AdSdk video ad and a StartApp ad as further
 * fallbacks. Shown ads are rate-limited by the adReady flag: each successful show calls
 * startAdCooldown, which clears it, and AdCooldownTimer sets it again after 15 seconds. Listener
 * classes feed results back into its fields: NativeAdLoadListener stores the loaded native ad, and
 * InterstitialCloseListener reloads the interstitial once it is closed.
 */
package com.garnobex.photoeffectlab;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import lib.ads.sdk.AdSdk;

import java.util.ArrayList;
import java.util.Random;

public class AdManager
{
    /**
     * Created lazily by getInstance; Cabinet and every other caller of getInstance share this
     * object's fields.
     */
    public static AdManager instance;
    public String effectUrlList;
    public String decryptKey;
    public String[] lockedEffects;
    /**
     * getEffectUrl reads only index 22, so this array must hold at least 23 entries before that
     * call.
     */
    public String[] effectUrls;
    public Bitmap currentBitmap;
    UnifiedNativeAd nativeAd;
    /**
     * Defaults match the 720x1280 design size that Cabinet scales against (value*screenWidth/720,
     * value*screenHeight/1280), so with these defaults every size equals its design value.
     */
    public int screenWidth = 720;
    public int screenHeight = 1280;
    String noEffectLabel = "NO EFFECT";
    public String appName = "Photo Lab Effect";
    /**
     * Cabinet's pager shows one page per entry and shares the entry at its current index.
     */
    public ArrayList<String> imagePaths = new ArrayList();
    public ArrayList<String> effectPaths = new ArrayList();
    /**
     * Cabinet adds one per previous/next tap; once it exceeds adInterval it resets to 0 and asks
     * for an ad, so with 18 that happens on the 19th tap.
     */
    public int pageCount = 0;
    public int adInterval = 18;
    /**
     * Starts true so the first request can show an ad; startAdCooldown clears it and
     * AdCooldownTimer.onFinish sets it again.
     */
    boolean adReady = true;
    /**
     * Kept so that a new cooldown can cancel the one still running.
     */
    CountDownTimer adTimer = null;
    InterstitialAd interstitialAd = null;
    String emptyText = "";

    /**
     * The first call creates the object; later calls return the same one.
     */
    public static AdManager getInstance()
    {
        if (instance == null)
        {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Each call adds a new smart banner to adBar, anchored bottom-centre, and requests an ad for
     * it.
     */
    public void loadBannerAd(Context ctx, FrameLayout adBar)
    {
        AdView adView = new AdView(ctx);
        adView.setAdUnitId(ctx.getResources().getString(R.string.google_banner_new));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new AdListener());
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        adBar.addView(adView, adParams);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Replaces any previous interstitial with a freshly loading one; InterstitialCloseListener
     * calls this again after an ad closes, so the next show has a new ad. Exceptions are only
     * printed.
     */
    public void loadInterstitialAd(Context ctx)
    {
        try
        {
            interstitialAd = new InterstitialAd(ctx);
            interstitialAd.setAdUnitId(ctx.getResources().getString(R.string.google_interstitial_new));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new InterstitialCloseListener(this, ctx));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Requests one native ad asynchronously; when it arrives NativeAdLoadListener stores it in
     * nativeAd, where populateNativeAd picks it up on its next call. Video in the ad starts with
     * sound on.
     */
    public void loadNativeAd(Context ctx)
    {
        String nativeId = ctx.getResources().getString(R.string.google_native);
        AdLoader.Builder builder = new AdLoader.Builder(ctx, nativeId);
        builder.forUnifiedNativeAd(new NativeAdLoadListener(this));
        VideoOptions.Builder videoBuilder = new VideoOptions.Builder();
        videoBuilder.setStartMuted(false);
        VideoOptions videoOptions = videoBuilder.build();
        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
        optionsBuilder.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(optionsBuilder.build());
        builder.withAdListener(new AdListener());
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * True when the mobile or the Wi-Fi network info exists and reports CONNECTED; a null context
     * gives false without querying any system service.
     */
    public boolean isNetworkAvailable(Context context)
    {
        if (context == null)
        {
            return false;
        }
        else
        {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
                    cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
        }
    }

    /**
     * Every "effect.jpg" in entry 22 becomes the given name: "a/effect.jpg" with "sepia.png" gives
     * "a/sepia.png".
     */
    public String getEffectUrl(String effectName)
    {
        return effectUrls[22].replace("effect.jpg", effectName);
    }

    /**
     * Restarts a 15-second cooldown during which maybeShowAd shows nothing. The old timer is
     * cancelled first so it cannot set adReady back to true before the new period ends.
     */
    public void startAdCooldown()
    {
        try
        {
            if (adTimer != null)
            {
                adTimer.cancel();
                adTimer = null;
            }
        }
        catch (Exception e)
        {
        }
        adReady = false;
        adTimer = new AdCooldownTimer(AdManager.this, 15000L, 1000L);
        adTimer.start();
    }

    /**
     * Returns at once during cooldown; otherwise rnd.nextInt(3) gives 0, 1 or 2, and 0 or 1 leads
     * to showFallbackAd, so about two requests in three try to show an ad.
     */
    public void maybeShowAd(Activity activity, boolean forceCheck)
    {
        if (!adReady)
        {
            return;
        }
        Random rnd = new Random();
        int num = rnd.nextInt(3);
        if (num <= 1)
        {
            showFallbackAd(activity);
        }
    }

    // Tries the interstitial first, then the video ad, then StartApp.
    public void showFallbackAd(Activity activity)
    {
        try
        {
            // showInterstitial already starts the cooldown when it shows an ad, so returning is
            // enough here.
            boolean success = showInterstitial(activity);
            if (success)
            {
                return;
            }
            // An exception while checking or showing the video ad returns at once, so StartApp is
            // not tried in that case.
            try
            {
                if (AdSdk.isAdReady("video"))
                {
                    AdSdk.showAd(activity, "video");
                    startAdCooldown();
                    return;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
        }
        catch (Exception e3)
        {
            e3.printStackTrace();
            return;
        }
        // Reached only when no interstitial was shown and the video ad was not ready.
        try
        {
            StartAppAd.showAd(activity);
            startAdCooldown();
        }
        catch (Exception e2)
        {
            e2.printStackTrace();
        }
    }

    /**
     * Returns true only if a loaded interstitial was shown, and in that case starts the cooldown.
     * When none is loaded, or showing throws, it starts a new load so a later call may succeed,
     * and returns false.
     */
    public boolean showInterstitial(Context ctx)
    {
        boolean result = false;
        try
        {
            if (interstitialAd != null && interstitialAd.isLoaded())
            {
                interstitialAd.show();
                result = true;
                startAdCooldown();
            }
            else
            {
                loadInterstitialAd(ctx);
            }
        }
        catch (Exception e)
        {
            loadInterstitialAd(ctx);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * If a native ad is stored, inflates the given layout, which must be a UnifiedNativeAdView
     * holding the ad_* child ids, registers each child as an asset view and fills it. Whether or
     * not an ad was shown, and even after an exception, it ends by requesting the next native ad.
     */
    public void populateNativeAd(Context ctx, FrameLayout container, int layoutResId)
    {
        try
        {
            // Cleared first so the container is empty while no ad is stored, instead of keeping an
            // earlier ad.
            container.removeAllViews();
            if (nativeAd != null)
            {
                LayoutInflater inflater = LayoutInflater.from(ctx);
                UnifiedNativeAdView nativeAdView = (UnifiedNativeAdView)inflater.inflate(layoutResId, null);
                ImageView icon = (ImageView)nativeAdView.findViewById(R.id.ad_icon);
                TextView headline = (TextView)nativeAdView.findViewById(R.id.ad_headline);
                TextView body = (TextView)nativeAdView.findViewById(R.id.ad_body);
                RatingBar rating = (RatingBar)nativeAdView.findViewById(R.id.ad_stars);
                TextView price = (TextView)nativeAdView.findViewById(R.id.ad_price);
                TextView advertiser = (TextView)nativeAdView.findViewById(R.id.ad_advertiser);
                TextView store = (TextView)nativeAdView.findViewById(R.id.ad_store);
                Button action = (Button)nativeAdView.findViewById(R.id.ad_call_to_action);
                MediaView mediaView = (MediaView)nativeAdView.findViewById(R.id.ad_media);
                container.addView(nativeAdView);
                nativeAdView.setMediaView(mediaView);
                nativeAdView.setHeadlineView(headline);
                nativeAdView.setBodyView(body);
                nativeAdView.setCallToActionView(action);
                nativeAdView.setIconView(icon);
                nativeAdView.setPriceView(price);
                nativeAdView.setStarRatingView(rating);
                nativeAdView.setAdvertiserView(advertiser);
                nativeAdView.setStoreView(store);
                mediaView.setMediaContent(nativeAd.getMediaContent());
                headline.setText(nativeAd.getHeadline());
                body.setText(nativeAd.getBody());
                action.setText(nativeAd.getCallToAction());
                // Icon, price, stars, advertiser and store are optional: each is set to GONE when
                // the ad lacks it, so it takes no space.
                if (nativeAd.getIcon() == null)
                {
                    icon.setVisibility(View.GONE);
                }
                else
                {
                    try
                    {
                        icon.setImageDrawable(nativeAd.getIcon().getDrawable());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                String priceText = nativeAd.getPrice();
                if (priceText == null)
                {
                    price.setVisibility(View.GONE);
                }
                else
                {
                    price.setVisibility(View.VISIBLE);
                    price.setText(priceText);
                }
                Double starsVal = nativeAd.getStarRating();
                if (starsVal == null)
                {
                    rating.setVisibility(View.GONE);
                }
                else
                {
                    rating.setRating(starsVal.floatValue());
                    rating.setVisibility(View.VISIBLE);
                }
                String advText = nativeAd.getAdvertiser();
                if (advText == null)
                {
                    advertiser.setVisibility(View.GONE);
                }
                else
                {
                    advertiser.setText(advText);
                    advertiser.setVisibility(View.VISIBLE);
                }
                String storeText = nativeAd.getStore();
                if (storeText == null)
                {
                    store.setVisibility(View.GONE);
                }
                else
                {
                    store.setText(storeText);
                    store.setVisibility(View.VISIBLE);
                }
                // Comes after every asset view is registered and filled, binding the ad to this
                // view.
                nativeAdView.setNativeAd(nativeAd);
                VideoController videoController = nativeAd.getVideoController();
                // The end-of-video callback is registered only for ads that carry video.
                if (videoController.hasVideoContent())
                {
                    videoController.setVideoLifecycleCallbacks(new VideoEndListener(this));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Outside the try block, so a new native ad is requested on every call; it replaces
        // nativeAd when it loads.
        loadNativeAd(ctx);
    }
}
