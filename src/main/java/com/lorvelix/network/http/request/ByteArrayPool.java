package com.lorvelix.network.http.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps returned byte buffers for reuse, up to sizeLimit bytes in all; the oldest are dropped
 * first.
 */
public class ByteArrayPool {

    private final List<byte[]> mBuffers = new ArrayList<byte[]>();
    private final int mSizeLimit;
    private int mCurrentSize = 0;

    public ByteArrayPool(int sizeLimit) {
        mSizeLimit = sizeLimit;
    }

    /**
     * A pooled buffer of at least len bytes, or a new one.
     */
    public synchronized byte[] getBuffer(int len) {
        for (int i = 0; i < mBuffers.size(); i++) {
            byte[] buf = mBuffers.get(i);
            if (buf.length >= len) {
                mCurrentSize -= buf.length;
                mBuffers.remove(i);
                return buf;
            }
        }
        return new byte[len];
    }

    public synchronized void returnBuffer(byte[] buf) {
        if (buf == null || buf.length > mSizeLimit) {
            return;
        }
        mBuffers.add(buf);
        mCurrentSize += buf.length;
        while (mCurrentSize > mSizeLimit) {
            mCurrentSize -= mBuffers.remove(0).length;
        }
    }
}
