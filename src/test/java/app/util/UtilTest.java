/*
 * Unit tests for the app.util helpers: the size-bounded LruCache, the 64 KiB BytePool, three
 * InputStream wrappers, MultiClassKey equality, hex formatting and bitmap size arithmetic. They
 * run under Robolectric because the Bitmap calls need it. Most tests read package-visible fields
 * such as cache, currentSize, buffers, bytesRead and exception, so they check internal state as
 * well as results.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * Each item's size is its own value and evicted keys are recorded in order, so eviction can be
     * traced with small numbers.
     */
    static class SizedCache extends LruCache<String, Integer> {
        final List<String> evicted = new ArrayList<>();

        SizedCache(int size) {
            super(size);
        }

        @Override
        public int getItemSize(Integer item) {
            return item;
        }

        @Override
        public void onItemEvicted(String key, Integer item) {
            evicted.add(key);
        }
    }

    @Test
    public void lruCacheEvictsLeastRecentlyUsed() {
        // Trace: a and b fill 8 of 10, and reading a makes b the least recent; c brings the total
        // to 12, so b goes and 8 remains.
        SizedCache cache = new SizedCache(10);
        cache.put("a", 4);
        cache.put("b", 4);
        cache.cache.get("a");
        cache.put("c", 4);
        assertEquals(List.of("b"), cache.evicted);
        assertTrue(cache.cache.containsKey("a"));
        assertEquals(8, cache.currentSize);
        // Replacing a key counts only the new size.
        assertEquals(Integer.valueOf(4), cache.put("a", 2));
        // The 4 stored for a is swapped for 2, so the size is 8 - 4 + 2 = 6, and put returns the
        // old 4.
        assertEquals(6, cache.currentSize);
        cache.clearMemory();
        assertEquals(0, cache.currentSize);
        assertTrue(cache.cache.isEmpty());
    }

    @Test
    public void lruCacheNeverStoresAnItemAsLargeAsTheCache() {
        SizedCache cache = new SizedCache(10);
        cache.put("small", 3);
        // An item as large as the whole cache is refused: put returns null, the item is reported
        // as evicted and the earlier 3 stays.
        assertNull(cache.put("huge", 10));
        assertEquals(List.of("huge"), cache.evicted);
        assertFalse(cache.cache.containsKey("huge"));
        assertEquals(3, cache.currentSize);
    }

    @Test
    public void bytePoolKeepsOnly64KiBBuffersUpTo32() {
        BytePool pool = new BytePool();
        // Only buffers of exactly 65536 bytes are kept, at most 32 of them, and acquire hands a
        // released buffer back as the same array.
        assertFalse(pool.release(new byte[1024]));
        byte[] first = new byte[65536];
        assertTrue(pool.release(first));
        assertSame(first, pool.acquire());
        for (int i = 0; i < 32; i++) {
            assertTrue(pool.release(new byte[65536]));
        }
        assertFalse(pool.release(new byte[65536]));
        assertEquals(32, pool.buffers.size());
        // An empty pool allocates a new 64 KiB array on every acquire.
        BytePool empty = new BytePool();
        byte[] fresh = empty.acquire();
        assertEquals(65536, fresh.length);
        assertNotSame(fresh, empty.acquire());
    }

    @Test
    public void expectedLengthStreamReadsAllAndFailsWhenShort() throws IOException {
        ExpectedLengthInputStream full = new ExpectedLengthInputStream(new ByteArrayInputStream(new byte[5]), 5);
        // Reading exactly the expected 5 bytes ends with -1 and no exception.
        assertEquals(5, full.read(new byte[8]));
        assertEquals(-1, full.read());
        assertEquals(5, full.bytesRead);

        // Single-byte reads count one each, whatever the byte's value.
        ExpectedLengthInputStream byBytes = new ExpectedLengthInputStream(new ByteArrayInputStream(new byte[]{10, 20}), 5);
        assertEquals(10, byBytes.read());
        assertEquals(20, byBytes.read());
        // available() reports expected minus read, 5 - 2 = 3, although the source has no bytes
        // left.
        assertEquals(3, byBytes.available());
        try {
            byBytes.read();
            fail("a stream read byte by byte that ends short must throw");
        } catch (IOException e) {
            assertEquals("Failed to read all expected data, expected: 5, but read: 2", e.getMessage());
        }

        ExpectedLengthInputStream shortStream = new ExpectedLengthInputStream(new ByteArrayInputStream(new byte[60]), 100);
        // Before any read, available() is the whole expected length rather than what the source
        // holds.
        assertEquals(100, shortStream.available());
        assertEquals(60, shortStream.read(new byte[128]));
        try {
            // Only reaching the end short of 100 throws; the bulk read that returned 60 did not.
            shortStream.read();
            fail("a stream that ends short must throw");
        } catch (IOException e) {
            assertEquals("Failed to read all expected data, expected: 100, but read: 60", e.getMessage());
        }
    }

    @Test
    public void limitedStreamStopsAtMarkLimitUntilReset() throws IOException {
        LimitedInputStream in = new LimitedInputStream(new ByteArrayInputStream(new byte[]{1, 2, 3, 4, 5, 6}));
        assertEquals(1, in.read());
        // After one byte, mark(2) caps reads at two bytes until reset: available() is 2, the bulk
        // read gets 2 and 3, and then read and skip both give -1.
        in.mark(2);
        assertEquals(2, in.available());
        byte[] buf = new byte[10];
        assertEquals(2, in.read(buf, 0, 10));
        assertArrayEquals(new byte[]{2, 3}, new byte[]{buf[0], buf[1]});
        assertEquals(-1, in.read());
        assertEquals(-1, in.skip(1));
        // reset() rewinds to the mark and lifts the cap, so after 2 the bulk read returns the
        // remaining four bytes, 3 to 6.
        in.reset();
        assertEquals(2, in.read());
        assertEquals(4, in.read(buf, 0, 10));
    }

    @Test
    public void recyclableStreamKeepsTheFailureAndReportsEnd() throws IOException {
        IOException boom = new IOException("boom");
        InputStream failing = new InputStream() {
            @Override
            public int read() throws IOException {
                throw boom;
            }

            @Override
            public long skip(long n) throws IOException {
                throw boom;
            }
        };
        RecyclableInputStream in = RecyclableInputStream.obtain(failing);
        // Failures of the wrapped stream are kept in exception rather than thrown: read gives -1
        // and skip gives 0.
        assertEquals(-1, in.read());
        assertSame(boom, in.exception);
        assertEquals(-1, in.read(new byte[4], 0, 4));
        assertEquals(0, in.skip(3));
        // recycle() clears the stored failure and pools the instance, and obtain then reuses it
        // for the next stream.
        in.recycle();
        assertNull(in.exception);
        RecyclableInputStream again = RecyclableInputStream.obtain(new ByteArrayInputStream(new byte[]{7}));
        assertSame(in, again);
        assertEquals(7, again.read());
        assertNull(again.exception);
        again.recycle();
    }

    @Test
    public void multiClassKeyMatchesOnBothClasses() {
        Map<MultiClassKey, String> map = new HashMap<>();
        map.put(new MultiClassKey(String.class, Integer.class), "found");
        assertEquals("found", map.get(new MultiClassKey(String.class, Integer.class)));
        // The key is ordered: swapping the two classes, or changing one of them, gives a different
        // key.
        assertNull(map.get(new MultiClassKey(Integer.class, String.class)));
        assertFalse(new MultiClassKey(String.class, Integer.class).equals(new MultiClassKey(String.class, Long.class)));
    }

    @Test
    public void hexStringGivesTwoDigitsAByte() {
        byte[] bytes = new byte[32];
        bytes[0] = (byte) 0xAB;
        bytes[31] = 0x0F;
        String hex = Utils.toHexString(bytes);
        // 32 bytes give 64 lowercase hex digits, and the leading zero of 0x0F is kept.
        assertEquals(64, hex.length());
        assertTrue(hex.startsWith("ab00"));
        assertTrue(hex.endsWith("0f"));
        // Other lengths give two digits a byte, with nothing left over from the call before.
        assertEquals("ab0f", Utils.toHexString(new byte[]{(byte) 0xAB, 0x0F}));
        byte[] longer = new byte[40];
        longer[39] = 0x7f;
        String longHex = Utils.toHexString(longer);
        assertEquals(80, longHex.length());
        assertTrue(longHex.endsWith("007f"));
    }

    @Test
    public void dimensionsAndBitmapSizes() {
        assertTrue(Utils.areDimensionsValid(1, 1));
        // Integer.MIN_VALUE is accepted as a dimension, while 0 and other negatives are not.
        assertTrue(Utils.areDimensionsValid(Integer.MIN_VALUE, 5));
        assertFalse(Utils.areDimensionsValid(0, 5));
        assertFalse(Utils.areDimensionsValid(5, -1));

        // 100 x 50 is 5000 pixels: 4 bytes each with a null config, 1 for ALPHA_8 and 2 for
        // RGB_565; the 10 x 20 ARGB_8888 bitmap is 200 x 4 = 800.
        assertEquals(20000, Utils.getBitmapSize(100, 50, null));
        assertEquals(5000, Utils.getBitmapSize(100, 50, Bitmap.Config.ALPHA_8));
        assertEquals(10000, Utils.getBitmapSize(100, 50, Bitmap.Config.RGB_565));
        Bitmap bitmap = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        assertEquals(800, Utils.getBitmapByteCount(bitmap));

    }
}
