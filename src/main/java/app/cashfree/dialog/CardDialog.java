/*
 * Shows a full-screen dialog that collects card number, holder, expiry month, expiry year and CVV.
 * The pay button stays enabled only while every field meets its minimum length. Pay writes the
 * entries into the shared PaymentParams and calls listener.onComplete. Extra watchers move focus
 * from month to year to CVV once each is full, pad a one-character month with "0" and a
 * two-character year with "20" when focus leaves or the background is tapped, and redraw the card
 * number with a gap after every fourth digit. The back button and system cancel reach
 * listener.onCancel, while dismiss only detaches the shared validation watcher.
 */
package app.cashfree.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.cashfree.PaymentParams;
import app.common.ui.DeviceUtils;
import e.u.ui.ToastUtils;

import com.brivotec.cashfreeiap.R;

import payment.callback.TextChangeListener;

public class CardDialog extends Dialog {
    public Listener listener;
    public PaymentParams params;
    /**
     * This flag is true only between formatCardNumber's own setText and the nested
     * afterTextChanged call that it triggers.
     */
    public boolean isFormatting = false;

    public TextView titleView;
    public EditText numberEdit;
    public EditText holderEdit;
    public EditText monthEdit;
    public EditText yearEdit;
    public EditText cvvEdit;
    public Button payButton;

    /**
     * One watcher instance is attached to all five fields, so any edit re-runs validateForm.
     * Because it is a single instance, removeWatchers can detach it from each field.
     */
    public TextChangeListener textWatcher;

    public interface Listener {
        void onComplete();

        void onCancel();
    }

    public CardDialog(@NonNull Context context, PaymentParams params, Listener listener) {
        super(context, R.style.cash_free_edit_dialog_style);
        this.listener = listener;
        this.params = params;
    }

    public static void showDialog(Context context, PaymentParams params, Listener listener) {
        new CardDialog(context, params, listener).show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Only the shared validation watcher is removed. The formatting and focus-advance watchers
        // stay attached to their fields.
        this.removeWatchers(this.textWatcher);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without a window there are no attributes to change, so the dialog keeps its default size
        // and animation.
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setWindowAnimations(R.style.CashFreeBottomDialogsAnimation);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_edit_card);
        this.setupTitle();
        this.numberEdit = this.findViewById(R.id.num_edit);
        this.holderEdit = this.findViewById(R.id.holder_edit);
        this.monthEdit = this.findViewById(R.id.mm_edit);
        this.yearEdit = this.findViewById(R.id.yyyy_edit);
        this.cvvEdit = this.findViewById(R.id.cvv_edit);
        this.payButton = this.findViewById(R.id.pay_now_btn);
        // The button starts disabled because empty fields fail validateForm, and only the shared
        // watcher enables it again.
        this.payButton.setEnabled(false);

        this.textWatcher = new TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                CardDialog.this.payButton.setEnabled(CardDialog.this.validateForm());
            }
        };

        // numberEdit ends up with two watchers: this formatting one and the validation watcher
        // added by addWatchers.
        this.numberEdit.addTextChangedListener(new TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                CardDialog.this.formatCardNumber(s);
            }
        });

        this.monthEdit.addTextChangedListener(new TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Once the month holds two characters, for example "12", focus moves to the year
                // field.
                if (CardDialog.this.hasMinLength(CardDialog.this.monthEdit, 2)) {
                    CardDialog.this.yearEdit.requestFocus();
                }
            }
        });

        this.monthEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A single typed character is padded when focus leaves, so "5" becomes "05" and
                // meets the month's two-character minimum.
                if (!hasFocus && CardDialog.this.getDigitCount(CardDialog.this.monthEdit) == 1) {
                    CardDialog.this.monthEdit.setText("0" + CardDialog.this.monthEdit.getText());
                }
            }
        });

        this.yearEdit.addTextChangedListener(new TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Four year characters move focus on to the CVV field.
                if (CardDialog.this.hasMinLength(CardDialog.this.yearEdit, 4)) {
                    CardDialog.this.cvvEdit.requestFocus();
                }
            }
        });

        this.yearEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A two-character year gets "20" prepended, which gives four characters and
                // satisfies both the year minimum and the focus advance above.
                if (!hasFocus && CardDialog.this.getDigitCount(CardDialog.this.yearEdit) == 2) {
                    CardDialog.this.yearEdit.setText("20" + CardDialog.this.yearEdit.getText());
                }
            }
        });

        this.addWatchers(this.textWatcher);
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (CardDialog.this.listener != null) {
                    CardDialog.this.listener.onCancel();
                }
            }
        });

        this.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network, a toast is shown and the dialog stays open with the params
                // untouched.
                if (!DeviceUtils.isNetworkConnected(CardDialog.this.getContext())) {
                    String message = CardDialog.this.getContext().getResources().getString(R.string.payment_cf_no_network);
                    ToastUtils.showToast(CardDialog.this.getContext().getApplicationContext(), message, Toast.LENGTH_SHORT);
                    return;
                }

                // Stores the raw field text. The card-number gaps are spans, not characters, so no
                // spaces reach the params.
                CardDialog.this.params.setCardDetails(
                        CardDialog.this.numberEdit.getText().toString(),
                        CardDialog.this.holderEdit.getText().toString(),
                        CardDialog.this.monthEdit.getText().toString(),
                        CardDialog.this.yearEdit.getText().toString(),
                        CardDialog.this.cvvEdit.getText().toString()
                );
                if (CardDialog.this.listener != null) {
                    CardDialog.this.listener.onComplete();
                }
                // onComplete runs before dismiss, so the purchase starts while this dialog is
                // still showing.
                CardDialog.this.dismiss();
            }
        });

        // Tapping outside the fields pads a partly typed month or year
        this.findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CardDialog.this.getWindow() != null) {
                    // Only the currently focused view is checked, so only the field being edited
                    // gets padded.
                    View current = CardDialog.this.getWindow().getDecorView().findFocus();
                    if (current == null) {
                        return;
                    }
                    if (current.equals(CardDialog.this.monthEdit) && CardDialog.this.getDigitCount(CardDialog.this.monthEdit) == 1) {
                        CardDialog.this.monthEdit.setText("0" + CardDialog.this.monthEdit.getText());
                    } else if (current.equals(CardDialog.this.yearEdit) && CardDialog.this.getDigitCount(CardDialog.this.yearEdit) == 2) {
                        CardDialog.this.yearEdit.setText("20" + CardDialog.this.yearEdit.getText());
                    }
                }
            }
        });
    }

    /**
     * Counts every character in the field, not only digits.
     */
    public final int getDigitCount(EditText editText) {
        return editText.getText().toString().length();
    }

    // Widens every fourth digit; the flag skips the callback caused by our own setText
    public final void formatCardNumber(Editable s) {
        if (this.isFormatting) {
            this.isFormatting = false;
            return;
        }

        this.isFormatting = true;
        int spacing = 4, position = 40;
        String text = s.toString();
        SpannableString newText = new SpannableString(text);

        // One span is added per complete group of four. For a 10-character number, 10/4 gives 2
        // spans, over positions [3,4) and [7,8), so the 4th and 8th characters are widened by 40.
        for (int i = 0; i < text.length() / spacing; i++) {
            newText.setSpan(new SpacedSpan(position), (i + 1) * spacing - 1, (i + 1) * spacing, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        this.numberEdit.setText(newText);
        // Moves the cursor to the end after the text is replaced, so typing continues after the
        // last digit.
        this.numberEdit.setSelection(newText.length());
    }

    public final void addWatchers(TextChangeListener watcher) {
        this.numberEdit.addTextChangedListener(watcher);
        this.holderEdit.addTextChangedListener(watcher);
        this.monthEdit.addTextChangedListener(watcher);
        this.yearEdit.addTextChangedListener(watcher);
        this.cvvEdit.addTextChangedListener(watcher);
    }

    public final void removeWatchers(TextChangeListener watcher) {
        // The null check is made on the field, not on the argument, so a call made before onCreate
        // has set the watcher does nothing.
        if (this.textWatcher != null) {
            this.numberEdit.removeTextChangedListener(watcher);
            this.holderEdit.removeTextChangedListener(watcher);
            this.monthEdit.removeTextChangedListener(watcher);
            this.yearEdit.removeTextChangedListener(watcher);
            this.cvvEdit.removeTextChangedListener(watcher);
        }
    }

    public final boolean hasMinLength(EditText editText, int minLength) {
        String eValue = editText.getText().toString();
        // For minLength of 1 or more, the emptiness test adds nothing beyond the length check, and
        // a shorter value fails either way.
        return !TextUtils.isEmpty(eValue) && eValue.length() >= minLength;
    }

    public final boolean validateForm() {
        // Minimum lengths are 12 for the number, 1 for the holder, 2 for the month, 4 for the year
        // and 3 for the CVV. No maximum is checked here.
        return this.hasMinLength(this.numberEdit, 12) &&
                this.hasMinLength(this.holderEdit, 1) &&
                this.hasMinLength(this.monthEdit, 2) &&
                this.hasMinLength(this.yearEdit, 4) &&
                this.hasMinLength(this.cvvEdit, 3);
    }

    public final void setupTitle() {
        this.titleView = this.findViewById(R.id.title_textview);
        this.titleView.setText("Edit Credit Card");
        this.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() fires the OnCancelListener set in onCreate, which is how the back
                // button reaches listener.onCancel.
                CardDialog.this.cancel();
            }
        });
    }
}
