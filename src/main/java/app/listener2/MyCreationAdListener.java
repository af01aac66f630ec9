/*
 * Interstitial listener for the MyCreation screen, tied to its adLoadingView overlay. A loaded ad
 * hides the overlay and is shown. An error logs the code and message and posts a
 * CreationAdErrorRunnable two seconds later. Display, dismiss, click and impression events do
 * nothing.
 */
package app.listener2;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.weltalin.rangolidesign.Activity.MyCreation;

public class MyCreationAdListener implements InterstitialAdListener {
    public final MyCreation activity;

    public MyCreationAdListener(MyCreation activity) {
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
        // Posted with a 2000 ms delay; the no-argument Handler uses the looper of the thread
        // making this call.
        handler.postDelayed(new CreationAdErrorRunnable(this), 2000);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Returns early when interstitialAd is null or not loaded, so the overlay stays and show()
        // is never called on an unloaded ad.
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
