/*
 * Backs the gallery grid: one tile per path in items, each loaded by the image loader and given an
 * ImageClickListener for its position. Two static helpers serve the gallery listeners: getActivity
 * supplies the host activity for dialogs, toasts and intents, and setWallpaper decodes a file and
 * applies it as the system wallpaper. items is held by reference and is changed by
 * DeleteClickListener, which then calls notifyDataSetChanged so tiles are rebound with fresh
 * positions.
 */
package app.gallery;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.weltalin.rangolidesign.R;

import java.io.IOException;
import java.util.ArrayList;

import imaging.ImageLoader;
import imaging.ImageRequest;

public class WallpaperAdapter extends BaseAdapter {

    public Activity activity;
    private LayoutInflater inflater;
    /**
     * File paths of the images; indices into this list are what ImageClickListener and the
     * listeners after it keep as position.
     */
    public ArrayList<String> items = new ArrayList<String>();

    public WallpaperAdapter(Activity activity, ArrayList<String> items) {

        this.activity = activity;
        this.items = items;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Static accessor that the gallery listeners use to reach the activity.
     */
    public static Activity getActivity(WallpaperAdapter wallpaperAdapter) {
        return wallpaperAdapter.activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Reads the screen size, decodes the file at path as 32-bit ARGB, and hands the bitmap to
     * WallpaperManager; an IOException from setBitmap ends in a failure toast instead of the
     * success one.
     */
    public static void setWallpaper(WallpaperAdapter wallpaperAdapter, String title, String path) {
        int screenHeight;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(wallpaperAdapter.activity);
        DisplayMetrics display = new DisplayMetrics();
        wallpaperAdapter.activity.getWindowManager().getDefaultDisplay().getMetrics(display);
        screenHeight = display.heightPixels;
        int screenWidth = display.widthPixels;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap data = BitmapFactory.decodeFile(path, opts);
            wallpaperManager.setBitmap(data);
            // Requests half the screen in each direction, so a 1080 by 1920 screen gives 540 by
            // 960.
            wallpaperManager.suggestDesiredDimensions(screenWidth / 2, screenHeight / 2);
            Toast.makeText(wallpaperAdapter.activity, "Wallpaper Set", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(wallpaperAdapter.activity, "Wallpaper not set", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        GridViewHolder gridViewHolder;

        // Inflation and the image view lookup happen only when no recycled tile is passed in.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.thumbnail_item, parent, false);

            gridViewHolder = new GridViewHolder();
            gridViewHolder.imageView = convertView.findViewById(2131296405);
            convertView.setTag(gridViewHolder);

        } else {

            gridViewHolder = (GridViewHolder) convertView.getTag();
        }
        // Bound on every call so a recycled view opens its current position
        gridViewHolder.imageView.setOnClickListener(new ImageClickListener(this, position));

        ImageRequest request = ImageLoader.with(this.activity)
                .load(items
                        .get(position));

        // Unlike the thumbnail adapters, no sizing, crop or placeholder options are set before
        // into().
        request.into(gridViewHolder.imageView);
        System.gc();

        return convertView;

    }

    static class GridViewHolder {
        public ImageView imageView;
    }
}
