// Stand-in for the emoji library's listener told when the popup was dismissed.
package com.vanniktech.emoji.listeners;

public interface OnEmojiPopupDismissListener {
    void onEmojiPopupDismiss();
}
