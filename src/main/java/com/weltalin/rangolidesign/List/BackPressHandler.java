/*
 * A single static helper that builds a fresh InterstitialAd on each call, asks it to load, and
 * finishes the activity at once without waiting for it. The anonymous BaseCallback shows the ad
 * from onAdLoaded, so a load that fails or never completes shows nothing.
 */
package com.weltalin.rangolidesign.List;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;
import com.weltalin.rangolidesign.R;

import app.ads.BaseCallback;

/**
 * Back on a design screen: the screen closes, so the categories show again, and an interstitial
 * shows once it has loaded.
 */
public final class BackPressHandler {

    public static void handleBackPress(Activity activity) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity, activity.getString(R.string.facebook_interstitial_ad));
        interstitialAd.setAdListener(new BaseCallback() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        interstitialAd.loadAd();
        activity.finish();
    }
}
