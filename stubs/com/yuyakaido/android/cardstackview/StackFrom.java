// Stand-in for the card stack library's choice of the side the cards behind the top one show on.
package com.yuyakaido.android.cardstackview;

public enum StackFrom {
    None, Top, Bottom
}
