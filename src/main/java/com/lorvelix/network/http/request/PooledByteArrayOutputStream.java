/*
 * ByteArrayOutputStream whose backing array is borrowed from a ByteArrayPool. It grows by swapping
 * in larger pooled arrays and hands the current array back when closed or finalized.
 */
package com.lorvelix.network.http.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {

    private final ByteArrayPool pool;

    public PooledByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        // Asks the pool for at least 256 bytes, however small the requested size.
        this.buf = pool.getBuffer(Math.max(size, 256));
    }

    @Override
    public void close() throws IOException {
        // buf is nulled after being returned, so a write after close fails instead of writing into
        // an array the pool may hand out again.
        pool.returnBuffer(buf);
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        pool.returnBuffer(buf);
    }

    private void ensureCapacity(int minCapacity) {
        // if count + minCapacity bytes do not fit, take a bigger buffer from the pool and copy [0 - count]
        if (count + minCapacity > buf.length) {
            // Doubles the needed size so repeated writes grow geometrically. For example, count
            // 200 plus a 100-byte write on a 256-byte buffer requests 600 bytes.
            byte[] newbuf = pool.getBuffer((count + minCapacity) * 2);
            System.arraycopy(buf, 0, newbuf, 0, count);
            pool.returnBuffer(buf);
            buf = newbuf;
        }
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

}
