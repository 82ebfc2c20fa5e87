/*
 * Centered confirmation dialog whose tip text depends on whether it concerns a blacklisted user or
 * a comment ban. Submit calls the optional confirm listener and then dismisses, while cancel only
 * dismisses. Just before attachment the window is centered, sized to wrap its content and given a
 * transparent background.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.share.max.R;

public class DeleteBlacklistDialog extends Dialog {

    public DeleteBlacklistDialog(@NonNull Context context, boolean isBlackUser, OnDeleteConfirmListener listener) {
        super(context, 0);

        setContentView(R.layout.layout_delete_blacklist_item);

        TextView deleteTipsView = (TextView) findViewById(com.brivotec.chat.R.id.tv_delete_tips);
        // true selects the blacklist tip string, false the prohibit-comments tip string.
        deleteTipsView.setText(context.getResources().getString(isBlackUser ? R.string.delete_black_item_tips : R.string.delete_prohibit_comments_item_tips));

        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it acts while the dialog is still showing,
                // and a null listener still lets the dialog close.
                if (listener != null) {
                    listener.onConfirm();
                }

                dismiss();
            }
        });

        findViewById(com.brivotec.ui.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnDeleteConfirmListener {
        void onConfirm();
    }

    @Override
    public void onAttachedToWindow() {
        // Attributes are changed before super.onAttachedToWindow so the window is laid out with
        // the centered wrap-content size; the transparent background leaves only the layout's own
        // drawing visible.
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = android.view.Gravity.CENTER;

        windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onAttachedToWindow();
    }
}
