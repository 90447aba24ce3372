package com.lorvelix.protocol.codec;

import app.io.d;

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

    public static long readFrom(d val) {
        long res = 0;
        if(val.e().length == 8) {
            LongValue v = new LongValue();
            v.decode(val.e(), 0);
            res = v.getValue();
        }
        return res;
    }
}
