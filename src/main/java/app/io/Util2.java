package app.io;

final class Util2 {
  private Util2() {
  }

  /** Throws {@code t}, even if it is a checked exception, without wrapping it. */
  public static void sneakyRethrow(Throwable t) {
    Util2.<Error>sneakyThrow2(t);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> void sneakyThrow2(Throwable t) throws T {
    throw (T) t;
  }
}
