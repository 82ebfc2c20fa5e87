// Stand-in for the emoji library's view of one emoji in the emoji panel: an ImageView.
package com.vanniktech.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EmojiImageView extends ImageView {
    public EmojiImageView(Context context) {
        super(context);
    }

    public EmojiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
