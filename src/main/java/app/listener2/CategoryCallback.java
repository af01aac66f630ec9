/*
 * Ad callback for the category screen that reacts only to the ad closing, handing control to
 * CatagoryActivity.afterAdClosed; load and open events are ignored.
 */
package app.listener2;

import app.ads.BaseCallback;
import com.weltalin.rangolidesign.Activity.CatagoryActivity;

public class CategoryCallback extends BaseCallback {
    public final CatagoryActivity activity;

    public CategoryCallback(CatagoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        CatagoryActivity.afterAdClosed(this.activity);
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdOpened() {
    }
}
