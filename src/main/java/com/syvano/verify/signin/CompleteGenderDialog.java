/*
 * Bottom-anchored dialog that asks the user to pick a gender and saves it through a
 * CompleteUserPresenter, which reports back through the CompleteUserView callbacks this dialog
 * implements. Tapping either image clones the current session user, sets the gender and sends the
 * copy for update. Success dismisses the loading dialog, notifies the callback and closes the
 * dialog. Failure notifies the callback and shows a toast, unless the image-banned handler takes
 * the error. showForCompleteUserGender sets the callback right after show, before any tap can
 * start an update.
 */
package com.syvano.verify.signin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.syvano.TGUser;
import com.syvano.compose.R;

import app.error2.RequestError;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;
import app.core.ErrorToaster;
import app.userconfig.UserSession;
import app.analytics2.ChatroomEventTracker;

public class CompleteGenderDialog extends Dialog implements CompleteUserPresenter.CompleteUserView {

    public GenderCallback callback;
    public CompleteUserPresenter presenter = new CompleteUserPresenter();
    public ProgressDialog loadingDialog;

    public CompleteGenderDialog(Context context) {
        super(context, R.style.no_anim_dialog_style);
    }

    public final void saveGender(String gender) {
        TGUser user = UserSession.getInstance().getCurrentUser();
        // The update works on a clone, so the session user is not touched here. For premium users
        // the copy's nickname is also cleared before it is sent.
        TGUser current = user.clone();
        if (user.premium) {
            current.nickname = "";
        }
        current.gender = gender;
        presenter.updateUser(current);
        ChatroomEventTracker.chatroomGender(gender);
    }

    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();
        // The window fills the full width at content height, gets a plain ColorDrawable background
        // and bottom gravity, and all of this is set before super runs.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable());
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_complete_user_gender_dialog);
        presenter.attach(getContext(), this);

        findViewById(R.id.img_complete_gender_boy).setOnClickListener(v -> saveGender("boy"));
        findViewById(R.id.img_complete_gender_girl).setOnClickListener(v -> saveGender("girl"));
    }

    @Override
    public void onFinishLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getContext());
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        DialogUtils.showDialog(loadingDialog);
    }

    @Override
    public void onUpdateSuccess(String message, String path) {
        onFinishLoading();
        if (callback != null) {
            callback.onSuccess();
        }
        dismiss();
    }

    @Override
    public void onUpdateFailed(RequestError error) {
        // onFailure runs before the banned-image check, so the callback fires even when that
        // handler consumes the error and no toast is shown.
        if (callback != null) {
            callback.onFailure();
        }
        if (ErrorToaster.handleImageBanned(error)) {
            return;
        }
        ToastUtils.showToast(getContext(), getContext().getString(R.string.update_failed), 2000);
    }

    public void showForCompleteUserGender(GenderCallback callback) {
        show();
        this.callback = callback;
    }

    public interface GenderCallback {
        void onSuccess();

        void onFailure();
    }
}
