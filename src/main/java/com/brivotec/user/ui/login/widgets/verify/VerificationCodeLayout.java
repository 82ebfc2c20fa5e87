/*
 * Builds a verification-code input in which a single EditText receives all typed characters and
 * codeCount TextView boxes each show one character. afterTextChanged copies the newest character
 * into the box at its index and reports every change, plus the full string once the length reaches
 * codeCount, to the listener. A DEL key listener blanks boxes as text shrinks. On first attach,
 * setupViews builds the children through viewFactory, which falls back to CodeViewFactory. It also
 * posts a delayed focus and keyboard request on a main-looper handler, and that request is
 * cancelled on detach.
 */
package com.brivotec.user.ui.login.widgets.verify;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivotec.user.ui.login.sms.R;

import ui.login.verify.cursor.CodeViewFactory;
import ui.login.verify.cursor.CursorDrawer;

import java.util.ArrayList;

/**
 * 两种视图：一个用于输入的EditText，若干用于显示的TextView，
 * 点击任一TextView都可以弹出输入法
 */
public class VerificationCodeLayout extends LinearLayout implements TextWatcher, View.OnClickListener {

    /**
     * Box count, read from the verify_code_count attribute by the attribute-taking constructors
     * (default 6). It is also the exact length that triggers onInputCompleted. Changing it after
     * setupViews has run does not add or remove boxes.
     */
    public int codeCount = 6;
    public EditText editText;
    public CursorDrawer decorator;

    /**
     * Boxes in display order; index i shows the character at position i of the EditText text.
     */
    public final ArrayList<TextView> codeViews = new ArrayList<>();
    public OnInputEndListener inputListener;
    public VerificationCodeLayout.ViewFactory viewFactory;

    public interface OnInputEndListener {
        void onInputCompleted(String inputString);
        void onInputChanged(String inputString);
    }

    public void setOnInputEndListener(OnInputEndListener l) {
        inputListener = l;
    }

    /**
     * Every box routes its clicks to onClick, so tapping any box focuses the EditText and raises
     * the keyboard.
     */
    public void addCodeView(TextView textView) {
        textView.setOnClickListener(this);
        codeViews.add(textView);
        addView(textView);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after every edit, including programmatic setText, and reports the raw text before the
     * boxes are updated.
     */
    @Override
    public void afterTextChanged(Editable s) {

        if (inputListener != null) {
            inputListener.onInputChanged(s.toString());
        }

        // A length of 0 or 1 writes the whole text into box 0, which also blanks box 0 when the
        // text becomes empty.
        if (s.length() <= 1) {
            codeViews.get(0).setText(s);
        } else {
            // Otherwise only the last character is written, at index length-1: typing "12" then
            // "3" gives length 3, so box 2 shows "3".
            codeViews.get(editText.getText().length() - 1).setText(s.subSequence(s.length() - 1, s.length()));
        }

        // Fires only on an exact match, so with 6 boxes it fires on the sixth character and again
        // each time a deleted sixth character is retyped.
        if (s.length() == codeCount) {
            if (inputListener != null) {
                inputListener.onInputCompleted(editText.getText().toString());
            }
        }
    }

    /**
     * Needs viewFactory to be set; setupViews assigns the default first. The EditText is added
     * before any box, so it is child 0.
     */
    public void addEditText() {
        editText = viewFactory.createEditText(this, codeCount);
        editText.addTextChangedListener(this);
        addView(editText);
    }


    public VerificationCodeLayout setDecorator(CursorDrawer decorator) {
        this.decorator = decorator;
        return this;
    }


    /**
     * The cursor is drawn after the children so it sits on top of the boxes.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (decorator != null) {
            decorator.drawCursor(VerificationCodeLayout.this, editText, canvas);
        }
    }

    public int getVerificationNumberCount() {
        return codeCount;
    }

    /**
     * Skips initAttributes, so codeCount stays at its default of 6.
     */
    public VerificationCodeLayout(Context context) {
        super(context);
    }

    public VerificationCodeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public VerificationCodeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }


    /**
     * The editText check keeps a re-attach from rebuilding the children and losing typed text.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (editText != null)
            return;

        setupViews();
    }

    /**
     * removeAllViews drops any children inflated from XML. A custom viewFactory must be set before
     * the first attach to be used.
     */
    public void setupViews() {
        if (viewFactory == null) {
            viewFactory = new CodeViewFactory();
        }
        removeAllViews();
        addEditText();
        for (int i = 0; i < codeCount; i++) {
            TextView item = viewFactory.createCodeView(this);
            addCodeView(item);
        }
        // 延迟获取焦点并弹出输入法
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms later on the main thread unless onDetachedFromWindow removes it
                // first.
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) VerificationCodeLayout.this.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // There is no action check, so this runs on key down and key up. Once the deletion
                // has shortened the text to length L, blanking index L clears the box that held
                // the removed character: "123" becoming "12" clears box 2. The size check avoids
                // indexing past the last box. Returning false lets the EditText still perform the
                // deletion.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (editText.getText().length() >= codeViews.size()) {
                        return false;
                    }else {
                        codeViews.get(editText.getText().length()).setText("");
                    }
                }
                return false;
            }
        });

    }

    public Handler getUiHandler() {
        return mHandler;
    }

    /**
     * Field initialisers run before any constructor body, so this handler exists by the time
     * setupViews posts to it.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacksAndMessages(null);
    }

    public interface ViewFactory {
        TextView createCodeView(ViewGroup group);

        EditText createEditText(ViewGroup g, int count);
    }


    /**
     * Declared final so the constructors call a method that subclasses cannot override. The
     * TypedArray is recycled straight after the one read.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeLayout);
        codeCount = a.getInteger(R.styleable.VerificationCodeLayout_verify_code_count, 6);
        a.recycle();
    }

    @Override
    public void onClick(View v) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) VerificationCodeLayout.this.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Requires setupViews to have run, since editText is created there. Surrounding whitespace is
     * trimmed from the result.
     */
    public String getText() {
        return editText.getText().toString().trim();
    }

    /**
     * Ignored before setup. Afterwards it goes through afterTextChanged, so the boxes and listener
     * update as if the text had been typed.
     */
    public void setText(String text) {
        if (editText != null) {
            editText.setText(text);
        }
    }

    public ArrayList<TextView> getTextViewsList() {
        return codeViews;
    }
}
