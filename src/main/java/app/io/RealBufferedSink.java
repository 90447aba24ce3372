/*
 * Wraps a Sink with a Buffer2. Each write method appends to the buffer, then passes downstream
 * only the bytes that emitCompleteSegments reports, so small writes collect in memory. emit pushes
 * everything buffered, flush also flushes the sink, and close writes what remains and then closes
 * the sink. Once closed, every write, emit and flush method throws IllegalStateException.
 */
package app.io;

import java.io.IOException;

/** Feeds a buffer on {@code write} and drains that buffer out to the sink. */
final class RealBufferedSink implements BufferedSink {

  public final Buffer2 buffer;
  public final Sink sink;
  private boolean closed;

  public RealBufferedSink(Sink sink, Buffer2 buffer) {
    // Only the sink is checked here; the buffer argument is stored as given.
    if (sink == null) throw new IllegalArgumentException("sink == null");
    this.buffer = buffer;
    this.sink = sink;
  }

  public RealBufferedSink(Sink sink) {
    // Without a caller-supplied buffer, each instance owns a fresh empty Buffer2.
    this(sink, new Buffer2());
  }

  @Override public void write(Buffer2 source, long byteCount) throws IOException {
    if (closed) throw new IllegalStateException("closed");
    buffer.write(source, byteCount);
    emitCompleteSegments();
  }

  @Override public BufferedSink write(ByteString byteString) throws IOException {
    if (closed) throw new IllegalStateException("closed");
    buffer.write(byteString);
    return emitCompleteSegments();
  }

  @Override public BufferedSink writeUtf8(String string) throws IOException {
    if (closed) throw new IllegalStateException("closed");
    buffer.writeUtf8(string);
    return emitCompleteSegments();
  }

  @Override public BufferedSink writeByte(int b) throws IOException {
    if (closed) throw new IllegalStateException("closed");
    buffer.writeByte(b);
    return emitCompleteSegments();
  }

  @Override public BufferedSink writeInt(int i) throws IOException {
    if (closed) throw new IllegalStateException("closed");
    buffer.writeInt(i);
    return emitCompleteSegments();
  }


  @Override public BufferedSink writeDecimalLong(long v) throws IOException {
    if (closed) throw new IllegalStateException("closed");
    buffer.writeDecimalLong(v);
    return emitCompleteSegments();
  }

  public BufferedSink emitCompleteSegments() throws IOException {
    if (closed) throw new IllegalStateException("closed");
    // Only the count that completeSegmentByteCount reports is written. Any remainder stays
    // buffered until a later write, emit, flush or close.
    long toWrite = buffer.completeSegmentByteCount();
    // A zero count skips the sink call, so the downstream sink never sees an empty write.
    if (toWrite > 0) sink.write(buffer, toWrite);
    return this;
  }

  @Override public BufferedSink emit() throws IOException {
    if (closed) throw new IllegalStateException("closed");
    long toWrite = buffer.size();
    if (toWrite > 0) sink.write(buffer, toWrite);
    return this;
  }

  @Override public void flush() throws IOException {
    if (closed) throw new IllegalStateException("closed");
    // Every buffered byte goes downstream before sink.flush, so the flush covers data that
    // emitCompleteSegments held back.
    if (buffer.size > 0) {
      sink.write(buffer, buffer.size);
    }
    sink.flush();
  }

  @Override public void close() throws IOException {
    if (closed) return;
    // Emit buffered data to the underlying sink. If this fails, we still need
    // to close the sink; otherwise we risk leaking resources.
    Throwable thrown = null;
    try {
      // A failure here is only recorded, so the sink below is still closed and its resources
      // released.
      if (buffer.size > 0) {
        sink.write(buffer, buffer.size);
      }
    } catch (Throwable e) {
      thrown = e;
    }

    try {
      sink.close();
    } catch (Throwable e) {
      // Only the first failure is kept, so a write error is not hidden by a later close error.
      if (thrown == null) thrown = e;
    }
    // closed is set before any rethrow, so a repeat close returns early instead of retrying the
    // failed write or close.
    closed = true;

    // The recorded Throwable is rethrown as is, checked or not, after the state is final.
    if (thrown != null) Util2.sneakyRethrow(thrown);
  }

  @Override public String toString() {
    return "buffer(" + sink + ")";
  }
}
