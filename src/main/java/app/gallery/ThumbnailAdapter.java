/*
 * Feeds a list with thumbnail tiles from the motion_thumbnail_item layout, one per entry of items,
 * each with a title from titles and a picture from imagePaths at the same position. getView reuses
 * a recycled tile through the holder kept in its tag, sets the title, then builds an image request
 * and hands it the tile's image view. The lists are held by reference from the constructor, so
 * titles and imagePaths must be at least as long as items and index-aligned with it.
 */
package app.gallery;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltalin.rangolidesign.R;

import java.util.ArrayList;

import imaging.ImageLoader;
import imaging.ImageRequest;

public class ThumbnailAdapter extends BaseAdapter {

    public Activity activity;
    private LayoutInflater inflater;
    /**
     * Only its size is read here; it sets how many tiles the list shows.
     */
    public ArrayList<String> items = new ArrayList<String>();
    public ArrayList<String> titles = new ArrayList<String>();
    public ArrayList<String> imagePaths = new ArrayList<String>();

    public ThumbnailAdapter(Activity activity, ArrayList<String> items, ArrayList<String> imagePaths, ArrayList<String> titles) {

        this.activity = activity;
        this.items = items;
        this.titles = titles;
        this.imagePaths = imagePaths;

        // Fetched once so every getView call inflates tiles from the activity's context.
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the stored string, so callers receive an
        // Integer.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ThumbnailViewHolder thumbnailViewHolder;

        // With no recycled view, one is inflated and its two children are found once and cached in
        // the holder, so later reuse skips the lookups.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.motion_thumbnail_item, parent, false);
            thumbnailViewHolder = new ThumbnailViewHolder();
            thumbnailViewHolder.imageView = convertView.findViewById(R.id.thumbImage);
            thumbnailViewHolder.titleView = convertView.findViewById(R.id.thumbText);
            convertView.setTag(thumbnailViewHolder);

        } else {
            thumbnailViewHolder = (ThumbnailViewHolder) convertView.getTag();
        }
        thumbnailViewHolder.titleView.setText(titles.get(position));

        // The picture comes from imagePaths, not items, so the tile shows that list's entry at
        // this position.
        ImageRequest request = ImageLoader.with(activity)
                .load(imagePaths
                        .get(position));

        // Sizing, placeholder and crop options are set on the request before into() is given the
        // target view.
        request.fit();
        request.placeholderResId = R.drawable.image_placeholder;
        request.centerCrop();
        request.into(thumbnailViewHolder.imageView);
        System.gc();

        return convertView;

    }

    static class ThumbnailViewHolder {
        public ImageView imageView;
        public TextView titleView;
    }

}
