/*
 * Receives native banner ad events for PickActivity. A loaded ad is inflated into the activity's
 * view through the static inflateAdViewOf only if it is still the activity's current
 * nativeBannerAd. Errors, clicks, impressions and media downloads are only logged.
 */
package app.listener;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.weltalin.rangolidesign.List.PickActivity;

public class PickAdListener implements NativeAdListener {

    public final PickActivity activity;

    public PickAdListener(PickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("abc1", "abc1" + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        NativeBannerAd existingNativeBannerAd = activity.nativeBannerAd;
        // A null field or another ad object means the callback is for an ad the activity no longer
        // holds, so it is ignored.
        if (existingNativeBannerAd == null || existingNativeBannerAd != ad) {
            return;
        }
        PickActivity.inflateAdViewOf(activity, existingNativeBannerAd);
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("PickActivity", "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("PickActivity", "Native ad impression logged!");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.e("PickActivity", "Native ad finished downloading all assets.");
    }
}
