// Stand-in for an emoji library listener under its long name (e.g0.a.v.f_2 is its shrunk name): told when
// the soft keyboard closed under the gif popup.
package lib.emoji.popup.listeners;

import e.g0.a.v.f_2;

public interface OnGifPanelHide extends f_2 {
    void onHide();

    @Override
    default void a() {
        onHide();
    }
}
