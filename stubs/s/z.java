// Stand-in for Okio's Util (s.z), outside code that s.v calls: a bounds check and a range comparison of
// two byte arrays.
package s;

public final class z {
  private z() {
  }

  // Throws when offset and byteCount do not lie inside size.
  public static void b(long size, long offset, long byteCount) {
    if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
      throw new ArrayIndexOutOfBoundsException(
          "size=" + size + " offset=" + offset + " byteCount=" + byteCount);
    }
  }

  // True when byteCount bytes of a from aOffset equal those of b from bOffset.
  public static boolean a(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
    for (int i = 0; i < byteCount; i++) {
      if (a[i + aOffset] != b[i + bOffset]) return false;
    }
    return true;
  }
}
