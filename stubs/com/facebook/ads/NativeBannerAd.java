// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): only the members
// the app calls, enough for its screens to run. No ad is fetched; see README "Stand-ins".
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/** A native banner whose texts are empty and which has no call to action. */
public class NativeBannerAd extends StubAd<NativeAdListener> {
    public NativeBannerAd(Context context, String placementId) {
    }

    public String getAdCallToAction() {
        return "";
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdvertiserName() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getSponsoredTranslation() {
        return "";
    }

    /**
     * Ignores its views in this stub; the SDK's version registers them for clicks and impressions.
     */
    public void registerViewForInteraction(View view, AdIconView iconView, List<View> clickableViews) {
    }

    public void unregisterView() {
    }
}
