/*
 * Keeps one shared pool of 65536-byte arrays, guarded by a lock on the queue. acquire reuses a
 * pooled array or allocates a new one, and release hands an array back, keeping at most 32.
 */
package app.util;

import android.util.Log;

import java.util.Queue;

public final class BytePool {

    private static final int MAX_SIZE = 32;

    public final Queue<byte[]> buffers = Utils.newQueue(0);

    public static final BytePool instance = new BytePool();

    public boolean release(byte[] buf) {
        // Only arrays of exactly 65536 bytes are taken back; a null buf throws because its length
        // is read first.
        if (buf.length != 65536) {
            return false;
        }

        synchronized (this.buffers) {
            if (buffers.size() < MAX_SIZE) {
                buffers.offer(buf);
                return true;
            }
        }
        return false;
    }

    public byte[] acquire() {
        byte[] buffer = null;
        synchronized (this.buffers) {
            // A reused array still holds whatever its last user wrote into it.
            buffer = this.buffers.poll();
        }
        if (buffer == null) {
            buffer = new byte[65536];
            if (Log.isLoggable("ByteArrayPool", Log.DEBUG)) {
                Log.d("ByteArrayPool", "Created temp bytes");
            }
        }
        return buffer;
    }
}
