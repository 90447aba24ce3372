/*
 * Supplies a Timeout whose throwIfReached check is empty, so it never throws.
 */
package app.io;

import java.io.IOException;

final class NoOpTimeout extends Timeout {
  @Override public void throwIfReached() throws IOException {
  }
}
