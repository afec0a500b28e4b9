// Stand-in for Okio's Timeout (s.y), outside code that s.w and s.x name: none of its members is used.
package s;

public class y {
}
