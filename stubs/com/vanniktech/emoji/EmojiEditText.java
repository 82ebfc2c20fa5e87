// Stand-in for the emoji library's EditText: emoji are typed and shown as the system font draws them; the
// emoji popups type into it.
package com.vanniktech.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiEditText extends EditText implements EmojiEditTextInterface {
    public EmojiEditText(Context context) {
        super(context);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
