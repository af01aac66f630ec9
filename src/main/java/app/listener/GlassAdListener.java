/*
 * Receives native ad callbacks for a GlassActivity. Download, error, impression and click events
 * are only logged. When a load completes for the ad held in nativeBannerAd, the activity's showAd
 * is asked to render it.
 */
package app.listener;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.weltalin.rangolidesign.List.GlassActivity;

public class GlassAdListener implements NativeAdListener {
    public final GlassActivity activity;

    public GlassAdListener(final GlassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.e("GlassActivity", "Native ad finished downloading all assets.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("abc1","abc1"+adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A callback for any ad other than the one now stored in nativeBannerAd, or one that
        // arrives when none is stored, returns without showing anything.
        if (activity.nativeBannerAd == null || activity.nativeBannerAd != ad) {
            return;
        }
        activity.showAd(activity.nativeBannerAd);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("GlassActivity", "Native ad impression logged!");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("GlassActivity", "Native ad clicked!");
    }
}
