// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): only the members
// the app calls, enough for its screens to run. No ad is fetched; see README "Stand-ins".
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** What both ad kinds share: loadAd() posts onAdLoaded to the main looper; destroy() drops the listener. */
abstract class StubAd<L extends AdListener> implements Ad {
    L listener;
    boolean loaded;

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        // Always succeeds here without fetching anything; the SDK loads over the network and may
        // call onError instead.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(StubAd.this);
                }
            }
        });
    }

    @Override
    public boolean isAdLoaded() {
        return loaded;
    }

    /** Drops the listener, so a destroyed ad reports nothing more. */
    @Override
    public void destroy() {
        listener = null;
        loaded = false;
    }
}
