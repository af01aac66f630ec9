/*
 * Robolectric tests of BackActivity, the exit screen, and of ThankYouActivity. The exit list is
 * fetched on a background thread, either from a local stub server or from a free port with nothing
 * listening. Tests therefore poll with waitFor or sleep, then idle the main looper so the posted
 * callbacks run. The rating view, the exit dialog's two buttons and ThumbnailAdapter's image
 * loading are checked through the intents started, the toasts shown and the bitmap width in each
 * ImageView.
 */
package com.weltalin.rangolidesign.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.hsalf.smilerating.SmileRating;
import com.sun.net.httpserver.HttpServer;
import com.weltalin.rangolidesign.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.gallery.ThumbnailAdapter;
import config.ApiConfig;
import exitapps.ExitAppsServer;

/** The exit screen, as the main screen's back opens it, and the thank-you screen. */
@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    /**
     * Set only by the tests that serve the list, and stopped after each test so the port is freed.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serveTheAppList() throws Exception {
        server = ExitAppsServer.start(0, new File("stubs/exitapps"));
        ApiConfig.serverUrl = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    private static void noServer() throws Exception {
        // Binding port 0 finds a free port, and closing the socket at once leaves nothing
        // listening there, so requests to the base URL cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            ApiConfig.serverUrl = "http://localhost:" + socket.getLocalPort() + "/";
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 tries 10 ms apart, about 3 seconds; each idle runs the callbacks that
        // background work posted to the main looper, and the final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The width of the image shown: 96 is the placeholder's, 48 an icon's. */
    private static int width(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    private static BackActivity open() {
        BackActivity activity = Robolectric.buildActivity(BackActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = grid.getAdapter();
        // With no adapter the list is empty; each row view is built fresh so its title can be
        // read.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((TextView) adapter.getView(i, null, grid).findViewById(R.id.thumbText)).getText().toString());
        }
        return names;
    }

    @Test
    public void otherAppsComeFromTheServerAndOpenTheirLinks() throws Exception {
        serveTheAppList();
        BackActivity activity = open();
        waitFor(() -> activity.exitAppsView.getAdapter() != null);
        // The names keep the server's order, and the fetched response is also kept in preferences
        // under exit_json.
        assertEquals(List.of("Mehndi Design", "Kolam Design", "Diwali Wishes"), names(activity.exitAppsView));
        assertTrue(activity.exitLoaded);
        assertTrue(activity.preferences.getString("exit_json").contains("Kolam Design"));

        ImageView icon = activity.exitAppsView.getAdapter().getView(2, null, activity.exitAppsView).findViewById(R.id.thumbImage);
        // Width 48 means the icon replaced the placeholder after its background load.
        waitFor(() -> width(icon) == 48);

        // The link of the entry at position 1 is started as an ACTION_VIEW intent with that link
        // as its data.
        activity.exitAppsView.performItemClick(null, 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.kolamdesign"), open.getData());

        // With checkActivities on, starting an intent that no installed activity resolves throws,
        // so the activity's handling of that case, a toast, is what gets checked.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.exitAppsView.performItemClick(null, 0, 0);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theListStoredEarlierShowsWhenTheServerCantBeReached() throws Exception {
        noServer();
        BackActivity empty = open();
        // The fixed sleep gives the failing request time to end before the looper runs its
        // callback.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(empty.exitAppsView.getAdapter());
        assertFalse(empty.exitLoaded);

        // A list stored earlier in the exit_apps preferences is shown when the fetch fails, and
        // exitLoaded still stays false.
        RuntimeEnvironment.getApplication().getSharedPreferences("exit_apps", Context.MODE_PRIVATE).edit()
                .putString("exit_json", "{\"apps\":[{\"name\":\"Kolam Design\",\"icon\":\"\",\"link\":\"market://details?id=k\"}]}")
                .commit();
        BackActivity activity = open();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Kolam Design"), names(activity.exitAppsView));
        assertFalse(activity.exitLoaded);
    }

    @Test
    public void highRatingsOpenTheStorePageAndLowOnesAreThanked() {
        BackActivity activity = open();
        ViewGroup rating = (SmileRating) activity.findViewById(R.id.smile_rating);
        // Child 4 opens this app's store page, while child 1 starts nothing and only shows the
        // thank-you toast.
        rating.getChildAt(4).performClick();
        assertEquals(Uri.parse("market://details?id=com.weltalin.rangolidesign"), shadowOf(activity).getNextStartedActivity().getData());
        rating.getChildAt(1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Thank you for given Review", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Child 3 also takes the store path, since with no resolvable activity it shows the same
        // toast as the exit list.
        rating.getChildAt(3).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitShowsTheInterstitialThenThanksOrClosesAtOnce() {
        BackActivity activity = open();
        // isAdLoaded is true right after open, so exit takes the ad path: the dialog closes and
        // ThankYouActivity starts while this activity stays open.
        assertTrue(activity.isAdLoaded);
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_exit).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(ThankYouActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());

        BackActivity noAd = open();
        // Clearing the flag takes the other path, where exit finishes the activity without
        // starting anything.
        noAd.isAdLoaded = false;
        noAd.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertNull(shadowOf(noAd).getNextStartedActivity());
        assertTrue(noAd.isFinishing());
    }

    @Test
    public void mainInTheExitDialogReturnsToTheMainScreen() {
        BackActivity activity = open();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_main).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thankYouButtonClosesTheTask() {
        ThankYouActivity activity = Robolectric.buildActivity(ThankYouActivity.class).setup().get();
        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thumbnailAdapterBindsTitlesAndImages() throws Exception {
        serveTheAppList();
        ThankYouActivity activity = Robolectric.buildActivity(ThankYouActivity.class).setup().get();
        // The app's own icon, which the exit list never shows, so it is not cached yet.
        String icon = ApiConfig.serverUrl + "icons/rangoli.png";
        // The three lists hold one entry each, read at position 0, and the image list gives the
        // icon's full address on the stub server.
        ThumbnailAdapter adapter = new ThumbnailAdapter(activity, new ArrayList<>(List.of("a")),
                new ArrayList<>(List.of(icon)), new ArrayList<>(List.of("Rangoli Design")));
        View row = adapter.getView(0, null, new GridView(activity));
        assertEquals("Rangoli Design", ((TextView) row.findViewById(R.id.thumbText)).getText().toString());
        ImageView image = row.findViewById(R.id.thumbImage);
        // The 96-pixel placeholder shows at once, and the 48-pixel icon follows after its load.
        assertEquals(96, width(image));
        waitFor(() -> width(image) == 48);
    }
}
