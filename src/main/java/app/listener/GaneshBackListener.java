/*
 * Click handler that sends a tap on its view to the held GaneshActivity's onBackPressed, just as
 * the back key would.
 */
package app.listener;

import android.view.View;

import com.weltalin.rangolidesign.List.GaneshActivity;

public class GaneshBackListener implements View.OnClickListener {
    public final GaneshActivity activity;

    public GaneshBackListener(GaneshActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
