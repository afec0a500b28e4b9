/*
 * Declares a sink that takes byteCount bytes from an e through V, plus flush, close and C.
 */
package s;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface w extends Closeable, Flushable {
  void V(e source, long byteCount) throws IOException;

  @Override void flush() throws IOException;

  y C();

  @Override void close() throws IOException;
}
