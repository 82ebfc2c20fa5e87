// Stand-in for the emoji library's Emoji: its code points.
package com.vanniktech.emoji.emoji;

public class Emoji {
    public final int[] codePoints;

    public Emoji(int... codePoints) {
        this.codePoints = codePoints;
    }

    /** The emoji as text. */
    public String getUnicode() {
        return new String(codePoints, 0, codePoints.length);
    }
}
