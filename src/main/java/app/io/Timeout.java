package app.io;

import java.io.IOException;

/** A policy on how much time to spend on a task before giving up. */
public abstract class Timeout {
  /** Throws an InterruptedIOException if the deadline has been reached. */
  public abstract void throwIfReached() throws IOException;
}
