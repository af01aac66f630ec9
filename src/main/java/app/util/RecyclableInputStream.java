/*
 * Pooled wrapper around another stream whose read and skip methods never throw. obtain takes a
 * wrapper from the shared pool, or makes a new one, and attaches the stream. Callers read through
 * it, check exception, then call recycle, which clears it and puts it back in the pool.
 */
package app.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public class RecyclableInputStream extends InputStream {

    public static final Queue<RecyclableInputStream> POOL = Utils.newQueue(0);

    public InputStream inputStream;
    /**
     * Holds the last IOException caught by a read or skip. In that case the read methods return -1
     * and skip returns 0, so callers must check this field before recycle clears it.
     */
    public IOException exception;

    public static RecyclableInputStream obtain(InputStream inputStream) {
        RecyclableInputStream result;
        synchronized (POOL) {
            result = POOL.poll();
        }
        if (result == null) {
            result = new RecyclableInputStream();
        }
        result.inputStream = inputStream;
        return result;
    }

    /**
     * After recycle the wrapped stream is null, so every stream method throws until obtain
     * attaches a new one. The pool has no size cap.
     */
    public void recycle() {
        exception = null;
        inputStream = null;
        synchronized (POOL) {
            POOL.offer(this);
        }
    }

    @Override
    public int available() throws IOException {
        return inputStream.available();
    }

    @Override
    public void close() throws IOException {
        // Closes the wrapped stream only; the wrapper is not returned to the pool.
        inputStream.close();
    }

    @Override
    public void mark(int readLimit) {
        inputStream.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return inputStream.markSupported();
    }

    @Override
    public int read() {
        int b = -1;
        try {
            b = inputStream.read();
        } catch (IOException e) {
            this.exception = e;
        }
        return b;
    }

    @Override
    public int read(byte[] buffer) {
        int b = -1;
        try {
            b = inputStream.read(buffer);
        } catch (IOException e) {
            this.exception = e;
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) {
        int b = -1;
        try {
            b = inputStream.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            this.exception = e;
        }
        return b;
    }

    @Override
    public synchronized void reset() throws IOException {
        inputStream.reset();
    }

    @Override
    public long skip(long byteCount) {
        long b = 0;
        try {
            b = inputStream.skip(byteCount);
        } catch (IOException e) {
            this.exception = e;
        }
        return b;
    }

}
