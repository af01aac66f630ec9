/*
 * Dialog button handler that cancels the dialog, opens MainActivity and finishes the back
 * activity.
 */
package app.listener2;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.weltalin.rangolidesign.Activity.BackActivity;
import com.weltalin.rangolidesign.Activity.MainActivity;

public class DialogMainClickListener implements View.OnClickListener {
    public final BackActivity activity;
    public final Dialog dialog;

    public DialogMainClickListener(final BackActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is cancelled before leaving, so it is not left attached to an activity that
        // is about to finish.
        this.dialog.cancel();
        Intent intent = new Intent(this.activity, MainActivity.class);
        this.activity.startActivity(intent);
        // Finishing after startActivity takes the back activity off the stack, so leaving
        // MainActivity does not return to it.
        this.activity.finish();
    }
}
