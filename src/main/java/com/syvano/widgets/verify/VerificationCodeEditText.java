/*
 * Keeps the field's original text colours, switching to red when setCodeStatus(1) is called and
 * back to those colours for any other status. Each text change clears a non-zero status and
 * forwards the change to the listener. That call is followed by onInputCompleted whenever the text
 * is exactly CODE_LENGTH characters long.
 */
package com.syvano.widgets.verify;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The field of a six-figure SMS code: tells its listener of each edit and of a complete code, and shows a
 * failed code (status 1) in red until it is edited.
 */
public class VerificationCodeEditText extends EditText implements TextWatcher {
    public static final int CODE_LENGTH = 6;

    public interface OnVerificationCodeChangedListener {
        void onCodeChanged(CharSequence s, int start, int before, int count);

        void onInputCompleted(CharSequence text);
    }

    public OnVerificationCodeChangedListener listener;
    public ColorStateList normalColors;
    public int codeStatus;

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taken before any status change, so a status other than 1 can restore the colours from
        // the layout or theme.
        normalColors = getTextColors();
    }

    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener l) {
        listener = l;
    }

    /**
     * Only 1 turns the text red; 0 and every other value restore the normal colours.
     */
    public void setCodeStatus(int status) {
        codeStatus = status;
        if (status == 1) {
            setTextColor(Color.RED);
        } else {
            setTextColor(normalColors);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The colour is reset only when a status is set, so any edit after a failed code clears
        // the red, while ordinary typing leaves the colours alone.
        if (codeStatus != 0) {
            setCodeStatus(0);
        }
        if (listener != null) {
            listener.onCodeChanged(s, start, before, count);
            // Fires on every change that leaves exactly six characters; deleting the seventh of
            // seven also completes. Without a listener, neither callback is made.
            if (s.length() == CODE_LENGTH) {
                listener.onInputCompleted(s);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
