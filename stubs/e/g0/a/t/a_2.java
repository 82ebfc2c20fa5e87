// Stand-in for the emoji library's emoji (shrunk name): its code points.
package e.g0.a.t;

public class a_2 {
    public final int[] e;

    public a_2(int... codePoints) {
        this.e = codePoints;
    }

    /** The emoji as text. */
    public String text() {
        return new String(e, 0, e.length);
    }
}
