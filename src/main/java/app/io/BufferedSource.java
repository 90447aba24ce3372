package app.io;

import java.io.IOException;

/** A source that keeps a buffer internally so that callers can do small reads. */
public interface BufferedSource extends Source {
  /** Returns true if there are no more bytes in this source. */
  boolean exhausted() throws IOException;

  /** Returns when the buffer contains at least {@code byteCount} bytes, or throws EOFException. */
  void require(long byteCount) throws IOException;

  byte readByte() throws IOException;

  ByteString readByteString(long byteCount) throws IOException;

  String readUtf8(long byteCount) throws IOException;

  /** Reads a big-endian int. */
  int readInt() throws IOException;

  /** Reads a big-endian long. */
  long readLong() throws IOException;

  void skip(long byteCount) throws IOException;
}
