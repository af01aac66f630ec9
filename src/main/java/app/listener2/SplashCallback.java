/*
 * Splash-screen ad callback that forwards only the close event to Activity_Splash.afterAdClosed;
 * load and open events do nothing.
 */
package app.listener2;

import app.ads.BaseCallback;
import com.weltalin.rangolidesign.Activity.Activity_Splash;

public class SplashCallback extends BaseCallback {
    public final Activity_Splash activity;

    public SplashCallback(Activity_Splash activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        Activity_Splash.afterAdClosed(activity);
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdOpened() {
    }
}
