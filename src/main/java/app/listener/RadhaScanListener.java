/*
 * Receives media-scan completion callbacks and takes no action; the activity passed in is not
 * kept.
 */
package app.listener;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.weltalin.rangolidesign.List.RadhaActivity;

public class RadhaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public RadhaScanListener(RadhaActivity activity) {

    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
