/*
 * Click handler that sends a tap on its view to the held GlassActivity's onBackPressed, just as
 * the back key would.
 */
package app.listener;

import android.view.View;

import com.weltalin.rangolidesign.List.GlassActivity;

public class GlassBackListener implements View.OnClickListener {
    public final GlassActivity activity;

    public GlassBackListener(GlassActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
