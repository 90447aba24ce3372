package app.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Supplies a stream of bytes. The counterpart of {@link Sink}; read it through a {@link
 * BufferedSource}.
 */
public interface Source extends Closeable {
  /**
   * Removes at least 1, and up to {@code byteCount} bytes from this and appends them to {@code
   * sink}. Returns the number of bytes read, or -1 if this source is exhausted.
   */
  long read(Buffer2 sink, long byteCount) throws IOException;

  @Override void close() throws IOException;
}
