/*
 * Packs short and int values into new byte arrays and reads ints back from arrays, in both big-
 * and little-endian order. The read methods need four bytes from the offset.
 */
package com.lorvelix.protocol.codec;

public class IntByteCodec {
    public static byte[] shortToBytes(short v) {
        byte[] bytes = new byte[2];
        // High byte first: 0x1234 gives {0x12, 0x34}.
        bytes[0] = (byte) (v >> 8);
        bytes[1] = (byte) (v >> 0);
        return bytes;
    }

    public static byte[] intToBytesLE(int i) {
        byte[] result = new byte[4];
        // Little-endian: 0x01020304 gives {04, 03, 02, 01}.
        result[3] = (byte) ((i >> 24) & 0xFF);
        result[2] = (byte) ((i >> 16) & 0xFF);
        result[1] = (byte) ((i >> 8) & 0xFF);
        result[0] = (byte) (i & 0xFF);
        return result;
    }

    /**
     * 高字节序
     */
    public static byte[] intToBytes(int i) {
        byte[] result = new byte[4];
        result[0] = (byte) ((i >> 24) & 0xFF);
        result[1] = (byte) ((i >> 16) & 0xFF);
        result[2] = (byte) ((i >> 8) & 0xFF);
        result[3] = (byte) (i & 0xFF);
        return result;
    }

    public static int readIntLE(byte[] bb, int offset) {
        int result = 0;
        // Each byte is sign-extended when promoted to int, so the mask keeps only its 8 bits.
        // Without it, byte 0x80 would fill the upper bits with ones.
        result |= (bb[offset]) & 0xff;
        result |= (bb[offset + 1] << 8) & 0xff00;
        result |= (bb[offset + 2] << 16) & 0xff0000;
        result |= (bb[offset + 3] << 24) & 0xff000000;

        return result;
    }


    public static int readIntBE(byte[] bb, int offset) {
        int result = 0;
        // Same result as BigEndianCodec.readInt; it uses masks in place of adding 256.
        result |= (bb[offset] << 24) & 0xff000000;
        result |= (bb[offset + 1] << 16) & 0xff0000;
        result |= (bb[offset + 2] << 8) & 0xff00;
        result |= (bb[offset + 3]) & 0xff;

        return result;
    }

}
