/*
 * Emoji-capable text field that copies the clipboard's plain text into pastedText whenever a
 * context-menu text action runs, before the normal handling.
 */
package com.brivotec.chat.widgets;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import com.vanniktech.emoji.EmojiEditText;

public class ChatPasteEditText extends EmojiEditText {

    /**
     * Holds the last captured clipboard text. It starts empty and keeps its value until the next
     * capture.
     */
    public String pastedText = "";

    public ChatPasteEditText(Context context) {
        super(context);
    }

    public ChatPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getPastedText() {
        return pastedText;
    }

    public void setIsTextPasted(boolean isTextPasted) {
    }

    @Override
    public boolean onTextContextMenuItem(int id) {

        try {
            ClipboardManager clipboard = (ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = clipboard.getPrimaryClip();
                // The clipboard is read for every menu item id, not only paste. Only a first item
                // described as exactly text/plain is taken. Failures such as an empty clip are
                // caught, so the super call still runs.
                if (clip.getDescription().getMimeType(0).equals(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    pastedText = clip.getItemAt(0).getText().toString();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return super.onTextContextMenuItem(id);
    }
}
