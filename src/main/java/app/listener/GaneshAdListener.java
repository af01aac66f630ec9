/*
 * Receives native ad callbacks for a GaneshActivity. Download, error, impression and click events
 * are only logged. When a load completes for the ad held in bannerAd, the activity's
 * populateAdView is asked to render it.
 */
package app.listener;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.weltalin.rangolidesign.List.GaneshActivity;

public class GaneshAdListener implements NativeAdListener {
    public final GaneshActivity activity;

    public GaneshAdListener(final GaneshActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.e("GaneshActivity", "Native ad finished downloading all assets.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("abc1","abc1"+adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {

        // A callback for any ad other than the one now stored in bannerAd, or one that arrives
        // when none is stored, returns without filling the view.
        if (activity.bannerAd == null || activity.bannerAd != ad) {
            return;
        }
        activity.populateAdView(activity.bannerAd);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("GaneshActivity", "Native ad impression logged!");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("GaneshActivity", "Native ad clicked!");
    }
}
