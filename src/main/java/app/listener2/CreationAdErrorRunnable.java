/*
 * Runnable that hides the creations screen's loading cover, reaching MyCreation.adLoadingView
 * through the listener's activity field; it touches a view, so it must run on the main thread.
 */
package app.listener2;

import android.view.View;

/**
 * Hides the loading view of MyCreation, reaching the activity through the listener.
 */
public class CreationAdErrorRunnable implements Runnable {
    public final MyCreationAdListener listener;

    public CreationAdErrorRunnable(MyCreationAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.adLoadingView.setVisibility(View.GONE);
    }
}
