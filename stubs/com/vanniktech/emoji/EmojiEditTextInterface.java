// Stand-in for the emoji library's EmojiEditTextInterface: what the emoji popups type into.
package com.vanniktech.emoji;

public interface EmojiEditTextInterface {
}
