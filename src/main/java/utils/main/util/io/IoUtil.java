/*
 * Closes quietly: since no IOException escapes, a failing close inside a finally block cannot
 * replace an exception that is already propagating.
 */
package utils.main.util.io;

import java.io.Closeable;
import java.io.IOException;

public class IoUtil {

  /**
   * Closes a stream in a finally block: null is skipped, an IOException is ignored.
   */
  public static void close(Closeable closeable) {
    if (closeable == null) {
      return;
    }
    try {
      closeable.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
