/*
 * Gates actions on the user being logged in and having complete profile info.
 * checkCompleteUserInfo returns true only when both hold. Otherwise it either starts login
 * verification, throttled, or shows a dialog offering to open CompleteUserActivity.
 */
package app.audio.verify;

import android.content.Context;

import com.brivotec.audio.R;
import com.syvano.verify.signin.CompleteUserActivity;

import app.userconfig.UserSession;
import app.verify.login.LoginVerifier;
import app.util2.DialogUtils;
import app.ui.dialog2.BaseDialog3;

public class CompleteUserInfoGuard {
    public Context context;
    public CompleteUserInfoDialog dialog;

    public CompleteUserInfoGuard(Context context) {
        this.context = context;
    }

    public boolean checkCompleteUserInfo() {
        if (!UserSession.getInstance().isLoggedIn()) {
            showCompleteInfoDialog();
            return false;
        } else if (CompleteUserActivity.shouldCompleteUserInfo()) {
            // A new dialog is created only when none is showing, so repeated checks do not stack
            // dialogs.
            if (this.dialog == null || !this.dialog.isShowing()) {
                this.dialog = new CompleteUserInfoDialog(context);
                DialogUtils.showDialog(this.dialog);
            }

            return false;
        }

        return true;
    }

    /**
     * Inner rather than static so that the yes button can reach the guard's context.
     */
    public class CompleteUserInfoDialog extends BaseDialog3 {
        public CompleteUserInfoDialog(Context context) {
            super(context, R.style.no_anim_dialog_style);
        }

        @Override
        public int getLayoutResId() {
            return R.layout.dialog_audio_complete_user_info;
        }

        @Override
        public void initViews() {
            this.setCanceledOnTouchOutside(false);

            findViewById(R.id.btn_yes).setOnClickListener(view -> {
                CompleteUserActivity.start(CompleteUserInfoGuard.this.context, false, "audio_social");
                dismiss();
            });

            findViewById(R.id.btn_no).setOnClickListener((v) -> {
                dismiss();
            });
        }
    }

    /**
     * Static, so the 500 ms window is shared by every guard instance.
     */
    public static long lastClickTime = 0;

    // ignores calls made within 500 ms of the previous one
    public final boolean isThrottled() {
        // Throttled calls leave lastClickTime unchanged, so the window runs from the last accepted
        // call. Calls at 0, 300 and 600 ms let the first and third through.
        if (System.currentTimeMillis() - lastClickTime <= 500) {
            return true;
        } else {
            lastClickTime = System.currentTimeMillis();
            return false;
        }
    }

    public final void showCompleteInfoDialog() {
        if (isThrottled()) {
            return;
        }

        LoginVerifier.startVerify(context, null, "audio_social");
    }
}
