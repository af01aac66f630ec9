/*
 * Caps reading at the readlimit passed to the latest mark, until reset. mark sets limit, and each
 * read or skip first clamps its count to limit, then subtracts what was consumed. Once limit
 * reaches 0, reads return -1 as if at end of stream.
 */
package app.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends FilterInputStream {

    /**
     * Sentinel for "no cap in force"; it is the starting value and reset restores it.
     */
    private static final int UNSET = Integer.MIN_VALUE;

    public int limit = UNSET;

    public LimitedInputStream(InputStream in) {
        super(in);
    }

    /**
     * Returns -1 when the cap is used up, otherwise the smaller of byteCount and limit; e.g. limit
     * 10 with byteCount 64 gives 10.
     */
    public final long clampToLimit(long byteCount) {
        if (this.limit == 0) {
            byteCount = -1;
        } else if (this.limit != UNSET && byteCount > this.limit) {
            byteCount = this.limit;
        }
        return byteCount;
    }

    @Override
    public int available() throws IOException {
        final int available = this.limit == UNSET
                ? super.available()
                : Math.min(this.limit, super.available());
        return available;
    }

    /**
     * A -1 result leaves the cap unchanged, so reaching end of stream never adds bytes back to the
     * limit.
     */
    public final void updateLimit(long read) {
        if (this.limit != UNSET && read != -1) {
            this.limit -= read;
        }
    }

    @Override
    public void mark(int readlimit) {
        super.mark(readlimit);
        this.limit = readlimit;
    }

    @Override
    public int read() throws IOException {
        int result = -1;
        if (clampToLimit(1) != -1L) {
            result = super.read();
            updateLimit(1L);
        }
        return result;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int result = -1;
        byteCount = (int) clampToLimit(byteCount);
        if (byteCount != -1) {
            result = super.read(buffer, byteOffset, byteCount);
            updateLimit(result);
        }
        return result;
    }

    @Override
    public void reset() throws IOException {
        super.reset();
        this.limit = UNSET;
    }

    /**
     * Returns -1, not 0, once the cap is used up.
     */
    @Override
    public long skip(long byteCount) throws IOException {
        long result = -1;
        byteCount = clampToLimit(byteCount);
        if (byteCount != -1L) {
            result = super.skip(byteCount);
            updateLimit(result);
        }
        return result;
    }

}
