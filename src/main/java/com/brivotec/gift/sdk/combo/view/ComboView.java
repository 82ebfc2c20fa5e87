/*
 * Shows a combo button wrapped in a ring countdown. show(duration) makes the view visible and
 * starts a CountDownTimer; on each tick the ring is set to the remaining percentage, and when it
 * finishes the view hides and notifies dismissListener. Each button click plays a short shrink
 * pulse, restarts the full countdown and then forwards the click to the listener given to
 * setOnClickListener.
 */
package com.brivotec.gift.sdk.combo.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivotec.gift.sdk.R;

public class ComboView extends FrameLayout {

    /**
     * Countdown length in milliseconds; the default is 3000 and show replaces it.
     */
    public long durationMillis = 3000;
    public ColorfulRingProgressView countdownView;
    public CountDownTimer countDownTimer;
    public View comboButton;
    /**
     * Set through the overridden setOnClickListener and called only from comboButton's click
     * handler, never attached to the frame itself.
     */
    public OnClickListener clickListener;
    public DismissListener dismissListener;
    public AnimatorSet clickAnimator;

    public ComboView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ComboView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ComboView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public final void startCountdown() {
        // Ticks every 10 ms so the ring shrinks smoothly.
        this.countDownTimer = new CountDownTimer(durationMillis, 10) {
            @Override
            public void onFinish() {
                setVisibility(GONE);
                if (dismissListener != null) {
                    dismissListener.onDismiss(ComboView.this);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // For example, with durationMillis 3000 and 1500 ms remaining, the percent is 50.
                float percent = millisUntilFinished * 100.0f / durationMillis;
                countdownView.setPercent(percent);
            }
        };
        this.countDownTimer.start();
    }

    /**
     * Hides the view early and notifies the listener, even if the view was already hidden.
     */
    public void dismiss() {
        cancelTimer();
        setVisibility(GONE);
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    public final void initView(Context context) {
        View view = inflate(context, R.layout.layout_combo_view, this);
        countdownView = view.findViewById(R.id.pv_combo_countdown);
        comboButton = view.findViewById(R.id.btn_combo);

        comboButton.setOnClickListener(v -> {
            // Built lazily once; it scales the whole ComboView, not just the button.
            if (clickAnimator == null) {
                clickAnimator = new AnimatorSet();
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, 1f, 0.9f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 1f, 0.9f, 1f);
                clickAnimator.playTogether(scaleX, scaleY);
                clickAnimator.setDuration(80);
            }
            // end() snaps any running pulse to its final state, so rapid clicks each restart from
            // scale 1.
            clickAnimator.end();
            clickAnimator.start();

            // The countdown is restarted before the listener is notified, so the listener sees a
            // full countdown.
            restart();
            if (clickListener != null) {
                clickListener.onClick(this);
            }
        });
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show(long duration) {
        // A zero or negative duration returns at once, without showing the view or changing
        // durationMillis.
        if (duration <= 0) {
            return;
        }

        setVisibility(VISIBLE);
        this.durationMillis = duration;
        restart();
    }

    public final void restart() {
        // The old timer is cancelled first so only one timer runs; otherwise its onFinish would
        // hide the view in the middle of a combo.
        cancelTimer();
        startCountdown();
        // Sets the ring to full right away, before the new timer's first tick arrives.
        this.countdownView.setPercent(100);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        this.clickListener = l;
    }

    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss(View comboView);
    }

}
