package app.io;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * An immutable sequence of bytes. Protocol messages carry their bytes
 * fields in it.
 */
public final class ByteString implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /** A singleton empty {@code ByteString}. */
    public static final ByteString EMPTY = new ByteString(new byte[0]);

    private final byte[] data;
    private transient String utf8;

    ByteString(byte[] data) {
        this.data = data;
    }

    /** Returns a new byte string containing a clone of the bytes of {@code data}. */
    public static ByteString of(byte[] data) {
        if (data == null) throw new IllegalArgumentException("data == null");
        return new ByteString(data.clone());
    }

    /** Returns a new byte string containing the UTF-8 bytes of {@code s}. */
    public static ByteString encodeUtf8(String s) {
        if (s == null) throw new IllegalArgumentException("s == null");
        ByteString byteString = new ByteString(s.getBytes(UTF_8));
        byteString.utf8 = s;
        return byteString;
    }

    /** Constructs a new {@code String} by decoding the bytes as UTF-8. */
    public String utf8() {
        String result = utf8;
        return result != null ? result : (utf8 = new String(data, UTF_8));
    }

    /** Returns this byte string encoded in hexadecimal. */
    public String hex() {
        char[] result = new char[data.length * 2];
        int c = 0;
        for (byte b : data) {
            result[c++] = HEX_DIGITS[(b >> 4) & 0xf];
            result[c++] = HEX_DIGITS[b & 0xf];
        }
        return new String(result);
    }

    /** Returns a byte array containing a copy of the bytes in this {@code ByteString}. */
    public byte[] toByteArray() {
        return data.clone();
    }

    /** Returns the number of bytes in this byte string. */
    public int size() {
        return data.length;
    }

    @Override public boolean equals(Object o) {
        return o == this || o instanceof ByteString && Arrays.equals(((ByteString) o).data, data);
    }

    @Override public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override public String toString() {
        return "ByteString[size=" + data.length + " hex=" + hex() + "]";
    }
}
