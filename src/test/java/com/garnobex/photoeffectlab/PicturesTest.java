/*
 * Robolectric tests of the saved-pictures screens: HardDisk shows the files of the Photo Lab
 * Effect folder in a grid and deletes them, Cabinet pages through config.imagePaths as a viewer,
 * and GalleryActivity is the app's own JPEG picker. Pictures are written as real files through
 * saved(). The viewer tests fill config.imagePaths themselves and then start Cabinet with an INDEX
 * extra, because Cabinet reads that shared list.
 */
package com.garnobex.photoeffectlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PicturesTest extends AppTest {

    /**
     * Writes a red picture under the given name into the app's saved folder.
     */
    File saved(String name) throws Exception {
        return picture(pictures("Photo Lab Effect"), name, 0xFFFF0000);
    }

    @Test
    public void j14_savedPicturesShowNewestFirstAndOpenTheViewerAtTheirIndex() throws Exception {
        File older = saved("photo_1.png");
        // Setting the first file back one minute makes the newest-first order certain, because
        // both files are written within the same moment.
        older.setLastModified(older.lastModified() - 60000);
        File newer = saved("photo_2.png");
        AsusuActivity home = home();
        home.savedButton.performClick();
        HardDisk disk = follow(home, HardDisk.class);
        waitFor(() -> disk.gridView.getChildCount() == 2);
        // Newest first, and the grid's list is the very same object as config.imagePaths, the list
        // the viewer pages through.
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), disk.store.items);
        assertSame(disk.store.items, config.imagePaths);
        View cell = disk.gridView.getChildAt(1);
        // Clicking before the thumbnail has loaded is avoided by waiting for the cell's progress
        // bar to go away.
        waitFor(() -> cell.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        cell.findViewById(R.id.image).performClick();
        // The second cell, the older picture, opens the viewer at index 1.
        assertEquals(1, follow(disk, Cabinet.class).pager.getCurrentItem());
    }

    @Test
    public void deleteAsksFirstAndTheLastDeletionShowsTheEmptyView() throws Exception {
        File only = saved("photo_1.png");
        HardDisk disk = Robolectric.buildActivity(HardDisk.class).setup().get();
        waitFor(() -> disk.gridView.getChildCount() == 1);
        disk.gridView.getChildAt(0).findViewById(R.id.delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete this picture?", shadowOf(ask).getMessage());
        // Answering no closes the question and keeps the file.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(only.exists());
        // onItemAction(0) asks again for the first item, and this time the answer is yes.
        disk.onItemAction(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deletion finishes in the background; once the list is empty the empty view shows and the
        // grid is hidden.
        waitFor(() -> disk.emptyView.getVisibility() == View.VISIBLE);
        assertFalse(only.exists());
        assertEquals(View.GONE, disk.gridView.getVisibility());
    }

    /**
     * Adds count files, photo_0.png upward, to the shared list and opens the viewer at the given
     * index.
     */
    Cabinet viewer(int count, int index) throws Exception {
        for (int i = 0; i < count; i++) {
            config.imagePaths.add(saved("photo_" + i + ".png").getPath());
        }
        return Robolectric.buildActivity(Cabinet.class, new Intent().putExtra("INDEX", index)).setup().get();
    }

    @Test
    public void j15_viewerPagesSharesSetsAsAndCloses() throws Exception {
        Cabinet viewer = viewer(3, 1);
        // From index 1, next moves to 2; two taps on previous then lead back to 0.
        viewer.nextButton.performClick();
        assertEquals(2, viewer.currentIndex);
        viewer.previousButton.performClick();
        viewer.previousButton.performClick();
        assertEquals(0, viewer.pager.getCurrentItem());
        viewer.shareImage.performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The picture at the current index, 0, is shared as a file URI in EXTRA_STREAM, again
        // through a chooser.
        assertEquals(Uri.parse("file:///" + config.imagePaths.get(0)), share.getParcelableExtra(Intent.EXTRA_STREAM));
        viewer.whatsappButton.performClick();
        // Without the com.whatsapp package the button only shows a toast.
        assertEquals("Whatsapp is not installed", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        viewer.whatsappButton.performClick();
        // Once the package is installed, the button asks that package through a chooser to use the
        // PNG as an attachment (ACTION_ATTACH_DATA).
        Intent setAs = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("com.whatsapp", setAs.getPackage());
        assertEquals("image/png", setAs.getType());
        viewer.backButton.performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void every19thArrowTapMakesAnAdAttempt() throws Exception {
        Cabinet viewer = viewer(1, 0);
        // Both arrows count in config.pageCount; 18 taps leave the count at 18, and the 19th tap,
        // here on previous, sets it back to 0.
        for (int tap = 1; tap <= 18; tap++) {
            viewer.nextButton.performClick();
        }
        assertEquals(18, config.pageCount);
        viewer.previousButton.performClick();
        assertEquals(0, config.pageCount);
    }

    @Test
    public void j16_ownPickerListsJpegFoldersAndReturnsThePickedPicture() throws Exception {
        // Camera holds one JPEG and one PNG, Trip holds a .jpeg file, and Empty holds nothing, so
        // only Camera and Trip should be listed as folders.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File shot = picture(camera, "shot.jpg", 0xFFFF0000);
        picture(camera, "note.png", 0xFFFF0000);
        picture(pictures("Trip"), "b.jpeg", 0xFFFF0000);
        pictures("Empty").mkdirs();
        AsusuActivity home = home();
        home.galleryButton.performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        // The app's own GalleryActivity answers the gallery button's GET_CONTENT intent.
        assertEquals(GalleryActivity.class.getName(), home.getPackageManager().resolveActivity(pick, 0).activityInfo.name);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent(pick)).setup().get();
        assertEquals(Arrays.asList(camera, pictures("Trip")), gallery.folders);
        gallery.folderList.getAdapter().getView(0, null, gallery.folderList).performClick();
        // Only the JPEG in Camera is listed; the PNG is left out.
        assertEquals(1, gallery.galleryItems.size());
        gallery.previewGrid.getAdapter().getView(0, null, gallery.previewGrid).performClick();
        assertEquals(View.VISIBLE, gallery.preview.getVisibility());
        gallery.preview.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // The picker's result goes back to the home screen, which opens the editor with the picked
        // file's path.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        assertEquals(shot.getPath(), shadowOf(home).getNextStartedActivity().getStringExtra("path"));
    }
}
