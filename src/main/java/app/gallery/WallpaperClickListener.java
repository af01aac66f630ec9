/*
 * Applies the image at the tapped position as the system wallpaper through
 * WallpaperAdapter.setWallpaper, passing a fixed title string, then closes the preview dialog.
 */
package app.gallery;

import android.app.Dialog;
import android.view.View;

public class WallpaperClickListener implements View.OnClickListener {
    public final ImageClickListener imageClickListener;
    public final Dialog dialog;

    public WallpaperClickListener(ImageClickListener imageClickListener, Dialog dialog) {
        this.imageClickListener = imageClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        WallpaperAdapter wallpaperAdapter = this.imageClickListener.adapter;
        WallpaperAdapter.setWallpaper(wallpaperAdapter, "Diversity", wallpaperAdapter.items.get(this.imageClickListener.position));
        this.dialog.dismiss();
    }
}
