/*
 * Shows a message with an optional "@name " prefix in the mention color. setMsg keeps the raw
 * message apart from the displayed text, so getMsg returns it without the prefix, and clearMsg
 * resets both.
 */
package com.brivotec.chat.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.brivotec.chat.R;

public class MentionTextView extends AppCompatTextView {
    public int mentionColor;
    public String msg;

    public MentionTextView(Context context) {
        super(context);
        initAttributes(null);
    }

    public MentionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public MentionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public void clearMsg() {
        setText("");
        msg = "";
    }

    public final void initAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MentionTextView);
        // White is the fallback when no mentionColor attribute is set.
        mentionColor = array.getColor(R.styleable.MentionTextView_mentionColor, Color.WHITE);
        array.recycle();
    }

    public String getMsg() {
        return msg;
    }

    public void setMentionTextColor(@ColorRes int color) {
        // Resolves a color resource. It only affects text set by later setMsg calls, because
        // existing spans keep their color.
        this.mentionColor = getResources().getColor(color);
    }

    public void setMsg(String name, String msg) {
        // Stored before formatting, so getMsg never includes the mention prefix.
        this.msg = msg;
        if (!TextUtils.isEmpty(name)) {
            String str = String.format("@%s ", name);
            Spannable spannable = new SpannableString(str + msg);
            // Only the "@name " prefix, space included, takes the mention color. The message keeps
            // the view's text color.
            spannable.setSpan(new ForegroundColorSpan(this.mentionColor), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spannable);
        } else {
            setText(msg);
        }
    }
}
