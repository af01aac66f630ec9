package app.listener2;

import app.api.ApiClient;
import com.weltalin.rangolidesign.Activity.BackActivity;

/**
 * Handles the exit app list response; failures change nothing.
 */
public class ExitResponseListener implements ApiClient.ResponseListener {
    public final ExitRequestRunnable dialogListener;

    public ExitResponseListener(ExitRequestRunnable dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        // The loaded flag is set first, and the raw JSON is stored under exit_json before parsing
        // and display.
        BackActivity.setExitLoaded(this.dialogListener.activity, true);
        System.out.println("Response-" + response);
        System.out.println("Code-" + statusCode);
        this.dialogListener.activity.preferences.putString("exit_json", response);
        this.dialogListener.activity.parseExitJson();
        BackActivity.showExitApps(this.dialogListener.activity);
    }

    @Override
    public void onFailure(int statusCode, String response) {

    }
}
