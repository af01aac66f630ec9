/*
 * Robolectric tests of the launch path. The launcher resolves to Activity_Splash, which starts
 * MainActivity after SPLASH_MILLIS unless it was stopped first. MainActivity's buttons and its
 * back press start the next screens. WebActivity loads the address passed in EXTRA_URL, and its
 * WebActivityClient keeps an http link in the view and hands other schemes to other apps.
 */
package com.weltalin.rangolidesign.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.weltalin.rangolidesign.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.listener2.WebActivityClient;

/** The start: splash, main screen, privacy page. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Pops the next started intent, so each call sees a later start, and returns null when nothing
     * was started.
     */
    private static String started(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theLauncherSplashHandsOverToTheMainScreen() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving a launcher intent limited to this package finds the activity that the manifest
        // marks as the entry point.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertEquals(Activity_Splash.class.getName(), launcher.activityInfo.name);

        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        // At 100 ms before the delay nothing has started yet but the splash interstitial has
        // loaded; the remaining 100 ms trigger the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Activity_Splash.SPLASH_MILLIS - 100));
        assertNull(started(splash));
        assertTrue(splash.interstitialAd.isAdLoaded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSplashLeftBeforeItsDelayOnlyCloses() {
        ActivityController<Activity_Splash> controller = Robolectric.buildActivity(Activity_Splash.class).setup();
        // Pausing and stopping before the delay must cancel the start, while the splash still
        // finishes.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Activity_Splash.SPLASH_MILLIS));
        assertNull(started(controller.get()));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void mainScreenOpensCategoriesCreationsAndPrivacyAndBackLeadsToTheExitScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_start).performClick();
        assertEquals(CatagoryActivity.class.getName(), started(main));
        main.findViewById(R.id.btn_my_creations).performClick();
        assertEquals(MyCreation.class.getName(), started(main));
        main.findViewById(R.id.btn_privacy).performClick();
        // The privacy page opens in WebActivity, with its address passed as EXTRA_URL.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/privacy-policy", web.getStringExtra(WebActivity.EXTRA_URL));

        // Back from the main screen starts the exit screen and finishes the main one.
        main.onBackPressed();
        assertEquals(BackActivity.class.getName(), started(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void webPageLoadsItsAddressAndSendsOtherSchemesOut() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.EXTRA_URL, "https://example.com/privacy-policy");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("https://example.com/privacy-policy", shadowOf(webView).getLastLoadedUrl());

        WebActivityClient client = (WebActivityClient) shadowOf(webView).getWebViewClient();
        // An http link returns false, so the WebView loads it itself and no intent starts.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://example.com/terms"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Other schemes, such as a mailto link, are consumed and started as ACTION_VIEW intents
        // with the link as their data.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:help@example.com"));
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(Uri.parse("mailto:help@example.com"), out.getData());
        // A link that no installed app handles is told, not thrown.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=com.example"));
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());

        // A load error's description is shown as a toast.
        client.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "https://example.com/privacy-policy");
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
    }
}
