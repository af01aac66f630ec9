/*
 * Launches FreeActivity from the category screen, then calls CatagoryActivity.showInterstitial
 * with this activity, following the start-then-ad order shared by the category buttons.
 */
package app.listener2;

import android.content.Intent;
import android.view.View;

import com.weltalin.rangolidesign.Activity.CatagoryActivity;
import com.weltalin.rangolidesign.List.FreeActivity;

public class FreeClickListener implements View.OnClickListener {
    public final CatagoryActivity activity;

    public FreeClickListener(CatagoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, FreeActivity.class));
        CatagoryActivity.showInterstitial(this.activity);
    }
}
