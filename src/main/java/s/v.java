/*
 * Presents a run of bytes spread across several segment arrays as an h, taken from the segment
 * chain of an e without copying them. The constructor fills f with each segment's array and g with
 * two parallel tables, which K binary-searches to map a position to its segment. Single-byte
 * reads, range comparisons, hashing and J walk the segments directly. The text conversions and z
 * first flatten everything into one array through H and L.
 */
package s;

import java.util.Arrays;

public final class v extends h {
  // The byte arrays of the shared segments, in order.
  public final transient byte[][] f;

  // First half: running end offset of each segment; second half: each segment's start position.
  public final transient int[] g;

  /**
   * Makes two passes over the chain starting at a_6: the first counts how many segments cover
   * byteCount bytes, and the second records them. For segments of 4, 5 and 9 bytes with byteCount
   * 12, g becomes [4, 9, 12, pos0, pos1, pos2], with the last end clipped to byteCount.
   */
  public v(e buffer, int byteCount) {
    super(null);
    z.b(buffer.b, 0, byteCount);
    t_2 s = buffer.a_6;
    int segmentCount = 0;
    for (int offset = 0; offset < byteCount; segmentCount++) {
      // A segment holding no bytes stops construction with an error instead of being counted.
      if (s.c == s.b) {
        throw new AssertionError("s.limit == s.pos");
      }
      offset += (s.c - s.b);
      s = s.f;
    }
    f = new byte[segmentCount][];
    g = new int[segmentCount * 2];
    s = buffer.a_6;
    int offset = 0;
    int segmentIndex = 0;
    while (offset < byteCount) {
      f[segmentIndex] = s.a;
      offset += s.c - s.b;
      if (offset > byteCount) {
        offset = byteCount;
      }
      g[segmentIndex] = offset;
      g[f.length + segmentIndex] = s.b;
      // Sets d on every segment whose array f now references.
      s.d = true;
      segmentIndex++;
      s = s.f;
    }
  }

  // Index of the segment that holds the byte at the given position.
  public final int K(int pos) {
    // Searches the exclusive end offsets for pos + 1. With ends [3, 7, 10], pos 3 misses and
    // yields insertion point 1, so it maps to segment 1. Pos 2 finds 3 at index 0, so it maps to
    // segment 0.
    int i = Arrays.binarySearch(g, 0, f.length, pos + 1);
    return i >= 0 ? i : ~i;
  }

  /**
   * Builds an h over a fresh contiguous copy from H; the text and substring methods below delegate
   * to it.
   */
  public final h L() {
    return new h(H());
  }

  @Override public String a() {
    return L().a();
  }

  @Override public String o() {
    return L().o();
  }

  @Override public h A() {
    return L().A();
  }

  @Override public byte[] H() {
    // The last running end is the total byte count. Each segment contributes the bytes between the
    // previous end and its own end, read from its recorded start position.
    byte[] result = new byte[g[f.length - 1]];
    int segmentCount = f.length;
    int prevOffset = 0;
    for (int s = 0; s < segmentCount; s++) {
      int segmentOffset = g[segmentCount + s];
      int nextSegmentOffset = g[s];
      int segmentSize = nextSegmentOffset - prevOffset;
      System.arraycopy(f[s], segmentOffset, result, prevOffset, segmentSize);
      prevOffset = nextSegmentOffset;
    }
    return result;
  }

  @Override public String I() {
    return L().I();
  }

  @Override public String toString() {
    return L().toString();
  }

  @Override public h z(int beginIndex, int endIndex) {
    return L().z(beginIndex, endIndex);
  }

  @Override public byte j(int pos) {
    z.b(g[f.length - 1], pos, 1);
    int segment = K(pos);
    // Example: with ends [3, 7, 10], pos 5 falls in segment 1, whose bytes begin at logical offset
    // 3, so the byte sits 2 past that segment's start position.
    int segmentOffset = segment == 0 ? 0 : g[segment - 1];
    int[] directory = this.g;
    byte[][] segments = this.f;
    return segments[segment][(pos - segmentOffset) + directory[segments.length + segment]];
  }

  @Override public int y() {
    return g[f.length - 1];
  }

  @Override
  public boolean w(int offset, h other, int otherOffset, int byteCount) {
    // Rejects negative offsets and ranges that run past the end, then compares one segment-sized
    // chunk at a time through other.x.
    if (offset < 0 || offset > y() - byteCount) {
      return false;
    }

    int segment = K(offset);
    while (byteCount > 0) {
      int segmentOffset = segment == 0 ? 0 : g[segment - 1];
      // The sum reduces to g[segment] - offset, the bytes left in this segment. Only the first
      // chunk can start mid-segment; later chunks begin at a segment boundary.
      int segmentSize = Math.min(byteCount, (g[segment] - segmentOffset) + segmentOffset - offset);
      int[] directory = this.g;
      byte[][] segments = this.f;
      int segmentPos = (offset - segmentOffset) + directory[segments.length + segment];
      if (!other.x(otherOffset, segments[segment], segmentPos, segmentSize)) {
        return false;
      }

      offset += segmentSize;
      otherOffset += segmentSize;
      byteCount -= segmentSize;
      segment++;
    }

    return true;
  }

  @Override public boolean x(
      int offset, byte[] other, int otherOffset, int byteCount) {
    // Both ranges are checked up front, so an out-of-range request returns false instead of
    // throwing.
    if (offset < 0 || offset > y() - byteCount
        || otherOffset < 0 || otherOffset > other.length - byteCount) {
      return false;
    }

    int segment = K(offset);
    while (byteCount > 0) {
      int segmentOffset = segment == 0 ? 0 : g[segment - 1];
      int segmentSize = Math.min(byteCount, (g[segment] - segmentOffset) + segmentOffset - offset);
      int[] directory = this.g;
      byte[][] segments = this.f;
      int segmentPos = (offset - segmentOffset) + directory[segments.length + segment];
      // A false result from z.a for any chunk returns false at once without checking the rest.
      if (!z.a(segments[segment], segmentPos, other, otherOffset, segmentSize)) {
        return false;
      }

      offset += segmentSize;
      otherOffset += segmentSize;
      byteCount -= segmentSize;
      segment++;
    }

    return true;
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof h) {
      h that = (h) o;
      // Any h with equal size and equal bytes counts as equal, however either one stores its
      // bytes.
      return that.y() == y() && w(0, that, 0, y());
    } else {
      return false;
    }
  }

  @Override public int hashCode() {
    // The hash is cached in b, and 0 means not yet computed, so contents whose hash is exactly 0
    // are recomputed on every call.
    int result = b;
    if (result != 0) return result;

    result = 1;
    int segmentCount = f.length;
    for (int s = 0, segmentOffset = 0; s < segmentCount; s++) {
      byte[] segment = f[s];
      int segmentPos = g[segmentCount + s];
      int nextSegmentOffset = g[s];
      int segmentSize = nextSegmentOffset - segmentOffset;
      int segmentLimit = segmentPos + segmentSize;
      for (int i = segmentPos; i < segmentLimit; i++) {
        // Bytes are folded in logical order with multiplier 31, so segment boundaries do not
        // affect the result.
        result = 31 * result + segment[i];
      }
      segmentOffset = nextSegmentOffset;
    }
    b = result;
    return result;
  }

  @Override public void J(e buffer) {
    int segmentCount = f.length;
    int segmentOffset = 0;
    for (int s = 0; s < segmentCount; s++) {
      int segmentPos = g[segmentCount + s];
      int nextSegmentOffset = g[s];
      int segmentSize = nextSegmentOffset - segmentOffset;
      // Each new t_2 reuses f's array over the same byte range, so no bytes are copied into the
      // buffer.
      t_2 segment = new t_2(
          f[s], segmentPos, segmentPos + segmentSize, true, false);
      // An empty buffer takes the first segment as its head, linked to itself in both directions;
      // later segments are passed to b on the head's g.
      if (buffer.a_6 == null) {
        segment.g = segment;
        segment.f = segment;
        buffer.a_6 = segment;
      } else {
        buffer.a_6.g.b(segment);
      }
      segmentOffset = nextSegmentOffset;
    }
    // After the loop segmentOffset equals the total size, which is added to buffer.b.
    buffer.b += segmentOffset;
  }
}
