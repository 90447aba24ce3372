/*
 * Wraps a Source with a Buffer2. Reads are served from the buffer, which is refilled from the
 * source in SEGMENT_SIZE requests when it lacks bytes. request keeps refilling until byteCount
 * bytes are buffered or the source returns -1. require turns that false into EOFException, and
 * each typed reader calls require first, so the whole value is buffered before it is decoded.
 * close closes the source and clears the buffer; afterwards read, exhausted, request, require, the
 * typed readers and skip throw IllegalStateException.
 */
package app.io;

import java.io.EOFException;
import java.io.IOException;

/** Removes bytes from a buffer on {@code read} and refills that buffer from the source. */
final class RealBufferedSource implements BufferedSource {

  public final Buffer2 buffer;
  public final Source source;
  private boolean closed;

  public RealBufferedSource(Source source, Buffer2 buffer) {
    if (source == null) throw new IllegalArgumentException("source == null");
    this.buffer = buffer;
    this.source = source;
  }

  public RealBufferedSource(Source source) {
    this(source, new Buffer2());
  }

  @Override public long read(Buffer2 sink, long byteCount) throws IOException {
    if (sink == null) throw new IllegalArgumentException("sink == null");
    if (byteCount < 0) throw new IllegalArgumentException("byteCount < 0: " + byteCount);
    if (closed) throw new IllegalStateException("closed");

    // The source is read at most once per call, and only when the buffer is empty. A -1 from the
    // source ends the stream only in that case.
    if (buffer.size == 0) {
      long read = source.read(buffer, Buffer2.SEGMENT_SIZE);
      if (read == -1) {
        return -1;
      }
    }

    // The result can be shorter than byteCount. For example, with 3 bytes buffered and byteCount
    // 10, it returns 3 without touching the source.
    long toRead = Math.min(byteCount, buffer.size);
    return buffer.read(sink, toRead);
  }

  @Override public boolean exhausted() throws IOException {
    if (closed) throw new IllegalStateException("closed");
    // Short-circuits so the source is read only when the buffer is empty. A successful read leaves
    // its bytes buffered for later calls, so checking does not lose data.
    return buffer.exhausted() && source.read(buffer, Buffer2.SEGMENT_SIZE) == -1;
  }

  @Override public void require(long byteCount) throws IOException {
    if (!request(byteCount)) {
      throw new EOFException();
    }
  }

  public boolean request(long byteCount) throws IOException {
    if (byteCount < 0) throw new IllegalArgumentException("byteCount < 0: " + byteCount);
    if (closed) throw new IllegalStateException("closed");
    // Loops until enough is buffered. For example, request(10) against reads of 4 bytes each takes
    // three reads (4, 8, 12) and returns true.
    while (buffer.size < byteCount) {
      if (source.read(buffer, Buffer2.SEGMENT_SIZE) == -1) return false;
    }
    return true;
  }

  @Override public byte readByte() throws IOException {
    require(1);
    return buffer.readByte();
  }

  @Override public ByteString readByteString(long byteCount) throws IOException {
    require(byteCount);
    return buffer.readByteString(byteCount);
  }

  @Override public String readUtf8(long byteCount) throws IOException {
    require(byteCount);
    return buffer.readUtf8(byteCount);
  }

  @Override public int readInt() throws IOException {
    require(4);
    return buffer.readInt();
  }

  @Override public long readLong() throws IOException {
    require(8);
    return buffer.readLong();
  }

  @Override public void skip(long byteCount) throws IOException {
    if (closed) throw new IllegalStateException("closed");
    while (byteCount > 0) {
      // Refills only when the buffer is empty. Hitting end of stream partway throws EOFException
      // after the earlier bytes have already been skipped.
      if (buffer.size == 0 && source.read(buffer, Buffer2.SEGMENT_SIZE) == -1) {
        throw new EOFException();
      }
      long toSkip = Math.min(byteCount, buffer.size());
      buffer.skip(toSkip);
      byteCount -= toSkip;
    }
  }

  @Override public void close() throws IOException {
    if (closed) return;
    // closed is set before source.close, so a second close returns early even if the first close
    // threw.
    closed = true;
    source.close();
    buffer.clear();
  }

  @Override public String toString() {
    return "buffer(" + source + ")";
  }
}
