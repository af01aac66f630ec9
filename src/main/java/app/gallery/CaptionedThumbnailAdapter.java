/*
 * Feeds a list with captioned thumbnails, one row per entry of items, with the caption from titles
 * and the picture from imagePaths at the same position. getView reuses a recycled row through the
 * holder kept in its tag, sets the caption, then builds an image request and hands it the row's
 * image view. The three lists are held by reference from the constructor, so titles and imagePaths
 * must be at least as long as items and index-aligned with it; a shorter one throws at that
 * position.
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

public class CaptionedThumbnailAdapter extends BaseAdapter {

    public Activity activity;
    private LayoutInflater inflater;
    /**
     * Only its size is read here, and that size sets the row count.
     */
    public ArrayList<String> items = new ArrayList<String>();
    public ArrayList<String> titles = new ArrayList<String>();
    public ArrayList<String> imagePaths = new ArrayList<String>();

    public CaptionedThumbnailAdapter(Activity activity, ArrayList<String> items, ArrayList<String> imagePaths, ArrayList<String> titles) {

        this.activity = activity;
        this.items = items;
        this.titles = titles;
        this.imagePaths = imagePaths;

        // Fetched once so every getView call inflates rows from the activity's context.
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
    public View getView(final int position, View v, ViewGroup parent) {

        PreviewViewHolder previewViewHolder;

        // A null view means no row is available for reuse, so one is inflated and its two child
        // views are looked up once and cached in the holder.
        if (v == null) {

            v = inflater.inflate(R.layout.motion_captionedthumbnail_item, parent, false);
            previewViewHolder = new PreviewViewHolder();
            previewViewHolder.imageView = v.findViewById(R.id.thumbImage);
            previewViewHolder.titleView = v.findViewById(R.id.thumbText);
            v.setTag(previewViewHolder);

        } else {

            previewViewHolder = (PreviewViewHolder) v.getTag();
        }

        previewViewHolder.titleView.setText(titles.get(position));

        // The picture comes from imagePaths, not items, so the thumbnail follows that list's entry
        // at this position.
        ImageRequest request = ImageLoader.with(activity)
                .load(imagePaths
                        .get(position));

        // Sizing, placeholder and crop options are set on the request before into() is given the
        // target view.
        request.fit();
        request.placeholderResId = R.drawable.image_placeholder;
        request.centerCrop();
        request.into(previewViewHolder.imageView);
        System.gc();

        return v;

    }

    static class PreviewViewHolder {
        public ImageView imageView;
        public TextView titleView;
    }

}
