// Stand-in for the emoji library's EmojiUtils, as the gif search calls it: a text counts as emoji only (not worth
// a search) when it holds no letter or digit (only emoji, marks or spaces), an empty or null text too.
package com.vanniktech.emoji;

public final class EmojiUtils {
    private EmojiUtils() {
    }

    public static boolean isOnlyEmojis(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.isLetterOrDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
