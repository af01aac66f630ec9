/*
 * Loads one image path into an ImageView through the shared ImageLoader. into() records itself as
 * the view's newest request in loader.latest and shows a cached bitmap at once. Otherwise it shows
 * the placeholder, decodes on loader.executor and posts the result back through
 * loader.mainHandler. show() runs on the main thread and drops any bitmap whose request is no
 * longer the view's newest, so a view reused for another path never gets the older image. fit()
 * and centerCrop() only set flags that show() reads, so they must be called before into().
 */
package imaging;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * One image to show in one view. The placeholder shows until the image is decoded; fit() scales it
 * to the view (to fit inside it, or with centerCrop() to fill it, cut to the view's shape).
 */
public final class ImageRequest {

    /**
     * Drawable resource shown while the decode runs; 0 means none, and it has to be set before
     * into() is called.
     */
    public int placeholderResId;

    private final ImageLoader loader;
    private final String path;
    private boolean fit;
    private boolean centerCrop;

    ImageRequest(ImageLoader loader, String path) {
        this.loader = loader;
        this.path = path;
    }

    public ImageRequest fit() {
        fit = true;
        return this;
    }

    public ImageRequest centerCrop() {
        centerCrop = true;
        return this;
    }

    /** Call on the main thread. */
    public void into(final ImageView view) {
        loader.latest.put(view, this);
        Bitmap cached = loader.cached(path);
        if (cached != null) {
            show(view, cached);
            return;
        }
        if (placeholderResId != 0) {
            view.setImageResource(placeholderResId);
        }
        loader.executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loader.decode(path);
                loader.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed decode gives null, and the placeholder then stays in the view.
                        if (bitmap != null) {
                            show(view, bitmap);
                        }
                    }
                });
            }
        });
    }

    private void show(ImageView view, Bitmap bitmap) {
        if (loader.latest.get(view) != this) {
            return;
        }
        loader.latest.remove(view);
        int width = view.getWidth();
        int height = view.getHeight();
        // A view that is not laid out yet reports 0 by 0, and its bitmap is then shown unscaled.
        if (fit && width > 0 && height > 0) {
            bitmap = scale(bitmap, width, height, centerCrop);
        }
        view.setImageBitmap(bitmap);
    }

    private static Bitmap scale(Bitmap source, int width, int height, boolean crop) {
        float scaleX = (float) width / source.getWidth();
        float scaleY = (float) height / source.getHeight();
        // The larger factor covers the view and the smaller fits inside it: for a 200x100 source
        // in a 100x100 view, scaleX is 0.5 and scaleY is 1, so fit gives 100x50 and crop scales by
        // 1.
        float scale = crop ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        int scaledWidth = Math.max(1, Math.round(source.getWidth() * scale));
        int scaledHeight = Math.max(1, Math.round(source.getHeight() * scale));
        if (!crop) {
            return Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
        }
        // Rounding can leave a side just short of the view, so taking the max keeps the crop
        // window inside the bitmap; in the 200x100 example the crop starts at x (200 - 100) / 2 =
        // 50, y 0.
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(width, scaledWidth), Math.max(height, scaledHeight), true);
        return Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2, (scaled.getHeight() - height) / 2, width, height);
    }
}
