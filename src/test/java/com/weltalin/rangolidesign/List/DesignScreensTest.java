/*
 * Runs the same checks over all ten design screens. Each screen is built with Robolectric and
 * driven through its pager, Save and Share buttons, long-press menu, ad container, back button and
 * touch gestures. design() and designId() map a screen and page to a drawable and its id. The
 * checks then find the page view tagged with that id, or compare the centre colour of a written or
 * shared JPEG with that drawable. Each screen has public static fields currentPage and
 * savedImagePath, which the tests read and write by reflection.
 */
package com.weltalin.rangolidesign.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.weltalin.rangolidesign.Activity.MyCreation;
import com.weltalin.rangolidesign.R;
import com.weltalin.rangolidesign.view.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/** The ten design screens, each started as the categories start it. */
@RunWith(RobolectricTestRunner.class)
public class DesignScreensTest {

    /**
     * Index-matched with PREFIXES: the n-th screen uses the n-th prefix, so both lists must change
     * together.
     */
    private static final List<Class<? extends Activity>> SCREENS = List.of(DiyaActivity.class, DotActivity.class,
            FreeActivity.class, GaneshActivity.class, GlassActivity.class, Mix_Rangoli.class, NatureActivity.class,
            PickActivity.class, RadhaActivity.class, RoundActivity.class);
    private static final List<String> PREFIXES = List.of("diya_", "dot_", "free", "ganesh", "glass_", "mix_", "nature_",
            "pick_", "radha_", "round_");

    /** The drawable that page (0-based) of the screen shows. */
    private static String design(Class<?> screen, int page) {
        // indexOf gives -1 for a screen that is not in SCREENS, and get(-1) then throws.
        String prefix = PREFIXES.get(SCREENS.indexOf(screen));
        if (!prefix.endsWith("_")) {
            // Free and Ganesh: frames 51..60 and 61..70, page 2 on from the third, the second last.
            int first = prefix.equals("free") ? 51 : 61;
            // Worked through for Ganesh: page 0 gives deco_frame_61, page 1 gives 63, page 8 gives
            // 70 and page 9 gives 62.
            return "deco_frame_" + (page == 0 ? first : page == 9 ? first + 1 : first + page + 1);
        }
        // Other screens number from 1, so Dot page 3 is dot_4.
        return prefix + (page + 1);
    }

    private static int designId(Class<?> screen, int page) {
        Context context = RuntimeEnvironment.getApplication();
        // getIdentifier gives 0 when no drawable has that name, so a name from design() that does
        // not match makes the checks fail.
        return context.getResources().getIdentifier(design(screen, page), "drawable", context.getPackageName());
    }

    private static <T extends Activity> T launch(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ExtendedViewPager pager(Activity activity) {
        return activity.findViewById(R.id.view_pager);
    }

    private static void showPage(Activity activity, int page) {
        // false turns the page without a smooth scroll; the idle lets the pager create and attach
        // the pages before pageView looks for them.
        pager(activity).setCurrentItem(page, false);
        idle();
    }

    /**
     * Relies on each screen tagging a page's view with the id of the drawable it shows; returns
     * null when no child of the pager carries that tag.
     */
    private static TouchImageView pageView(Activity activity, int designId) {
        ViewGroup pager = pager(activity);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Integer.valueOf(designId).equals(pager.getChildAt(i).getTag())) {
                return (TouchImageView) pager.getChildAt(i);
            }
        }
        return null;
    }

    private static int centre(Bitmap bitmap) {
        // Returns the middle pixel as an ARGB int; for a 30 by 20 bitmap that is the pixel at (15,
        // 10).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Whether the JPEG shows the design (its centre colour, within JPEG's loss). */
    private static void assertDesign(Class<?> screen, int page, Bitmap jpeg) {
        int expected = centre(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), designId(screen, page)));
        int actual = centre(jpeg);
        // Shifts 0, 8 and 16 pick the blue, green and red bytes, and alpha is not compared. Each
        // channel must differ by less than 24, so red 200 against 178 passes and against 176
        // fails.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(screen.getSimpleName() + " page " + page,
                    Math.abs(((expected >> shift) & 0xff) - ((actual >> shift) & 0xff)) < 24);
        }
    }

    private static void assertSharesDesign(Class<?> screen, int page, Intent send) throws Exception {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(screen.getSimpleName(), stream);
        // The content resolver opens whatever URI the screen put in EXTRA_STREAM; the decoded
        // image is then compared with the page's drawable.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)) {
            assertDesign(screen, page, BitmapFactory.decodeStream(in));
        }
    }

    private static void grantStorage() {
        // With the permission granted up front, Share sends at once without a prompt, as the later
        // tests expect.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void browseShowsTheTenDesignsInOrder() throws Exception {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = launch(screen);
            assertEquals(10, pager(activity).getAdapter().getCount());
            // Pages are visited out of order, jumping to the last and back to the first, so pages
            // are reached from non-neighbours as well as neighbours.
            for (int page : new int[]{4, 9, 0, 1, 2, 3, 5, 6, 7, 8}) {
                showPage(activity, page);
                // getInt(null) reads a static field, so each screen must keep the shown page in a
                // public static int.
                assertEquals(page, screen.getField("currentPage").getInt(null));
                assertNotNull(screen.getSimpleName() + " page " + page, pageView(activity, designId(screen, page)));
            }
        }
    }

    @Test
    public void saveWritesTheDesignShownAndOpensMyCreations() throws Exception {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = launch(screen);
            showPage(activity, 3);
            activity.findViewById(R.id.ivSave).performClick();
            // savedImagePath is a public static String that the screen sets when it saves; the
            // file must sit in a RangoliDesign folder.
            File saved = new File((String) screen.getField("savedImagePath").get(null));
            assertTrue(saved.getParent().endsWith("/RangoliDesign"));
            assertDesign(screen, 3, BitmapFactory.decodeFile(saved.getPath()));
            // After the Save button, the screen must open MyCreation.
            assertEquals(MyCreation.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void shareAsksForStorageThenSendsTheDesignShownOnceGranted() throws Exception {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = launch(screen);
            showPage(activity, 2);
            // Without the storage permission, the Share button only requests it, with request code
            // 1.
            activity.findViewById(R.id.iv_icon_share).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(1, request.requestCode);
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
            // The system's permission prompt, and no share yet.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
            assertNull(shadowOf(activity).getNextStartedActivity());

            // A denial (-1, PERMISSION_DENIED) and an empty result, as when the request is
            // cancelled, must both leave the share unsent.
            activity.onRequestPermissionsResult(1, storage, new int[]{-1});
            activity.onRequestPermissionsResult(1, storage, new int[0]);
            assertNull(shadowOf(activity).getNextStartedActivity());

            // 0 is PERMISSION_GRANTED, so the share of page 2 goes out now.
            activity.onRequestPermissionsResult(1, storage, new int[]{0});
            Intent send = shadowOf(activity).getNextStartedActivity();
            assertSharesDesign(screen, 2, send);
            assertEquals("SAVE, SHARE AND CREATE RANGOLI DESIGNS :\n"
                            + "https://play.google.com/store/apps/details?id=com.weltalin.rangolidesign",
                    send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void shareWithStorageSendsThePageShownEvenAfterReopening() throws Exception {
        grantStorage();
        for (Class<? extends Activity> screen : SCREENS) {
            Activity earlier = launch(screen);
            // The first instance leaves page 5 shown. The second must start on page 0 and share
            // that page, so no page carries over from a closed screen even though currentPage is
            // static.
            showPage(earlier, 5);
            earlier.finish();

            Activity activity = launch(screen);
            activity.findViewById(R.id.iv_icon_share).performClick();
            assertSharesDesign(screen, 0, shadowOf(activity).getNextStartedActivity());
            // A page turn must then change what Share sends.
            showPage(activity, 7);
            activity.findViewById(R.id.iv_icon_share).performClick();
            assertSharesDesign(screen, 7, shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void longPressMenuSharesAndSaves() throws Exception {
        grantStorage();
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = launch(screen);
            showPage(activity, 1);
            // ContextMenuBuilder collects the items the activity adds when the page view's context
            // menu is built.
            ContextMenuBuilder menu = new ContextMenuBuilder(activity);
            pageView(activity, designId(screen, 1)).createContextMenu(menu);
            assertEquals(2, menu.size());
            assertEquals("Share", menu.getItem(0).getTitle());
            assertEquals("Download", menu.getItem(1).getTitle());

            assertTrue(activity.onContextItemSelected(menu.getItem(0)));
            assertSharesDesign(screen, 1, shadowOf(activity).getNextStartedActivity());
            // Cleared so that the path read after Download must have been set by the Download
            // itself.
            screen.getField("savedImagePath").set(null, null);
            activity.onContextItemSelected(menu.getItem(1));
            assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
            assertDesign(screen, 1, BitmapFactory.decodeFile((String) screen.getField("savedImagePath").get(null)));
            // Unlike the Save button, Download only shows a toast and opens no screen.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void aSaveThatCannotBeWrittenIsToldAndStaysOnTheScreen() throws Exception {
        // A plain file where the designs' folder should be: no JPEG can be written there.
        File folder = new File(Environment.getExternalStorageDirectory(), "RangoliDesign");
        File[] saved = folder.listFiles();
        // listFiles gives null when the folder is missing, so this also works when nothing was
        // saved before.
        for (File file : saved == null ? new File[0] : saved) {
            assertTrue(file.delete());
        }
        folder.delete();
        // createNewFile returns false if anything is still there, so the assertion proves that a
        // plain file now holds the folder's name.
        assertTrue(folder.createNewFile());
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = launch(screen);
            // Reset so that the toast checked comes from this save, not from an earlier screen.
            ShadowToast.reset();
            activity.findViewById(R.id.ivSave).performClick();
            assertEquals(screen.getSimpleName(), "Save failed", ShadowToast.getTextOfLatestToast());
            // A failed save must not open MyCreation.
            assertNull(shadowOf(activity).getNextStartedActivity());

            ContextMenuBuilder menu = new ContextMenuBuilder(activity);
            pageView(activity, designId(screen, 0)).createContextMenu(menu);
            ShadowToast.reset();
            // Item 1 is Download, which must fail the same way.
            activity.onContextItemSelected(menu.getItem(1));
            assertEquals(screen.getSimpleName(), "Save failed", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void bannerFillsTheContainerOnlineAndIsGoneOffline() {
        for (Class<? extends Activity> screen : SCREENS) {
            ViewGroup container = launch(screen).findViewById(R.id.native_ad_container);
            // On Robolectric's default network, the container shows one inflated ad view whose
            // call-to-action is hidden.
            assertEquals(View.VISIBLE, container.getVisibility());
            assertEquals(1, container.getChildCount());
            View callToAction = container.getChildAt(0).findViewById(R.id.native_ad_call_to_action);
            assertEquals(View.INVISIBLE, callToAction.getVisibility());
        }
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screens must see no connection and leave the container gone
        // and empty.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : SCREENS) {
            ViewGroup container = launch(screen).findViewById(R.id.native_ad_container);
            assertEquals(View.GONE, container.getVisibility());
            assertEquals(0, container.getChildCount());
        }
    }

    @Test
    public void backButtonAndSystemBackCloseTheScreen() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = launch(screen);
            activity.findViewById(R.id.back).performClick();
            assertTrue(screen.getSimpleName(), activity.isFinishing());
            // The idle lets the finish complete before the next instance of the same screen is
            // launched.
            idle();

            activity = launch(screen);
            activity.onBackPressed();
            assertTrue(screen.getSimpleName(), activity.isFinishing());
            idle();
        }
    }

    private static MotionEvent event(int action, float... xy) {
        // xy holds one x,y pair per finger, and pointer ids run from 0 to count - 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Under Robolectric, sleep advances the test clock, so each event comes 16 ms after the
        // last and gesture detectors see time passing.
        SystemClock.sleep(16);
        long now = SystemClock.uptimeMillis();
        // Precision 1, device 0, no meta or button state, source touchscreen; downTime equals
        // eventTime for every event.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void aZoomedDesignPansBeforeThePagerTurns() {
        Activity activity = launch(DiyaActivity.class);
        ExtendedViewPager pager = pager(activity);
        TouchImageView page = pageView(activity, designId(DiyaActivity.class, 0));
        float x = page.getWidth() / 2f;
        float y = page.getHeight() / 2f;
        // Unzoomed, the image cannot scroll either way, and canScroll reports that the page cannot
        // take a -10 drag, so the pager may turn.
        assertFalse(page.canScrollImage(-1));
        assertFalse(page.canScrollImage(1));
        assertFalse(pager.canScroll(page, false, -10, (int) x, (int) y));

        // Pinch out: two fingers spread apart.
        page.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x - 10, y));
        // Pointer index 1 goes down, encoded in the action's pointer-index bits.
        page.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 10, y, x + 10, y));
        for (int step = 1; step <= 20; step++) {
            // Each step moves both fingers 6 px outward, so the gap grows from 20 to 260 px by
            // step 20, thirteen times wider.
            page.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x - 10 - 6 * step, y, x + 10 + 6 * step, y));
        }
        page.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 130, y, x + 130, y));
        page.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x - 130, y));
        // Zoomed in, the image has room to scroll in both directions.
        assertTrue(page.canScrollImage(-1));
        assertTrue(page.canScrollImage(1));

        // Drag far right: the image stops at its left edge.
        page.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        // A 2000 px drag pans as far as the image allows, leaving it at its left edge.
        page.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x + 2000, y));
        page.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x + 2000, y));
        assertFalse(page.canScrollImage(-1));
        assertTrue(page.canScrollImage(1));
        // A drag to the right (dx > 0) now turns the page; one to the left pans the image.
        assertFalse(pager.canScroll(page, false, 10, (int) x, (int) y));
        assertTrue(pager.canScroll(page, false, -10, (int) x, (int) y));
    }
}
