/*
 * Bottom-anchored dialog that asks the current session user to pick a gender by tapping one of two
 * images. A tap writes the choice straight onto the session's user object, submits that user
 * through the profile presenter and logs an analytics event. The dialog is also the presenter's
 * view, so the result comes back through onUpdateSuccess or onUpdateFailed. The old gender is kept
 * between the tap and that callback so a failure can undo the in-place change, and callers open
 * the dialog with showForCompleteUserGender to hear the outcome.
 */
package com.brivotec.chat.chatroom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brivotec.chat.R;
import com.brivotec.user.domain.User;
import com.brivotec.user.ui.profile.edit.newuser.CompleteProfileView;

import chat.notify.LoadingDialog;
import app.error2.RequestError;
import app.chat.analytics.EventTracker;
import e.u.session.DefaultSession;
import user.profile.edit.CompleteProfilePresenter;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;

public class CompleteGenderDialog extends Dialog implements CompleteProfileView {
    public CompleteProfilePresenter presenter = new CompleteProfilePresenter();
    public GenderCallback listener;
    public LoadingDialog loadingDialog;
    /**
     * Gender the session user had before the latest tap; saveGender writes it and only
     * onUpdateFailed reads it to roll back.
     */
    private String previousGender;

    public CompleteGenderDialog(Context context) {
        super(context, R.style.no_anim_dialog_style);
    }

    @Override
    public void onAttachedToWindow() {
        // Full width, content height, a transparent background and bottom gravity make the layout
        // sit as a sheet along the lower edge of the screen.
        Window window = this.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_complete_user_gender_dialog);
        this.presenter.i(this.getContext(), this);
        this.findViewById(R.id.img_complete_gender_boy).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CompleteGenderDialog.this.saveGender("boy");
            }
        });
        this.findViewById(R.id.img_complete_gender_girl).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CompleteGenderDialog.this.saveGender("girl");
            }
        });
    }

    /**
     * The session user is changed in place before submission, so other readers of the session see
     * the new gender while the request is pending; a second tap before the first answer arrives
     * stores the first tap's value as previousGender.
     */
    public final void saveGender(String gender) {
        User user = DefaultSession.getInstance().getCurrentUser();
        this.previousGender = user.gender;
        user.gender = gender;
        this.presenter.submitUser(user);
        // The event is logged on every tap, whatever the request's outcome.
        EventTracker.chatroomGenderr(gender);
    }

    @Override
    public void onUpdateSuccess(String key, String value) {
        this.dimissLoading();
        if (this.listener != null) {
            this.listener.onSuccess();
        }

        // Only success closes the dialog; on failure it stays open so another choice can be made.
        this.dismiss();
    }

    @Override
    public void onUpdateFailed(RequestError error) {
        // Restores the value saved by saveGender: if the user had "girl" and tapped "boy", the
        // session user reads "girl" again.
        DefaultSession.getInstance().getCurrentUser().gender = this.previousGender;
        ToastUtils.showToast(this.getContext(), this.getContext().getString(R.string.update_failed), 2000);
        if (this.listener != null) {
            this.listener.onFailure();
        }

    }

    @Override
    public void showLoading() {
        // One LoadingDialog is created on first use and reused for every later request; touches
        // outside it cannot cancel it.
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this.getContext());
            this.loadingDialog.setCanceledOnTouchOutside(false);
        }
        DialogUtils.showDialog(this.loadingDialog);
    }

    @Override
    public void dimissLoading() {
        DialogUtils.dismissDialog(this.loadingDialog);
    }

    /**
     * Any earlier listener is replaced, and this one receives onSuccess or onFailure as each
     * submission is answered.
     */
    public void showForCompleteUserGender(GenderCallback listener) {
        this.show();
        this.listener = listener;
    }

    public interface GenderCallback {
        void onSuccess();

        void onFailure();
    }
}
