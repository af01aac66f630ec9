/*
 * Wires every category button to its own listener class. Only when a network is up does it start
 * three ad loads: one native banner and two interstitials, each with a listener given this
 * activity. The inflate*NativeBanner helpers fill the three slots through bindBanner.
 * categoryInterstitial is shown on demand by showInterstitial and reloaded by afterAdClosed.
 * Offline, the slots are hidden and no ad objects are created, so nativeBannerAd and both
 * interstitials stay null.
 */
package com.weltalin.rangolidesign.Activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.weltalin.rangolidesign.R;

import java.util.ArrayList;
import java.util.List;

import app.listener2.BackClickListener;
import app.listener2.CategoryAdListener;
import app.listener2.CategoryCallback;
import app.listener2.CategoryNativeAdListener;
import app.listener2.DiyaClickListener;
import app.listener2.DotClickListener;
import app.listener2.FreeClickListener;
import app.listener2.GaneshClickListener;
import app.listener2.GlassClickListener;
import app.listener2.HideViewRunnable;
import app.listener2.MixRangoliClickListener;
import app.listener2.NatureClickListener;
import app.listener2.PickClickListener;
import app.listener2.RadhaClickListener;
import app.listener2.RoundClickListener;

/**
 * The categories: one entry for each design screen, three native banners, an interstitial on
 * entry and one after a design screen opens.
 */
public class CatagoryActivity extends AppCompatActivity {

    /** Shown as soon as it loads, over adLoadingView. */
    public InterstitialAd interstitialAd;
    /** Shown when a design screen opens; the next one loads after it closes. */
    public InterstitialAd categoryInterstitial;
    public NativeBannerAd nativeBannerAd;
    public View adLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catagory);
        adLoadingView = findViewById(R.id.ad_loading_view);
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.btn_diya).setOnClickListener(new DiyaClickListener(this));
        findViewById(R.id.btn_dot).setOnClickListener(new DotClickListener(this));
        findViewById(R.id.btn_free).setOnClickListener(new FreeClickListener(this));
        findViewById(R.id.btn_ganesh).setOnClickListener(new GaneshClickListener(this));
        findViewById(R.id.btn_glass).setOnClickListener(new GlassClickListener(this));
        findViewById(R.id.btn_mix).setOnClickListener(new MixRangoliClickListener(this));
        findViewById(R.id.btn_nature).setOnClickListener(new NatureClickListener(this));
        findViewById(R.id.btn_pick).setOnClickListener(new PickClickListener(this));
        findViewById(R.id.btn_radha).setOnClickListener(new RadhaClickListener(this));
        findViewById(R.id.btn_round).setOnClickListener(new RoundClickListener(this));

        if (!isNetworkAvailable()) {
            findViewById(R.id.native_ad_container).setVisibility(View.GONE);
            findViewById(R.id.native_ad_container_2).setVisibility(View.GONE);
            findViewById(R.id.native_ad_container_3).setVisibility(View.GONE);
            // View.post queues HideViewRunnable on the main thread and holds it until the view is
            // attached.
            adLoadingView.post(new HideViewRunnable(this));
            return;
        }
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.facebook_native_banner_ad));
        nativeBannerAd.setAdListener(new CategoryNativeAdListener(this));
        nativeBannerAd.loadAd();

        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_interstitial_ad));
        interstitialAd.setAdListener(new CategoryAdListener(this));
        interstitialAd.loadAd();

        categoryInterstitial = new InterstitialAd(this, getString(R.string.facebook_interstitial_ad));
        categoryInterstitial.setAdListener(new CategoryCallback(this));
        categoryInterstitial.loadAd();
    }

    /**
     * getActiveNetworkInfo returns null when no network is active; isConnectedOrConnecting also
     * accepts a network that is still coming up.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public static void showInterstitial(CatagoryActivity activity) {
        // The null check covers the offline path, where categoryInterstitial is never created; an
        // ad that has not loaded is skipped rather than shown.
        if (activity.categoryInterstitial != null && activity.categoryInterstitial.isAdLoaded()) {
            activity.categoryInterstitial.show();
        }
    }

    public static void afterAdClosed(CatagoryActivity activity) {
        // Reloads the same InterstitialAd object; unlike showInterstitial there is no null check,
        // so the caller must only reach this on the online path, where the ad exists.
        activity.categoryInterstitial.loadAd();
    }

    public static void inflateNativeBanner(CatagoryActivity activity, NativeBannerAd ad) {
        // Each of the three helpers picks one NativeAdLayout slot from the layout and delegates to
        // bindBanner.
        activity.bindBanner(R.id.native_ad_container, ad);
    }

    public static void inflateSecondNativeBanner(CatagoryActivity activity, NativeBannerAd ad) {
        activity.bindBanner(R.id.native_ad_container_2, ad);
    }

    public static void inflateThirdNativeBanner(CatagoryActivity activity, NativeBannerAd ad) {
        activity.bindBanner(R.id.native_ad_container_3, ad);
    }

    /** Fills the slot with a banner of the ad's texts; the title and the button take clicks. */
    private void bindBanner(int slotId, NativeBannerAd ad) {
        NativeAdLayout slot = findViewById(slotId);
        LinearLayout adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner_ad_unit, slot, false);
        // Clearing the slot first means a second bind into the same slot replaces the old banner
        // instead of stacking another one beside it.
        slot.removeAllViews();
        slot.addView(adView);
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The AdOptionsView goes in at index 0, so it sits before any child the container already
        // has from the layout.
        adChoicesContainer.addView(new AdOptionsView(this, ad, slot), 0);
        TextView title = adView.findViewById(R.id.native_ad_title);
        Button callToAction = adView.findViewById(R.id.native_ad_call_to_action);
        title.setText(ad.getAdvertiserName());
        ((TextView) adView.findViewById(R.id.native_ad_social_context)).setText(ad.getAdSocialContext());
        ((TextView) adView.findViewById(R.id.native_ad_sponsored_label)).setText(ad.getSponsoredTranslation());
        callToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the banner's layout does not
        // shift when an ad has no call to action.
        callToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        List<View> clickableViews = new ArrayList<View>();
        clickableViews.add(title);
        clickableViews.add(callToAction);
        // The other texts are left out of the list, so taps on them do nothing; the icon view goes
        // in as its own argument, for the SDK to draw the ad's icon into.
        ad.registerViewForInteraction(adView, (AdIconView) adView.findViewById(R.id.native_icon_view), clickableViews);
    }
}
