/*
 * Starts an interstitial load and a main-thread timer together in onCreate; SplashCallback and
 * SplashRunnable receive this activity and call back into the static helpers. onStop clears
 * canProceed so that the delayed hand-over can tell the user has left. One InterstitialAd is
 * reused throughout: it is shown only if loaded and reloaded after it closes.
 */
package com.weltalin.rangolidesign.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.weltalin.rangolidesign.R;

import app.listener2.SplashCallback;
import app.listener2.SplashRunnable;

/**
 * The launcher: shows the app's name, loads an interstitial and after SPLASH_MILLIS hands over to
 * the main screen, unless the user has left it by then.
 */
public class Activity_Splash extends AppCompatActivity {

    public static final long SPLASH_MILLIS = 3000;

    /** False once the user has left the splash; then it only closes. */
    public boolean canProceed = true;
    public InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_interstitial_ad));
        interstitialAd.setAdListener(new SplashCallback(this));
        interstitialAd.loadAd();
        new Handler(Looper.getMainLooper()).postDelayed(new SplashRunnable(this), SPLASH_MILLIS);
    }

    @Override
    protected void onStop() {
        super.onStop();
        canProceed = false;
    }

    public static void showInterstitial(Activity_Splash activity) {
        // isAdLoaded guards show(), so a call before the load finishes, or after a failed one,
        // does nothing.
        if (activity.interstitialAd.isAdLoaded()) {
            activity.interstitialAd.show();
        }
    }

    /** The ad has closed over the main screen: load the next one. */
    public static void afterAdClosed(Activity_Splash activity) {
        activity.interstitialAd.loadAd();
    }
}
