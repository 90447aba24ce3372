package app.io;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * Receives a stream of bytes. Use this interface to write data wherever it's needed: to the
 * network, storage, or a buffer in memory. Sinks may be layered to transform received data, such
 * as to compress, encrypt, throttle, or add protocol framing.
 *
 * <p>Most application code shouldn't operate on a sink directly, but rather on a {@link
 * BufferedSink} which is both more efficient and more convenient.
 *
 * <p>Sinks are easy to test: just use a {@link Buffer2} in your tests, and read it back once
 * your data has been written.
 */
public interface Sink extends Closeable, Flushable {
  /** Removes {@code byteCount} bytes from {@code source} and appends them to this. */
  void write(Buffer2 source, long byteCount) throws IOException;

  /** Pushes all buffered bytes to their final destination. */
  @Override void flush() throws IOException;

  @Override void close() throws IOException;
}
