/*
 * Hides the category activity's adLoadingView when run; unlike HideAdRunnable, it holds the
 * activity directly rather than an ad listener.
 */
package app.listener2;

import android.view.View;

import com.weltalin.rangolidesign.Activity.CatagoryActivity;

public class HideViewRunnable implements Runnable {
    public final CatagoryActivity activity;

    public HideViewRunnable(CatagoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adLoadingView.setVisibility(View.GONE);
    }
}
