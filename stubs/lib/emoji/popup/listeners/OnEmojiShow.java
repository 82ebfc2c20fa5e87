// Stand-in for an emoji library listener under its long name (e.g0.a.v.e_2 is its shrunk name): told when
// the emoji popup was shown.
package lib.emoji.popup.listeners;

import e.g0.a.v.e_2;

public interface OnEmojiShow extends e_2 {
    void onShow();

    @Override
    default void a() {
        onShow();
    }
}
