// Stand-in for the emoji library's emoji under its long name (e.g0.a.t.a_2 is its shrunk name).
package lib.emoji.popup.model;

import e.g0.a.t.a_2;

public class Emoji extends a_2 {
    public final int[] unicode;

    public Emoji(int... codePoints) {
        super(codePoints);
        this.unicode = codePoints;
    }
}
