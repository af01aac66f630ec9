/*
 * Receives native ad callbacks for a DotActivity. Download, error, impression and click events are
 * only logged. When a load completes for the ad held in bannerAd, DotActivity.showAdFor is asked
 * to render it.
 */
package app.listener;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.weltalin.rangolidesign.List.DotActivity;

public class DotAdListener implements NativeAdListener {
    public final DotActivity activity;

    public DotAdListener(final DotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.e("DotActivity", "Native ad finished downloading all assets.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("abc1","abc1"+adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {

        // A callback for any ad other than the one now stored in bannerAd, or one that arrives
        // when none is stored, returns without showing anything.
        if (activity.bannerAd == null || activity.bannerAd != ad) {
            return;
        }
        DotActivity.showAdFor(activity, activity.bannerAd);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("DotActivity", "Native ad impression logged!");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("DotActivity", "Native ad clicked!");
    }
}
