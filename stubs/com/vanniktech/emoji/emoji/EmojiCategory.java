// Stand-in for the emoji library's EmojiCategory: a tab of the emoji and gif panels, shown by its icon.
package com.vanniktech.emoji.emoji;

import androidx.annotation.DrawableRes;

public interface EmojiCategory {
    @DrawableRes
    int getIcon();
}
