/*
 * Receives media-scan completion callbacks and takes no action; the activity passed in is not
 * kept.
 */
package app.listener;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.weltalin.rangolidesign.List.PickActivity;

public class PickScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public PickScanListener(PickActivity activity) {

    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
