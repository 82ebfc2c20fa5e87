// Stand-in for an emoji library listener under its long name (e.g0.a.v.b is its shrunk name): told
// which emoji was picked in the popup.
package lib.emoji.popup.listeners;

import androidx.annotation.NonNull;

import com.vanniktech.emoji.EmojiImageView;

import e.g0.a.t.a_2;
import e.g0.a.v.b;

import lib.emoji.popup.model.Emoji;

public interface OnEmojiSelect extends b {
    void onSelect(@NonNull EmojiImageView imageView, @NonNull Emoji emoji);

    @Override
    default void a(@NonNull EmojiImageView view, @NonNull a_2 emoji) {
        onSelect(view, emoji instanceof Emoji ? (Emoji) emoji : new Emoji(emoji.e));
    }
}
