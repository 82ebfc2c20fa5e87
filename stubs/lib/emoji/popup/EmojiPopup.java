// Stand-in for the emoji library's popup under its long name: the one popup of e.g0.a.f_2, with its
// long member names.
package lib.emoji.popup;

import android.view.View;

import e.g0.a.b;
import e.g0.a.f_2;

import lib.emoji.popup.listeners.OnEmojiHide;
import lib.emoji.popup.listeners.OnEmojiSelect;
import lib.emoji.popup.listeners.OnEmojiShow;

public class EmojiPopup extends f_2 {
    public EmojiPopup(View rootView, b editText, OnEmojiShow shown, OnEmojiHide hidden, OnEmojiSelect select) {
        super(rootView, editText, shown, hidden, select);
    }

    public boolean isShowing() {
        return b();
    }

    public void dismiss() {
        a();
    }

    public void toggle() {
        e();
    }

    public static class Builder {
        public final View rootView;
        public OnEmojiShow shownListener;
        public OnEmojiHide hiddenListener;
        public OnEmojiSelect selectListener;

        public Builder(View rootView) {
            this.rootView = rootView;
        }

        public static Builder with(View rootView) {
            return new Builder(rootView);
        }

        public Builder setOnEmojiShowListener(OnEmojiShow listener) {
            shownListener = listener;
            return this;
        }

        public Builder setOnEmojiHideListener(OnEmojiHide listener) {
            hiddenListener = listener;
            return this;
        }

        public Builder setOnEmojiSelectListener(OnEmojiSelect listener) {
            selectListener = listener;
            return this;
        }

        public EmojiPopup build(b editText) {
            return new EmojiPopup(rootView, editText, shownListener, hiddenListener, selectListener);
        }
    }
}
