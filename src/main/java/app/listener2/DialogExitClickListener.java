/*
 * Exit button handler for the back-screen dialog: it cancels the dialog, then either shows the
 * interstitial or closes the task.
 */
package app.listener2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;

import com.weltalin.rangolidesign.Activity.BackActivity;

public class DialogExitClickListener implements View.OnClickListener {
    public final BackActivity activity;
    public final Dialog dialog;

    public DialogExitClickListener(BackActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @SuppressLint({"NewApi"})
    @Override
    public void onClick(View v) {
        this.dialog.cancel();
        // The flag is set by BackActivityCallback.onAdLoaded; with no ad, finishAffinity ends this
        // activity and those below it sharing its affinity.
        if (activity.isAdLoaded) {
            BackActivity.showInterstitial(activity);
        } else {
            this.activity.finishAffinity();
        }
    }
}
