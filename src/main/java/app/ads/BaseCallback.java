/*
 * Adapts the ad SDK's interstitial listener to three abstract hooks: the SDK's load, display and
 * dismiss callbacks each forward to one of them. Errors, clicks and impressions are ignored, so a
 * subclass never hears of a failed load.
 */
package app.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * An interstitial listener reduced to the three moments the screens act on: loaded, opened and
 * closed.
 */
public abstract class BaseCallback implements InterstitialAdListener {

    public abstract void onAdLoaded();

    public abstract void onAdOpened();

    public abstract void onAdClosed();

    @Override
    public void onAdLoaded(Ad ad) {
        onAdLoaded();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        onAdOpened();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        onAdClosed();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
