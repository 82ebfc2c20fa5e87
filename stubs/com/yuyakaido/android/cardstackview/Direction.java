// Stand-in for the card stack library's swipe directions; e is the horizontal pair.
package com.yuyakaido.android.cardstackview;

import java.util.Arrays;
import java.util.List;

public enum Direction {
    Left, Right, Top, Bottom;

    public static final List<Direction> e = Arrays.asList(Left, Right);
}
