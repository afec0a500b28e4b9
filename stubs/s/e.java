// Stand-in for Okio's Buffer (s.e), outside code that s.v, s.w and s.x use: a circular list of segments
// and the count of bytes they hold.
package s;

public final class e {
  // The head segment, or null when the buffer is empty.
  public t_2 a_6;
  // Bytes held.
  public long b;
}
