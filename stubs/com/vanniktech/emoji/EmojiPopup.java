// Stand-in for the emoji library's EmojiPopup: a panel of a few emoji, drawn by the system font, shown at the bottom
// of the root view's window. A picked emoji is typed into the text field over its selection, then the click listener
// is told.
package com.vanniktech.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.PopupWindow;

import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.listeners.OnEmojiClickListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;

public class EmojiPopup {
    /** The emoji that the panel offers. */
    public static final int[] CODE_POINTS = {0x1F600, 0x1F602, 0x1F60A, 0x1F60D, 0x1F618, 0x1F622,
            0x1F621, 0x1F44D, 0x1F64F, 0x2764, 0x1F389, 0x1F525};

    public final View rootView;
    public final EmojiEditTextInterface editText;
    public final PopupWindow popupWindow;
    public final GridLayout panel;
    public final OnEmojiPopupShownListener shownListener;
    public final OnEmojiClickListener clickListener;

    public EmojiPopup(View rootView, EmojiEditTextInterface editText, OnEmojiPopupShownListener shownListener,
            final OnEmojiPopupDismissListener dismissListener, OnEmojiClickListener clickListener) {
        this.rootView = rootView;
        this.editText = editText;
        this.shownListener = shownListener;
        this.clickListener = clickListener;
        Context context = rootView.getContext();
        int size = Utils.dpToPx(context, 40);
        panel = new GridLayout(context);
        // One fixed grid of twelve emoji; the library's panel has category tabs, recent emoji and
        // a backspace key.
        panel.setColumnCount(6);
        for (int codePoint : CODE_POINTS) {
            final Emoji emoji = new Emoji(codePoint);
            final EmojiImageView view = new EmojiImageView(context);
            view.setImageDrawable(new TextDrawable(emoji.getUnicode(), size));
            view.setContentDescription(emoji.getUnicode());
            view.setOnClickListener(v -> pick(view, emoji));
            panel.addView(view, new ViewGroup.LayoutParams(size, size));
        }
        popupWindow = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(() -> {
            if (dismissListener != null) {
                dismissListener.onEmojiPopupDismiss();
            }
        });
    }

    public void pick(EmojiImageView view, Emoji emoji) {
        // Only an EditText is typed into, and any other EmojiEditTextInterface is left unchanged;
        // in the library, the interface itself takes the input.
        if (editText instanceof EditText) {
            EditText field = (EditText) editText;
            int start = Math.max(field.getSelectionStart(), 0);
            int end = Math.max(field.getSelectionEnd(), 0);
            field.getText().replace(Math.min(start, end), Math.max(start, end), emoji.getUnicode());
        }
        // The pick is not added to a recent-emoji list, as it is in the library; only the field
        // and the click listener see it.
        if (clickListener != null) {
            clickListener.onEmojiClick(view, emoji);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /** Shows the popup, or dismisses it when it shows. */
    public void toggle() {
        if (isShowing()) {
            dismiss();
            return;
        }
        // Shown at once at the bottom of the window at its own height; the library sizes the popup
        // to the soft keyboard and, when the keyboard is closed, opens it for the field first.
        popupWindow.showAtLocation(rootView.getRootView(), Gravity.BOTTOM, 0, 0);
        if (shownListener != null) {
            shownListener.onEmojiPopupShown();
        }
    }

    /** The popup's builder. */
    public static class Builder {
        public final View rootView;
        public OnEmojiPopupShownListener shownListener;
        public OnEmojiPopupDismissListener dismissListener;
        public OnEmojiClickListener clickListener;

        public Builder(View rootView) {
            this.rootView = Utils.checkNotNull(rootView, "The root View can't be null");
        }

        public static Builder fromRootView(View rootView) {
            return new Builder(rootView);
        }

        public Builder setOnEmojiClickListener(OnEmojiClickListener listener) {
            clickListener = listener;
            return this;
        }

        public Builder setOnEmojiPopupDismissListener(OnEmojiPopupDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public Builder setOnEmojiPopupShownListener(OnEmojiPopupShownListener listener) {
            shownListener = listener;
            return this;
        }

        public EmojiPopup build(EmojiEditTextInterface editText) {
            EmojiManager.getInstance().verifyInstalled();
            return new EmojiPopup(rootView, Utils.checkNotNull(editText, "EditText can't be null"), shownListener, dismissListener, clickListener);
        }
    }

    /** One emoji drawn as text. */
    public static class TextDrawable extends Drawable {
        public final String text;
        public final int size;
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public TextDrawable(String text, int size) {
            this.text = text;
            this.size = size;
            paint.setTextSize(size * 0.7f);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawText(text, getBounds().exactCenterX(), getBounds().exactCenterY() - (paint.descent() + paint.ascent()) / 2, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
