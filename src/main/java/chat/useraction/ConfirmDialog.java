/*
 * Shows a centered yes/cancel dialog whose title is a string resource, defaulting to the
 * block-user prompt. Pressing yes runs the optional listener and then dismisses, while cancel only
 * dismisses.
 */
package chat.useraction;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.brivotec.p2p.message.R;

public class ConfirmDialog extends Dialog {

    public ConfirmDialog(@NonNull Context context, ConfirmDialog.ConfirmListener listener) {
        this(context, listener, R.string.block_user_tips);
    }

    public ConfirmDialog(@NonNull Context context, ConfirmDialog.ConfirmListener listener, @StringRes int res) {
        super(context, 0);
        setContentView(R.layout.ui_layout_simple_dialog);
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setTextSize(14);
        textView.setText(res);
        // The listener runs before dismiss, so any dismiss listener set by the caller fires after
        // the confirmation work.
        findViewById(R.id.tv_yes).setOnClickListener((v) -> {
            if (listener != null) {
                listener.onConfirm();
            }

            this.dismiss();
        });
        findViewById(R.id.tv_cancel).setOnClickListener((v) -> {
            this.dismiss();
        });
    }

    @Override
    public void onAttachedToWindow() {
        // Centering, wrap-content height and a fully transparent window background (color 0) are
        // applied when the dialog attaches, so only the layout's own drawing is visible.
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // The dialog sizes to its layout instead of the screen width.
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setBackgroundDrawable(new ColorDrawable(0));
        super.onAttachedToWindow();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
