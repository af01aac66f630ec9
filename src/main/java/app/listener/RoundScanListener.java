/*
 * Completion callback for a media scan; the constructor keeps no reference to the activity, and
 * the callback ignores path and uri.
 */
package app.listener;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.weltalin.rangolidesign.List.RoundActivity;

public class RoundScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public RoundScanListener(RoundActivity activity) {
    }
    @Override
    public void onScanCompleted(String path, Uri uri) {

    }
}
