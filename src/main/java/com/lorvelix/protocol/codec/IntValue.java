/*
 * Wraps one int and converts it to and from four big-endian bytes through BigEndianCodec. The
 * static helpers read an int out of a ByteString or byte array.
 */
package com.lorvelix.protocol.codec;

import app.io.ByteString;

public class IntValue {
	private int value;

	public IntValue() {
	}

	public IntValue(int value) {
		super();
		this.value = value;
	}

	/**
	 * Returns the number of bytes consumed (always 4), so a caller can advance its offset.
	 */
	public int decode(byte[] data, int offset) {
		this.value = BigEndianCodec.readInt(data, offset);
		return 4;
	}

	public byte[] toBytes() {
		byte[] data = new byte[4];
		BigEndianCodec.writeInt(data, 0, this.getValue());
		return data;
	}

	@Override
	public String toString() {
		return Integer.valueOf(this.getValue()).toString();
	}

	public int getValue() {
		return value;
	}
	
	public static int readFrom(ByteString val) {
		int res = 0;
		// Null or any length other than exactly 4 yields 0, which cannot be told apart from an
		// encoded zero; readFromOrDefault lets the caller choose the fallback.
		if(val != null && val.toByteArray().length == 4) {
			IntValue v = new IntValue();
			v.decode(val.toByteArray(), 0);
			res = v.getValue();
		}
		return res;
	}

    public static int readFromOrDefault(ByteString val, int def) {
        if(val != null && val.toByteArray().length == 4) {
            IntValue v = new IntValue();
            v.decode(val.toByteArray(), 0);
            return v.getValue();
        }
        return def;
    }

    /**
     * No length check: fewer than 4 bytes throws, and extra bytes beyond the first four are
     * ignored.
     */
    public static int fromBytes(ByteString val) {
        return fromBytes(val.toByteArray());
    }

    public static int fromBytes(byte[] bytes) {
        IntValue v = new IntValue();
        v.decode(bytes, 0);
        return v.getValue();
    }
}
