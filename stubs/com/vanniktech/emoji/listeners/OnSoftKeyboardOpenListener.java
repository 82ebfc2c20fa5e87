// Stand-in for the emoji library's listener told the soft keyboard's height when it opens.
package com.vanniktech.emoji.listeners;

public interface OnSoftKeyboardOpenListener {
    void onKeyboardOpen(int keyboardHeight);
}
