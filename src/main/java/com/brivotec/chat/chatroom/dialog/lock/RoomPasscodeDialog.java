/*
 * Shows a modal dialog for a locked chat room that either sets up a passcode (SETUP) or checks one
 * (LOGIN). initView wires a PasscodeLayout whose input enables the OK button only at four
 * characters. Pressing OK, or in LOGIN mode completing the input, hands the room id and passcode
 * to a RoomPasscodePresenter that is attached with this dialog as its view. The overridden view
 * methods then lock the room in RoomLockStore, pass a verified passcode to an optional
 * VerifyCallback, or clear the input and show a toast. The presenter is detached again in onStop.
 */
package com.brivotec.chat.chatroom.dialog.lock;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.dialog.lock.widget.PasscodeLayout;
import com.brivotec.chat.chatroom.lock.LockPlanActivity;
import com.brivotec.domain.ChatRoom;

import e.u.n.f.o.lock.RoomPasscodePresenter;
import e.u.n.f.o.lock.passcode.BlinkingCursorDecorator;
import app.core.data.room.RoomLockStore;
import app.ui.dialog2.BaseDialog3;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;

import java.util.Locale;

public class RoomPasscodeDialog extends BaseDialog3 implements RoomPasscodeView {

    /**
     * Mode values for the constructor; any other value leaves the title unset and makes OK do
     * nothing.
     */
    public static final int SETUP = 0;
    public static final int LOGIN = 1;

    private int mode = SETUP;

    private ProgressDialog loadingDialog;
    private RoomPasscodePresenter presenter = new RoomPasscodePresenter();

    private ChatRoom room;
    private PasscodeLayout passcodeLayout;
    private View okButton;
    private VerifyCallback verifyCallback;

    /**
     * Touches outside the dialog do not close it.
     */
    public RoomPasscodeDialog(Context context, int mode, ChatRoom room) {
        super(context);
        this.mode = mode;
        this.room = room;
        setCanceledOnTouchOutside(false);
    }

    public static void show(Context context, int mode, ChatRoom room) {
        show(context, mode, room, null);
    }

    /**
     * A null callback is simply not set, so a verified passcode then only closes the dialog.
     */
    public static void show(Context context, int mode, ChatRoom room, VerifyCallback verifyCallback) {
        RoomPasscodeDialog passcodeDialog = new RoomPasscodeDialog(context, mode, room);
        if (verifyCallback != null) {
            passcodeDialog.setVerifyCallback(verifyCallback);
        }
        DialogUtils.show(passcodeDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_room_passcode;
    }

    @Override
    public void initView() {
        // Without a room there is no id to send, so the view is left unwired and the presenter is
        // not attached.
        if (room == null) {
            return;
        }
        presenter.attachView(getContext(), this);
        TextView tvTitle = findViewById(R.id.tv_passcode_title);
        if (mode == SETUP) {
            tvTitle.setText(R.string.title_room_setup_passcode);
        } else if (mode == LOGIN) {
            tvTitle.setText(R.string.title_room_enter_passcode);
        }

        passcodeLayout = findViewById(R.id.pass_code_layout);
        passcodeLayout.setPainter(new BlinkingCursorDecorator());
        passcodeLayout.setOnInputEndListener(new PasscodeLayout.InputListener() {
            @Override
            public void onInputChanged(String input) {
                // Example: after typing "12" the button stays disabled at 30% opacity; the fourth
                // character enables it at full opacity.
                boolean enabled = input.length() == 4;
                okButton.setEnabled(enabled);
                okButton.setAlpha(enabled ? 1.0f : 0.3f);
            }

            @Override
            public void onInputEnd(String input) {
                // In LOGIN mode the fourth character starts verification without waiting for OK;
                // in SETUP mode the user must press OK.
                if (mode == LOGIN) {
                    presenter.verifyPassword(room.roomId, passcodeLayout.getText());
                }
            }
        });

        findViewById(R.id.btn_passcode_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismiss(RoomPasscodeDialog.this);
            }
        });

        okButton = findViewById(R.id.btn_passcode_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String passcode = passcodeLayout.getText();
                if (mode == SETUP) {
                    presenter.setupPassword(room.roomId, passcode);
                } else if (mode == LOGIN) {
                    presenter.verifyPassword(room.roomId, passcode);
                }
            }
        });
        // Starts disabled to match the empty input.
        okButton.setEnabled(false);
        okButton.setAlpha(0.3f);

        View remainingLayout = findViewById(R.id.ll_passcode_remaining);
        if (mode == SETUP) {
            remainingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.dismiss(RoomPasscodeDialog.this);
                }
            });
        } else if (mode == LOGIN) {
            remainingLayout.setVisibility(View.GONE);
        }

        TextView tvTimeRemaining = findViewById(R.id.tv_passcode_remaining);
        // The day count comes from room.getAgeDays() and is formatted with Locale.US, so the
        // number does not follow the device language.
        tvTimeRemaining.setText(String.format(Locale.US, getContext().getString(R.string.lock_room_remaining), room.getAgeDays()));
        // Opens the lock plan page and closes this dialog
        remainingLayout.setOnClickListener(v -> {
            LockPlanActivity.start(v.getContext(), room.roomId, room.getAgeDays());
            DialogUtils.dismiss(RoomPasscodeDialog.this);
        });
    }

    @Override
    public void showLoading() {
        // Returns early while a spinner is still showing, so repeated calls do not stack loading
        // dialogs.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new ProgressDialog(getContext());
        DialogUtils.show(loadingDialog);
    }

    @Override
    public void dimissLoading() {
        DialogUtils.dismiss(loadingDialog);
    }

    @Override
    public void onSetupPwd(boolean result) {
        // A false result leaves the dialog open with the entered digits, so the user can press OK
        // again.
        if (result) {
            RoomLockStore.lockRoom(room.roomId);
            DialogUtils.dismiss(RoomPasscodeDialog.this);
        }
    }

    @Override
    public void onVerifyPwd(String verifyPwd) {
        // An empty or null result counts as a wrong passcode: the cells are emptied, a toast is
        // shown and the dialog stays open.
        if (TextUtils.isEmpty(verifyPwd)) {
            passcodeLayout.clearText();
            ToastUtils.showShort(getContext(), R.string.room_passcode_is_wrong);
        } else {
            // The callback receives the string given to this method, which need not equal the
            // typed text.
            if (verifyCallback != null) {
                verifyCallback.onPasscodeVerified(verifyPwd);
            }
            DialogUtils.dismiss(RoomPasscodeDialog.this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with attachView in initView, so the presenter holds this view only while the
        // dialog is running.
        presenter.detachView();
    }

    public void setVerifyCallback(VerifyCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
    }

    public interface VerifyCallback {
        void onPasscodeVerified(String passcode);
    }
}
