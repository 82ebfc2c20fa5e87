package com.brivotec.chat.chatroom.lucky_wheel.dialog;

import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.dialog.RequestPaymentDialog;
import com.brivotec.chat.chatroom.lucky_wheel.LuckyWheelView;
import com.brivotec.chat.chatroom.lucky_wheel.action.LuckyWheelActionMvpView;
import com.brivotec.domain.ChatUser;

import app.ui.ActivityTracker;
import app.ui.dialog2.BaseDialog3;
import app.util2.DialogUtils;
import app.util2.PrefsStore;
import e.u.ui.ActivityUtils;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;
import e.u.ui.CollectionUtils;
import app.core.ui.context.AppContextHolder;
import chat.notify.LoadingDialog;
import app.chatroom.luckywheel.LuckyWheelToast;
import app.chatroom.luckywheel.action.LuckyWheelActionPresenter;
import app.chatroom.luckywheel.dialog.LuckyJoinGameDialog;
import app.chatroom.luckywheel.dialog.LuckyTipsDialog;
import app.chatroom.config.LuckWheelConfig;
import app.chat.room.dialog.InsufficientBalanceDialog;
import app.chat.analytics.EventTracker;
import app.error2.RequestError;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 幸运转盘
 */
public class LuckyWheelDialog extends BaseDialog3 implements LuckyWheelActionMvpView, RequestPaymentDialog.PaymentView {
    /**
     * Sent to presenter.startWheel and to the join analytics event once the balance check passes.
     */
    public final String wheelId;
    public final AnimatorListenerAdapter rotationListener;
    /**
     * Compared against the fetched balance, shown in the join confirmation, and multiplied into
     * the winner bonus.
     */
    public final int joinPrice;
    /**
     * Denominator of the " joined/max" label, for example " 3/8".
     */
    public final int maxPlayers;

    public LuckyWheelView wheelView;
    public View countDownContainer;
    public TextView countdownText;
    public View smallWheelView;
    public View joinButton;
    public TextView wheelNumText;
    public TextView winnerBonusText;
    public ImageView wheelLight;
    public ViewStub countDownStub;
    public ImageView countDownTimeView;
    public View userOutView;
    public ViewStub userOutStub;
    public ImageView userAvatarView;
    public TextView userNameView;
    /**
     * Both presenters are attached in initViews and detached in dismiss, so requests only report
     * back while the dialog is open.
     */
    public LuckyWheelActionPresenter presenter = new LuckyWheelActionPresenter();
    public RequestPaymentDialog.PaymentPresenter paymentPresenter = new RequestPaymentDialog.PaymentPresenter();
    /**
     * Last list passed to updateUsers; a user's index here is the wheel slot startRotate spins to,
     * since the avatars are set in the same order.
     */
    public List<ChatUser> users;
    public LoadingDialog loadingDialog;
    /**
     * Drives the blinking light: a message whose what is 0 loads light_01 and queues what 1, and 1
     * loads light_02 and queues 0. Because initViews loads light_01 and queues 0, light_01 stays
     * for about 1000 ms at t=0 and t=500 before alternating at t=1000, 1500 and so on.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Context context = getContext();
            Activity activity = ActivityUtils.findActivity(context);
            // When the activity is finishing or destroyed, no next message is queued, so the loop
            // ends on its own.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                int resId = msg.what == 0 ? R.drawable.ic_wheel_light_01 : R.drawable.ic_wheel_light_02;
                Glide.with(context).load(resId).into(wheelLight);
                handler.sendEmptyMessageDelayed(msg.what == 0 ? 1 : 0, 500);
            }
        }
    };
    /**
     * Preferences file holding "is_tips_enable", which decides whether a join tap shows the
     * confirmation first.
     */
    public final PrefsStore tipsStore;

    public LuckyWheelDialog(Builder builder) {
        super(Builder.getContext3(builder));
        this.joinPrice = Builder.getJoinPrice(builder);
        this.maxPlayers = Builder.getMaxPlayers(builder);
        this.wheelId = Builder.getWheelId(builder);
        this.rotationListener = Builder.getRotationListener(builder);
        this.tipsStore = new PrefsStore(Builder.getContext3(builder), "luck_wheel_join_tips");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_lucky_wheel;
    }

    @Override
    public void initViews() {
        // Presenters are attached before any listener below can trigger a request.
        presenter.attach(getContext(), this);
        paymentPresenter.attach(getContext(), this);
        this.wheelLight = findViewById(R.id.iv_wheel_light);
        findViewById(R.id.iv_wheel_minimize).setOnClickListener(view -> {
            dismiss();
        });
        this.winnerBonusText = findViewById(R.id.tv_lucky_wheel_winner_bonus);
        this.wheelNumText = findViewById(R.id.tv_wheel_num);
        // Shows zero joined players until updateUsers supplies a list.
        this.wheelNumText.setText(String.format(Locale.US, " %d/%d", 0, this.maxPlayers));
        ImageView wheelFrameView = findViewById(R.id.iv_wheel_frame);
        Glide.with(getContext()).load(R.drawable.ic_wheel_frame).into(wheelFrameView);
        wheelView = findViewById(R.id.view_lucky_wheel);
        // Posted so it runs after layout, when the frame has a width. The margin is 7.55% of that
        // width on every side so the wheel fits inside the frame; a 400 px frame gives int(30.2) =
        // 30 px.
        handler.post(() -> {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) wheelView.getLayoutParams();
            int margin = (int) (wheelFrameView.getWidth() * 0.0755);
            layoutParams.setMarginStart(margin);
            layoutParams.setMarginEnd(margin);
            layoutParams.topMargin = margin;
            layoutParams.bottomMargin = margin;
            wheelView.setLayoutParams(layoutParams);
        });
        Glide.with(getContext()).load(R.drawable.ic_wheel_light_01).into(wheelLight);
        // Starts the light loop described on the handler.
        handler.sendEmptyMessageDelayed(0, 500);
        this.countdownText = findViewById(R.id.tv_wheel_countdown);
        this.smallWheelView = findViewById(R.id.iv_wheel_small);
        this.joinButton = findViewById(R.id.iv_wheel_join);
        this.joinButton.setOnClickListener(view -> {
            onJoinClicked();
        });
        // Both overlay stubs are inflated only on first use, by setupAgainCountdown and outUser.
        this.countDownStub = findViewById(R.id.count_down_view_sub);
        this.userOutStub = findViewById(R.id.user_out_view_sub);
        findViewById(R.id.iv_wheel_question).setOnClickListener(view -> {
            LuckyTipsDialog.show(getContext());
        });
        wheelView.setRotationStateListener(this.rotationListener);
        // Sets the join label and hides the small wheel. It also re-assigns the join click
        // listener.
        this.setupJoinBtnDefaultStatus();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Detached after super.dismiss, so results arriving later have no view to update.
        presenter.detach();
        paymentPresenter.detach();
    }

    public final void dismissLoading() {
        DialogUtils.dismissDialog(loadingDialog);
    }

    /**
     * A negative index means the user was not found in the list, and the spin is skipped entirely.
     * Otherwise the overlays are hidden, the wheel turns to the slot and the join button is
     * switched to the started state.
     */
    public final void rotateToIndex(int targetIndex, long duration) {
        if (targetIndex < 0) {
            return;
        }

        smallWheelView.setVisibility(View.VISIBLE);
        removeMaskView();
        wheelView.rotateTo(targetIndex, duration);
        setupJoinBtnGameStartedStatus();
    }

    public void removeMaskView() {
        if (this.countDownContainer != null) {
            this.countDownContainer.setVisibility(View.GONE);
        }

        if (this.userOutView != null) {
            this.userOutView.setVisibility(View.GONE);
        }
    }

    /**
     * ViewStub.inflate removes the stub from its parent, so a non-null parent means the overlay
     * has not been inflated yet. This inflates it once and caches its views before showing the
     * removed user's name and avatar.
     */
    public void outUser(ChatUser chatUser) {
        if (chatUser == null || !chatUser.isValid()) {
            return;
        }

        if (this.userOutStub.getParent() != null) {
            this.userOutStub.inflate();
            this.userAvatarView = findViewById(R.id.iv_user_avatar);
            this.userNameView = findViewById(R.id.tv_user_name);
            this.userOutView = findViewById(R.id.lucky_wheel_user_out);
        }

        this.userOutView.setVisibility(View.VISIBLE);
        this.userNameView.setText(chatUser.name);
        // Loads the avatar with the application context rather than the dialog's context.
        Glide.with(AppContextHolder.getAppContext()).load(chatUser.avatar).into(userAvatarView);
    }

    /**
     * Looks up a drawable named "number_" plus the number at runtime, so 3 resolves to number_3.
     * getIdentifier returns 0 when no such resource exists.
     */
    public final int getNumberDrawableId(int number) {
        return getContext().getResources().getIdentifier("number_" + number, "drawable", getContext().getPackageName());
    }

    /**
     * Shows the countdown overlay with the digit image for count, inflating the stub on first call
     * the same way outUser does.
     */
    public void setupAgainCountdown(final int count) {
        smallWheelView.setVisibility(View.VISIBLE);
        if (this.countDownStub.getParent() != null) {
            this.countDownStub.inflate();
            this.countDownTimeView = findViewById(R.id.iv_count_down_time);
            this.countDownContainer = findViewById(R.id.lucky_wheel_count_down);
        }

        this.countDownContainer.setVisibility(View.VISIBLE);
        Glide.with(AppContextHolder.getAppContext()).load(getNumberDrawableId(count)).into(this.countDownTimeView);
    }

    /**
     * Resets the button to a plain join action.
     */
    public void setupJoinBtnDefaultStatus() {
        this.countdownText.setText(R.string.lucky_wheel_join);
        this.smallWheelView.setVisibility(View.GONE);
        this.joinButton.setOnClickListener(view -> {
            onJoinClicked();
        });
    }

    /**
     * The text changes only when both flags are true; otherwise the previous countdown text stays.
     * A tap by a joined user shows a toast, and a tap by anyone else goes through the normal join
     * flow.
     */
    public void setupJoinBtnUserJoinedStatus(boolean isStart, boolean isUserJoined) {
        this.smallWheelView.setVisibility(View.GONE);
        if (isStart && isUserJoined) {
            this.countdownText.setText(getContext().getString(R.string.lucky_wheel_wait_game_start));
        }

        this.joinButton.setOnClickListener(view -> {
            if (isUserJoined) {
                ToastUtils.showShort(getContext(), R.string.lucky_wheel_joined_tips);
            } else {
                onJoinClicked();
            }
        });
    }

    /**
     * Once the game is running, any join tap only shows the started toast.
     */
    public void setupJoinBtnGameStartedStatus() {
        this.countdownText.setText("");
        this.smallWheelView.setVisibility(View.VISIBLE);
        this.joinButton.setOnClickListener(view -> {
            ToastUtils.showShort(getContext(), R.string.lucky_wheel_started_tips);
        });
    }

    /**
     * When start is false the join label is shown. When it is true, a non-negative second is shown
     * as a number, for example 5 gives "5", and a negative one leaves the text unchanged.
     */
    public void setupJoinCountdown(int second, boolean start) {
        this.smallWheelView.setVisibility(View.GONE);
        if (!start) {
            this.countdownText.setText(R.string.lucky_wheel_join);
        } else if (second >= 0) {
            this.countdownText.setText(String.format(Locale.US, "%d", second));
        }
    }

    public final void onJoinClicked() {
        // The default of true means the confirmation appears until the user saves a false checkbox
        // state from it.
        if (tipsStore.getBoolean2("is_tips_enable", true)) {
            LuckyJoinGameDialog.show(getContext(), this.joinPrice, (view, checked) -> {
                tipsStore.putBoolean2("is_tips_enable", checked);
                showLoading();
                paymentPresenter.fetchBalance();
            });
        } else {
            showLoading();
            paymentPresenter.fetchBalance();
        }
    }

    /**
     * Finds the winner by equals in the current users list, so an unknown user, a null or invalid
     * user, or an empty list results in no rotation.
     */
    public void startRotate(ChatUser user, long duration) {
        if (user == null || !user.isValid() || CollectionUtils.isEmpty(users)) {
            return;
        }

        int targetIndex = -1;
        for (int index = 0; index < users.size(); index++) {
            ChatUser chatUser = users.get(index);
            if (chatUser.equals(user)) {
                targetIndex = index;
                break;
            }
        }

        rotateToIndex(targetIndex, duration);
    }

    /**
     * Replaces the wheel items and the count label, and recomputes the bonus as joinPrice times
     * the player count times the configured rate, truncated. For example, 100 x 5 x 0.9 gives 450.
     * A null or empty list resets the wheel and shows a count and bonus of 0.
     */
    public void updateUsers(List<ChatUser> users) {
        this.users = users;

        int bonus = 0;
        if (CollectionUtils.isNotEmpty(users)) {
            List<String> avatars = new ArrayList<>();
            for (ChatUser chatUser : users) {
                avatars.add(chatUser.avatar);
            }
            this.wheelView.setItems(avatars);
            this.wheelNumText.setText(String.format(Locale.US, " %d/%d", avatars.size(), this.maxPlayers));
            bonus = (int) (joinPrice * this.users.size() * LuckWheelConfig.getInstance().getWinnerBonusRate());
        } else {
            this.wheelView.reset();
            this.wheelNumText.setText(String.format(Locale.US, " %d/%d", 0, this.maxPlayers));
        }

        this.winnerBonusText.setText(String.valueOf(bonus));
    }

    /**
     * A loading dialog that is already showing is reused. A new one is attached to the top tracked
     * activity rather than to this dialog; when there is none, nothing is shown.
     */
    public final void showLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            return;
        }

        Activity topActivity = ActivityTracker.getInstance().getTopActivity();
        if (topActivity != null) {
            this.loadingDialog = new LoadingDialog(topActivity);
            DialogUtils.showDialog(this.loadingDialog);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears every pending message and post, which stops the light loop and any queued layout
        // adjustment.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onComplete(RequestError requestError, boolean success) {
        LuckyWheelToast.showError(getContext(), requestError);
    }

    @Override
    public void onFetchBalance(RequestError requestError, int balance) {
        // Loading is dismissed first so it closes for every outcome, including a failed request.
        dismissLoading();
        if (requestError != null) {
            ToastUtils.showShort(getContext(), R.string.no_network);
            return;
        }

        // A balance exactly equal to the price is enough to start.
        if (balance < joinPrice) {
            new InsufficientBalanceDialog(getContext(), "lucky_wheel").show();
        } else {
            presenter.startWheel(wheelId);
            EventTracker.joinCoinLuckyWheel(wheelId, joinPrice);
        }
    }

    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(16f);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setDimAmount(0f);
        window.setAttributes(attributes);
    }

    /**
     * Fields left unset stay at 0 or null and are passed to the dialog as they are.
     */
    public static final class Builder {
        public final Context context;
        public int joinPrice;
        public int maxPlayers;
        public String wheelId;
        public AnimatorListenerAdapter rotationListener;

        public Builder(Context context) {
            this.context = context;
        }

        public LuckyWheelDialog build() {
            return new LuckyWheelDialog(this);
        }

        /**
         * Static accessors the dialog constructor uses to read the builder's fields.
         */
        public static Context getContext3(Builder builder) {
            return builder.context;
        }

        public static int getJoinPrice(Builder builder) {
            return builder.joinPrice;
        }

        public static int getMaxPlayers(Builder builder) {
            return builder.maxPlayers;
        }

        public static String getWheelId(Builder builder) {
            return builder.wheelId;
        }

        public static AnimatorListenerAdapter getRotationListener(Builder builder) {
            return builder.rotationListener;
        }

        public Builder setJoinPrice(int joinPrice) {
            this.joinPrice = joinPrice;
            return this;
        }

        public Builder setMaxPlayers(int maxPlayers) {
            this.maxPlayers = maxPlayers;
            return this;
        }

        public Builder setWheelId(String wheelId) {
            this.wheelId = wheelId;
            return this;
        }

        public Builder setRotationListener(AnimatorListenerAdapter listener) {
            this.rotationListener = listener;
            return this;
        }
    }
}
