/*
 * Routes a tap on the on-screen back control to NatureActivity's onBackPressed, so it follows the
 * activity's own back handling.
 */
package app.listener;

import android.view.View;

import com.weltalin.rangolidesign.List.NatureActivity;

public class NatureBackClickListener implements View.OnClickListener {

    public final NatureActivity activity;

    public NatureBackClickListener(NatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
