/*
 * Keeps entries in an access-ordered LinkedHashMap and evicts the least recently used once the
 * summed getItemSize values exceed maxSize. Subclasses can override getItemSize and onItemEvicted
 * to weigh entries and release them.
 */
package app.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<T, Y> {

    /**
     * The true access-order flag moves an entry to the end on get or put, so the iterator's first
     * entry is the least recently used.
     */
    public final LinkedHashMap<T, Y> cache = new LinkedHashMap<T, Y>(100, 0.75f, true);

    public int currentSize = 0;
    public int maxSize;

    public LruCache(int size) {
        this.maxSize = size;
    }

    public int getItemSize(Y item) {
        return 1;
    }

    public void onItemEvicted(T key, Y item) {
    }

    public void clearMemory() {
        trimToSize(0);
    }

    public void trimToSize(int size) {
        Map.Entry<T, Y> last;
        while (currentSize > size) {
            last = cache.entrySet().iterator().next();
            final Y toRemove = last.getValue();
            currentSize -= getItemSize(toRemove);
            final T key = last.getKey();
            cache.remove(key);
            onItemEvicted(key, toRemove);
        }
    }

    public Y put(T key, Y item) {
        Y result = null;

        final int itemSize = getItemSize(item);

        // An item whose size reaches maxSize is not stored and goes straight to onItemEvicted;
        // e.g. with maxSize 1 and the default size of 1, nothing is ever kept.
        if (itemSize >= maxSize) {
            onItemEvicted(key, item);
        } else {
            result = cache.put(key, item);
            if (item != null) {
                currentSize += getItemSize(item);
            }
            if (result != null) {
                currentSize -= getItemSize(result);
            }

            trimToSize(maxSize);
        }
        return result;
    }

}
