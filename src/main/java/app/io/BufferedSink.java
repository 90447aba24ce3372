package app.io;

import java.io.IOException;

/** A sink that keeps a buffer internally so that callers can do small writes. */
public interface BufferedSink extends Sink {
  BufferedSink write(ByteString byteString) throws IOException;

  BufferedSink writeUtf8(String string) throws IOException;

  BufferedSink writeByte(int b) throws IOException;

  /** Writes a big-endian int. */
  BufferedSink writeInt(int i) throws IOException;

  /** Writes a long as decimal digits. */
  BufferedSink writeDecimalLong(long v) throws IOException;

  /** Writes all buffered data to the underlying sink, without flushing it. */
  BufferedSink emit() throws IOException;
}
