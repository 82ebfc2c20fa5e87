// Stand-in for the emoji library's listener told which emoji was picked in the popup.
package com.vanniktech.emoji.listeners;

import androidx.annotation.NonNull;

import com.vanniktech.emoji.EmojiImageView;
import com.vanniktech.emoji.emoji.Emoji;

public interface OnEmojiClickListener {
    void onEmojiClick(@NonNull EmojiImageView imageView, @NonNull Emoji emoji);
}
