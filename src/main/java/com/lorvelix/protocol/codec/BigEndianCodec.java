/*
 * Big-endian conversion between byte arrays and int or long values at a given offset. readLong
 * reads two ints, high half then low half. Callers must supply at least 4 bytes (8 for readLong)
 * from the offset, or an ArrayIndexOutOfBoundsException follows.
 */
package com.lorvelix.protocol.codec;

public class BigEndianCodec {
    /**
     * 从byte数组中取int数值，本方法适用于(高位在前，低位在后)的顺序，和writeInt()配套使用
     * 
     * @param src
     *            byte数组
     * @param offset
     *            从数组的第offset位开始
     * @return int数值
     */
    public static int readInt(byte[] src, int offset) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int shift = (4 - 1 - i) * 8;
            int tmp = src[i + offset];
            // A Java byte is signed, so 0xFF arrives as -1; adding 256 turns it into 255. For
            // example, bytes 00 00 01 FF give 1<<8 + 255 = 511.
            if (tmp < 0)
                tmp += 256;

            value += tmp << shift;
        }
        return value;
    }

    /**
     * 将指定的整数通过BigEndian转换为字节数组
     * 
     * @param b
     *            字节数组
     * @param off
     *            放置的起始位置
     * @param i
     *            待转换的整数
     */
    public static void writeInt(byte[] b, int off, int i) {
        for (int j = 0; j < 4; j++) {
            // Unsigned shift, then truncation to the low 8 bits: 0x01020304 writes 01 02 03 04.
            b[off + j] = (byte) (i >>> ((4 - j - 1) * 8));
        }
    }

    public static long readLong(byte[] b, int off) {
        int high = readInt(b, off);
        int low = readInt(b, off + 4);
        
        // The low half must be read as unsigned: -1 (bytes FF FF FF FF) becomes 0xFFFFFFFF, or
        // else adding it would subtract from the high half.
        long ret = low >= 0 ? low : low + 0x100000000L;
        ret += ((long)high) << 32;
        
        return ret;
    }
}
