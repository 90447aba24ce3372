package app.io;

import java.io.EOFException;
import java.nio.charset.Charset;

/** A collection of bytes in memory: written at its end, read from its start. */
public final class Buffer2 implements Sink, Source {
  static final int SEGMENT_SIZE = 2048;
  private static final Charset UTF_8 = Charset.forName("UTF-8");

  private byte[] data = new byte[SEGMENT_SIZE];
  private int pos;
  /** The number of readable bytes. */
  public long size;

  public long size() {
    return size;
  }

  public boolean exhausted() {
    return size == 0;
  }

  /** Returns the number of bytes in full segments, which a buffered sink can write out now. */
  public long completeSegmentByteCount() {
    return size - size % SEGMENT_SIZE;
  }

  private void require(long byteCount) throws EOFException {
    if (size < byteCount) throw new EOFException();
  }

  private void append(byte[] source, int offset, int count) {
    int end = pos + (int) size;
    if (end + count > data.length) {
      byte[] grown = (int) size + count <= data.length
          ? data : new byte[Math.max(data.length * 2, (int) size + count)];
      System.arraycopy(data, pos, grown, 0, (int) size);
      data = grown;
      pos = 0;
      end = (int) size;
    }
    System.arraycopy(source, offset, data, end, count);
    size += count;
  }

  private byte[] take(int count) throws EOFException {
    require(count);
    byte[] result = new byte[count];
    System.arraycopy(data, pos, result, 0, count);
    skip(count);
    return result;
  }

  @Override public void write(Buffer2 source, long byteCount) {
    byte[] bytes;
    try {
      bytes = source.take((int) byteCount);
    } catch (EOFException e) {
      throw new IllegalArgumentException("byteCount > source.size: " + byteCount);
    }
    append(bytes, 0, bytes.length);
  }

  public Buffer2 write(ByteString byteString) {
    byte[] bytes = byteString.toByteArray();
    append(bytes, 0, bytes.length);
    return this;
  }

  public Buffer2 writeUtf8(String string) {
    byte[] bytes = string.getBytes(UTF_8);
    append(bytes, 0, bytes.length);
    return this;
  }

  public Buffer2 writeByte(int b) {
    append(new byte[] {(byte) b}, 0, 1);
    return this;
  }

  public Buffer2 writeInt(int i) {
    append(new byte[] {(byte) (i >>> 24), (byte) (i >>> 16), (byte) (i >>> 8), (byte) i}, 0, 4);
    return this;
  }

  public Buffer2 writeDecimalLong(long v) {
    return writeUtf8(Long.toString(v));
  }

  /** Moves up to {@code byteCount} bytes to {@code sink}; returns the count, or -1 when empty. */
  @Override public long read(Buffer2 sink, long byteCount) {
    if (size == 0) return -1L;
    long count = Math.min(byteCount, size);
    sink.write(this, count);
    return count;
  }

  public byte readByte() throws EOFException {
    return take(1)[0];
  }

  public ByteString readByteString(long byteCount) throws EOFException {
    return new ByteString(take((int) byteCount));
  }

  public String readUtf8(long byteCount) throws EOFException {
    return new String(take((int) byteCount), UTF_8);
  }

  public int readInt() throws EOFException {
    byte[] b = take(4);
    return (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | (b[3] & 0xff);
  }

  public long readLong() throws EOFException {
    return (readInt() & 0xffffffffL) << 32 | (readInt() & 0xffffffffL);
  }

  public void skip(long byteCount) throws EOFException {
    require(byteCount);
    pos += (int) byteCount;
    size -= byteCount;
  }

  public void clear() {
    pos = 0;
    size = 0;
  }

  @Override public void flush() {
  }

  @Override public void close() {
  }
}
