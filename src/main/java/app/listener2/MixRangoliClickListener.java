/*
 * Starts the Mix_Rangoli screen from the category page, then calls
 * CatagoryActivity.showInterstitial, keeping the start-then-ad order used by the other category
 * buttons.
 */
package app.listener2;

import android.content.Intent;
import android.view.View;

import com.weltalin.rangolidesign.Activity.CatagoryActivity;
import com.weltalin.rangolidesign.List.Mix_Rangoli;

public class MixRangoliClickListener implements View.OnClickListener {
    public final CatagoryActivity activity;

    public MixRangoliClickListener(CatagoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, Mix_Rangoli.class));
        CatagoryActivity.showInterstitial(this.activity);
    }
}
