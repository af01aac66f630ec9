/*
 * Static helpers used by the util classes: hex encoding of bytes, bitmap size arithmetic,
 * main-thread checks, and small collection factories such as the ArrayDeque that backs the byte
 * and stream pools.
 */
package app.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

public final class Utils {
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    // two hex characters per input byte
    public static final char[] hexBuffer = new char[64];

    public static String toHexString(byte[] bytes) {
        // One shared buffer for up to 32 bytes, so the lock keeps concurrent calls from mixing
        // digits; a longer input gets a buffer of its own.
        final char[] buffer = bytes.length * 2 <= hexBuffer.length ? hexBuffer : new char[bytes.length * 2];
        synchronized (buffer) {

            for (int j = 0; j < bytes.length; j++) {
                // Masking with 0xFF maps a negative byte into 0..255; e.g. -1 becomes 255 and is
                // written as "ff".
                int v = bytes[j] & 0xFF;
                buffer[j * 2] = HEX_DIGITS[v >>> 4];
                buffer[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
            }
            // Only the characters written for this input, e.g. 32 for a 16-byte digest.
            return new String(buffer, 0, bytes.length * 2);
        }
    }

    /**
     * Each dimension passes if it is positive or exactly Integer.MIN_VALUE; zero and any other
     * negative value fail.
     */
    public static boolean areDimensionsValid(final int width, final int height) {
        boolean res = false;
        if ((width > 0 || width == Integer.MIN_VALUE) && (height > 0 || height == Integer.MIN_VALUE))
            res = true;
        return res;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getBitmapByteCount(final Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                return bitmap.getAllocationByteCount();
            } catch (NullPointerException e) {
            }
        }
        return bitmap.getHeight() * bitmap.getRowBytes();
    }

    /**
     * A null config counts as ARGB_8888; e.g. 100 by 50 pixels gives 100*50*4 = 20000 bytes. The
     * int product can overflow for very large dimensions.
     */
    public static int getBitmapSize(final int width, final int height, final Bitmap.Config bitmapConfig) {
        return width * height
                * getBytesPerPixel(bitmapConfig == null ? Bitmap.Config.ARGB_8888 : bitmapConfig);
    }

    /**
     * ALPHA_8 takes 1 byte, RGB_565 and ARGB_4444 take 2, and every other config, ARGB_8888
     * included, counts as 4.
     */
    private static int getBytesPerPixel(Bitmap.Config config) {
        int res;
        switch (config) {
            case ALPHA_8:
                res = 1;
                break;
            case RGB_565:
            case ARGB_4444:
                res = 2;
                break;
            default:
                res = 4;
                break;
        }
        return res;
    }
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Throws IllegalArgumentException when called from any thread whose looper is not the main
     * looper.
     */
    public static void assertMainThread() {
        if (!isMainThread()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }

    public static boolean isNotMainThread() {
        return !isMainThread();
    }

    /**
     * ArrayDeque grows as needed, so size is only an initial capacity. It also rejects null
     * elements.
     */
    public static <T> Queue<T> newQueue(int size) {
        return new ArrayDeque<T>(size);
    }

    /**
     * Copies into a new list in the source's iteration order, so later changes to the source do
     * not show up in the copy.
     */
    public static <T> List<T> copyToList(final Collection<T> source) {
        final List<T> res = new ArrayList<T>(source.size());
        Iterator<T> it = source.iterator();
        while (it.hasNext()) {
            res.add(it.next());
        }
        return res;
    }
}
