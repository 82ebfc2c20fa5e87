/*
 * Confirmation dialog for closing the lucky wheel. Whether the wheel has already started picks the
 * message and decides whether a confirm button is shown at all.
 */
package app.chatroom.luckywheel.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivotec.chat.R;

import app.ui.dialog2.BaseDialog3;
import app.util2.DialogUtils;

public class LuckyCloseDialog extends BaseDialog3 {

    /**
     * May be null; it is checked before it is called.
     */
    public final View.OnClickListener onConfirmListener;
    public final boolean isStarted;

    public LuckyCloseDialog(Context context, boolean isStarted, View.OnClickListener onConfirmListener) {
        super(context, R.style.no_anim_dialog_style);
        this.onConfirmListener = onConfirmListener;
        this.isStarted = isStarted;
    }

    /**
     * Shows the dialog through DialogUtils.showDialog instead of calling show() directly on it.
     */
    public static void show(Context context, boolean isStarted, View.OnClickListener onConfirmListener) {
        DialogUtils.showDialog(new LuckyCloseDialog(context, isStarted, onConfirmListener));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_lucky_close;
    }

    @Override
    public void initView() {
        int resId = isStarted ? R.string.lucky_wheel_on_stared_close_tips : R.string.lucky_wheel_close_tips;
        TextView contentTv = (TextView) findViewById(R.id.tv_tips);
        contentTv.setText(resId);

        View btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> dismiss());

        View btnYes = findViewById(R.id.btn_yes);
        // When the wheel has started, the yes button is hidden and gets no listener, so
        // onConfirmListener can never fire. Only cancel or an outside touch closes the dialog
        // then.
        if (isStarted) {
            btnYes.setVisibility(View.GONE);
        } else {
            btnYes.setVisibility(View.VISIBLE);
            btnYes.setOnClickListener(v -> {
                // Dismisses before calling the listener, so the listener runs while the dialog is
                // already closing.
                dismiss();
                if (this.onConfirmListener != null) {
                    this.onConfirmListener.onClick(v);
                }
            });
        }

        setCanceledOnTouchOutside(true);
    }
}
