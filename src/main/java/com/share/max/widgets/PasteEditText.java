/*
 * An emoji edit text that, on every context-menu action, notes whether it was a paste and copies
 * the clipboard's first item as text into pastedText, so callers can read both afterwards.
 */
package com.share.max.widgets;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import com.vanniktech.emoji.EmojiEditText;

public class PasteEditText extends EmojiEditText {

    public boolean pasting = false;
    public String pastedText = "";

    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearPastedText() {
        this.pastedText = "";
    }

    public boolean isPasting() {
        return pasting;
    }

    public String getPastedText() {
        return pastedText;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Reset on each menu action; otherwise changed only by setIsTextPasted.
        this.pasting = id == android.R.id.paste;
        try {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clipData = clipboard.getPrimaryClip();
                ClipDescription description = clipData.getDescription();
                String type = description.getMimeType(0);
                // Only the first MIME type is checked: plain text is read directly, and anything
                // else is coerced to text.
                if (type.equals(ClipDescription.MIMETYPE_TEXT_PLAIN)) {

                    ClipData.Item item = clipData.getItemAt(0);
                    this.pastedText = item.getText().toString();
                } else {
                    this.pastedText = clipData.getItemAt(0).coerceToText(getContext()).toString();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return super.onTextContextMenuItem(id);
    }

    public void setIsTextPasted(boolean isTextPasted) {
        this.pasting = isTextPasted;
    }
}
