// Stand-in for Okio's Segment (s.t_2), outside code that s.v uses: a slice of a byte array, linked with
// its neighbours in a buffer's circular list.
package s;

public final class t_2 {
  // The bytes.
  public final byte[] a;
  // The first readable byte.
  public int b;
  // The first byte after the readable ones.
  public int c;
  // True when another segment or byte string uses the same array.
  public boolean d;
  // True when this segment owns the array and may write into it.
  public boolean e;
  // Next and previous segment in the list.
  public t_2 f;
  public t_2 g;

  public t_2(byte[] data, int pos, int limit, boolean shared, boolean owner) {
    a = data;
    b = pos;
    c = limit;
    d = shared;
    e = owner;
  }

  // Links segment in after this one and returns it.
  public t_2 b(t_2 segment) {
    segment.g = this;
    segment.f = f;
    f.g = segment;
    f = segment;
    return segment;
  }
}
