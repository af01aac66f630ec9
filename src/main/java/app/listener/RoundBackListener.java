/*
 * Click handler that sends a tap on its view to the held RoundActivity's onBackPressed, just as
 * the back key would.
 */
package app.listener;

import android.view.View;

import com.weltalin.rangolidesign.List.RoundActivity;

public class RoundBackListener implements View.OnClickListener {
    public final RoundActivity activity;

    public RoundBackListener(RoundActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
