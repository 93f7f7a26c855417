/*
 * Home screen activity of the photo effect app. It starts the ad SDKs, sizes its views from the
 * screen's pixel size, and routes button taps to gallery pick, camera capture, a saved-images
 * screen, sharing, rating and store links. At startup initConfig fills the shared AdManager
 * singleton with the screen size, per-effect flags and a list of URLs decrypted from a bundled
 * asset; ImageListTask then uses one of those URLs to fill config.effectPaths. A picked or
 * captured image ends up in capturedUri, and openEditor turns it into a file path and an EXIF
 * rotation for LogitechActivity, but only once effectPaths is non-empty. The assetName field is
 * shared state: readAssetText opens whatever asset it names at call time, so each caller sets it
 * just before reading.
 */
package com.garnobex.photoeffectlab;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import helper.MyApplication;
import lib.ads.sdk.AdSdk;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import util.CryptoHelper;
import util.HttpHelper;

public class AsusuActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Singleton from getInstance, so the screen size, flag array and URL lists written into it
     * here live in that one shared object rather than in this activity.
     */
    AdManager config = AdManager.getInstance();

    // Layouts and Buttons
    LinearLayout topRow;
    LinearLayout galleryButton;
    ImageView galleryIcon;
    TextView galleryText;
    LinearLayout cameraButton;
    ImageView cameraIcon;
    TextView cameraText;
    LinearLayout bottomRow;
    LinearLayout savedButton;
    ImageView savedIcon;
    TextView savedText;
    LinearLayout shareButton;
    ImageView shareIcon;
    TextView shareText;
    LinearLayout rateButton;
    ImageView rateIcon;
    TextView rateText;
    LinearLayout moreButton;
    ImageView moreIcon;
    TextView moreText;
    FrameLayout adBarFace;
    FrameLayout adBar;
    ImageView bannerImage;

    // App
    LinearLayout topAppLayout;
    TextView appSubtitle;
    TextView appTitle;
    ImageView appIcon;

    /**
     * Activity functions
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_asus);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Each SDK start-up has its own try block, so an exception in one does not skip the others
        // or the view setup that follows.
        try {
            MobileAds.initialize(AsusuActivity.this,getResources().getString(R.string.app_id));
        }catch (Exception e){e.printStackTrace();}

        try {
            // Start App
            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
            StartAppAd.showSplash(this, savedInstanceState,
                    new SplashConfig()
                            .setTheme(SplashConfig.Theme.USER_DEFINED)
                            .setCustomScreen(R.layout.activity_splash)
            );
            StartAppAd.disableAutoInterstitial();

        }catch (Exception e){e.printStackTrace();}

        try {
            AdSdk.init(AsusuActivity.this, "YOUR_AD_APP_ID", new AsusuVideoAdListener(AsusuActivity.this));
        }catch (Exception e){e.printStackTrace();}

        // Order matters here. initConfig sets config.screenWidth and screenHeight, which bindViews
        // and layoutViews divide into every size. It also fills effectUrls, which ImageListTask
        // needs.
        initConfig();
        bindViews();
        // Needs adBar, which bindViews has just looked up; calling this earlier would pass null.
        config.loadBannerAd(getApplicationContext(),adBar);


        /** Load promotion app**/
        appTitle.setText("Photo Color Art Effect | Photo Lab Magic Effect");
        appIcon.setImageResource(R.drawable.icon_photo_color_art);
        // Default target for the promo row click; PromoInfoTask overwrites it only when its
        // response parses.
        promoPackage = "com.garnobex.photo.magic.art";
        // Without a network neither task starts. effectPaths then stays empty and the promo row
        // keeps the defaults set above.
        if(config.isNetworkAvailable(getApplicationContext())) {
            new ImageListTask().execute();
            new PromoInfoTask().execute();
        }
    }

    /**  Load the properties for views  */
    private void bindViews() {
        // Each cast must match the view type in layout_asus, or a ClassCastException is thrown
        // from onCreate.
        topRow = (LinearLayout) findViewById(R.id.linear1);
        galleryButton = (LinearLayout) findViewById(R.id.gallery_btn);
        galleryIcon = (ImageView) findViewById(R.id.gallery_icon);
        galleryText = (TextView) findViewById(R.id.gallery_text);
        cameraButton = (LinearLayout) findViewById(R.id.camera_btn);
        cameraIcon = (ImageView) findViewById(R.id.camera_icon);
        cameraText = (TextView) findViewById(R.id.camera_text);
        bottomRow = (LinearLayout) findViewById(R.id.linear2);
        savedButton = (LinearLayout) findViewById(R.id.saved_btn);
        savedIcon = (ImageView) findViewById(R.id.saved_icon);
        savedText = (TextView) findViewById(R.id.saved_text);
        shareButton = (LinearLayout) findViewById(R.id.share_btn);
        shareIcon = (ImageView) findViewById(R.id.share_icon);
        shareText = (TextView) findViewById(R.id.share_text);
        rateButton = (LinearLayout) findViewById(R.id.rate_btn);
        rateIcon = (ImageView) findViewById(R.id.rate_icon);
        rateText = (TextView) findViewById(R.id.rate_text);
        moreButton = (LinearLayout) findViewById(R.id.more_btn);
        moreIcon = (ImageView) findViewById(R.id.more_icon);
        moreText = (TextView) findViewById(R.id.more_text);
        adBar = (FrameLayout) findViewById(R.id.adbar);
        bannerImage = (ImageView) findViewById(R.id.banner);
        adBarFace = (FrameLayout) findViewById(R.id.adbar_face);

        appSubtitle = (TextView) findViewById(R.id.text1);
        topAppLayout = (LinearLayout)findViewById(R.id.top_app_linear);
        appTitle = (TextView) findViewById(R.id.text2);
        appIcon = (ImageView) findViewById(R.id.app_icon);

        // Sizes scale against a 720-pixel-wide reference with integer division; on a
        // 1080-pixel-wide screen the title is 1080*35/720 = 52 px and the subtitle 1080*23/720 =
        // 34 px.
        appTitle.setPadding(0,0,config.screenWidth*10/720,0);
        topAppLayout.setOnClickListener(this);
        appTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,(config.screenWidth * 35/720));
        appSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,(config.screenWidth * 23/720));

        // Set layout parameter
        layoutViews();

        // Set text size dynamically
        galleryText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(config.screenWidth * 25/720));
        // All six labels use 25/720 of the width, e.g. 1080*25/720 = 37 px after truncation.
        cameraText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(config.screenWidth * 25/720));
        savedText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(config.screenWidth * 25/720));
        shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(config.screenWidth * 25/720));
        rateText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(config.screenWidth * 25/720));
        moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(config.screenWidth * 25/720));

        // Every button shares this activity as its listener, and onClick tells them apart by
        // comparing view references.
        galleryButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        savedButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    /** Set the layout parameter for Layouts */
    private void layoutViews(){
        // Heights scale against a 1280-pixel-high reference and widths against 720, so a 1080x1920
        // screen gets the top row at 1920*250/1280 = 375 px and margins of 1080*5/720 = 7 px.
        FrameLayout.LayoutParams frameParams;
        LinearLayout.LayoutParams params;
        int padding;
        int tempHeight;

        // Top layout
        tempHeight = config.screenHeight*250/1280;
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,tempHeight);
        padding = config.screenWidth*5/720;
        params.bottomMargin = padding;
        topRow.setLayoutParams(params);

        // Bottom layout
        tempHeight = config.screenHeight*200/1280;
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,tempHeight);
        padding = config.screenWidth*5/720;
        params.bottomMargin = padding;
        bottomRow.setLayoutParams(params);

        // Saved, share, rate & more icons
        tempHeight = config.screenHeight*80/1280;
        // Square icon box: one height value is used for both width and height, e.g. 1920*80/1280 =
        // 120 px on a 1920-pixel-high screen.
        params = new LinearLayout.LayoutParams(tempHeight,tempHeight);
        params.bottomMargin = config.screenHeight*5/1280;
        savedIcon.setLayoutParams(params);
        shareIcon.setLayoutParams(params);
        rateIcon.setLayoutParams(params);
        moreIcon.setLayoutParams(params);

        // Gallery & camera icon
        tempHeight = config.screenHeight*110/1280;
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,tempHeight);
        params.bottomMargin = config.screenHeight*5/1280;
        galleryIcon.setLayoutParams(params);
        cameraIcon.setLayoutParams(params);

        // Gallery, share & rate button layout
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1.0f);
        // One LayoutParams instance is set on three buttons, so any later change to this object
        // changes all three together.
        params.leftMargin =config.screenWidth*5/720;
        galleryButton.setLayoutParams(params);
        shareButton.setLayoutParams(params);
        rateButton.setLayoutParams(params);

        // Camera & saved button layout
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1.0f);
        params.leftMargin = config.screenWidth*5/720;
        params.rightMargin = config.screenWidth*5/720;
        cameraButton.setLayoutParams(params);
        savedButton.setLayoutParams(params);

        // Ad bar
        int adWidth = (config.screenWidth * 710 / 720);
        // Keeps a 475:720 aspect for the banner image. For a 1080-pixel-wide screen, adWidth =
        // 1065 and adHeight = 1065*475/720 = 702.
        int adHeight = (adWidth * 475 / 720);
        frameParams = new FrameLayout.LayoutParams(adWidth, adHeight, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        frameParams.bottomMargin = config.screenHeight * 5 / 1280;
        frameParams.topMargin = config.screenHeight * 5 / 1280;
        bannerImage.setLayoutParams(frameParams);

        int adBarHeight = AdSize.SMART_BANNER.getHeightInPixels(AsusuActivity.this);
        // The height left after the banner image and a smart banner, split into fifths. For
        // example, with screenHeight 1920, adHeight 702 and a 150-pixel banner, (1920-852)/5 =
        // 213, and the bottom row below gets 213*1.7 = 362 px.
        int bottomLayoutHeight = (config.screenHeight-(adHeight+adBarHeight)) / 5;

        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1.0f);
        padding = config.screenWidth*5/720;
        params.bottomMargin = padding;
        // topRow now gets weight 1.0 with MATCH_PARENT height, so it takes whatever space remains
        // in its parent; this replaces the fixed-height params set on it earlier in this method.
        topRow.setLayoutParams(params);

        tempHeight = bottomLayoutHeight;
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(tempHeight*1.7));
        padding = config.screenWidth*5/720;
        params.bottomMargin = padding;
        bottomRow.setLayoutParams(params);

        int moreHeight = config.screenHeight*180/1280;
        adWidth = (config.screenWidth * 710 / 720);
        // Edits the params object inflated from the layout in place, so attributes set in XML and
        // not touched here stay as they were. The cast requires topAppLayout's parent to be a
        // LinearLayout.
        LinearLayout.LayoutParams llparams = (LinearLayout.LayoutParams)topAppLayout.getLayoutParams();
        llparams.width = adWidth;
        llparams.height = moreHeight;
        llparams.topMargin = config.screenHeight*5/1280;
        llparams.gravity = Gravity.CENTER_HORIZONTAL;
        LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams)appIcon.getLayoutParams();
        // Square promo icon at 150/1280 of the screen height, e.g. 225 px on a 1920-pixel-high
        // screen; the margins also scale by height, not width.
        ivParams.width = ivParams.height = config.screenHeight * 150 / 1280;
        ivParams.leftMargin = config.screenHeight*10/1280;
        ivParams.rightMargin = config.screenHeight*20/1280;

        LinearLayout.LayoutParams llparamstv = (LinearLayout.LayoutParams)appTitle.getLayoutParams();
        llparamstv.topMargin = llparamstv.bottomMargin = config.screenHeight*2/1280;


    }

    // For Generate image uri
    private Uri insertImageUri() {
        // Inserts a new row into the external MediaStore images table and returns its content Uri.
        // The camera writes the photo into that row, and the Uri is null if the insert fails.
        ContentValues values = new ContentValues();
        values.put(Media.TITLE, getResources().getString(R.string.app_name));
        values.put(Media.DESCRIPTION, "Sample Works");
        Uri imageUri = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI,values);
        return imageUri;
    }


    // Define action for button click
    @Override
    public void onClick(View view) {
        // Gallery and camera are blocked while offline. The editor they lead to needs effectPaths,
        // which only the network fetch fills.
        if(view==galleryButton){
            if(config.isNetworkAvailable(getApplicationContext())) {
                // Set before the permission check so onRequestPermissionsResult can resume the
                // right action once the user grants access.
                pendingAction = 1;
                // Permission Check
                if (hasPermissions(storagePermissions)) {
                    launchGallery();
                }
                else {
                    askPermissions(storagePermissions);
                }
            }
            else {
                Toast.makeText(this, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
            }
        }
        else if(view==cameraButton){
            if(config.isNetworkAvailable(getApplicationContext())) {
                pendingAction = 2;
                // Permission Check
                if (hasPermissions(storagePermissions)) {
                    launchCamera();
                }
                else {
                    askPermissions(storagePermissions);
                }
            }
            else {
                Toast.makeText(this, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
            }
        }
        else if(view==savedButton){
            pendingAction = 3;
            // Permission Check
            if (hasPermissions(storagePermissions)) {
                // The saved-images screen only needs the storage permissions, not a network
                // connection.
                startActivity(new Intent(getApplicationContext(),HardDisk.class));
            }
            else {
                askPermissions(storagePermissions);
            }
        }
        else if(view==shareButton){
            // The store link is built from this app's own package name, so it follows the
            // installed package.
            String message = "Hey, Finding a new photo effect app? Then this app will helpful for you. You will get best photo effect from here:\nhttp://play.google.com/store/apps/details?id="+getPackageName();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT,message);
            try {
                startActivity(Intent.createChooser(shareIntent,"Share App by..."));
            }
            catch (ActivityNotFoundException actNoFoundex){
                Toast.makeText(getApplicationContext(),"No Application can found",Toast.LENGTH_SHORT).show();
            }
        }
        else if(view==rateButton){
            try
            {
                // Tries the store app's market: scheme first. If no activity handles it, the same
                // page opens as a web URL.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            }
            catch (ActivityNotFoundException e)
            {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        }
        else if(view==moreButton){
            try
            {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:"+"Example Studio")));
            }
            catch (ActivityNotFoundException e)
            {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:"+"Example Studio")));
            }
        }
        else if(view == topAppLayout){

            try
            {
                // Uses whichever promoPackage is current: the default set in onCreate, or the one
                // PromoInfoTask loaded.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + promoPackage)));
            }
            catch (ActivityNotFoundException e)
            {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + promoPackage)));
            }
        }
    }

    // Open camera
    private void launchCamera(){
        // capturedUri has to be set before the camera starts, because the REQUEST_CAPTURE branch
        // of onActivityResult reads this field rather than the returned Intent.
        capturedUri = insertImageUri();

        // Initiate camera
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedUri);

        startActivityForResult(cameraIntent, REQUEST_CAPTURE);
    }
    // Open gallery
    private void launchGallery(){
        // If external storage is not mounted, the tap does nothing and gives the user no message.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)&&!Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING)) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_GET_CONTENT);
            // The picker is limited to JPEG images.
            i.setType("image/jpeg");
            startActivityForResult(i, REQUEST_GALLERY);
        }
    }

    /**
     * Runs once from onCreate before any view is sized. It fills config with screen metrics, the
     * per-effect flag array and the decrypted effect URL list.
     */
    private void initConfig(){
        // Get screen height & screen width
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // Pixel size of the default display at start-up; every proportional size in bindViews and
        // layoutViews derives from these two values.
        config.screenHeight = displaymetrics.heightPixels;
        config.screenWidth = displaymetrics.widthPixels;

        config.loadInterstitialAd(getApplicationContext());
        config.loadNativeAd(getApplicationContext());
        // Key for the first decryption stage, read from a string resource; it is replaced further
        // down by the second-stage key.
        config.decryptKey = getResources().getString(R.string.google_interstitial_new);
        // Holds 150 "0"/"1" string flags, one per effect index, unless stored flags of another
        // length are loaded below.
        config.lockedEffects = new String[150];

        // An empty stored value marks a first run. The defaults are then built and saved, so later
        // runs take the else branch and reuse the saved flags.
        if(MyApplication.getLockedEffects().equals("")) {
            // Default flags: the listed indexes are marked "1"
            for(int i =0; i<config.lockedEffects.length;i++){
                // These 17 indexes start as "1", and every other index up to 149 starts as "0".
                if(i == 2 || i==7 || i == 10 || i==17 || i == 19 || i==23 || i == 27
                        || i==30 || i == 36 || i==41 || i==46 || i == 49 || i==55
                        || i==56|| i == 59 || i==66 || i==71
                        ){
                    config.lockedEffects[i] = "1";
                }
                else {
                    config.lockedEffects[i] = "0";
                }
            }
            // Saved in Arrays.toString form, e.g. "[0, 0, 1, 0, ...]", which the else branch
            // parses back.
            MyApplication.setLockedEffects(Arrays.toString(config.lockedEffects));
        }
        else {
            // Strips brackets and spaces and splits on commas, so "[0, 0, 1]" becomes
            // {"0","0","1"}. The stored string decides the array length here, not the 150 used
            // above.
            config.lockedEffects = MyApplication.getLockedEffects().replace("[", "").replace("]", "").replace(" ", "").split(",");
        }

        /** Decrypt effect list and effect urls from assets */
        assetName = "octra";
        // readAssetText reads whichever asset the assetName field names at call time, so the
        // assignment just above must come first. On IOException it returns an empty string,
        // decrypt then fails into the catch, and effectUrlList keeps its earlier value.
        try {
            config.effectUrlList  = CryptoHelper.decrypt(config.decryptKey,readAssetText(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Second-stage key, used on each segment of the first-stage output.
        config.decryptKey = getResources().getString(R.string.google_banner_new);
        try {
            // If the first stage failed, effectUrlList may be null and split throws. The catch
            // then leaves effectUrls as it was, because the new array is only assigned after split
            // succeeds.
            String[] encryptedUrls = config.effectUrlList.split(getResources().getString(R.string.s8));
            // Splits on a separator read from a string resource and makes one output slot per
            // segment.
            config.effectUrls = new String[encryptedUrls.length];
            for (int i = 0; i < encryptedUrls.length; i++) {
                // If decryption throws partway, effectUrls keeps the new array, filled up to that
                // index and null after it.
                String url = CryptoHelper.decrypt(config.decryptKey,encryptedUrls[i]);
                config.effectUrls[i] = url;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Open the selected image into editor
    private void openEditor(){
        //Get path from uri
        String selectedImagePath = resolveFilePath(getApplicationContext(),capturedUri);
        // Returns 0 when the path is null or has no rotation tag, because getImageRotation catches
        // every exception.
        int rotate = getImageRotation(getApplicationContext(),capturedUri,selectedImagePath);

        // An empty effectPaths means the image list never loaded. The fetch is retried and the
        // editor is not opened.
        if(config.effectPaths.size()>0) {
            // Photo Editor activity open
            Intent editor = new Intent(AsusuActivity.this, LogitechActivity.class);
            // The path may be null when resolveFilePath cannot map the Uri; the editor receives it
            // under the key "path" and the rotation in degrees under "orientation".
            editor.putExtra("path",selectedImagePath);
            editor.putExtra("orientation",rotate);
            startActivity(editor);
        }
        else {
            // Reload image list
            new ImageListTask().execute();

            Toast.makeText(this, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from PromoInfoTask.onPostExecute on the UI thread, since it changes views.
     */
    void showPromoApp(){
        appTitle.setText(promoName);
        assetName = "img";
        // The logo URL is a base decrypted from the "img" asset followed by promoLogoUrl. If
        // decryption fails, decryptString returns "" and only promoLogoUrl is loaded.
        RequestCreator request = Picasso.with(getApplicationContext()).load(decryptString(readAssetText(getApplicationContext())) + promoLogoUrl);
        // The placeholder shows until the logo loads; AsusuLoadListener receives the load
        // callback.
        request.placeholder(R.drawable.loadinggg);
        request.into(appIcon,new AsusuLoadListener(AsusuActivity.this));
    }

    /** On activity result for capture and gallery*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Cancelled or failed results fall through without action. Any exception from resolving or
        // opening the image is caught, so the home screen just stays as it was.
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if(requestCode==REQUEST_CAPTURE ){
            if(resultCode==RESULT_OK){
                try {
                    openEditor();
                }catch (Exception e){e.printStackTrace();}
            }
        }
        else if(resultCode == RESULT_OK && requestCode == REQUEST_GALLERY) {
            try {
                // The gallery returns the picked image's Uri in the Intent data; a null Intent
                // throws and lands in the catch.
                capturedUri = imageReturnedIntent.getData();

                openEditor();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * super.onBackPressed is not called, so Back only shows the rate dialog; leaving the screen
     * depends on that dialog's listeners.
     */
    @Override
    public void onBackPressed() {
        // Rate alert dialog
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(true);
        dialog.setTitle("Rate this app");
        dialog.setMessage("If you enjoy this app, please take a moment to rate this app. It won't take more than a minute. Thank you for your support!");
        dialog.setPositiveButton("RATE", new RatePositiveListener(AsusuActivity.this));
        dialog.setNegativeButton("NO, THANKS", new AsusuDismissListener(AsusuActivity.this));
        dialog.setNeutralButton("EXIT", new AsusuExitClickListener(AsusuActivity.this));
        dialog.create().show();
    }

    /**  Class private functions */
    private String queryDataColumn(Context context, Uri uri,
                                   String selection, String[] selectionArgs) {
        // Returns the "_data" column of the first matching row. It returns null when the cursor is
        // null or empty, or when the query or read throws anything. The finally block closes the
        // cursor on every path.
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection,
                    selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (Throwable e) {
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return null;
    }
    private boolean isDownloadsDocument(Uri uri) {
        // Each of these three checks identifies the document provider that issued a Uri by its
        // authority string.
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
    private boolean isExternalStorageDocument(Uri uri){return "com.android.externalstorage.documents".equals(uri.getAuthority());}
    private boolean isMediaDocument(Uri uri){return "com.android.providers.media.documents".equals(uri.getAuthority());}
    /**
     * Maps a content or file Uri to a filesystem path. It returns null when no branch applies,
     * e.g. a non-primary storage volume or an unknown scheme.
     */
    private String resolveFilePath(Context context,Uri imageUri){
        String selectedImagePath = null;

        // Document Uris exist only from API 19 on, so older devices always take the plain
        // content/file branch.
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        if (isKitKat && DocumentsContract.isDocumentUri(context, imageUri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(imageUri)) {
                final String docId = DocumentsContract.getDocumentId(imageUri);
                final String[] split = docId.split(":");
                final String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    // A document id like "primary:DCIM/a.jpg" becomes the external storage
                    // directory + "/DCIM/a.jpg".
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }
            // DownloadsProvider
            else if (isDownloadsDocument(imageUri)) {
                final String id = DocumentsContract.getDocumentId(imageUri);
                final Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

                // Long.valueOf throws NumberFormatException on a non-numeric id. Nothing here
                // catches it, so it reaches the try in onActivityResult.
                return queryDataColumn(context, contentUri, null, null);
            }
            // MediaProvider
            else if (isMediaDocument(imageUri)) {
                final String docId = DocumentsContract.getDocumentId(imageUri);
                final String[] split = docId.split(":");
                final String type = split[0];

                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // An id like "image:42" queries the images table with _id=42. A type other than
                // image, video or audio leaves contentUri null, and queryDataColumn then returns
                // null through its catch.
                return queryDataColumn(context, contentUri, "_id=?", new String[] {split[1]});
            }

        } else {

            // A plain content Uri is queried directly for its "_data" column.
            if ("content".equalsIgnoreCase(imageUri.getScheme())) {
                return queryDataColumn(context, imageUri, null, null);
            }
            // File
            else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                return imageUri.getPath();
            }
        }
        return selectedImagePath;
    }
    /**
     * Converts the EXIF orientation tag into clockwise degrees. Orientations 90, 180 and 270 map
     * to those values, and normal, flipped, transposed or missing tags give 0.
     */
    private int getImageRotation(Context context,Uri imageFileUri,String filePath) {
        int rotate = 0;
        try {
            context.getContentResolver().notifyChange(imageFileUri, null);
            // A null filePath makes this throw NullPointerException; the catch below turns that
            // into a rotation of 0.
            File imageFile = new File(filePath);

            ExifInterface exif = new ExifInterface(
                    imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
            Log.i("RotateImage", "Exif orientation: " + orientation);
            Log.i("RotateImage", "Rotate value: " + rotate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

    // Load image list from url
    private class ImageListTask extends AsyncTask<String, String, String> {
        /**  Fetch the image list in background thread */
        @Override
        protected String doInBackground(String... args) {
            try {
                // Cleared first so a retry from openEditor does not append a second copy of the
                // list.
                config.effectPaths.clear();

                List<NameValuePair> params = new ArrayList<NameValuePair>();

                // getting JSON string from URL
                HttpHelper httpHelper = new HttpHelper();
                // This needs at least 22 decrypted URLs. Any failure here, including a short
                // effectUrls or bad JSON, is caught and leaves effectPaths empty.
                String json = httpHelper.makeRequest(config.effectUrls[21], "GET", params);

                System.out.println("WWWW JSON:: " + json);
                // try parse the string to a JSON object
                JSONArray jArray = new JSONArray(json);

                for(int i=0;i<jArray.length();i++) {
                    // Matches "jpg" anywhere in the string, not only as an extension.
                    if(jArray.getString(i).contains("jpg")) {
                        config.effectPaths.add(jArray.getString(i));
                    }
                    if(i==jArray.length()-1){
                        // Added after the last element only, so an empty JSON array adds nothing
                        // and effectPaths stays empty.
                        config.effectPaths.add(config.noEffectLabel);
                    }
                }
                // Example: ["a.jpg","b.png","c.jpg"] gives [a.jpg, c.jpg, label], which becomes
                // [label, c.jpg, a.jpg] after the reverse.
                Collections.reverse(config.effectPaths);
            } catch (final Exception e) {
                e.printStackTrace();
            }

            // No onPostExecute is defined, so nothing is notified when the list is ready;
            // openEditor only checks the list size at the moment it runs.
            return null;
        }
    }
    private class PromoInfoTask extends AsyncTask<String, String, String> {
        /**
         * Written in doInBackground and read in onPostExecute; true only after all three promo
         * fields have parsed.
         */
        boolean success = false;

        /** Fetch promoted app details in background thread */
        @Override
        protected String doInBackground(String... args) {

            try {
                // Parameters post
                List<NameValuePair> para = new ArrayList<NameValuePair>();
                para.add(new BasicNameValuePair("app",getPackageName()));
                assetName = "list";
                // The endpoint URL is decrypted from the "list" asset, and the request posts this
                // app's package name as "app".
                String json = httpClient.makeRequest(decryptString(readAssetText(getApplicationContext())), "POST", para);
                // Only a substring check guards parsing, and only the first entry of the data
                // array is used. If a later getString throws, fields assigned before it keep their
                // new values while success stays false.
                if(json.contains("data")) {
                    // Store json string into object
                    promoName = (new JSONObject(json)).getJSONArray("data").getJSONObject(0).getString("name");
                    promoPackage = (new JSONObject(json)).getJSONArray("data").getJSONObject(0).getString("package");
                    promoLogoUrl = (new JSONObject(json)).getJSONArray("data").getJSONObject(0).getString("logo");
                    success = true;
                }
            }catch (final Exception e){e.printStackTrace();}

            return null;
        }
        /** Show the promoted app once its details were loaded */
        @Override
        protected void onPostExecute(String url) {
            super.onPostExecute(url);
            if(success){
                // Runs on the UI thread, where showPromoApp may touch appTitle and appIcon.
                showPromoApp();
            }
        }
	}

    /** Methods relative to permission */
    /*
    Which indicate which action we should do when user click button
    Value = 1 : Gallery
    Value = 2 : Camera
    Value = 3 : My Pic
    */
    int pendingAction = 1;
    public void askPermissions(String[] permissions) {
        // Every request uses code 0, and onRequestPermissionsResult ignores the code and relies on
        // pendingAction instead.
        ActivityCompat.requestPermissions(this, permissions, 0);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any single denial cancels the pending action; all requested permissions must be granted.
        boolean havePermission = true;
        for(int s:grantResults){
            if(s==PackageManager.PERMISSION_DENIED){
                havePermission = false;
                break;
            }
        }
        if(havePermission){
            // Any value other than 1 or 2 opens the saved-images screen.
            if(pendingAction==1){
                launchGallery();
            }
            else if(pendingAction==2){
                launchCamera();
            }
            else {
                startActivity(new Intent(getApplicationContext(),HardDisk.class));
            }
        }
    }
    /**
     * Returns false at the first permission that is not granted. An empty array returns true.
     */
    public boolean hasPermissions(String[] permissions){
        for(String permission:permissions) {
            if(ContextCompat.checkSelfPermission(this,
                    permission) != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    /**
     * Both storage permissions are checked and requested together by every button that needs
     * storage.
     */
    private final String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * These two request codes let onActivityResult tell a camera result from a gallery result.
     */
    private final int REQUEST_CAPTURE = 100;
    private final int REQUEST_GALLERY = 200;

    String promoPackage = "";
    String promoLogoUrl = "";
    String promoName = "";
    /**
     * Shared between initConfig, showPromoApp and PromoInfoTask, each of which sets it just before
     * calling readAssetText.
     */
    public String assetName;
    /**
     * Used only by PromoInfoTask; ImageListTask creates its own HttpHelper.
     */
    HttpHelper httpClient = new HttpHelper();
    /**
     * Set by launchCamera or by a gallery result, then read by openEditor.
     */
    private Uri capturedUri;

    /** Get Url then decrypt */
    public String decryptString(String url){
        // Stays "" when decryption throws, so callers get an empty base string rather than an
        // exception.
        String host = "";
        try {
            host = CryptoHelper.decrypt("YourSecKey",url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host;
    }
    /**
     * Reads the whole asset named by assetName into a buffer sized by available() and decodes it
     * as UTF-8. It returns "" on IOException.
     */
    public String readAssetText(Context context){
        try {
            InputStream is = context.getAssets().open(assetName);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            return new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }
    }

}
