/*
 * Exercises the editor from a red 8 by 4 JPEG reached through the home screen. It covers the EXIF
 * turn and effect strip, a served effect rendered and blended by strength, two tries per failing
 * render step, effect id parsing, unlocking by video and its persistence across a restart, and
 * saving a PNG followed by the Result screen. serveTheEffect answers the three render requests,
 * and tests remove answers to make single steps fail.
 */
package com.garnobex.photoeffectlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.time.Duration;

import lib.ads.sdk.AdSdk;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

public class EditorTest extends AppTest {
    /**
     * Opaque ARGB colors used for the source picture and the served effect.
     */
    static final int RED = 0xFFFF0000;
    static final int BLUE = 0xFF0000FF;

    File red() throws Exception {
        return picture(pictures("in"), "red.jpg", RED);
    }

    void serveTheEffect() {
        // Upload answers with key abc, which the next step uses in the /art/abc/result path.
        answers.put("/upload", new MockResponse().setBody("{\"key\":\"abc\"}"));
        // Slashes in the image url are escaped as JSON allows, so the client must unescape them to
        // fetch /art.png.
        answers.put("/art/abc/result", new MockResponse().setBody("{\"image\":\"" + server.url("/art.png").toString().replace("/", "\\/") + "\"}"));
        answers.put("/art.png", image(BLUE));
    }

    @Test
    public void j10_editorShowsTheTurnedPictureAndTheEffectStrip() throws Exception {
        LogitechActivity editor = editor(turned(red()));
        // The 8 by 4 source carries a 90 degree EXIF turn, so it must appear 4 wide and 8 high.
        assertEquals(4, shown(editor.imageView).getWidth());
        assertEquals(8, shown(editor.imageView).getHeight());
        // One strip entry for each of the three names in the served list.
        assertEquals(3, editor.scrollLayout.getChildCount());
        assertEquals(View.GONE, editor.lockImages[1].getVisibility());
        assertEquals(View.VISIBLE, editor.lockImages[2].getVisibility());
        waitFor(() -> editor.progressBars[1].getVisibility() == View.GONE && editor.progressBars[2].getVisibility() == View.GONE);
        // Strip slot 1 must show the green picture served for fx_3.jpg.
        assertEquals(0xFF00FF00, shown(editor.thumbImages[1]).getPixel(0, 0));
        assertTrue(editor.adbar.getChildAt(0) instanceof AdView);
    }

    @Test
    public void editorWithoutAnEffectListOnlyToasts() throws Exception {
        // The intent is built without home, so this fresh AdManager has no effect list.
        Intent intent = new Intent().putExtra("path", red().getPath());
        LogitechActivity editor = Robolectric.buildActivity(LogitechActivity.class, intent).setup().get();
        assertEquals("Please check your internet connection!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, editor.scrollLayout.getChildCount());
    }

    @Test
    public void j11_effectIsRenderedThenBlendedByStrength() throws Exception {
        serveTheEffect();
        LogitechActivity editor = editor(red());
        editor.thumbImages[1].performClick();
        assertTrue(editor.loadingDialog.isShowing());
        assertEquals("Sample ad", ((TextView) editor.adFrame.findViewById(R.id.ad_headline)).getText().toString());
        waitFor(() -> !editor.loadingDialog.isShowing());
        assertEquals(BLUE, shown(editor.imageView).getPixel(0, 0));
        RecordedRequest upload = requests("/upload").get(0);
        assertEquals("1", upload.getHeader("X-A"));
        // The multipart upload must carry a part named effect whose one-character value is 3.
        assertTrue(upload.getBody().readUtf8().contains("name=\"effect\"\r\nContent-Length: 1\r\n\r\n3\r\n"));
        editor.thumbImages[1].performClick();
        assertEquals(View.VISIBLE, editor.seekFrame.getVisibility());
        assertEquals("DONE", editor.cancelButton.getText().toString());
        // At 50 the pixel mixes red and blue about half and half, so 255*0.5 = 127.5 gives about
        // 128 red and 127 blue, allowed to differ by 3.
        editor.seekBar.setProgress(50);
        int blended = shown(editor.imageView).getPixel(0, 0);
        assertEquals(128, Color.red(blended), 3);
        assertEquals(127, Color.blue(blended), 3);
        // Back closes the strength bar and the button turns from DONE to EXIT before EXIT finishes
        // the editor.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.seekFrame.getVisibility());
        assertEquals("EXIT", editor.cancelButton.getText().toString());
        editor.cancelButton.performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void eachRenderStepIsTriedTwiceThenTheOriginalComesBack() throws Exception {
        LogitechActivity editor = editor(red());
        // No /upload answer is set, so both uploads get a 404.
        editor.thumbImages[1].performClick();
        waitFor(() -> "Please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, requests("/upload").size());
        // After the failure the result bitmap is the original object itself.
        assertSame(editor.originalBitmap, editor.resultBitmap);
        assertEquals(View.GONE, editor.selectImages[1].getVisibility());
        serveTheEffect();
        // Upload now succeeds, but the result step gets a 404 on both of its tries.
        answers.remove("/art/abc/result");
        ShadowToast.reset();
        editor.thumbImages[1].performClick();
        waitFor(() -> "Please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, requests("/art/abc/result").size());
        assertSame(editor.originalBitmap, shown(editor.imageView));
    }

    @Test
    public void effectIdIsTheSecondUnderscorePieceWithoutJpg() {
        // Built without setup, so onCreate does not run and only the parser is tested.
        LogitechActivity editor = Robolectric.buildActivity(LogitechActivity.class).get();
        // Split on underscores, a_b_c.jpg gives b.
        assertEquals("b", editor.parseEffectId("a_b_c.jpg"));
        // plain.jpg has no second piece, so indexing it throws.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> editor.parseEffectId("plain.jpg"));
    }

    @Test
    public void j12_aWatchedVideoUnlocksTheEffectForGood() throws Exception {
        LogitechActivity editor = editor(red());
        editor.thumbImages[2].performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unlock?", shadowOf(ask).getTitle());
        // The video is marked ready before YES, so the unlock can complete at once.
        AdSdk.setAdReady(true);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.GONE, editor.lockImages[2].getVisibility());
        // A fresh AdManager reloaded through Splash must read the lock flags saved earlier: index
        // 2 unlocked, index 7 still locked.
        AdManager.instance = null;
        Robolectric.buildActivity(Splash.class).setup();
        assertEquals("0", AdManager.getInstance().lockedEffects[2]);
        assertEquals("1", AdManager.getInstance().lockedEffects[7]);
    }

    @Test
    public void withoutAVideoNinePollsEndInSorryAndTheEffectStaysLocked() throws Exception {
        LogitechActivity editor = editor(red());
        editor.thumbImages[2].performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.progressHud.isShowing());
        // The hud is still up after 8.5 s of looper time and gone by 9.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8500));
        assertTrue(editor.progressHud.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(editor.progressHud.isShowing());
        assertEquals("Sorry! No video available. Please try again!", ShadowToast.getTextOfLatestToast());
        editor.thumbImages[2].performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, editor.lockImages[2].getVisibility());
        // Offline, YES only toasts, and the effect at index 2 stays locked.
        noNetwork();
        editor.thumbImages[2].performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Please check your internet connection!", ShadowToast.getTextOfLatestToast());
        assertEquals("1", config.lockedEffects[2]);
    }

    @Test
    public void j13_saveWritesAPngThenResultsHomeClosesTheEditor() throws Exception {
        LogitechActivity editor = editor(red());
        editor.saveButton.performClick();
        // Saving runs in the background, so the test waits until a start request appears.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent result = shadowOf(editor).getNextStartedActivity();
        File saved = new File(result.getStringExtra("PATH"));
        // The file goes to Pictures/Photo Lab Effect and is named photo_ followed by digits and
        // .png.
        assertEquals(pictures("Photo Lab Effect"), saved.getParentFile());
        assertTrue(saved.getName().matches("photo_\\d+\\.png"));
        // Width 8 shows the picture was saved at full size with no turn.
        assertEquals(8, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        Result screen = Robolectric.buildActivity(Result.class, result).setup().get();
        // Result shows the editor's result bitmap object itself.
        assertSame(editor.resultBitmap, shown((android.widget.ImageView) screen.findViewById(R.id.image)));
        screen.homeButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Only the request code that SaveImageTask used (145) closes the editor.
        shadowOf(editor).receiveResult(result, Activity.RESULT_OK, null);
        assertTrue(editor.isFinishing());
        // A path that cannot be read makes the save toast and start nothing.
        LogitechActivity unreadable = Robolectric.buildActivity(LogitechActivity.class, new Intent().putExtra("path", "/none.jpg")).setup().get();
        unreadable.saveButton.performClick();
        waitFor(() -> "Please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(unreadable).getNextStartedActivity());
    }
}
