/*
 * Collects a four-character passcode with one EditText and mirrors each typed character into its
 * own TextView cell in the same LinearLayout. The views are built in setupViews on first attach,
 * using a ViewFactory that defaults to PasscodeViewFactory. Because the layout is the EditText's
 * TextWatcher, afterTextChanged reports every change to the InputListener, refreshes the cells,
 * and reports completion when the length reaches the count. Tapping a cell refocuses the EditText
 * and toggles the soft keyboard. An optional CursorDecorator draws over the children after each
 * dispatchDraw.
 */
package com.brivotec.chat.chatroom.dialog.lock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import e.u.n.f.o.lock.passcode.CursorDecorator;
import e.u.n.f.o.lock.passcode.PasscodeViewFactory;

import java.util.ArrayList;

public class PasscodeLayout extends LinearLayout implements TextWatcher, OnClickListener {

    /**
     * One cell per expected character, in display order; cell i shows character i of the input.
     */
    private final ArrayList<TextView> textViews = new ArrayList<>();

    private int verificationNumberCount = 4;

    private EditText editText;

    private ViewFactory viewFactory;

    private CursorDecorator painter;

    private InputListener inputListener;

    /**
     * Main-thread handler for the delayed focus task; its pending callbacks are removed on detach.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    public PasscodeLayout(Context context) {
        super(context);
    }

    public PasscodeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PasscodeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addTextView(TextView textView) {
        // The layout handles cell taps itself, so a tap on any cell moves focus to the EditText.
        textView.setOnClickListener(this);
        this.textViews.add(textView);
        addView(textView);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The listener gets the raw text before the cells are refreshed.
        if (inputListener != null) {
            inputListener.onInputChanged(s.toString());
        }
        String string = s.toString();
        // Example: with input "72" the cells read "7", "2", "", ""; characters beyond the cell
        // count are not shown.
        for (int index = 0; index < this.textViews.size(); index++) {
            String valueOf;
            if (index < string.length()) {
                valueOf = String.valueOf(string.charAt(index));
            } else {
                valueOf = "";
            }
            this.textViews.get(index).setText(valueOf);
        }
        // Fires only when the length equals the count, so deleting to three characters and typing
        // a fourth fires again; the value passed is the untrimmed EditText text, unlike getText.
        if (s.length() == verificationNumberCount && inputListener != null) {
            inputListener.onInputEnd(this.editText.getText().toString());
        }
    }

    public void clearText() {
        // Setting empty text runs afterTextChanged, which reports an empty input to the listener
        // and empties every cell.
        editText.setText("");
        for (TextView textView : textViews) {
            textView.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void addEditText() {
        // viewFactory must already be set; setupViews ensures this by creating the default factory
        // first.
        this.editText = viewFactory.createEditText(this, this.verificationNumberCount);
        this.editText.addTextChangedListener(this);
        addView(this.editText);
    }

    public PasscodeLayout setPainter(CursorDecorator painter) {
        this.painter = painter;
        return this;
    }

    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the decorator paints on top of the cells.
        super.dispatchDraw(canvas);
        if (this.painter != null) {
            this.painter.draw(this, this.editText, canvas);
        }
    }

    public void setupViews() {
        if (viewFactory == null) {
            viewFactory = new PasscodeViewFactory();
        }
        // Clearing both the children and the list keeps textViews in step with the views actually
        // shown when the layout is rebuilt.
        removeAllViews();
        this.textViews.clear();
        addEditText();
        for (int i = 0; i < verificationNumberCount; i++) {
            addTextView(viewFactory.createTextView(this));
        }
        // Focus the input and bring up the keyboard shortly after the views are built
        this.uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after the views are built; making the EditText focusable in touch
                // mode lets requestFocus succeed before the keyboard is toggled.
                PasscodeLayout.this.editText.setFocusable(true);
                PasscodeLayout.this.editText.setFocusableInTouchMode(true);
                PasscodeLayout.this.editText.requestFocus();
                ((InputMethodManager) PasscodeLayout.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }

    public String getText() {
        // Trimmed, so surrounding whitespace is not part of what the dialog sends.
        return this.editText.getText().toString().trim();
    }

    public ArrayList<TextView> getTextViewsList() {
        // Returns the live list rather than a copy, so changes made by callers affect which cells
        // afterTextChanged fills.
        return this.textViews;
    }

    public Handler getUiHandler() {
        return this.uiHandler;
    }

    public int getVerificationNumberCount() {
        return this.verificationNumberCount;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Builds views only on first attach; a later reattach keeps the existing EditText and its
        // text.
        if (this.editText == null) {
            setupViews();
        }
    }

    public void onClick(View v) {
        // toggleSoftInput toggles rather than shows, so tapping a cell while the keyboard is open
        // can close it.
        this.editText.setFocusable(true);
        this.editText.setFocusableInTouchMode(true);
        this.editText.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending focus task so it does not run after the view has left the window.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void setOnInputEndListener(InputListener listener) {
        this.inputListener = listener;
    }

    public void setText(String text) {
        // Ignored until setupViews has created the EditText.
        if (editText != null) {
            editText.setText(text);
        }
    }

    public interface InputListener {
        void onInputChanged(String str);

        void onInputEnd(String str);
    }

    public interface ViewFactory {
        /**
         * The int argument receives verificationNumberCount from addEditText.
         */
        EditText createEditText(ViewGroup viewGroup, int i);

        TextView createTextView(ViewGroup viewGroup);
    }
}
