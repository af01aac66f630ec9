/*
 * A process-wide singleton, built from the application context on the first with(), runs work on a
 * two-thread pool and keeps a main-looper Handler for posting back. load wraps a path in an
 * ImageRequest bound to this loader; the package-private fields and methods are there for that
 * request. decode chooses between a network download and a file read, and stores any bitmap in the
 * LruCache under its path. Every cache access locks on the cache object, because pool threads and
 * the main thread both reach it.
 */
package imaging;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.BytePool;
import app.util.ExpectedLengthInputStream;
import app.util.LruCache;
import app.util.Utils;

/**
 * Loads images from a file path or an http(s) address into ImageViews: decoding runs off the main
 * thread, and decoded bitmaps are kept in a memory cache.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    final ExecutorService executor = Executors.newFixedThreadPool(2);
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The latest request of each view; an older one that finishes later is dropped. */
    final Map<ImageView, ImageRequest> latest = new WeakHashMap<ImageView, ImageRequest>();
    final LruCache<String, Bitmap> cache;

    private ImageLoader(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The limit is an eighth of the per-app memory class in bytes, with each item measured by
        // its bitmap byte count; e.g. a 64 MB class gives 64·1024·1024/8 = 8388608 bytes.
        cache = new LruCache<String, Bitmap>(activityManager.getMemoryClass() * 1024 * 1024 / 8) {
            @Override
            public int getItemSize(Bitmap item) {
                return Utils.getBitmapByteCount(item);
            }
        };
    }

    public static synchronized ImageLoader with(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton holds on to no activity.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    public ImageRequest load(String path) {
        return new ImageRequest(this, path);
    }

    Bitmap cached(String path) {
        synchronized (cache) {
            return cache.cache.get(path);
        }
    }

    /** Decodes the image at path, keeping it in the cache; null when it can't be read. */
    Bitmap decode(String path) {
        Bitmap bitmap;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            bitmap = download(path);
        } else {
            bitmap = BitmapFactory.decodeFile(path);
        }
        if (bitmap != null) {
            synchronized (cache) {
                cache.put(path, bitmap);
            }
        }
        return bitmap;
    }

    private static Bitmap download(String address) {
        // The buffer is borrowed from a shared pool and given back in finally on every path,
        // including the early return for a non-200 status.
        byte[] buffer = BytePool.instance.acquire();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            // Any status other than 200 gives null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // getContentLength is -1 when the length is unknown, and the stream is then read
            // without a length check.
            long length = connection.getContentLength();
            InputStream in = connection.getInputStream();
            if (length >= 0) {
                // A download cut short fails here instead of decoding half an image.
                in = new ExpectedLengthInputStream(in, length);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // decodeByteArray returns null for bytes that are not an image, so decode caches
            // nothing in that case.
            return BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
        } catch (IOException e) {
            return null;
        } finally {
            BytePool.instance.release(buffer);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
