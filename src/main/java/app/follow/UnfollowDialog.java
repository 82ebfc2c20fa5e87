/*
 * Asks the user to confirm an unfollow; either button dismisses the dialog and then reports the
 * choice to the given UnfollowListener.
 */
package app.follow;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.share.max.R;

public class UnfollowDialog extends Dialog {

    public UnfollowDialog(@NonNull Context context, final UnfollowListener listener) {
        super(context, R.style.compat_share_dialog_style);
        setContentView(R.layout.unfollowing_dialog_layout);

        findViewById(com.brivotec.iap.R.id.yes_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so it is closed even if the
                // listener's work throws.
                dismiss();
                listener.onConfirm();
            }
        });

        findViewById(com.brivotec.iap.R.id.no_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancel();
            }
        });
    }

    public interface UnfollowListener {
        void onConfirm();

        /**
         * This is a default no-op, so listeners need only implement onConfirm.
         */
        default void onCancel() {
        }
    }
}
