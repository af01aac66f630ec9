/*
 * Click handler that sends a tap on its view to the held FreeActivity's onBackPressed, just as the
 * back key would.
 */
package app.listener;

import android.view.View;

import com.weltalin.rangolidesign.List.FreeActivity;

public class FreeBackListener implements View.OnClickListener {
    public final FreeActivity activity;

    public FreeBackListener(FreeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
