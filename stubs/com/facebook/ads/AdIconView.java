// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): only the members
// the app calls, enough for its screens to run. No ad is fetched; see README "Stand-ins".
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A plain view. */
public class AdIconView extends View {
    /**
     * Draws nothing in this stub; the SDK's view shows the ad's icon.
     */
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
