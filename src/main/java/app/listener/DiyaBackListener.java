/*
 * Click handler that sends a tap on its view to the held DiyaActivity's onBackPressed, just as the
 * back key would.
 */
package app.listener;

import android.view.View;

import com.weltalin.rangolidesign.List.DiyaActivity;

public class DiyaBackListener implements View.OnClickListener {
    public final DiyaActivity activity;

    public DiyaBackListener(DiyaActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
