/*
 * Holds one long decoded from eight big-endian bytes through BigEndianCodec.readLong.
 */
package com.lorvelix.protocol.codec;

import app.io.ByteString;

public class LongValue {
    private long value;

    public int decode(byte[] data, int offset) {
        this.value = BigEndianCodec.readLong(data, offset);
        return 8;
    }

    @Override
    public String toString() {
        return Long.valueOf(this.getValue()).toString();
    }

    public long getValue() {
        return value;
    }

    public static long readFrom(ByteString val) {
        long res = 0;
        // val must not be null; any length other than exactly 8 yields 0.
        if(val.toByteArray().length == 8) {
            LongValue v = new LongValue();
            v.decode(val.toByteArray(), 0);
            res = v.getValue();
        }
        return res;
    }
}
