/*
 * Routes a tap on the on-screen back control to RadhaActivity's onBackPressed, so it follows the
 * activity's own back handling.
 */
package app.listener;

import android.view.View;

import com.weltalin.rangolidesign.List.RadhaActivity;

public class RadhaBackClickListener implements View.OnClickListener {

    public final RadhaActivity activity;

    public RadhaBackClickListener(RadhaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
