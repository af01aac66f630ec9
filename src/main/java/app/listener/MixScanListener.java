/*
 * Completion callback for a media scan; the constructor keeps no reference to its argument, and
 * the callback ignores path and uri.
 */
package app.listener;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.weltalin.rangolidesign.List.Mix_Rangoli;

public class MixScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public MixScanListener(Mix_Rangoli rangoli) {
    }
    @Override
    public void onScanCompleted(String path, Uri uri) {

    }
}
