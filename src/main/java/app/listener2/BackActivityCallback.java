/*
 * Ad callback for the back screen: a loaded ad raises the activity's isAdLoaded flag, closing the
 * ad opens ThankYouActivity, and opening it does nothing.
 */
package app.listener2;

import android.content.Intent;

import app.ads.BaseCallback;
import com.weltalin.rangolidesign.Activity.BackActivity;
import com.weltalin.rangolidesign.Activity.ThankYouActivity;

public class BackActivityCallback extends BaseCallback {
    public final BackActivity activity;

    public BackActivityCallback(BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        this.activity.startActivity(new Intent(this.activity, ThankYouActivity.class));
    }

    @Override
    public void onAdLoaded() {
        // DialogExitClickListener reads this flag to choose between showing the interstitial and
        // finishing the task.
        this.activity.isAdLoaded = true;
    }

    @Override
    public void onAdOpened() {
    }
}
