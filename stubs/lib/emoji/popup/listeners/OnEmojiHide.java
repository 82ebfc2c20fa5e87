// Stand-in for an emoji library listener under its long name (e.g0.a.v.d_2 is its shrunk name): told when
// the emoji popup was dismissed.
package lib.emoji.popup.listeners;

import e.g0.a.v.d_2;

public interface OnEmojiHide extends d_2 {
    void onHide();

    @Override
    default void a() {
        onHide();
    }
}
