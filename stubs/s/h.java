// Stand-in for Okio's ByteString (s.h), outside code that s.v extends: an immutable string of bytes
// kept in one array.
package s;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

public class h {
  // The bytes; null in s.v, which keeps them in segments.
  final byte[] c;
  // Cached hash, 0 until computed.
  transient int b;

  public h(byte[] data) {
    c = data;
  }

  // The bytes decoded as UTF-8.
  public String a() {
    return new String(c, StandardCharsets.UTF_8);
  }

  // The bytes in base64.
  public String o() {
    return Base64.getEncoder().encodeToString(c);
  }

  // A copy with ASCII upper case letters turned to lower case.
  public h A() {
    byte[] lower = c.clone();
    for (int i = 0; i < lower.length; i++) {
      if (lower[i] >= 'A' && lower[i] <= 'Z') lower[i] += 'a' - 'A';
    }
    return new h(lower);
  }

  // A copy of the bytes.
  public byte[] H() {
    return c.clone();
  }

  // The bytes in lower case hex.
  public String I() {
    StringBuilder hex = new StringBuilder(c.length * 2);
    for (byte value : c) {
      hex.append(Character.forDigit((value >> 4) & 0xf, 16)).append(Character.forDigit(value & 0xf, 16));
    }
    return hex.toString();
  }

  @Override public String toString() {
    return "[hex=" + I() + "]";
  }

  // The bytes from beginIndex up to endIndex.
  public h z(int beginIndex, int endIndex) {
    if (beginIndex < 0 || endIndex > c.length || beginIndex > endIndex) {
      throw new IllegalArgumentException("beginIndex=" + beginIndex + " endIndex=" + endIndex);
    }
    return new h(Arrays.copyOfRange(c, beginIndex, endIndex));
  }

  // The byte at pos.
  public byte j(int pos) {
    return c[pos];
  }

  // The number of bytes.
  public int y() {
    return c.length;
  }

  // True when byteCount bytes from offset equal those of other from otherOffset.
  public boolean w(int offset, h other, int otherOffset, int byteCount) {
    return other.x(otherOffset, c, offset, byteCount);
  }

  // True when byteCount bytes from offset equal those of other from otherOffset.
  public boolean x(int offset, byte[] other, int otherOffset, int byteCount) {
    return offset >= 0 && offset <= c.length - byteCount
        && otherOffset >= 0 && otherOffset <= other.length - byteCount
        && z.a(c, offset, other, otherOffset, byteCount);
  }

  @Override public boolean equals(Object o) {
    if (o == this) return true;
    return o instanceof h && ((h) o).y() == c.length && ((h) o).x(0, c, 0, c.length);
  }

  @Override public int hashCode() {
    int result = b;
    return result != 0 ? result : (b = Arrays.hashCode(c));
  }

  // Appends the bytes to buffer as one segment that shares the array.
  public void J(e buffer) {
    if (c.length == 0) return;
    t_2 segment = new t_2(c, 0, c.length, true, false);
    if (buffer.a_6 == null) {
      segment.g = segment;
      segment.f = segment;
      buffer.a_6 = segment;
    } else {
      buffer.a_6.g.b(segment);
    }
    buffer.b += c.length;
  }
}
