/*
 * Sends the image at the tapped position to a share chooser, with a text caption built from
 * ApiConfig's app and developer names, then closes the preview dialog.
 */
package app.gallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

import config.ApiConfig;

public class ShareClickListener implements View.OnClickListener {
    public final ImageClickListener imageClickListener;
    public final Dialog dialog;

    public ShareClickListener(ImageClickListener imageClickListener, Dialog dialog) {
        this.imageClickListener = imageClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent share = new Intent("android.intent.action.SEND");
        share.setType("image/*");
        share.putExtra("android.intent.extra.TEXT", ApiConfig.appName + " Created By : " + ApiConfig.developerName);

        Activity activity = WallpaperAdapter.getActivity(this.imageClickListener.adapter);
        // The file path is taken from the adapter's items at the position captured when the tile
        // was bound.
        File f = new File(this.imageClickListener.adapter.items.get(this.imageClickListener.position));
        // Another app is given a content URI from FileProvider instead of a raw file path; the
        // authority string must match the provider declared in the manifest.
        Uri shareUri = FileProvider.getUriForFile(activity, "com.weltalin.rangolidesign.provider", f);
        share.putExtra("android.intent.extra.STREAM", shareUri);
        // createChooser makes the user pick the target app each time.
        WallpaperAdapter.getActivity(this.imageClickListener.adapter).startActivity(Intent.createChooser(share, "Share Image using"));
        this.dialog.dismiss();
    }
}
