/*
 * Routes a tap on the on-screen back control to PickActivity's onBackPressed, so it follows the
 * activity's own back handling.
 */
package app.listener;

import android.view.View;

import com.weltalin.rangolidesign.List.PickActivity;

public class PickBackClickListener implements View.OnClickListener {

    public final PickActivity activity;

    public PickBackClickListener(PickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
