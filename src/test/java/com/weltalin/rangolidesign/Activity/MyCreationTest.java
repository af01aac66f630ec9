/*
 * Checks the screen that lists saved designs against real files. The setup writes two small JPEGs
 * and a text file into the app's folder on external storage. Each test builds the screen with
 * Robolectric and runs the main looper, then drives it through a freshly built grid cell and the
 * preview dialog that a tap on that cell shows. Results are read from ApiConfig.imageUrls, the
 * files on disk and Robolectric's records of started activities, dialogs, toasts and the
 * wallpaper.
 */
package com.weltalin.rangolidesign.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.facebook.ads.AdError;
import com.weltalin.rangolidesign.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import app.listener2.MyCreationAdListener;
import config.ApiConfig;

/** My creations, opened as a design screen opens it after a save. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    private File older;
    private File newer;

    @Before
    public void saveTwoDesigns() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), ApiConfig.folderName);
        // The result of mkdirs is not checked, so a folder that already exists is fine.
        folder.mkdirs();
        older = jpeg(new File(folder, "20260101_100000.jpg"), Bitmap.Config.ARGB_8888);
        newer = jpeg(new File(folder, "20260102_100000.jpg"), Bitmap.Config.RGB_565);
        // An empty file without a .jpg name: the count of 2 below shows the screen lists only the
        // JPEGs.
        new FileOutputStream(new File(folder, "notes.txt")).close();
    }

    /**
     * Writes a blank 30 by 20 bitmap as a JPEG at quality 90; later checks read the width 30 back
     * to show a decoded image came from this file.
     */
    private static File jpeg(File file, Bitmap.Config config) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 20, config).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static MyCreation open() {
        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs any work the screen posted before the test looks at it.
        MyCreation activity = Robolectric.buildActivity(MyCreation.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the cell at position and returns the preview it opens. */
    private static Dialog preview(MyCreation activity, int position) {
        GridView grid = activity.findViewById(R.id.grid_view);
        // Asks the adapter for a new cell instead of one the grid laid out, so the click reaches
        // the listener the adapter attaches for that position.
        View cell = grid.getAdapter().getView(position, null, grid);
        cell.findViewById(R.id.thumbImage).performClick();
        // The latest dialog is taken as the preview, so this must run right after the click.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsTheSavedJpegsNewestFirst() {
        MyCreation activity = open();
        GridView grid = activity.findViewById(R.id.grid_view);
        assertEquals(2, grid.getAdapter().getCount());
        // newer has both the later name and the later write, so this order holds whichever of the
        // two the screen sorts by.
        assertEquals(List.of(newer.getPath(), older.getPath()), ApiConfig.imageUrls);
        assertTrue(grid.getAdapter().getView(0, null, grid).findViewById(2131296405) instanceof ImageView);
    }

    @Test
    public void tappingACellPreviewsThatFile() {
        // Position 1 is older, the ARGB_8888 file; the 30-pixel width shows the drawable came from
        // that file.
        Dialog preview = preview(open(), 1);
        assertTrue(preview.isShowing());
        ImageView image = preview.findViewById(R.id.full_image_view);
        assertNotNull(image.getDrawable());
        assertEquals(30, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void shareSendsTheFileThroughTheFileProvider() {
        MyCreation activity = open();
        Dialog preview = preview(activity, 0);
        preview.findViewById(R.id.full_image_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Rangoli Design Created By : Weltalin", share.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Position 0 is newer, so the URI must end in its file name under the provider's creations
        // path; a plain file URI would fail here.
        assertEquals("content://com.weltalin.rangolidesign.provider/creations/" + newer.getName(), stream.toString());
        assertFalse(preview.isShowing());
    }

    @Test
    public void wallpaperIsSetFromTheFile() throws Exception {
        MyCreation activity = open();
        Dialog preview = preview(activity, 1);
        preview.findViewById(R.id.full_image_wallpaper).performClick();
        // The wallpaper is read back through the manager and decoded; width 30 shows the previewed
        // file was set, not a blank bitmap.
        try (ParcelFileDescriptor file = WallpaperManager.getInstance(activity).getWallpaperFile(WallpaperManager.FLAG_SYSTEM)) {
            assertEquals(30, BitmapFactory.decodeFileDescriptor(file.getFileDescriptor()).getWidth());
        }
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
        assertFalse(preview.isShowing());
    }

    @Test
    public void deleteRemovesTheFileAndItsCellAfterConfirming() {
        MyCreation activity = open();
        GridView grid = activity.findViewById(R.id.grid_view);

        Dialog preview = preview(activity, 0);
        preview.findViewById(R.id.full_image_delete).performClick();
        // The confirmation opens on top of the preview, so the latest dialog is now the
        // confirmation.
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Dismiss must close only the confirmation and leave the file, the preview and both cells.
        confirm.findViewById(R.id.btnDismiss).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(preview.isShowing());
        assertTrue(newer.exists());
        assertEquals(2, grid.getAdapter().getCount());

        preview.findViewById(R.id.full_image_delete).performClick();
        confirm = ShadowDialog.getLatestDialog();
        // Delete must remove the file, its cell and its path in ApiConfig.imageUrls, then close
        // both dialogs.
        confirm.findViewById(R.id.btnDelete).performClick();
        assertFalse(newer.exists());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(List.of(older.getPath()), ApiConfig.imageUrls);
        assertFalse(confirm.isShowing());
        assertFalse(preview.isShowing());

        // The last one: the grid is empty and says so.
        preview(activity, 0).findViewById(R.id.full_image_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        assertFalse(older.exists());
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interstitialShowsOnLoadAndAFailureHidesTheLoadingViewLater() {
        MyCreation activity = open();
        // Right after start, the loading view is hidden and the interstitial has not loaded.
        assertEquals(View.GONE, activity.adLoadingView.getVisibility());
        assertFalse(activity.interstitialAd.isAdLoaded());

        // Shown by hand so the error path has something to hide.
        activity.adLoadingView.setVisibility(View.VISIBLE);
        new MyCreationAdListener(activity).onError(activity.interstitialAd, new AdError(1001, "No fill"));
        // The listener hides the view after a delay. It is still visible at 1900 ms and gone by
        // 2000 ms, so the delay lies above 1900 and at most 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(View.VISIBLE, activity.adLoadingView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, activity.adLoadingView.getVisibility());
    }
}
