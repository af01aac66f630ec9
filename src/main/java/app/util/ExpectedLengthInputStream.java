/*
 * Wraps a stream whose total length is known in advance and throws an IOException if it ends
 * early. Every read path passes its count through updateBytesRead, which adds up the bytes and
 * checks for a shortfall only when the wrapped stream reports end (-1).
 */
package app.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExpectedLengthInputStream extends FilterInputStream {

    public final long expectedLength;
    public int bytesRead;

    public ExpectedLengthInputStream(InputStream in, long expectedLength) {
        super(in);
        this.expectedLength = expectedLength;
    }

    /**
     * With expectedLength 100, for example, reading 60 bytes and then getting -1 throws "expected:
     * 100, but read: 60". Getting -1 after 100 or more bytes just returns -1.
     */
    public final int updateBytesRead(int read) throws IOException {
        if (read >= 0) {
            bytesRead += read;
        } else if (expectedLength - bytesRead > 0) {
            throw new IOException(
                    "Failed to read all expected data," + " expected: "
                            + expectedLength
                            + ", but read: "
                            + bytesRead);
        }
        return read;
    }

    @Override
    public synchronized int available() throws IOException {
        // Reports at least the bytes still expected, e.g. 40 after 60 of 100, even when the
        // wrapped stream has fewer ready.
        return (int) Math.max(expectedLength - bytesRead, in.available());
    }

    @Override
    public synchronized int read() throws IOException {
        // One byte counts as 1, whatever its value; -1 still checks for a short stream.
        final int read = super.read();
        updateBytesRead(read >= 0 ? 1 : -1);
        return read;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0 /*offset*/, buffer.length /*length*/);
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        return updateBytesRead(super.read(buffer, offset, length));
    }
}
