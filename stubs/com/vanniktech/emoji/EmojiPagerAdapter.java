// Stand-in for the emoji library's EmojiPagerAdapter, the pager of the emoji panel's pages: the tab layout has it
// reload the recent emoji when the recent tab is shown.
package com.vanniktech.emoji;

public class EmojiPagerAdapter {
    public void invalidateRecentEmojis() {
    }
}
