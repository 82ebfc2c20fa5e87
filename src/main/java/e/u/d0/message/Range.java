/*
 * Immutable pair of int bounds, start and end, set once in the constructor.
 */
package e.u.d0.message;

public class Range {
    public final int start;
    public final int end;
    public Range(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
