/*
 * Splash step run later: if the activity's canProceed flag is set, it starts MainActivity, shows
 * the interstitial and finishes the splash; otherwise it runs the splash's back handling.
 */
package app.listener2;

import android.content.Intent;

import com.weltalin.rangolidesign.Activity.Activity_Splash;
import com.weltalin.rangolidesign.Activity.MainActivity;

public class SplashRunnable implements Runnable {
    public final Activity_Splash activity;

    public SplashRunnable(Activity_Splash activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.canProceed) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            Activity_Splash.showInterstitial(activity);
            activity.finish();
            // The return keeps the onBackPressed fallback from also running after a successful
            // hand-off.
            return;
        }
        activity.onBackPressed();
    }
}
