/*
 * Sets a prepared thumbnail adapter on the back activity's exitAppsView when run, so the adapter
 * change can be posted to a handler or thread as a Runnable.
 */
package app.listener2;

import app.gallery.CaptionedThumbnailAdapter;
import com.weltalin.rangolidesign.Activity.BackActivity;

public class AdapterSetRunnable implements Runnable {
    public final BackActivity activity;
    public final CaptionedThumbnailAdapter adapter;

    public AdapterSetRunnable(final BackActivity activity, final CaptionedThumbnailAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        this.activity.exitAppsView.setAdapter(this.adapter);
    }
}
