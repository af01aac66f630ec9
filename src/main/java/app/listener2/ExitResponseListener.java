/*
 * Handles the exit-apps reply. On success it marks exit data as loaded, stores the raw body under
 * exit_json in the activity's preferences, parses it and shows the exit apps. A failure changes
 * nothing.
 */
package app.listener2;

import app.api.ApiClient;
import com.weltalin.rangolidesign.Activity.BackActivity;

public class ExitResponseListener implements ApiClient.ResponseListener {
    public final ExitRequestRunnable request;

    public ExitResponseListener(ExitRequestRunnable request) {
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        BackActivity.setExitLoaded(this.request.activity, true);
        System.out.println("Response-" + response);
        System.out.println("Code-" + statusCode);
        // The body is saved before parseExitJson and showExitApps run; status code and body are
        // also printed to standard output.
        this.request.activity.preferences.putString("exit_json", response);
        this.request.activity.parseExitJson();
        BackActivity.showExitApps(this.request.activity);
    }

    @Override
    public void onFailure(int statusCode, String response) {

    }
}
