/*
 * Builds an e from three byte segments whose total is longer than the text, and wraps it in a v
 * limited to the text's 22 bytes. The test expects that v to match an h over the same bytes in
 * content, length, single bytes, equality both ways, hash code and text. Writing the v into
 * another e must append the same 22 bytes.
 */
package s;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SegmentedByteStringTest {
  private static void append(e buffer, String text, int pos, int limit) {
    t_2 segment = new t_2(text.getBytes(StandardCharsets.UTF_8), pos, limit, false, true);
    if (buffer.a_6 == null) {
      segment.f = segment;
      segment.g = segment;
      buffer.a_6 = segment;
    } else {
      buffer.a_6.g.b(segment);
    }
    buffer.b += limit - pos;
  }

  @Test
  public void segmentsReadAsOnePlainByteString() {
    byte[] bytes = "Hello, segmented world".getBytes(StandardCharsets.UTF_8);
    e buffer = new e();
    // These three calls add 7, 10 and 7 bytes, so buffer.b ends at 24 while the text is 22 bytes
    // long.
    append(buffer, "..Hello, ", 2, 9);
    append(buffer, "segmented ", 0, 10);
    // The buffer holds more than is taken: the last segment is cut after "world".
    append(buffer, "world!!", 0, 7);
    h plain = new h(bytes);

    v segmented = new v(buffer, bytes.length);

    assertArrayEquals(bytes, segmented.H());
    assertEquals(bytes.length, segmented.y());
    // Index 7 is the s of "segmented" and index 17 the w of "world", in the second and third
    // segments.
    assertEquals('s', segmented.j(7));
    assertEquals('w', segmented.j(17));
    assertEquals(plain, segmented);
    assertEquals(segmented, plain);
    assertEquals(plain.hashCode(), segmented.hashCode());
    assertEquals("Hello, segmented world", segmented.a());
    assertTrue(buffer.a_6.d && buffer.a_6.f.f.d);

    e target = new e();
    append(target, "abc", 0, 3);
    segmented.J(target);
    // target already held 3 bytes, so it ends at 3 + 22 = 25.
    assertEquals(3 + bytes.length, target.b);
    assertEquals(new h(("abc" + "Hello, segmented world").getBytes(StandardCharsets.UTF_8)),
        new v(target, (int) target.b));
  }
}
