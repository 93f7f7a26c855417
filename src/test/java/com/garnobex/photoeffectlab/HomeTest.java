/*
 * Robolectric tests of the home activity AsusuActivity: how its text is sized to the screen, the
 * effect list it fetches, how a picked or captured picture reaches the editor LogitechActivity,
 * the storage-permission gate, what it does offline, its store and share links, and the rate
 * dialog shown on back. Each test builds the activity itself or through inherited helpers such as
 * home(), pick() and follow(). It then checks the intents that the shadow activity recorded,
 * taking them from the queue in the order they were started. Answers for the local server go into
 * answers by path before the activity is built, since it fetches while it starts.
 */
package com.garnobex.photoeffectlab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {
    /**
     * Market link that both the rate button and the positive button of the back dialog must open.
     */
    static final String STORE = "market://details?id=com.garnobex.photoeffectlab";
    /**
     * The application's package manager; its shadow is filled with providers and resolvers before
     * the activity looks them up.
     */
    final PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();

    @Test
    public void j3_homeIsSizedToTheScreenAndLoadsTheEffectList() throws Exception {
        AsusuActivity home = home();
        // The text size is 25 px per 720 px of screen width, with integer division: a 360 px wide
        // screen gives 9000 / 720 = 12.
        assertEquals(config.screenWidth * 25 / 720, (int) home.moreText.getTextSize());
        // The NO EFFECT entry comes first, then the fetched paths in the order the server sent
        // them.
        assertEquals(Arrays.asList("NO EFFECT", "fx_3.jpg", "fx_1.jpg"), config.effectPaths);
    }

    @Test
    public void anEmptyEffectListKeepsTheEditorClosedAndIsFetchedAgain() throws Exception {
        // An empty array from the server is handled like a missing connection: picking shows the
        // network toast and the list is asked for again.
        answers.put("/list", new MockResponse().setBody("[]"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        AsusuActivity home = Robolectric.buildActivity(AsusuActivity.class).setup().get();
        // pick gives null because no intent to the editor followed the picked picture.
        assertNull(pick(home, Uri.fromFile(picture(pictures("in"), "a.jpg", 0xFFFF0000))));
        assertEquals("Please check your internet connection!", ShadowToast.getTextOfLatestToast());
        // waitFor polls until a second /list request arrives, because the new fetch does not
        // finish within the click.
        waitFor(() -> requests("/list").size() == 2);
        assertTrue(config.effectPaths.isEmpty());
    }

    @Test
    public void j4_galleryPickGoesToTheEditorWithPathAndRotation() throws Exception {
        // turned() gives the file a rotation, which the editor must receive as 90 in the
        // orientation extra.
        File picture = turned(picture(pictures("in"), "a.jpg", 0xFFFF0000));
        AsusuActivity home = home();
        home.galleryButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/jpeg", request.intent.getType());
        // Delivers the result the way a system picker does, with a file URI as data; the activity
        // answers by starting the editor with the file's path.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(LogitechActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(picture.getPath(), editor.getStringExtra("path"));
        assertEquals(90, editor.getIntExtra("orientation", 0));
    }

    @Test
    public void contentAndDocumentUrisResolveToTheirFiles() throws Exception {
        // One MediaRows class serves both the media and the downloads authorities, and every path
        // resolved through them is compared with MediaRows.path.
        Robolectric.setupContentProvider(MediaRows.class, "media");
        Robolectric.setupContentProvider(MediaRows.class, "downloads");
        MediaRows.path = "/rows/a.jpg";
        // Each of these authorities is registered below as a documents provider so that URIs built
        // for it count as document URIs.
        String[] providers = {"com.android.externalstorage.documents", "com.android.providers.media.documents", "com.android.providers.downloads.documents"};
        for (String authority : providers) {
            ProviderInfo info = new ProviderInfo();
            info.authority = authority;
            info.packageName = authority;
            info.name = "Documents";
            shadowOf(packageManager).addOrUpdateProvider(info);
            shadowOf(packageManager).addIntentFilterForProvider(new ComponentName(authority, "Documents"), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        }
        AsusuActivity home = home();
        assertEquals("/rows/a.jpg", pick(home, Uri.parse("content://media/external/images/media/5")).getStringExtra("path"));
        // For the external-storage authority, the document id primary:DCIM/b.jpg becomes the
        // external storage directory plus /DCIM/b.jpg.
        assertEquals(Environment.getExternalStorageDirectory() + "/DCIM/b.jpg",
                pick(home, DocumentsContract.buildDocumentUri(providers[0], "primary:DCIM/b.jpg")).getStringExtra("path"));
        // The media id image:5 and the downloads id 7 both go through a provider query, so both
        // give MediaRows.path.
        assertEquals("/rows/a.jpg", pick(home, DocumentsContract.buildDocumentUri(providers[1], "image:5")).getStringExtra("path"));
        assertEquals("/rows/a.jpg", pick(home, DocumentsContract.buildDocumentUri(providers[2], "7")).getStringExtra("path"));
        // With no path in the row the editor still starts, but its path extra is null.
        MediaRows.path = null;
        assertNull(pick(home, Uri.parse("content://media/external/images/media/6")).getStringExtra("path"));
    }

    @Test
    public void j5_cameraShotInANewMediaRowGoesToTheEditor() throws Exception {
        Robolectric.setupContentProvider(MediaRows.class, "media");
        // The media row that the camera writes into resolves to a real picture file, so the editor
        // can receive its path.
        MediaRows.path = picture(pictures("in"), "shot.jpg", 0xFFFF0000).getPath();
        AsusuActivity home = home();
        home.cameraButton.performClick();
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera is given a media-row content URI as its output instead of a file.
        assertEquals(Uri.parse("content://media/external/images/media/1"), capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Cameras that were given EXTRA_OUTPUT may return no data, so the editor's path must come
        // from the output URI kept from the request.
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(MediaRows.path, shadowOf(home).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void j6_myPicturesOpensTheSavedGrid() throws Exception {
        AsusuActivity home = home();
        home.savedButton.performClick();
        follow(home, HardDisk.class);
    }

    @Test
    public void storageIsAskedForAndTheActionResumesOnlyWhenGranted() {
        // Built without granting storage, so every button first asks for it.
        AsusuActivity home = Robolectric.buildActivity(AsusuActivity.class).setup().get();
        home.savedButton.performClick();
        assertArrayEquals(STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // After a denial, the action of the button is dropped and nothing starts.
        answer(home, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(home).getNextStartedActivity());
        home.savedButton.performClick();
        answer(home, PackageManager.PERMISSION_GRANTED);
        assertEquals(HardDisk.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The gallery button asks again, and once it is granted the content picker opens.
        home.galleryButton.performClick();
        answer(home, PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(home).getNextStartedActivity().getAction());
    }

    /** Answers the permission request as the system's dialog does: the first granted, the second as given. */
    static void answer(AsusuActivity home, int second) {
        // The permission request is itself a started intent, so it is taken from the queue before
        // the result is delivered to it.
        Intent request = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_GRANTED, second}));
    }

    @Test
    public void withoutNetworkHomeFetchesNothingAndGalleryAndCameraOnlyToast() throws Exception {
        // With no network and storage granted, only the network check can stop the buttons.
        noNetwork();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        AsusuActivity home = Robolectric.buildActivity(AsusuActivity.class).setup().get();
        home.galleryButton.performClick();
        assertEquals("Please check your internet connection!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        home.cameraButton.performClick();
        assertEquals("Please check your internet connection!", ShadowToast.getTextOfLatestToast());
        // Neither button starts an activity.
        assertNull(shadowOf(home).getNextStartedActivity());
        // The pause gives any background fetch time to reach the server; an empty request log
        // shows that the home screen fetched nothing while offline.
        Thread.sleep(300);
        assertTrue(requests.isEmpty());
    }

    @Test
    public void j7_shareRateMoreAndPromotedAppOpenTheirPages() throws Exception {
        AsusuActivity home = home();
        home.shareButton.performClick();
        // The share button starts a chooser, so the share itself is the chooser's EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttp://play.google.com/store/apps/details?id=com.garnobex.photoeffectlab"));
        home.rateButton.performClick();
        assertEquals(STORE, shadowOf(home).getNextStartedActivity().getDataString());
        home.moreButton.performClick();
        assertEquals("market://search?q=pub:Example Studio", shadowOf(home).getNextStartedActivity().getDataString());
        home.topAppLayout.performClick();
        assertEquals("market://details?id=com.garnobex.photo.magic.art", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void storePageFallsBackToTheWebWhenNothingHandlesMarket() throws Exception {
        AsusuActivity home = home();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.garnobex.photoeffectlab"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(packageManager).addResolveInfoForIntent(web, browser);
        // With activity checks on, starting the market link, which nothing resolves, throws
        // ActivityNotFoundException, so the rate button must fall back to the web link registered
        // above.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.rateButton.performClick();
        assertEquals(web.getDataString(), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void j8_backAsksToRateAndItsButtonsRateStayOrExit() throws Exception {
        AsusuActivity home = home();
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate this app", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle runs the work posted by the click before the started intent is read.
        idle();
        assertEquals(STORE, shadowOf(home).getNextStartedActivity().getDataString());
        home.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the dialog; the home screen stays open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        // The neutral button closes the home screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void j9_promotedAppShowsItsNameAndLogo() throws Exception {
        answers.put("/logo.png", image(0xFF0000FF));
        AsusuActivity home = home();
        // The promoted app is set directly, so no answer from the server is needed; showPromoApp
        // puts the name into the view at once.
        home.promoName = "Other App";
        home.promoLogoUrl = server.url("/logo.png").toString();
        home.showPromoApp();
        assertEquals("Other App", home.appTitle.getText().toString());
        // The logo loads in the background, so the test polls until the first pixel is the blue
        // served at /logo.png.
        waitFor(() -> shown(home.appIcon).getPixel(0, 0) == 0xFF0000FF);
    }
}
