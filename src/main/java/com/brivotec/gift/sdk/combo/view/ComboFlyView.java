/*
 * Shows one gift-combo banner: bindData fills in the sender avatar, name, gift count and gift
 * icon, and slideIn reveals the view by sliding it in from the left. playComboAnimation draws the
 * combo number as up to four digit images and plays a scale pop on animView. When the pop ends,
 * hideRunnable is posted after hideDelayMs. Every new playComboAnimation call cancels that pending
 * hide, so repeated combos keep the banner on screen. When the hide finally runs, fadeOutAndRemove
 * floats the view up, fades it out, detaches it from its parent and reports its identifier to
 * removedListener.
 */
package com.brivotec.gift.sdk.combo.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.gift.model.GiftInfo;
import app.core.ui.DisplayUtils;

import com.brivotec.gift.sdk.R;
import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.user.domain.User;
import com.opensource.svgaplayer.SVGAImageView;

import com.bumptech.glide.Glide;

public class ComboFlyView extends LinearLayout {
    public CircleImageView avatarView;
    public TextView nameView;
    public TextView giftCountView;
    public ImageView giftImageView;
    public ImageView comboImageView;
    public ImageView thousandsDigitView;
    public ImageView hundredsDigitView;
    public ImageView tensDigitView;
    public ImageView unitsDigitView;
    public View animView;
    public AnimatorSet animatorSet;
    /**
     * Kept in a field because the animator listener is created only once, so it must read the
     * delay from the most recent playComboAnimation call.
     */
    private long hideDelayMs;
    public View rootView;
    /**
     * Key in the form userId_giftId, set by bindData; it is null until bindData has run.
     */
    public String identifier;
    public RemovedListener removedListener;
    public SVGAImageView avatarFrame;

    public ComboFlyView(Context context) {
        super(context);
        initView(context);
    }

    public ComboFlyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ComboFlyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Looks up the drawable named ic_combo_<digit> by name at runtime; getIdentifier returns 0
     * when no drawable with that name exists.
     */
    public final int getDigitResId(int digit) {
        String digitName = "ic_combo_" + digit;
        return getContext().getResources().getIdentifier(digitName, "drawable", getContext().getPackageName());
    }


    /**
     * For example, user "u7" and gift 12 give "u7_12", so the same user and gift always produce
     * the same key.
     */
    public static String makeIdentifier(String userId, int giftId) {
        return userId + "_" + giftId;
    }

    public void bindData(User user, GiftInfo giftInfo) {
        // The identifier is set first so that a later removal callback reports this user and gift.
        this.identifier = makeIdentifier(user.id, giftInfo.id);
        Glide.with(this).load(user.avatar).into(avatarView);
        nameView.setText(user.name);
        giftCountView.setText("X" + giftInfo.getReceiveCount());
        Glide.with(this).load(giftInfo.getIcon()).into(giftImageView);
        Glide.with(this).load(R.drawable.ic_combo).into(comboImageView);
    }

    public void initView(Context context) {
        // Because this view is passed as the root, inflate attaches the layout to it and returns
        // the view itself, so childView is this.
        View childView = View.inflate(context, R.layout.gift_combo_fly_view, this);
        this.rootView = childView.findViewById(R.id.root_view);
        this.avatarView = (CircleImageView) childView.findViewById(R.id.iv_fly_combo_user_avatar);
        this.nameView = (TextView) childView.findViewById(R.id.iv_fly_combo_user_name);
        this.giftCountView = (TextView) childView.findViewById(R.id.tv_fly_gift_count);
        this.giftImageView = (ImageView) childView.findViewById(R.id.iv_fly_combo_gift_img);
        this.comboImageView = (ImageView) childView.findViewById(R.id.iv_fly_combo);
        this.thousandsDigitView = (ImageView) childView.findViewById(R.id.iv_fly_combo_num1);
        this.hundredsDigitView = (ImageView) childView.findViewById(R.id.iv_fly_combo_num2);
        this.tensDigitView = (ImageView) childView.findViewById(R.id.iv_fly_combo_num3);
        this.unitsDigitView = (ImageView) childView.findViewById(R.id.iv_fly_combo_num4);
        this.animView = childView.findViewById(R.id.ll_combo_anim_view);
        this.avatarFrame = findViewById(R.id.svga_user_avatar_frame);
        // The view stays hidden until slideIn makes it visible.
        setVisibility(INVISIBLE);
    }


    public String getViewIdentifier() {
        return identifier;
    }

    /**
     * combo主动上飘离开场景
     */
    public final void fadeOutAndRemove() {
        // Moves the view up 10 dp and fades it to transparent over 200 ms. Removal and the
        // callback happen only when the animation ends, so the fade is always visible first.
        animate()
                .translationY(-DisplayUtils.dpToPx(10.0f))
                .alpha(0.0f)
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The parent check keeps the removal from failing if the view has already
                        // been detached.
                        ViewParent parent = getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(ComboFlyView.this);
                        }
                        if (removedListener != null) {
                            removedListener.onRemoved(getViewIdentifier());
                        }
                    }
                });
    }

    /**
     * The number is split with division and modulo. For example, 1234 gives units 4, tens 123 % 10
     * = 3, hundreds 12 % 10 = 2 and thousands 1. For values of 10000 or more, only the low four
     * digits are shown.
     */
    public final void updateNumber(int comboNum) {
        unitsDigitView.setVisibility(VISIBLE);
        // Views for places above the number's length are set to GONE so no leading zeros appear;
        // the units view is always shown.
        if (comboNum <= 9) {
            thousandsDigitView.setVisibility(GONE);
            hundredsDigitView.setVisibility(GONE);
            tensDigitView.setVisibility(GONE);
            Glide.with(unitsDigitView).load(getDigitResId(comboNum % 10)).into(unitsDigitView);
        } else if (comboNum <= 99) {
            thousandsDigitView.setVisibility(GONE);
            hundredsDigitView.setVisibility(GONE);
            tensDigitView.setVisibility(VISIBLE);
            //个位
            Glide.with(unitsDigitView).load(getDigitResId(comboNum % 10)).into(unitsDigitView);
            //十位
            Glide.with(tensDigitView).load(getDigitResId(comboNum / 10 % 10)).into(tensDigitView);
        } else if (comboNum <= 999) {
            thousandsDigitView.setVisibility(GONE);
            hundredsDigitView.setVisibility(VISIBLE);
            tensDigitView.setVisibility(VISIBLE);
            //个位
            Glide.with(unitsDigitView).load(getDigitResId(comboNum % 10)).into(unitsDigitView);
            //十位
            Glide.with(tensDigitView).load(getDigitResId(comboNum / 10 % 10)).into(tensDigitView);
            //百位
            Glide.with(hundredsDigitView).load(getDigitResId(comboNum / 100 % 10)).into(hundredsDigitView);
        } else {
            thousandsDigitView.setVisibility(VISIBLE);
            hundredsDigitView.setVisibility(VISIBLE);
            tensDigitView.setVisibility(VISIBLE);
            //个位
            Glide.with(unitsDigitView).load(getDigitResId(comboNum % 10)).into(unitsDigitView);
            //十位
            Glide.with(tensDigitView).load(getDigitResId(comboNum / 10 % 10)).into(tensDigitView);
            //百位
            Glide.with(hundredsDigitView).load(getDigitResId(comboNum / 100 % 10)).into(hundredsDigitView);
            //千位
            Glide.with(thousandsDigitView).load(getDigitResId(comboNum / 1000 % 10)).into(thousandsDigitView);
        }

    }

    public void slideIn() {
        // Inside the posted task, the view is first shifted one full width to the left, then made
        // visible, then animated back to zero over 300 ms.
        getHandler().postDelayed(() -> {
            setTranslationX(-getWidth());
            setVisibility(VISIBLE);
            animate()
                    .translationX(0)
                    .setDuration(300)
                    .start();
        }, 100);
    }

    /**
     * The pending hide is cancelled first so that an earlier combo's timer cannot remove the
     * banner while this one is playing.
     */
    public void playComboAnimation(int comboNum, long hideDelay) {
        if (getHandler() != null) {
            getHandler().removeCallbacks(hideRunnable);
        }
        this.hideDelayMs = hideDelay;
        updateNumber(comboNum);
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            // Scales from 0.2, overshoots to 1.3, then settles at 1; the same values are used on
            // both axes so the digits keep their proportions.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(
                    animView,
                    View.SCALE_X,
                    0.2f, 1.3f, 1f
            );
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(
                    animView,
                    View.SCALE_Y,
                    0.2f, 1.3f, 1f
            );
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.setDuration(350);

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (getHandler() != null) {
                        // The hide is scheduled only after the pop finishes, using the hideDelayMs
                        // value current at that moment.
                        getHandler().postDelayed(hideRunnable, hideDelayMs);
                    }
                }
            });
        }

        // If the set is still running, end() jumps it to its final state and fires onAnimationEnd,
        // which posts hideRunnable. That is why the hide is removed again just below.
        animatorSet.end();
        if (getHandler() != null) {
            getHandler().removeCallbacks(hideRunnable);
        }
        // Combo counts of 2 or less wait 400 ms before popping; from 3 upward the pop starts at
        // once.
        postDelayed(() -> animatorSet.start(), comboNum > 2 ? 0 : 400);
    }

    /**
     * A single bound Runnable is used so that removeCallbacks can find and cancel the same
     * instance that was posted.
     */
    public Runnable hideRunnable = this::fadeOutAndRemove;

    public void setRemovedListener(RemovedListener listener) {
        this.removedListener = listener;
    }

    /**
     * Called after the view has been detached, with the identifier set by bindData.
     */
    public interface RemovedListener {
        /**
         * combo removed callback
         *
         * @param comboIdentifier  combo uniq identifier
         */
        void onRemoved(String comboIdentifier);
    }

}
