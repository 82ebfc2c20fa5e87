// Stand-in for the emoji library's popup (shrunk name; lib.emoji.popup.EmojiPopup is its long name):
// a panel of a few emoji, drawn by the system font, shown at the bottom of the root view's window.
// A picked emoji is typed into the text field over its selection, then the click listener is told.
package e.g0.a;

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

import com.vanniktech.emoji.EmojiImageView;

import e.g0.a.t.a_2;
import e.g0.a.v.d_2;
import e.g0.a.v.e_2;

import lib.emoji.popup.model.Emoji;

public class f_2 {
    /** The emoji that the panel offers. */
    public static final int[] CODE_POINTS = {0x1F600, 0x1F602, 0x1F60A, 0x1F60D, 0x1F618, 0x1F622,
            0x1F621, 0x1F44D, 0x1F64F, 0x2764, 0x1F389, 0x1F525};

    public final View rootView;
    public final b editText;
    public final PopupWindow popupWindow;
    public final GridLayout panel;
    public final e_2 shownListener;
    public final e.g0.a.v.b clickListener;

    public f_2(View rootView, b editText, e_2 shownListener, final d_2 dismissListener, e.g0.a.v.b clickListener) {
        this.rootView = rootView;
        this.editText = editText;
        this.shownListener = shownListener;
        this.clickListener = clickListener;
        Context context = rootView.getContext();
        int size = q_2.c(context, 40);
        panel = new GridLayout(context);
        panel.setColumnCount(6);
        for (int codePoint : CODE_POINTS) {
            final Emoji emoji = new Emoji(codePoint);
            final EmojiImageView view = new EmojiImageView(context);
            view.setImageDrawable(new TextDrawable(emoji.text(), size));
            view.setContentDescription(emoji.text());
            view.setOnClickListener(v -> pick(view, emoji));
            panel.addView(view, new ViewGroup.LayoutParams(size, size));
        }
        popupWindow = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(() -> {
            if (dismissListener != null) {
                dismissListener.a();
            }
        });
    }

    public void pick(EmojiImageView view, a_2 emoji) {
        if (editText instanceof EditText) {
            EditText field = (EditText) editText;
            int start = Math.max(field.getSelectionStart(), 0);
            int end = Math.max(field.getSelectionEnd(), 0);
            field.getText().replace(Math.min(start, end), Math.max(start, end), emoji.text());
        }
        if (clickListener != null) {
            clickListener.a(view, emoji);
        }
    }

    /** Dismisses the popup. */
    public void a() {
        popupWindow.dismiss();
    }

    /** Whether the popup shows. */
    public boolean b() {
        return popupWindow.isShowing();
    }

    /** Shows the popup, or dismisses it when it shows. */
    public void e() {
        if (b()) {
            a();
            return;
        }
        popupWindow.showAtLocation(rootView.getRootView(), Gravity.BOTTOM, 0, 0);
        if (shownListener != null) {
            shownListener.a();
        }
    }

    /** The popup's builder. */
    public static class f_3 {
        public final View rootView;
        public e_2 shownListener;
        public d_2 dismissListener;
        public e.g0.a.v.b clickListener;

        public f_3(View rootView) {
            this.rootView = q_2.b(rootView, "The root View can't be null");
        }

        public static f_3 b(View rootView) {
            return new f_3(rootView);
        }

        public f_3 c(e.g0.a.v.b listener) {
            clickListener = listener;
            return this;
        }

        public f_3 d(d_2 listener) {
            dismissListener = listener;
            return this;
        }

        public f_3 e(e_2 listener) {
            shownListener = listener;
            return this;
        }

        public f_2 a(b editText) {
            e.g0.a.d_2.e().h();
            return new f_2(rootView, q_2.b(editText, "EditText can't be null"), shownListener, dismissListener, clickListener);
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
