/*
 * Native ad listener for the category screen. When the activity's nativeBannerAd finishes loading,
 * the same ad fills three banner slots in turn. Every other callback only writes a log line.
 */
package app.listener2;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.weltalin.rangolidesign.Activity.CatagoryActivity;

public class CategoryNativeAdListener implements NativeAdListener {
    public final CatagoryActivity activity;

    public CategoryNativeAdListener(CatagoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.e("CatagoryActivity", "Native ad finished downloading all assets.");
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.e("abc1", "abc1" + error.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The identity check skips inflation for any ad object other than the one the activity
        // currently holds, and also when that field is null.
        if (this.activity.nativeBannerAd != null && this.activity.nativeBannerAd == ad) {
            // All three inflate calls receive the same ad instance, so one loaded ad fills the
            // first, second and third banner.
            CatagoryActivity.inflateNativeBanner(this.activity, this.activity.nativeBannerAd);
            CatagoryActivity.inflateSecondNativeBanner(this.activity, this.activity.nativeBannerAd);
            CatagoryActivity.inflateThirdNativeBanner(this.activity, this.activity.nativeBannerAd);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("CatagoryActivity", "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("CatagoryActivity", "Native ad impression logged!");
    }
}
