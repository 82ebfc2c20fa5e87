// Stand-in for an emoji library listener (shrunk name): told which emoji was picked in the popup.
package e.g0.a.v;

import androidx.annotation.NonNull;

import com.vanniktech.emoji.EmojiImageView;

import e.g0.a.t.a_2;

public interface b {
    void a(@NonNull EmojiImageView view, @NonNull a_2 emoji);
}
