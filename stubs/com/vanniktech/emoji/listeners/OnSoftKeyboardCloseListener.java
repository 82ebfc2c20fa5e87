// Stand-in for the emoji library's listener told when the soft keyboard closed.
package com.vanniktech.emoji.listeners;

public interface OnSoftKeyboardCloseListener {
    void onKeyboardClose();
}
