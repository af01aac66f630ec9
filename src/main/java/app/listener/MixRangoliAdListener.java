/*
 * Receives native banner ad events for the Mix_Rangoli activity. A loaded ad is shown through the
 * activity's showAd only if it is still the activity's current nativeBannerAd. Errors, clicks,
 * impressions and media downloads are only logged.
 */
package app.listener;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.weltalin.rangolidesign.List.Mix_Rangoli;

public class MixRangoliAdListener implements NativeAdListener {

    public final Mix_Rangoli activity;

    public MixRangoliAdListener(Mix_Rangoli activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("abc1", "abc1" + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        NativeBannerAd existingNativeBannerAd = activity.nativeBannerAd;
        // A null field or a different ad object means the callback is for an ad the activity no
        // longer holds, so it is ignored.
        if (existingNativeBannerAd == null || existingNativeBannerAd != ad) {
            return;
        }
        activity.showAd(existingNativeBannerAd);
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("Mix_Rangoli", "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("Mix_Rangoli", "Native ad impression logged!");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.e("Mix_Rangoli", "Native ad finished downloading all assets.");
    }
}
