// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): only the members
// the app calls, enough for its screens to run. No ad is fetched; see README "Stand-ins".
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** A plain, empty view. */
public class AdOptionsView extends LinearLayout {
    /**
     * Ignores ad and layout and stays empty, unlike the SDK's view, which shows the ad's choices
     * control.
     */
    public AdOptionsView(Context context, NativeBannerAd ad, NativeAdLayout layout) {
        super(context);
    }
}
