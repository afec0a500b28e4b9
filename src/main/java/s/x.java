/*
 * Declares a source whose e reads into an e sink, plus C and close.
 */
package s;

import java.io.Closeable;
import java.io.IOException;

public interface x extends Closeable {
  long e(e sink, long byteCount) throws IOException;

  y C();

  @Override void close() throws IOException;
}
