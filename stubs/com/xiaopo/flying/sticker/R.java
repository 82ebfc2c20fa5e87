// Stand-in for the sticker library's resource class: its one drawable that the app uses, the sticker's
// delete icon, kept in the app's resources.
package com.xiaopo.flying.sticker;

public final class R {
    public static final class drawable {
        public static final int sticker_ic_close_white_18dp = com.share.max.R.drawable.sticker_ic_close_white_18dp;
    }
}
