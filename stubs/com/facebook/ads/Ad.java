// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): only the members
// the app calls, enough for its screens to run. No ad is fetched; see README "Stand-ins".
package com.facebook.ads;

public interface Ad {
    void loadAd();

    boolean isAdLoaded();

    void destroy();
}
