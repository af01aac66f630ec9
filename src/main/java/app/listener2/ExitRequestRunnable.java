/*
 * When run, requests the exit_10 endpoint for the configured app id and passes the reply to
 * ExitResponseListener, which keeps this runnable to reach the activity.
 */
package app.listener2;

import app.api.ApiClient;
import config.ApiConfig;
import com.weltalin.rangolidesign.Activity.BackActivity;

public class ExitRequestRunnable implements Runnable {
    public final BackActivity activity;

    public ExitRequestRunnable(final BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApiClient.request("", "exit_10/" + ApiConfig.appId,
                false, new ExitResponseListener(this));
    }
}
