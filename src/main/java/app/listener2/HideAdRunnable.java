/*
 * Hides the category screen's ad-loading overlay, reaching the activity through the
 * CategoryAdListener that posts it after an ad error.
 */
package app.listener2;

import android.view.View;

public class HideAdRunnable implements Runnable {
    public final CategoryAdListener listener;

    public HideAdRunnable(CategoryAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.adLoadingView.setVisibility(View.GONE);
    }
}
