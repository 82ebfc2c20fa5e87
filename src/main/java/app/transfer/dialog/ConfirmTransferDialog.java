/*
 * Asks the user to confirm a coin transfer and shows the amount passed in. Cancel just closes the
 * dialog, while Yes calls the listener, if there is one, and then closes it. Once attached to its
 * window, the dialog is sized to full width and content height and centered.
 */
package app.transfer.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivotec.payment.R;

import app.ui.dialog2.BaseDialog3;

import java.util.Locale;

public class ConfirmTransferDialog extends BaseDialog3 {

    public final OnConfirmListener listener;

    /**
     * Only displayed; the listener receives no value.
     */
    public final int count;

    public ConfirmTransferDialog(Context context, int count, OnConfirmListener listener) {
        super(context, R.style.no_anim_dialog_style);
        this.listener = listener;
        this.count = count;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm_xfer;
    }

    @Override
    public void initViews() {

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onConfirm();
                }

                // Dismissal comes after the callback, so the listener runs while the dialog is
                // still showing.
                dismiss();
            }
        });

        TextView countText = findViewById(R.id.count_tv);
        // Locale.US keeps the digits in ASCII whatever the device locale.
        countText.setText(String.format(Locale.US, "%d", count));
    }


    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }


    public interface OnConfirmListener {
        void onConfirm();
    }
}
