/*
 * Opens a full-screen preview when a grid tile is tapped and wires the preview's share,
 * set-wallpaper and delete icons to listeners that receive this object and the dialog. Those
 * listeners read adapter and position from here, so position must still index the adapter's items
 * when they fire.
 */
package app.gallery;

import android.app.Dialog;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.weltalin.rangolidesign.R;

import config.ApiConfig;

public class ImageClickListener implements View.OnClickListener {
    public final WallpaperAdapter adapter;
    public final int position;

    public ImageClickListener(WallpaperAdapter wallpaperAdapter, int position) {
        this.adapter = wallpaperAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = new Dialog(WallpaperAdapter.getActivity(this.adapter), android.R.style.Theme_Translucent);
        DisplayMetrics display = new DisplayMetrics();

        WallpaperAdapter.getActivity(this.adapter).getWindowManager()
                .getDefaultDisplay().getMetrics(display);
        double height = display.heightPixels;
        double width = display.widthPixels;

        // The title feature has to be requested before setContentView; the platform rejects it
        // once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.preview);

        // A factor of 1.0 keeps the full screen size, so 1080 by 1920 pixels stays 1080 by 1920.
        dialog.getWindow().setLayout((int) (width * 1.0), (int) (height * 1.0));
        dialog.setCanceledOnTouchOutside(true);
        ImageView imageView = dialog.findViewById(R.id.full_image_view);
        ImageView delete = dialog.findViewById(R.id.full_image_delete);
        ImageView share = dialog.findViewById(R.id.full_image_share);
        ImageView wallpaper = dialog.findViewById(R.id.full_image_wallpaper);
        // The preview picture is read from ApiConfig.imageUrls at this position, while share,
        // wallpaper and delete use the adapter's items at the same position.
        imageView.setImageURI(Uri.parse(ApiConfig.imageUrls.get(this.position)));
        share.setOnClickListener(new ShareClickListener(this, dialog));
        wallpaper.setOnClickListener(new WallpaperClickListener(this, dialog));
        // The delete icon does not delete directly; it opens a confirmation dialog first.
        delete.setOnClickListener(new OptionsClickListener(this, dialog));
        dialog.show();
    }
}
