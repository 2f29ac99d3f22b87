/*
 * An InputStream that forwards every call to an InputSource and remembers the IOException thrown
 * by any read or skip, with instances handed back to a shared static pool through release().
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

public final class PooledInputStream extends InputStream {
    public static final ArrayDeque pool = new ArrayDeque(0);
    /**
     * Must be set before any call; after release() it is null, so every forwarding method then
     * throws NullPointerException.
     */
    public InputSource source;
    /**
     * Set by the read and skip methods before they rethrow; close, available, mark and reset do
     * not record errors.
     */
    public IOException ioError;

    @Override
    public final int available() {
        return this.source.available();
    }

    @Override
    public final void close() throws IOException {
        this.source.close();
    }

    @Override
    public final void mark(int readLimit) {
        this.source.mark(readLimit);
    }

    @Override
    public final boolean markSupported() {
        // Support is reported as always true; this call only makes a released stream fail with
        // NullPointerException.
        this.source.getClass();
        return true;
    }

    @Override
    public final int read() throws IOException {
        try {
            return this.source.read();
        } catch (IOException e) {
            this.ioError = e;
            throw e;
        }
    }

    /**
     * Clears both fields, then offers the stream to the pool under the pool's own lock; the caller
     * must not use the stream afterwards.
     */
    public final void release() {
        this.ioError = null;
        this.source = null;
        synchronized (pool) {
            pool.offer(this);
        }
    }

    @Override
    public final synchronized void reset() {
        this.source.reset();
    }

    @Override
    public final long skip(long byteCount) throws IOException {
        try {
            return this.source.skip(byteCount);
        } catch (IOException e) {
            this.ioError = e;
            throw e;
        }
    }

    @Override
    public final int read(byte[] result) throws IOException {
        try {
            return this.source.read(result);
        } catch (IOException e) {
            this.ioError = e;
            throw e;
        }
    }

    @Override
    public final int read(byte[] result, int offset, int length) throws IOException {
        try {
            return this.source.read(result, offset, length);
        } catch (IOException e) {
            this.ioError = e;
            throw e;
        }
    }
}
