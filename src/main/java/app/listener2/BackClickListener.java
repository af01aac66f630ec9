/*
 * Routes a view click to CatagoryActivity's own back handling, so tapping the view behaves like
 * pressing the system back key.
 */
package app.listener2;

import android.view.View;

import com.weltalin.rangolidesign.Activity.CatagoryActivity;

public class BackClickListener implements View.OnClickListener {
    public final CatagoryActivity activity;

    public BackClickListener(CatagoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
