/*
 * Click handler that sends a tap on its view to the held DotActivity's onBackPressed, just as the
 * back key would.
 */
package app.listener;

import android.view.View;

import com.weltalin.rangolidesign.List.DotActivity;

public class DotBackListener implements View.OnClickListener {
    public final DotActivity activity;

    public DotBackListener(DotActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
