/*
 * Shared Robolectric base for the app tests. Before each test it resets the AdManager singleton,
 * clears the AdSdk video flag, mounts external storage, and starts a loopback MockWebServer that
 * answers from the answers map by request path and records every request. The effect list and two
 * thumbnails are served from that server. Helpers make solid test pictures, wait on the main
 * looper and real time together, and reach the home screen and the editor the way the app does.
 * MediaRows stands in for the media store.
 */
package com.garnobex.photoeffectlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import lib.ads.sdk.AdSdk;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Shared setup: a fresh AdManager, a local effect server answering by path, and the steps the
 * app takes to reach a screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public abstract class AppTest {
    /**
     * The storage permissions home() grants before starting the home screen.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    final MockWebServer server = new MockWebServer();
    /**
     * Concurrent collections, because the dispatcher runs on the server's threads while tests read
     * and change them.
     */
    final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /**
     * Reassigned before each test from a fresh singleton.
     */
    AdManager config;

    @Before
    public void setUpApp() throws Exception {
        // Clearing the singleton gives each test a new AdManager with no state left over from an
        // earlier test.
        AdManager.instance = null;
        config = AdManager.getInstance();
        AdSdk.setAdReady(false);
        // Public directories are usable only while storage reads as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                MockResponse answer = answers.get(request.getPath());
                // Any path without an answer gets a 404, which is how tests make a step fail.
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        // Binds to loopback, and port 0 lets the system pick a free port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // The base url ends in a slash, so paths can be appended to it directly.
        String base = server.url("/").toString();
        // Laid out as LogitechActivity and AsusuActivity index the decrypted list.
        config.effectUrls = new String[] {"", "upload", "", "key", "art/", "/result", "image", "X-A", "X-B", "X-C",
                "1", "2", "3", base, "image/jpeg", "f1", "f2", "", "photo", "v1", "v2", base + "list", base + "thumbs/effect.jpg"};
        // The list names three files, two .jpg and one .png.
        answers.put("/list", new MockResponse().setBody("[\"fx_1.jpg\", \"fx_2.png\", \"fx_3.jpg\"]"));
        // Only fx_1 and fx_3 have thumbnails; a request for fx_2 gets a 404.
        answers.put("/thumbs/fx_1.jpg", image(0xFF0000FF));
        answers.put("/thumbs/fx_3.jpg", image(0xFF00FF00));
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    List<RecordedRequest> requests(String path) {
        // Matches the whole request path, query string included.
        List<RecordedRequest> found = new ArrayList<>();
        for (RecordedRequest request : requests) {
            if (request.getPath().equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    static void noNetwork() {
        // Removing both mobile and Wi-Fi info makes connectivity checks see no network.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work, Picasso and the UI thread run until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds, each 50 ms of looper time plus 20 ms of real sleep. That is at most 15
        // s of looper time, and about 6 s of sleep for background threads and Picasso.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Fails the test if the condition never held within the rounds.
        assertTrue(done.getAsBoolean());
    }

    static Bitmap solid(int color) {
        // 8 by 4 pixels, so a quarter turn shows as 4 by 8.
        Bitmap bitmap = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static MockResponse image(int color) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG bytes, so served images decode with their exact color.
        solid(color).compress(Bitmap.CompressFormat.PNG, 100, png);
        return new MockResponse().setBody(new Buffer().write(png.toByteArray()));
    }

    static File picture(File folder, String name, int color) throws Exception {
        // Creates missing parent folders before writing.
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            solid(color).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    static File turned(File picture) throws Exception {
        // Sets only the EXIF orientation tag to a 90 degree turn; the pixels stay 8 by 4.
        ExifInterface exif = new ExifInterface(picture.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return picture;
    }

    static Bitmap shown(ImageView view) {
        // Fails with a ClassCastException when the view holds something other than a
        // BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static File pictures(String folder) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
    }

    /** Starts the activity that from asked for last, from that very intent. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so each intent can be followed
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The home screen with storage granted, once the effect list has loaded. */
    AsusuActivity home() throws Exception {
        // Permissions are granted before the activity is built, so its onCreate sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        AsusuActivity home = Robolectric.buildActivity(AsusuActivity.class).setup().get();
        // Ready once /list was requested and the effect paths were filled from it.
        waitFor(() -> requests("/list").size() > 0 && config.effectPaths.size() > 0);
        return home;
    }

    /** Picks the uri through the home screen's Gallery button; returns what home starts next. */
    static Intent pick(AsusuActivity home, Uri uri) {
        home.galleryButton.performClick();
        // The first started intent is the picker; the uri is fed back to home as its result.
        Intent pick = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // Returns the intent home starts after handling the picked uri.
        return shadowOf(home).getNextStartedActivity();
    }

    LogitechActivity editor(File picture) throws Exception {
        // The editor is built from home's own intent, so it gets whatever extras home puts there.
        return Robolectric.buildActivity(LogitechActivity.class, pick(home(), Uri.fromFile(picture))).setup().get();
    }

    /** The device's media store: every row it is asked for has the _data path given, or no _data column without one. */
    public static class MediaRows extends ContentProvider {
        /**
         * Static, so every provider instance answers with the path a test last set.
         */
        static String path;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The column is _data when a path is set and _id otherwise. There is one row either
            // way; with no path the row holds null under _id.
            MatrixCursor cursor = new MatrixCursor(new String[] {path == null ? "_id" : "_data"});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        public Uri insert(Uri uri, ContentValues values) {
            // Insert always answers with the given uri plus /1.
            return Uri.withAppendedPath(uri, "1");
        }

        public String getType(Uri uri) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
