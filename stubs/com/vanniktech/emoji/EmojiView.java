// Stand-in for the emoji library's panel view; only its category (c_2), a tab showing an icon, is called.
package com.vanniktech.emoji;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

import com.vanniktech.emoji.emoji.EmojiCategory;

public class EmojiView extends LinearLayout {
    public EmojiView(Context context) {
        super(context);
    }

    /** A category of the panel, shown by its icon. */
    public static class c_2 implements EmojiCategory {
        @DrawableRes
        public final int icon;

        public c_2(@DrawableRes int icon) {
            this.icon = icon;
        }

        @Override
        public int getIcon() {
            return icon;
        }
    }
}
