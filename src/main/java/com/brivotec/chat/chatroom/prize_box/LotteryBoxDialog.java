/*
 * Shows a lottery dialog for one treasure box: the user taps the pulsing button, the presenter
 * runs the draw, and the result comes back through prizeAdapter, which shows either the prize or a
 * consolation message. After any result the button turns into an OK button that dismisses the
 * dialog, and the outcome is sent to analytics. The box passed in at construction supplies the
 * artwork and the identifiers used for both the draw and the tracking event.
 */
package com.brivotec.chat.chatroom.prize_box;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.chat.R;

import app.chatroom.prizebox.PrizeBoxPresenter;
import app.chatroom.model.TreasureBox;
import app.chat.analytics.EventTracker;
import app.ui.dialog2.BaseDialog3;
import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;
import app.util2.DialogUtils;
import com.bumptech.glide.Glide;

import org.json.JSONObject;

public class LotteryBoxDialog extends BaseDialog3 {

    public TextView titleView;
    public ImageView contentImage;
    public TextView funButton;
    public ImageView cloudImage;
    public ImageView celebrateImage;
    public ImageView foregroundImage;
    public ImageView backgroundImage;
    public TextView coinNumView;

    /**
     * Box this dialog draws for; its subtitle and sessionId go to the draw request, and its
     * subtitle and level go to tracking.
     */
    public final TreasureBox prizeBox;

    public PrizeBoxPresenter presenter = new PrizeBoxPresenter();

    public LotteryBoxDialog(Context context, TreasureBox treasureBox) {
        super(context);
        this.prizeBox = treasureBox;
    }

    /**
     * Creates and shows the dialog in one step; with a null context nothing is created and null is
     * returned, so callers must check the result.
     */
    public static LotteryBoxDialog create(Context context, TreasureBox prizeBox) {
        LotteryBoxDialog dialog = null;
        if (context != null) {
            dialog = new LotteryBoxDialog(context, prizeBox);
            DialogUtils.showDialog(dialog);
        }
        return dialog;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_lottery_box;
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        contentImage = (ImageView) findViewById(R.id.iv_image_content);
        funButton = (TextView) findViewById(R.id.btn_fun);
        cloudImage = (ImageView) findViewById(R.id.iv_cloud);
        foregroundImage = (ImageView) findViewById(R.id.iv_image_fg);
        backgroundImage = (ImageView) findViewById(R.id.iv_image_bg);
        celebrateImage = (ImageView) findViewById(R.id.iv_color_celebrate);
        coinNumView = (TextView) findViewById(R.id.tv_coin_num);

        Glide.with(AppContextHolder.getContext()).load(prizeBox.treasureImageDialog).into(contentImage);
        Glide.with(AppContextHolder.getContext()).load(R.drawable.ic_cloud_lottery).into(cloudImage);
        Glide.with(AppContextHolder.getContext()).load(R.drawable.img_top_celebrate).into(celebrateImage);
        Glide.with(AppContextHolder.getContext()).load(R.drawable.ic_box_lottery_light).into(foregroundImage);
        Glide.with(AppContextHolder.getContext()).load(R.drawable.ic_box_lottery_bg).into(backgroundImage);

        titleView.setText("");
        AnimatorSet animatorSet = new AnimatorSet();
        // Pulses the button twice, 1.0 to 0.8 and back, within 1000 ms; no repeat is set, so the
        // pulse plays once when the view is built.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(funButton, View.SCALE_X,
                1.0F, 0.8F, 1.0F, 0.8F, 1.0F);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(funButton, View.SCALE_Y,
                1.0F, 0.8F, 1.0F, 0.8F, 1.0F);
        animatorSet.setDuration(1000);
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.start();

        funButton.setOnClickListener(v -> {
            // Disabling clicks first keeps a second draw from being requested while one is
            // pending; showOkState makes the button clickable again.
            funButton.setClickable(false);
            presenter.drawLottery(prizeBox.subtitle, prizeBox.sessionId);
        });

        // Results of drawLottery arrive in prizeAdapter below.
        presenter.attach(getContext(), prizeAdapter);
    }

    /**
     * Final state after a draw: the button reads OK, is clickable again, and its new listener
     * replaces the draw listener and dismisses the dialog; the light and background layers are
     * hidden.
     */
    public final void showOkState() {
        funButton.setText(R.string.ok);
        funButton.setClickable(true);
        funButton.setOnClickListener(v -> DialogUtils.dismissDialog(LotteryBoxDialog.this));
        backgroundImage.setVisibility(View.INVISIBLE);
        foregroundImage.setVisibility(View.INVISIBLE);
    }

    public PrizeBoxViewAdapter prizeAdapter = new PrizeBoxViewAdapter() {
        @Override
        public void onPrizeLottery(JSONObject prize) {
            // The tracked value stays the text "null" when the prize is missing or empty.
            String eventValue = "null";
            if (prize != null && prize.length() > 0) {
                celebrateImage.setVisibility(View.VISIBLE);
                titleView.setText(R.string.congratulations);
                Glide.with(AppContextHolder.getContext()).load(prize.optString("icon")).into(contentImage);
                eventValue = prize.optString("name");
                // Coin prizes (matched in any letter case) carry an amount: with price 50 the
                // tracked value becomes coin_50 and 50 is shown in the coin view.
                if ("coin".equalsIgnoreCase(eventValue)) {
                    int price = prize.optInt("price");
                    eventValue = eventValue + "_" + price;
                    coinNumView.setText(String.valueOf(price));
                }
            } else {
                titleView.setText(R.string.better_luck_next_time);
                Glide.with(AppContextHolder.getContext()).load(R.drawable.ic_emoji_cry).into(contentImage);
            }
            showOkState();

            EventTracker.trackLotteryResult(prizeBox.subtitle, prizeBox.level, eventValue);
        }
    };

    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Fixes the width to the screen width less 45 dp and centres the window; for example, on a
        // 1080 px wide screen where 45 dp is 135 px, the dialog is 945 px wide.
        window.setLayout(DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(45.0F), WindowManager.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

}
