/*
 * Edit field for a chat message that may start with a colored "@name " mention. setMsg builds the
 * text and tags the mention range with a MyTextSpan that records the mention string. getMsg and
 * hasMentions read that span back, and onTextChanged removes the whole mention once a
 * single-character delete cuts into it. The span color comes from the mentionColor attribute read
 * when the view is built.
 */
package com.brivotec.chat.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.brivotec.p2p.message.R;

public class MentionEditText extends AppCompatEditText {
    /**
     * Color used for mention spans, read from the mentionColor attribute.
     */
    public int mentionColor;

    /**
     * Colors its range and carries the full mention string, so other code can tell a mention span
     * from other colors and compare its current length with the original.
     */
    public static class MyTextSpan extends ForegroundColorSpan {
        public String name;

        public MyTextSpan(String name, int color) {
            super(color);
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Start (inclusive), end (exclusive) and text of a mention range, as consumed by applySpan.
     */
    public static class SpanRange {
        public int end;
        public int start;
        public String text;

        public SpanRange(int start, int end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }

    public MentionEditText(Context context) {
        super(context);
        initAttributes(null);
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * True when any MyTextSpan remains anywhere in the text.
     */
    public boolean hasMentions() {
        return getText() != null && getText().getSpans(0, getText().length(), MyTextSpan.class).length > 0;
    }

    public final void initAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MentionEditText);
        // Falls back to a fixed default color when the attribute is absent.
        mentionColor = array.getColor(R.styleable.MentionEditText_mentionColor, 0xFFFF0000);
        array.recycle();
    }

    public final void applySpan(Spannable spannable, SpanRange range) {
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the mention, while deleting
        // inside it shrinks the span.
        spannable.setSpan(new MyTextSpan(range.text, mentionColor), range.start, range.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public String getMsg() {
        if (getText() == null) {
            return "";
        }

        // Only the first returned span is used. With "@bob hi" the span covers "@bob " (0 to 5),
        // so the result is "hi".
        MyTextSpan[] spans = getText().getSpans(0, getText().length(), MyTextSpan.class);
        if (spans.length > 0) {
            int i = getText().getSpanEnd(spans[0]);
            return getText().toString().substring(i);
        } else {
            return getText().toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        super.onTextChanged(sequence, start, before, count);
        // Reacts only when one character was removed and nothing was inserted.
        if (before == 1 && count == 0 && getText() != null) {
            Editable text = getText();
            for (MentionEditText.MyTextSpan span : text.getSpans(0, getText().length(), MentionEditText.MyTextSpan.class)) {
                // Example: "@bob hi" with the span at 0 to 5. Deleting the space at 4 gives start
                // 4 and shrinks the span to 0 to 4. Its length 4 is under the name length 5, and
                // "@bobhi" does not end with "@bob ", so the remaining "@bob" is deleted, leaving
                // "hi".
                if (getText().getSpanEnd(span) == start && !sequence.toString().endsWith(span.getName())
                        && getText().getSpanEnd(span) - getText().getSpanStart(span) < span.getName().length()) {
                    getText().delete(getText().getSpanStart(span), getText().getSpanEnd(span));
                    // Stops after one span, so only the mention ending at the deleted character is
                    // removed.
                    return;
                }
            }
        }
    }

    public void setMsg(String name, String msg) {
        if (!TextUtils.isEmpty(name)) {
            // The trailing space is part of the mention, so the span name and range include it.
            String str = String.format("@%s ", name);
            Spannable spannable = new SpannableString(str + msg);
            // Both a plain color span and a MyTextSpan cover the prefix. getMsg, hasMentions and
            // onTextChanged look only at the MyTextSpan.
            spannable.setSpan(new ForegroundColorSpan(mentionColor), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            applySpan(spannable, new SpanRange(0, str.length(), str));
            setText(spannable);
        } else if (!TextUtils.isEmpty(msg)) {
            // Reached only when name is empty. If msg is empty too, the current text is kept.
            setText(msg);
        }

        // Puts the cursor after the last character so typing continues the message.
        if (!TextUtils.isEmpty(getText())) {
            setSelection(getText().length());
        }
    }
}
