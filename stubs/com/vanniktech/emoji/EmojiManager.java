// Stand-in for the emoji library's EmojiManager. Its emoji are the few that the stand-in popup offers, drawn by
// the system font, so it is always installed.
package com.vanniktech.emoji;

public class EmojiManager {
    private static final EmojiManager INSTANCE = new EmojiManager();

    public static EmojiManager getInstance() {
        return INSTANCE;
    }

    /** Checks that an emoji provider is installed: the system font always is. */
    public void verifyInstalled() {
    }
}
