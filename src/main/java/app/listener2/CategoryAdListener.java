/*
 * Interstitial listener for the category screen, paired with its adLoadingView overlay. On load it
 * hides the overlay and shows the ad. On error it logs the code and message, then hides the
 * overlay two seconds later through HideAdRunnable. Display, dismiss, click and impression events
 * do nothing.
 */
package app.listener2;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.weltalin.rangolidesign.Activity.CatagoryActivity;

public class CategoryAdListener implements InterstitialAdListener {
    public final CatagoryActivity activity;

    public CategoryAdListener(CatagoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.i("hr", "hr" + adError.getErrorCode() + " " + adError.getErrorMessage());
        Handler handler = new Handler();
        // The 2000 ms delay keeps the overlay visible briefly; the no-argument Handler posts to
        // the looper of the thread making this call.
        handler.postDelayed(new HideAdRunnable(this), 2000);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Returns without touching the overlay when interstitialAd is null or not loaded, so
        // show() is never called on an unloaded ad.
        if (activity.interstitialAd == null || !activity.interstitialAd.isAdLoaded()) {
            return;
        }
        activity.adLoadingView.setVisibility(View.GONE);
        activity.interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
