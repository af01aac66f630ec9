/*
 * Starts RadhaActivity when clicked, then requests the category interstitial via
 * CatagoryActivity.showInterstitial, in the start-then-ad order used by the sibling listeners.
 */
package app.listener2;

import android.content.Intent;
import android.view.View;

import com.weltalin.rangolidesign.Activity.CatagoryActivity;
import com.weltalin.rangolidesign.List.RadhaActivity;

public class RadhaClickListener implements View.OnClickListener {
    public final CatagoryActivity activity;

    public RadhaClickListener(CatagoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, RadhaActivity.class));
        CatagoryActivity.showInterstitial(this.activity);
    }
}
