/*
 * Shows a tips panel over a given root view that offers to change the user's gender, and hands the
 * change to an UpdateProfilePresenter whose results come back through the view callbacks below.
 * attachTo must run before show and showLoading, because it stores the context and attaches the
 * presenter; show then looks up the panel's text views and wires the submit button. A successful
 * update clears the verified flag, posts an event on the default EventBus, closes the loading
 * dialog and dismisses the panel.
 */
package com.brivotec.audio.matching.controller;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivotec.audio.R;
import com.brivotec.audio.matching.dialog.UpdateProfileMvpView;

import app.core.LoadingDialog;
import app.callback2.DismissListener;
import app.audio.social.AudioSocialManager;
import app.audio.matching.record.UpdateProfilePresenter;
import app.audio.report.ReasonCode;
import audio.tips.view.TipsViewStub;
import app.error2.RequestError;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;
import de.greenrobot.event.EventBus;

public class UserGenderBlockedViewController extends TipsViewStub implements UpdateProfileMvpView {
    public UpdateProfilePresenter presenter;
    public LoadingDialog loadingDialog;
    public Context context;
    public TextView submitButton;
    public TextView genderTextView;
    public TextView titleTextView;
    public TextView messageTextView;

    public UserGenderBlockedViewController() {
        super(R.id.vs_audio_gender_blocked_tips);
        // The presenter is created once per controller and is attached or detached whenever the
        // panel is attached to or detached from a root.
        presenter = new UpdateProfilePresenter();
    }

    @Override
    public void attachTo(ViewGroup root, DismissListener listener) {
        super.attachTo(root,listener);
        this.context = root.getContext();
        presenter.attach(root.getContext(),this);
    }

    @Override
    public void detach() {
        super.detach();
        presenter.detach();
    }

    @Override
    public void show() {
        super.show();
        // The views are looked up after super.show(), inside the inherited container, so they can
        // only be found once the panel has been shown.
        genderTextView = (TextView)container.findViewById(R.id.user_gender_tv);
        submitButton = (TextView)container.findViewById(R.id.submit_button);
        titleTextView = (TextView)container.findViewById(R.id.tv_title);
        messageTextView = (TextView)container.findViewById(R.id.modify_gender_message_tv);

        // On tap, the social id from AudioSocialManager is passed to presenter.updateName, and the
        // outcome comes back through onUpdated or onFailed.
        submitButton.setOnClickListener(view -> {
            String gender = AudioSocialManager.getInstance().getSocialId();
            presenter.updateName(gender);
        });

        submitButton.setText(R.string.change);
        titleTextView.setText(R.string.modify_user_gender_title);
        messageTextView.setText(R.string.modify_user_gender_message);
        genderTextView.setText(R.string.boy);

    }

    @Override
    public void showLoading() {
        // The dialog is built on first use from the context saved in attachTo and reused
        // afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }

        DialogUtils.showDialog(loadingDialog);
    }

    @Override
    public void dimissLoading() {
        DialogUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void onUpdated() {
        AudioSocialManager.getInstance().setVerified(false);
        // ReasonCode.of(8) goes to any EventBus subscribers; the loading dialog is closed before
        // the panel itself is dismissed.
        EventBus.getDefault().post(ReasonCode.of(8));
        dimissLoading();
        dismiss();
    }

    @Override
    public void onFailed(RequestError r) {
        // Failure only shows a toast; the panel stays open.
        ToastUtils.showShort(context, R.string.update_failed);
    }
}
