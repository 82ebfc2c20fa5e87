/*
 * Shows a dialog where the user enters a coin amount and a packet count for a red pocket and sends
 * it to a room. setupViews binds the layout and adds a text watcher to each field; both watchers
 * show or hide hint and error labels and then call updateSendButton, which parses the fields into
 * money and packetCount and enables sending only for an amount of at least 300 and a count of 10
 * to 100. The presenter is attached and asked for the balance, and its results arrive in
 * drasaFenView. A global layout listener on the hosting activity's content view tracks the
 * keyboard; it is added in setupViews and removed on detach, while the presenter is detached on
 * dismiss.
 */
package com.brivotec.chat.chatroom.dialog.drasafen;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomView;

import app.core.chat.databinding.DialogRedPocketCreateBinding;
import app.drasafen.rules.DrasaFenRulesDialog;
import app.chatroom.main.presenter.FloatWindowManager;
import app.recharge.RechargeLauncher;
import app.chat.analytics.EventTracker;
import e.u.ui.ActivityUtils;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;
import e.u.ui.callback.SimpleTextWatcher;
import app.ui.dialog2.BaseDialog3;

public final class DrasaFenCreateDialog extends BaseDialog3 {
    /**
     * Shared entry point; callers use launcher.open(context, roomId) so that roomId is set before
     * the dialog is shown.
     */
    public static final Launcher launcher = new Launcher();
    public final DrasaFenPresenter presenter = new DrasaFenPresenter();
    /**
     * Overrides only the balance and send callbacks; the other DrasaFenView callbacks keep the
     * adapter's empty bodies.
     */
    public final DrasaFenPresenter.DrasaFenViewAdapter drasaFenView = new DrasaFenPresenter.DrasaFenViewAdapter() {
        @Override
        public void onFetchBalance(int coins) {
            // Stored for the comparisons in the send click handler and the money watcher. Until
            // this runs, balance is 0, so any positive amount counts as over balance.
            balance = coins;
            binding.tvCoinBalanceAmount.setText(String.valueOf(coins));
        }

        @Override
        public void onSendDrasaFen(long money, long count, boolean success) {
            // Re-enabled whatever the result, so a failed send can be tried again; on success the
            // dialog is dismissed below.
            binding.btnSendDrasaFen.setEnabled(true);
            if (success) {
                // The analytics event is sent only when a room view is available, but the toast
                // and dismiss happen either way.
                ChatRoomView roomView = FloatWindowManager.getInstance().getRoomView();
                if (roomView != null) {
                    EventTracker.sendDrasaFenSuccessful(roomView.getRoomId(), roomView.getRoomUserType(), count, money);
                }
                ToastUtils.showLong(DrasaFenCreateDialog.this.getContext(), R.string.send_successful);
                DialogUtils.dismissDialog(DrasaFenCreateDialog.this);
            }
        }
    };
    public DialogRedPocketCreateBinding binding;
    /**
     * Written by onFetchBalance; the presenter passes 0 when the balance comes back null.
     */
    public int balance;
    /**
     * Stays empty unless Launcher.open sets it.
     */
    public String roomId = "";
    /**
     * money and packetCount are written only by updateSendButton and hold 0 while their field is
     * empty or cannot be parsed.
     */
    public long money;
    public long packetCount;
    public View contentView;
    public boolean keyboardVisible;
    // The keyboard counts as shown when it covers more than 200dp of the content view
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public final void onGlobalLayout() {
            boolean visible = true;
            View rootView;
            // Root view height, or 0 when no content view was found.
            int height = DrasaFenCreateDialog.this.contentView != null && (rootView = DrasaFenCreateDialog.this.contentView.getRootView()) != null ? rootView.getHeight() : 0;
            // Worked example: if 200dp is 600px, a root of 2000px and a content view of 1200px
            // differ by 800, which is over 600, so the keyboard counts as visible.
            if (height - (DrasaFenCreateDialog.this.contentView != null ? DrasaFenCreateDialog.this.contentView.getHeight() : 0) <= DisplayUtils.dpToPx(200.0f)) {
                visible = false;
            }
            DrasaFenCreateDialog.this.keyboardVisible = visible;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.dialog_red_pocket_create;
    }

    public DrasaFenCreateDialog(Context context) {
        super(context);
        // The presenter is detached here, on dismiss, rather than in onDetachedFromWindow, which
        // only removes the layout listener.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                DrasaFenCreateDialog.this.presenter.detach();
            }
        });
    }

    @Override
    public void setupViews() {
        // Every listener below reads binding, so it must be assigned before any of them can fire.
        DialogRedPocketCreateBinding bind = DialogRedPocketCreateBinding.bind((ConstraintLayout) findViewById(R.id.root_view));
        this.binding = bind;
        // The gray rounded placeholder is shown until the background image has loaded.
        RequestBuilder background = (RequestBuilder) Glide.with(getContext()).load(R.drawable.red_pocket_create_bg).placeholder(R.drawable.bg_round_gray_25dp);
        background.into(this.binding.ivDrasaFenBg);
        RequestBuilder<Drawable> title = Glide.with(getContext()).load(R.drawable.red_pocket_create_title);
        title.into(this.binding.ivDrasaFenTitle);
        this.binding.btnSendDrasaFen.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Uses money from the last updateSendButton call. When it is over balance, the
                // user gets a toast, the recharge screen opens with the source "lucky_pocket", and
                // the dialog closes without sending.
                if (DrasaFenCreateDialog.this.money > ((long) DrasaFenCreateDialog.this.balance)) {
                    ToastUtils.showLong(DrasaFenCreateDialog.this.getContext(), R.string.insufficient_balance);
                    RechargeLauncher.launch("lucky_pocket");
                    DialogUtils.dismissDialog(DrasaFenCreateDialog.this);
                    return;
                }
                // Disabled until onSendDrasaFen arrives, so repeated taps cannot start a second
                // send while one is pending.
                binding.btnSendDrasaFen.setEnabled(false);
                // Sends the amount and count parsed by the last updateSendButton call.
                DrasaFenCreateDialog.this.presenter.sendDrasaFen(DrasaFenCreateDialog.this.roomId, DrasaFenCreateDialog.this.money, DrasaFenCreateDialog.this.packetCount);
            }
        });
        // Worked example with a balance of 1000: "250" shows the 300 minimum message, "1200" shows
        // insufficient balance, and "500" hides the error. Each path then calls updateSendButton.
        this.binding.etDrasaFenMoney.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (text != null) {
                    String input = text.toString();
                    if (!TextUtils.isEmpty(input)) {
                        // INVISIBLE keeps the view's space, so the fields do not shift.
                        binding.tvDrasaFenMoneyTitle2.setVisibility(View.INVISIBLE);
                        long parseLong = Long.parseLong(input);
                        if (parseLong < 300) {
                            binding.tvDrasaFenMoneyNotValid.setText(R.string.the_amount_of_coins_be_more_than_300);
                            binding.tvDrasaFenMoneyNotValid.setVisibility(View.VISIBLE);
                        } else {
                            int balance = DrasaFenCreateDialog.this.balance;
                            if (parseLong > ((long) balance)) {
                                binding.tvDrasaFenMoneyNotValid.setText(R.string.insufficient_balance);
                                binding.tvDrasaFenMoneyNotValid.setVisibility(View.VISIBLE);
                            } else {
                                binding.tvDrasaFenMoneyNotValid.setVisibility(View.INVISIBLE);
                                DrasaFenCreateDialog.this.updateSendButton();
                                // Returns after calling updateSendButton itself, so the shared
                                // call at the end of the method does not run a second time.
                                return;
                            }
                        }
                    } else {
                        // An empty field shows its title hint again and hides any earlier error.
                        binding.tvDrasaFenMoneyTitle2.setVisibility(View.VISIBLE);
                        binding.tvDrasaFenMoneyNotValid.setVisibility(View.INVISIBLE);
                    }
                }
                DrasaFenCreateDialog.this.updateSendButton();
            }
        });
        // A count above 100 is clamped to 100; from 10 to 100 the error is hidden, and below 10
        // the minimum message is shown.
        this.binding.etDrasaFenNum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (text != null) {
                    String input = text.toString();
                    if (!TextUtils.isEmpty(input)) {
                        binding.tvDrasaFenNumTitle2.setVisibility(View.INVISIBLE);
                        long parseLong = Long.parseLong(input);
                        if (parseLong > 100) {
                            // setText fires this watcher again with "100", which hides the error.
                            // Control then returns here, the cursor is placed after the three
                            // digits, and the next two lines show the error again, so "150" ends
                            // as "100" with the message visible.
                            binding.etDrasaFenNum.setText("100");
                            binding.etDrasaFenNum.setSelection(3);
                            binding.tvDrasaFenNumNotValid.setVisibility(View.VISIBLE);
                            binding.tvDrasaFenNumNotValid.setText(R.string.the_number_of_packets_be_less_than_100);
                        } else {
                            if (parseLong >= 10) {
                                binding.tvDrasaFenNumNotValid.setVisibility(View.INVISIBLE);
                            } else {
                                binding.tvDrasaFenNumNotValid.setVisibility(View.VISIBLE);
                                binding.tvDrasaFenNumNotValid.setText(R.string.the_number_of_packets_be_more_than_10);
                            }
                        }
                    } else {
                        binding.tvDrasaFenNumTitle2.setVisibility(View.VISIBLE);
                    }
                }
                DrasaFenCreateDialog.this.updateSendButton();
            }
        });
        this.binding.btnDrasaFenRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DrasaFenRulesDialog.Launcher launcher = DrasaFenRulesDialog.launcher;
                Context context = DrasaFenCreateDialog.this.getContext();
                launcher.show(context);
            }
        });
        // Tapping the content area while keyboardVisible is true calls toggleSoftInput.
        this.binding.layoutDrasaFenContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Closes the soft keyboard while it is shown
                if (DrasaFenCreateDialog.this.keyboardVisible) {
                    InputMethodManager inputMethodManager = (InputMethodManager) DrasaFenCreateDialog.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                }
            }
        });
        // The layout listener watches the hosting activity's content view rather than the dialog's
        // views. If no activity is found, contentView stays null and keyboardVisible stays false.
        Activity activity = ActivityUtils.findActivity(getContext());
        if (activity != null) {
            View content = activity.findViewById(android.R.id.content);
            this.contentView = content;
            if (content != null) {
                ViewTreeObserver viewTreeObserver = content.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.addOnGlobalLayoutListener(this.layoutListener);
                }
            }
        }
        // Attached before fetchBalance, because its callback delivers the result through
        // getView().
        this.presenter.attach(getContext(), this.drasaFenView);
        this.presenter.fetchBalance();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            // Enter and exit animations come from the BottomInOutDialogAnimation style.
            window.setWindowAnimations(R.style.BottomInOutDialogAnimation);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        View view = this.contentView;
        if (view != null) {
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            if (viewTreeObserver != null) {
                // Removes the listener added in setupViews, so the activity's view tree no longer
                // calls it once this dialog has left the window.
                viewTreeObserver.removeOnGlobalLayoutListener(this.layoutListener);
            }
        }
    }

    /**
     * Parses both fields again on every call. An empty or unparsable field gives 0, which fails
     * the check below. For example, "500" and "20" enable the button, and "500" and "5" do not.
     * The balance is checked only when the button is clicked.
     */
    public final void updateSendButton() {
        long inputMoney = 0;
        try {
            EditText editText = this.binding.etDrasaFenMoney;
            inputMoney = Long.parseLong(editText.getText().toString());
        } catch (Exception ignored) {
        }
        this.money = inputMoney;
        long inputCount = 0;
        try {
            EditText editText2 = this.binding.etDrasaFenNum;
            inputCount = Long.parseLong(editText2.getText().toString());
        } catch (Exception ignored) {
        }
        this.packetCount = inputCount;
        this.binding.btnSendDrasaFen.setEnabled(inputMoney >= 300 && 10 <= inputCount && 100 >= inputCount);
    }

    public static final class Launcher {
        public Launcher() {
        }

        /**
         * roomId is set before showDialog so that a send uses it.
         */
        public final void open(Context context, String roomId) {
            DrasaFenCreateDialog drasaFenCreateDialog = new DrasaFenCreateDialog(context);
            drasaFenCreateDialog.roomId = roomId;
            DialogUtils.showDialog(drasaFenCreateDialog);
        }
    }
}
