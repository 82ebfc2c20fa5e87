// Stand-in for the emoji library's listener told when the popup was shown.
package com.vanniktech.emoji.listeners;

public interface OnEmojiPopupShownListener {
    void onEmojiPopupShown();
}
