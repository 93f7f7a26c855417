/*
 * Shows a photo passed in by file path, lists effect thumbnails in a horizontal strip, and
 * replaces the photo with an effect result made by a remote service. The remote work is a chain of
 * AsyncTasks: OptimizeArtTask uploads the image as a multipart form and stores the returned
 * session key, then CreateArtTask fetches a result URL with that key and downloads the bitmap into
 * effectBitmaps[selectedIndex]. Each task retries once, then restores the original bitmap and
 * shows a toast. SaveImageTask writes resultBitmap as a PNG and opens Result with request code
 * 145; when Result returns RESULT_OK, this activity finishes. The dialog, the seek panel, the
 * timer and the handler are shared state that these tasks and the listener classes read and change
 * on the UI thread.
 */
package com.garnobex.photoeffectlab;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import lib.ads.sdk.AdSdk;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import helper.ImageRotator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Sizes and margins throughout scale fixed numbers from a 720x1280 design to config.screenWidth
 * and config.screenHeight using integer division, so fractions are dropped.
 */
public class LogitechActivity extends AppCompatActivity implements View.OnClickListener {
    AdManager config = AdManager.getInstance();
    String savedPath;
    ImageView imageView;
    String imagePath;
    String fileName;
    CountDownTimer countDownTimer;
    Handler handler;
    KProgressHUD progressHud;
    Dialog loadingDialog;
    TextView loadingText;
    /**
     * Index of the chosen effect in config.effectPaths. It stays -1 until something outside this
     * class sets it, and the upload and download steps index arrays with it.
     */
    int selectedIndex = -1;
    FrameLayout controlFrame;
    HorizontalScrollView scrollView;
    LinearLayout scrollLayout, seekFrame;
    FrameLayout buttonFrame, adbar, adFrame;
    TextView cancelButton, saveButton, seekText;
    /**
     * Parallel per-effect arrays built in buildEffectThumbs: entry i of each one belongs to
     * config.effectPaths.get(i).
     */
    ImageView[] thumbImages, selectImages, lockImages;
    Bitmap resultBitmap, originalBitmap;
    OkHttpClient httpClient = new OkHttpClient();
    String imageUrl;
    String sessionKey = "";
    SeekBar seekBar;
    Bitmap[] effectBitmaps;
    ProgressBar[] progressBars;
    ProgressBar progressBar;
    /**
     * Failure counters for the two network tasks. Each task retries while its counter is below 2.
     * Nothing in this class resets them.
     */
    int unlockIndex = 0, optimizeRetries = 0, artRetries = 0;
    /**
     * One listener is shared by every thumbnail, so it has to work out which thumbnail was tapped
     * from the view it receives.
     */
    private View.OnClickListener thumbClickListener = new LogitechEffectClickListener(this);
    int frameCounter = 0;

    private void buildEffectThumbs() {
        // All five arrays share one index per effect path, so lockedEffects must have at least as
        // many entries as effectPaths.
        thumbImages = new ImageView[config.effectPaths.size()];
        selectImages = new ImageView[config.effectPaths.size()];
        lockImages = new ImageView[config.effectPaths.size()];
        effectBitmaps = new Bitmap[config.effectPaths.size()];
        progressBars = new ProgressBar[config.effectPaths.size()];
        for (int i = 0; i < thumbImages.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.effect_item, null);
            FrameLayout mainFrame = (FrameLayout) view.findViewById(R.id.main_frame);
            thumbImages[i] = (ImageView) view.findViewById(R.id.thumb_image);
            selectImages[i] = (ImageView) view.findViewById(R.id.select_image);
            lockImages[i] = (ImageView) view.findViewById(R.id.lock_image);
            progressBars[i] = (ProgressBar) view.findViewById(R.id.progressBar1);
            selectImages[i].setVisibility(View.GONE);
            // On a 1920-pixel-tall screen, the square cell is 150*1920/1280 = 225 px. On a
            // 1080-wide screen, each side margin is 7*1080/720 = 10 px, truncated from 10.5.
            int size = 150 * config.screenHeight / 1280;
            FrameLayout.LayoutParams mainParam = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
            mainParam.leftMargin = mainParam.rightMargin = 7 * config.screenWidth / 720;
            mainFrame.setLayoutParams(mainParam);
            // Entry 0 is the no-effect cell: it gets a local drawable and no spinner, while every
            // later entry loads its thumbnail over the network.
            if (i == 0) {
                thumbImages[i].setImageResource(R.drawable.no_effect);
                progressBars[i].setVisibility(View.GONE);
            } else {
                progressBars[i].setVisibility(View.VISIBLE);
                Picasso imageLoader = Picasso.with(getApplicationContext());
                // Picasso loads the thumbnail from the URL that config builds for this path,
                // scaled to 120/720 of the screen width. The listener receives index i, presumably
                // so it can act on this cell's spinner.
                RequestCreator imageRequest = imageLoader.load(config.getEffectUrl(config.effectPaths.get(i)));
                imageRequest.resize(120 * config.screenWidth / 720, 120 * config.screenWidth / 720);
                imageRequest.into(thumbImages[i], new LogitechProgressListener(this, i));
            }
            // A lock flag of "0" hides the lock icon. Any other value shows it.
            if (config.lockedEffects[i].equalsIgnoreCase("0"))
                lockImages[i].setVisibility(View.GONE);
            else
                lockImages[i].setVisibility(View.VISIBLE);
            // Thumbnails are appended in index order, so the position of a view in scrollLayout
            // matches its array index.
            thumbImages[i].setOnClickListener(thumbClickListener);
            scrollLayout.addView(view);
        }
    }

    private void initViews() {
        // This non-cancellable spinner HUD is used only while SaveImageTask runs. Network tasks
        // use the separate loading dialog.
        KProgressHUD hud = KProgressHUD.create(this);
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.setCancellable(false);
        hud.setAnimationSpeed(2);
        hud.setDimAmount(0.5f);
        this.progressHud = hud;
        imageView = (ImageView) findViewById(R.id.image);
        controlFrame = (FrameLayout) findViewById(R.id.controll_frame);
        scrollView = (HorizontalScrollView) findViewById(R.id.hsl);
        scrollLayout = (LinearLayout) findViewById(R.id.scroll);
        seekFrame = (LinearLayout) findViewById(R.id.seek_frame);
        seekText = (TextView) findViewById(R.id.seek_text);
        seekBar = (SeekBar) findViewById(R.id.simpleSeekBar);
        buttonFrame = (FrameLayout) findViewById(R.id.button_frame);
        cancelButton = (TextView) findViewById(R.id.cancel);
        saveButton = (TextView) findViewById(R.id.save);
        adbar = (FrameLayout) findViewById(R.id.adbar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.color1), android.graphics.PorterDuff.Mode.MULTIPLY);
        try {
            // Tinting the seek thumb is wrapped in try/catch, so a failure leaves the default
            // thumb colour and setup still continues.
            seekBar.getThumb().setColorFilter(getResources().getColor(R.color.color1), android.graphics.PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
        }
        // Text sizes are in raw pixels: on a 1080-wide screen, 30*1080/720 = 45 px.
        seekText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * config.screenWidth / 720);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * config.screenWidth / 720);
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * config.screenWidth / 720);
        // The layout is fixed before the thumbnails are added to scrollLayout inside controlFrame.
        layoutViews();
        // With no effect paths, no thumbs are built and only a toast appears.
        if (config.effectPaths.size() > 0)
            buildEffectThumbs();
        else
            Toast.makeText(LogitechActivity.this, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // The seek bar is set to 100 before its listener is attached, so the initial value does
        // not reach the listener.
        resetSeekBar();
        seekBar.setOnSeekBarChangeListener(new LogitechSeekBarListener(this));
    }

    private void layoutViews() {
        // The effect strip is 150/1280 of the screen height tall, and the button bar is 80/1280.
        // With weight 1, the photo takes the height that is left.
        int size = 150 * config.screenHeight / 1280;
        LinearLayout.LayoutParams controlParam = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, size);
        controlParam.topMargin = 10 * config.screenHeight / 1280;
        controlFrame.setLayoutParams(controlParam);
        size = 80 * config.screenHeight / 1280;
        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, size);
        buttonFrame.setLayoutParams(buttonParam);
        FrameLayout.LayoutParams cancelParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        cancelParam.leftMargin = 30 * config.screenWidth / 720;
        cancelButton.setLayoutParams(cancelParam);
        FrameLayout.LayoutParams saveParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        saveParam.rightMargin = 30 * config.screenWidth / 720;
        saveButton.setLayoutParams(saveParam);
        LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 1.0f);
        imageView.setLayoutParams(imageParam);
    }

    /**
     * Safe to call when the dialog was never created or is already hidden.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The bar value and the label are set together so the text matches the position, for example
     * "100" at progress 100.
     */
    final void resetSeekBar() {
        seekBar.setProgress(100);
        seekText.setText("100");
    }

    private void showLoading() {
        // The dialog is built once and then reused. Later calls only refresh the ad and show it
        // again.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(LogitechActivity.this, R.style.Theme_Transparent);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.loading);
            loadingDialog.setCancelable(false);
            LinearLayout mainLinear = (LinearLayout) loadingDialog.findViewById(R.id.main_linear);
            // adFrame is the ad slot inside the dialog, separate from the adbar banner slot on the
            // main screen.
            adFrame = (FrameLayout) loadingDialog.findViewById(R.id.adbar);
            ProgressBar progressBar = (ProgressBar) loadingDialog.findViewById(R.id.progressBar1);
            loadingText = (TextView) loadingDialog.findViewById(R.id.text);
            FrameLayout.LayoutParams mainParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            mainParam.leftMargin = mainParam.rightMargin = 20 * config.screenWidth / 720;
            mainLinear.setLayoutParams(mainParam);
            int size = 100 * config.screenHeight / 1280;
            LinearLayout.LayoutParams barParam = new LinearLayout.LayoutParams(size, size);
            barParam.topMargin = 10 * config.screenHeight / 1280;
            progressBar.setLayoutParams(barParam);
            LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            textParam.topMargin = 10 * config.screenHeight / 1280;
            adFrame.setLayoutParams(textParam);
            loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * config.screenWidth / 720);
        }
        // The native ad is cleared and filled again on every show. A failure is only logged, so
        // the dialog still appears.
        try {
            adFrame.removeAllViews();
            config.populateNativeAd(this, adFrame, R.layout.ads_g_dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Sets the field back to null, so a later cancelTimer call does nothing and a later startTimer
     * starts clean.
     */
    final void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    void startTimer() {
        cancelTimer();
        // Cancelling first keeps only one timer alive. This timer lasts 1000 ms and ticks every
        // 1000 ms.
        countDownTimer = new LogitechCountdownTimer(this, 1000, 1000);
        countDownTimer.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 145 is the Result screen opened after a save. An OK result from it closes
        // this screen as well.
        if (requestCode == 145 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back only closes the seek panel. When the panel is hidden, Back
        // does nothing.
        if (seekFrame.getVisibility() == View.VISIBLE) {
            setPanelVisible(false);
        }
    }

    @Override
    public void onClick(View v) {
        // The same button reads DONE or EXIT, depending on setPanelVisible. DONE closes the panel
        // and EXIT finishes the activity.
        if (v == cancelButton) {
            if (seekFrame.getVisibility() == View.VISIBLE) {
                setPanelVisible(false);
            } else {
                finish();
            }
        } else if (v == saveButton) {
            new SaveImageTask().execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_effect);
        // Keeps the screen on while this activity is in front, including during long network
        // calls.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initViews runs first so that the views and thumbnails exist before the photo is loaded
        // into imageView.
        initViews();
        try {
            Bundle extras = getIntent().getExtras();
            imagePath = extras.getString("path");
            int orientation = extras.getInt("orientation");
            // The photo is loaded rotated by the given orientation. If the extras are missing or
            // loading fails, the exception is logged and originalBitmap and fileName stay null.
            originalBitmap = ImageRotator.rotate(LogitechActivity.this, imagePath, orientation);
            imageView.setImageBitmap(originalBitmap);
            resultBitmap = originalBitmap;
            // Keeps the text after the last slash: "/sdcard/a/b.jpg" gives "b.jpg". A path with no
            // slash is kept whole, because lastIndexOf returns -1 and substring starts at 0.
            fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        config.maybeShowAd(LogitechActivity.this, false);
        // The handler receives progress messages from CreateArtTask, such as what=3 once the
        // result URL is known.
        handler = new Handler(new LogitechStatusCallback(this));
        config.loadBannerAd(getApplicationContext(), adbar);
        AdSdk.setListener(new LogitechAdListener(this));
    }

    /**
     * Builds a multipart POST from values in config.effectUrls plus the effect id and the image
     * file, sends it synchronously and returns the body text. It must run off the main thread.
     */
    public String uploadImage(String url) throws Exception {
        MediaType imageMediaType = MediaType.parse(config.effectUrls[14]);
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart(config.effectUrls[15], config.effectUrls[19]);
        multipartBuilder.addFormDataPart(config.effectUrls[16], config.effectUrls[20]);
        // selectedIndex must already point into effectPaths here. Its initial value of -1 would
        // throw.
        multipartBuilder.addFormDataPart("effect", parseEffectId(config.effectPaths.get(selectedIndex)));
        // The file part reads imagePath and is named with fileName, so both need to be set in
        // onCreate first.
        multipartBuilder.addFormDataPart(config.effectUrls[18], fileName, RequestBody.create(imageMediaType, new File(imagePath)));
        MultipartBody requestBody = multipartBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader(config.effectUrls[7], config.effectUrls[10]);
        requestBuilder.addHeader(config.effectUrls[8], config.effectUrls[11]);
        requestBuilder.addHeader(config.effectUrls[9], config.effectUrls[12]);
        requestBuilder.url(config.effectUrls[13] + url);
        requestBuilder.post(requestBody);
        Request request = requestBuilder.build();
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Each call makes a new client with a new in-memory cookie jar, so cookies from this
        // upload are not passed to fetchResponse, which uses the shared httpClient field.
        clientBuilder.cookieJar(new MemoryCookieJar());
        OkHttpClient client = clientBuilder.build();
        // execute() blocks until the response arrives and throws on network failure. The caller
        // catches that and counts it as an error.
        return client.newCall(request).execute().body().string();
    }

    /**
     * true shows the seek panel and hides the effect strip, false does the reverse. Both branches
     * set the button label, visibility and strip together.
     */
    void setPanelVisible(boolean visible) {
        if (visible) {
            cancelButton.setText("DONE");
            seekFrame.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            cancelButton.setText("EXIT");
            seekFrame.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    // Draws "to" over "from" (scaled to the size of "to"); alpha is a percentage
    public Bitmap blendBitmaps(Bitmap from, Bitmap to, int alpha) {
        // On top of "from", "to" is drawn at alpha*2.55: alpha 100 gives 255 (opaque), and alpha
        // 50 gives 127, since 127.5 is truncated.
        from = Bitmap.createScaledBitmap(from, to.getWidth(), to.getHeight(), true);
        Bitmap resultBitmap = Bitmap.createBitmap(to.getWidth(), to
                .getHeight(), from.getConfig());
        android.graphics.Canvas canvas = new android.graphics.Canvas(resultBitmap);
        canvas.drawBitmap(from, 0, 0, null);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setAlpha((int) (alpha * 2.55f));
        canvas.drawBitmap(to, 0, 0, paint);
        return resultBitmap;
    }

    /**
     * The second network step. It uses sessionKey set by OptimizeArtTask, fetches the JSON that
     * holds the result image URL, then downloads and decodes that image.
     */
    private class CreateArtTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    // The request path is config.effectUrls[4] + sessionKey +
                    // config.effectUrls[5]. An empty sessionKey is still sent as is.
                    String serverResponse = fetchResponse(
                            config.effectUrls[4] + sessionKey + config.effectUrls[5],
                            sessionKey);
                    try {
                        JSONObject jObj = new JSONObject(serverResponse);
                        imageUrl = jObj.optString(config.effectUrls[6]);
                        // A missing or empty URL field counts as a failure and goes to the retry
                        // logic in onPostExecute.
                        if (imageUrl.equals(""))
                            return "error";
                        // The message is sent from the background thread. The Handler delivers it
                        // on the main thread to the status callback.
                        Message msg = new Message();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "error";
                    }
                    try {
                        // Backslashes are removed before parsing, so "a\/b" becomes "a/b".
                        URL url = new URL(imageUrl.replace("\\", ""));
                        URLConnection connection = url.openConnection();
                        try (InputStream input = connection.getInputStream()) {
                            // decodeStream returns null for data it cannot decode. That null is
                            // stored and later shown as the result without being checked.
                            effectBitmaps[selectedIndex] = BitmapFactory.decodeStream(input);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "error";
                    }
                    return "valid";
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("error", String.valueOf(e.getMessage()));
                    return "error";
                }
            }
            // Below API 19, no request is made and the step reports success.
            return "valid";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingText.setText("Creating Art...");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // On success, the downloaded bitmap becomes the current result, which SaveImageTask
            // later writes.
            if (result.equals("valid")) {
                resultBitmap = effectBitmaps[selectedIndex];
                imageView.setImageBitmap(resultBitmap);
                dismissLoading();
            } else {
                // artRetries is never reset, so after two failures in total, each later failure
                // goes straight to the fallback without another retry.
                artRetries++;
                if (artRetries >= 2) {
                    dismissLoading();
                    resultBitmap = originalBitmap;
                    imageView.setImageBitmap(resultBitmap);
                    selectImages[selectedIndex].setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
                } else {
                    new CreateArtTask().execute();
                }
            }
        }
    }

    /**
     * The first network step. onPreExecute shows the loading dialog, the upload runs in the
     * background, and on success onPostExecute starts CreateArtTask.
     */
    class OptimizeArtTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    // The URL suffix is config.effectUrls[1] + config.effectUrls[2], and
                    // uploadImage adds config.effectUrls[13] in front.
                    String response = uploadImage(config.effectUrls[1] + config.effectUrls[2]);
                    try {
                        JSONObject jObj = new JSONObject(response);
                        // optString gives "" when the key is absent, so a reply without a key
                        // still counts as success and CreateArtTask is sent an empty key.
                        sessionKey = jObj.optString(config.effectUrls[3]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "error";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("error", String.valueOf(e.getMessage()));
                    return "error";
                }
            }
            return "valid";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new client is made on the UI thread before each run. CreateArtTask's fetchResponse
            // then uses it.
            httpClient = new OkHttpClient();
            showLoading();
            loadingText.setText("Optimizing Art...");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // CreateArtTask is started only from here or from its own retry, so the loading dialog
            // and loadingText already exist when its onPreExecute runs.
            if (result.equals("valid")) {
                new CreateArtTask().execute();
            } else {
                // On the first failure the task runs once more. From the second failure on, the
                // dialog closes, the original photo returns, and the selection mark on the chosen
                // thumbnail is hidden.
                optimizeRetries++;
                if (optimizeRetries >= 2) {
                    dismissLoading();
                    resultBitmap = originalBitmap;
                    imageView.setImageBitmap(resultBitmap);
                    selectImages[selectedIndex].setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
                } else {
                    new OptimizeArtTask().execute();
                }
            }
        }
    }

    /**
     * Sends a synchronous GET to config.effectUrls[13] + url with the same three headers as
     * uploadImage and returns the body text. The key parameter is not read, because the caller
     * already puts it in url.
     */
    public String fetchResponse(String url, String key) throws Exception {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader(config.effectUrls[7], config.effectUrls[10]);
        requestBuilder.addHeader(config.effectUrls[8], config.effectUrls[11]);
        requestBuilder.addHeader(config.effectUrls[9], config.effectUrls[12]);
        requestBuilder.url(config.effectUrls[13] + url);
        requestBuilder.get();
        Request request = requestBuilder.build();
        return httpClient.newCall(request).execute().body().string();
    }

    // Returns the part after the first underscore, without ".jpg"
    public String parseEffectId(String path) {
        // "effects/art_12.jpg" gives "12". With more underscores only the second piece is kept, so
        // "a_b_c.jpg" gives "b". A path with no underscore throws ArrayIndexOutOfBoundsException.
        String[] pathArr = path.split("_");
        return pathArr[1].replace(".jpg", "");
    }

    /**
     * Writes resultBitmap to the public Pictures folder inside a config.appName subfolder, then
     * scans the file into the media store and opens Result.
     */
    class SaveImageTask extends AsyncTask<String, String, String> {
        private SaveImageTask() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // mkdirs failure is not checked. If the folder is still missing, opening the
                // stream fails and the task returns "error".
                File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), config.appName);
                if (!photo.exists()) {
                    photo.mkdirs();
                }
                // The name uses whole seconds, for example photo_1700000000.png. Two saves within
                // the same second reuse the name, and the second write replaces the first file.
                String photoName = "photo_" + Long.valueOf(System.currentTimeMillis() / 1000).toString() + ".png";
                savedPath = photo.getPath() + File.separator + photoName;
                // PNG ignores the quality value of 100. try-with-resources closes the stream even
                // when compress or flush throws.
                try (FileOutputStream fos = new FileOutputStream(savedPath)) {
                    resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return "error";
                } catch (IOException e) {
                    e.printStackTrace();
                    return "error";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "error";
            }
            // null once the file is written; "error" keeps the result screen closed.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The HUD blocks input until onPostExecute dismisses it.
            if (progressHud != null && !progressHud.isShowing())
                progressHud.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progressHud != null && progressHud.isShowing())
                progressHud.dismiss();
            // Any non-null result means the write failed: a toast appears and the Result screen is
            // not opened.
            if (s != null) {
                Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                // Scanning makes the new file visible to gallery apps. A scan failure is only
                // logged, and the Result screen still opens.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[] { savedPath },
                        null, new LogitechScanListener(this)
                );

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The bitmap goes to Result through the shared config object, and the file path goes
            // through the Intent extra "PATH".
            config.currentBitmap = resultBitmap;
            Intent intent = new Intent(getApplicationContext(), Result.class);
            intent.putExtra("PATH", savedPath);
            // Request code 145 is the one onActivityResult checks before finishing this activity.
            startActivityForResult(intent, 145);
        }
    }

    /**
     * Stores cookies in memory only, one list per host, for the lifetime of the client that owns
     * the jar.
     */
    private class MemoryCookieJar implements CookieJar {
        private final HashMap<String, List<Cookie>> cookies = new HashMap<>();

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // Cookies are keyed by url.host(), and each save replaces the earlier list stored under
            // that key.
            this.cookies.put(url.host(), cookies);
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            // An unknown host gives a new empty list instead of null, so requests to hosts that
            // have set no cookies carry none.
            List<Cookie> matchingCookies = cookies.get(url.host());
            return (matchingCookies == null) ? new ArrayList<Cookie>() : matchingCookies;
        }
    }
}
