/*
 * Robolectric tests of CatagoryActivity. Each entry button opens its list screen, and the
 * interstitial shown on the way is reloaded. One native banner fills three slots. With no network
 * no ad objects are made, while the entries still open their screens. open() idles the main looper
 * after setup, so the ad callbacks posted during creation have run before any assertion.
 */
package com.weltalin.rangolidesign.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.ads.AdError;
import com.weltalin.rangolidesign.R;
import com.weltalin.rangolidesign.List.DiyaActivity;
import com.weltalin.rangolidesign.List.DotActivity;
import com.weltalin.rangolidesign.List.FreeActivity;
import com.weltalin.rangolidesign.List.GaneshActivity;
import com.weltalin.rangolidesign.List.GlassActivity;
import com.weltalin.rangolidesign.List.Mix_Rangoli;
import com.weltalin.rangolidesign.List.NatureActivity;
import com.weltalin.rangolidesign.List.PickActivity;
import com.weltalin.rangolidesign.List.RadhaActivity;
import com.weltalin.rangolidesign.List.RoundActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.listener2.CategoryAdListener;

/** The categories, opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CatagoryActivityTest {

    /**
     * Index i of ENTRIES is the button that must start SCREENS[i], so the two arrays must keep the
     * same order and length.
     */
    private static final int[] ENTRIES = {R.id.btn_diya, R.id.btn_dot, R.id.btn_free, R.id.btn_ganesh, R.id.btn_glass,
            R.id.btn_mix, R.id.btn_nature, R.id.btn_pick, R.id.btn_radha, R.id.btn_round};
    private static final Class<?>[] SCREENS = {DiyaActivity.class, DotActivity.class, FreeActivity.class,
            GaneshActivity.class, GlassActivity.class, Mix_Rangoli.class, NatureActivity.class, PickActivity.class,
            RadhaActivity.class, RoundActivity.class};
    /**
     * The three containers that the single native banner is checked in.
     */
    private static final int[] SLOTS = {R.id.native_ad_container, R.id.native_ad_container_2, R.id.native_ad_container_3};

    private static CatagoryActivity open() {
        CatagoryActivity activity = Robolectric.buildActivity(CatagoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void eachEntryOpensItsScreenThenTheInterstitialShowsAndReloads() {
        CatagoryActivity activity = open();
        for (int i = 0; i < ENTRIES.length; i++) {
            Button entry = activity.findViewById(ENTRIES[i]);
            assertTrue(entry.getText().toString().endsWith("Rangoli"));
            // Each pass expects a loaded interstitial; for later passes this holds only because
            // the idle at the end of the previous pass let the reload finish.
            assertTrue(activity.categoryInterstitial.isAdLoaded());
            entry.performClick();
            // getNextStartedActivity consumes the intent, so each pass sees only its own start.
            assertEquals(SCREENS[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // Shown, and once closed the next one loads.
            assertFalse(activity.categoryInterstitial.isAdLoaded());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void oneBannerFillsTheThreeSlotsOnline() {
        CatagoryActivity activity = open();
        for (int slot : SLOTS) {
            ViewGroup container = activity.findViewById(slot);
            assertEquals(View.VISIBLE, container.getVisibility());
            assertEquals(1, container.getChildCount());
            // Every slot has a call-to-action view, and it stays INVISIBLE.
            assertEquals(View.INVISIBLE, container.findViewById(R.id.native_ad_call_to_action).getVisibility());
        }
    }

    @Test
    public void offlineNothingIsRequestedAndTheSlotsAndLoadingViewGo() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity see no connection from its creation on.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CatagoryActivity activity = open();
        assertNull(activity.nativeBannerAd);
        assertNull(activity.interstitialAd);
        for (int slot : SLOTS) {
            assertEquals(View.GONE, activity.findViewById(slot).getVisibility());
        }
        assertEquals(View.GONE, activity.adLoadingView.getVisibility());
        // Without an ad, an entry still opens its screen.
        activity.findViewById(R.id.btn_dot).performClick();
        assertEquals(DotActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void entryInterstitialShowsOnLoadAndAFailureHidesTheLoadingViewLater() {
        CatagoryActivity activity = open();
        assertEquals(View.GONE, activity.adLoadingView.getVisibility());
        assertFalse(activity.interstitialAd.isAdLoaded());

        // The view is made visible by hand so that its later hiding can be seen.
        activity.adLoadingView.setVisibility(View.VISIBLE);
        new CategoryAdListener(activity).onError(activity.interstitialAd, new AdError(1001, "No fill"));
        // The listener hides the view after a delay longer than 1900 ms and at most 2000 ms, since
        // idleFor runs only the tasks due within each window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(View.VISIBLE, activity.adLoadingView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, activity.adLoadingView.getVisibility());
    }

    @Test
    public void backButtonReturnsToTheMainScreen() {
        CatagoryActivity activity = open();
        activity.findViewById(R.id.back).performClick();
        // Returning is checked only as this activity finishing.
        assertTrue(activity.isFinishing());
    }
}
