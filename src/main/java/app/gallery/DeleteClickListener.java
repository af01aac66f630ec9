/*
 * Handles the Delete button of the confirmation dialog. It removes the file at the tapped position
 * from disk and from the gallery adapter's list, tells the media scanner about the removed file,
 * refreshes the grid, and closes both the confirmation and the preview dialogs. The position comes
 * from the ImageClickListener at the head of the listener chain.
 */
package app.gallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

public class DeleteClickListener implements View.OnClickListener {
    public final OptionsClickListener optionsClickListener;
    public final Dialog dialog;

    public DeleteClickListener(OptionsClickListener optionsClickListener, Dialog dialog) {
        this.optionsClickListener = optionsClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The path is read before the list entry is removed, because after removal this index
        // points at the next image.
        File file = new File(this.optionsClickListener.imageClickListener.adapter.items.get(this.optionsClickListener.imageClickListener.position));
        if (file.exists()) {
            file.delete();
        }
        this.optionsClickListener.imageClickListener.adapter.items.remove(this.optionsClickListener.imageClickListener.position);
        Activity activity = WallpaperAdapter.getActivity(this.optionsClickListener.imageClickListener.adapter);
        Intent intent = new Intent();
        // The broadcast carries the deleted file's URI so the system media index can drop it.
        intent.setAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(file));
        activity.sendBroadcast(intent);
        this.optionsClickListener.imageClickListener.adapter.notifyDataSetChanged();
        // When the list is empty after the removal, a toast says so.
        if (this.optionsClickListener.imageClickListener.adapter.items.size() == 0) {
            Toast.makeText(WallpaperAdapter.getActivity(this.optionsClickListener.imageClickListener.adapter), "No Image Found..", Toast.LENGTH_LONG).show();
        }
        // Closes the confirmation dialog first, then the preview dialog held by the options
        // listener.
        this.dialog.dismiss();
        this.optionsClickListener.dialog.dismiss();
    }
}
