// Stand-in for the card stack library's choice of how cards may be swiped: by the app, by the user's finger, both.
package com.yuyakaido.android.cardstackview;

public enum SwipeableMethod {
    Automatic, Manual, AutomaticAndManual, None
}
