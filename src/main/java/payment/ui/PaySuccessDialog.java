/*
 * A full-width dialog that reports a finished payment by showing either a coin amount or a
 * message. The static helpers pick one of the four constructors and hand the dialog to
 * DialogUtils.showDialog. onCreate then reads the fields set at construction to choose whether the
 * coin icon shows, which tip string appears, what the main text says and whether the record button
 * shows. A tap anywhere on the content dismisses the dialog. The record button also dismisses it
 * and then forwards the click to the listener.
 */
package payment.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivotec.payment.R;

import app.util2.DialogUtils;

public class PaySuccessDialog extends Dialog {
    /**
     * Read only when the record button is clicked, so it may be assigned any time before that
     * click; null means the click just dismisses.
     */
    public View.OnClickListener recordClickListener;
    public long amount;
    /**
     * Final, so only the three- and four-argument constructors can make it true; the other
     * constructors fix it to false.
     */
    public final boolean showRecordButton;
    public String message;
    public boolean isTransfer;

    public PaySuccessDialog(@NonNull Context context, long amount) {
        super(context, R.style.no_anim_dialog_style);
        this.amount = amount;
        showRecordButton = false;
    }

    public PaySuccessDialog(@NonNull Context context, String message) {
        super(context, R.style.no_anim_dialog_style);
        this.message = message;
        showRecordButton = false;
    }

    public PaySuccessDialog(@NonNull Context context, String message, boolean showRecordButton) {
        super(context, R.style.no_anim_dialog_style);
        this.message = message;
        this.showRecordButton = showRecordButton;
    }

    public PaySuccessDialog(@NonNull Context context, String message,
                            boolean showRecordButton, boolean isTransfer) {
        super(context, R.style.no_anim_dialog_style);
        this.message = message;
        this.showRecordButton = showRecordButton;
        this.isTransfer = isTransfer;
    }

    /**
     * Only this path sets amount; the message-based helpers leave it at 0, which hides the coin
     * icon unless isTransfer is set.
     */
    public static void showWithAmount(Context context, long amount) {
        DialogUtils.showDialog(new PaySuccessDialog(context, amount));
    }

    public static void showWithMessage(Context context, String message) {
        PaySuccessDialog dialog = new PaySuccessDialog(context, message);
        DialogUtils.showDialog(dialog);
    }

    public static void showTransfer(Context context, String message, boolean isTransfer) {
        PaySuccessDialog dialog = new PaySuccessDialog(context, message, false, isTransfer);
        DialogUtils.showDialog(dialog);
    }

    public static void showWithClickListener(Context context, String message,
                                             boolean showRecordButton,
                                             View.OnClickListener recordClickListener) {
        PaySuccessDialog dialog = new PaySuccessDialog(context, message, showRecordButton);
        dialog.setOnRecordClickListener(recordClickListener);
        DialogUtils.showDialog(dialog);
    }

    public void setOnRecordClickListener(View.OnClickListener listener) {
        this.recordClickListener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The window width is overridden once the dialog is attached, so the dialog spans the
        // screen width whatever width the style gives it.
        if (this.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            this.getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_pay_success);
        TextView amountText = findViewById(R.id.amount_text);
        TextView payTips = findViewById(R.id.pay_tips);
        // The coin icon shows for transfers or any positive amount. For example, a message-only
        // dialog with isTransfer false has amount 0 and hides the icon.
        boolean visibility = isTransfer || amount > 0;
        findViewById(R.id.iv_transfer_coin).setVisibility(visibility ? View.VISIBLE : View.GONE);
        payTips.setText(isTransfer ? R.string.payment_success : R.string.payment_paid_success);
        // A non-empty message always wins; the amount is printed only when it is positive and the
        // message is empty. For example, amount 50 with a null message shows "50", amount 50 with
        // message "x" shows "x", and amount 0 with a null message sets null text.
        amountText.setText((amount <= 0 || !TextUtils.isEmpty(message)) ? message : String.valueOf(amount));
        // android.R.id.content is the dialog's root frame, so a tap anywhere inside it dismisses.
        this.findViewById(android.R.id.content).setOnClickListener((viewx) -> DialogUtils.dismissDialog(this));
        Button recordButton = findViewById(R.id.success_record_btn);
        recordButton.setVisibility(this.showRecordButton ? View.VISIBLE : View.GONE);
        recordButton.setOnClickListener(view -> {
            // The dialog is dismissed before the listener runs, so a listener that opens another
            // screen does not leave this dialog on top.
            DialogUtils.dismissDialog(this);
            if (this.recordClickListener != null) {
                this.recordClickListener.onClick(view);
            }
        });

    }
}
