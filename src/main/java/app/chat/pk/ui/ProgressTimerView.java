/*
 * Extends the countdown timer into a PK bar with a progress display and a big-number finish. On
 * creation it loads an optional background and builds a pulse animation. During the last five
 * seconds of a countdown it hides the normal timer layout and shows a number image that scales up
 * and back. Progress calls are forwarded to a PkProgressHolder built from the inflated view.
 * setIconRes must be called before attachTo, because the background is only loaded in
 * onViewCreated.
 */
package app.chat.pk.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.brivotec.chat.R;
import com.brivotec.chat.widgets.ChatProgressView;

import app.image.loader.ImageLoader;
import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;

/**
 * @description PK计时控件
 */

public class ProgressTimerView extends TimerView {

    /**
     * Created only in onViewCreated, so every forwarding method below needs attachTo to have run
     * first.
     */
    public PkProgressHolder progressHelper;
    public ImageView backgroundView;
    public View layoutView;
    public ImageView countDownView;
    public AnimatorSet animatorSet;
    /**
     * Background drawable, kept apart from the base class's iconRes, which goes to the small icon;
     * 0 means no background is loaded.
     */
    public @DrawableRes int iconRes2;

    @Override
    public void release() {
        super.release();
        // super.release removes this timer's pending tick before the progress stops.
        progressHelper.stopProgress();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_timer_progress_view;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        this.backgroundView = view.findViewById(R.id.iv_view_bg);
        this.progressHelper = new PkProgressHolder(view);
        this.countDownView = view.findViewById(R.id.iv_count_down_time);
        this.layoutView = view.findViewById(R.id.ll_timer_layout);

        if (iconRes2 != 0) {
            ImageLoader.with(backgroundView).load(iconRes2).into(backgroundView);
        }

        setupAnimator();
    }

    @Override
    public void onTick(long second) {
        // Only the final ticks, 5 down to 0, switch to the number image; earlier ticks keep the
        // normal text layout.
        if (second > 5 || second < 0) {
            return;
        }

        layoutView.setVisibility(View.INVISIBLE);
        countDownView.setVisibility(View.VISIBLE);

        // second is already between 0 and 5 here, so the modulo leaves it unchanged; for example,
        // 3 resolves the drawable named number_3.
        countDownView.setImageResource(getNumberResId((int) (second % 6)));
        animatorSet.start();

        // On the last tick a one-shot listener hides the number once the final pulse ends. It
        // removes itself so that later runs of the same set are not affected.
        if (second == 0) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animation.removeListener(this);
                    countDownView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void applyLayoutParams(FrameLayout.LayoutParams params, int boundBottom) {
        // Places the bar 38dp above the bottom of the bounds, at full screen width and a fixed
        // 80dp height, instead of the base class's 20dp wrap-content placement.
        params.topMargin = boundBottom - DisplayUtils.dpToPx(38);
        params.width = DisplayUtils.getScreenWidth();
        params.height = DisplayUtils.dpToPx(80);
    }

    public ProgressTimerView setIconRes(@DrawableRes int res) {
        this.iconRes2 = res;
        return this;
    }

    public static int getNumberResId(int tag) {
        // Resolves the drawable by name at runtime; getIdentifier returns 0 when no drawable with
        // that name exists.
        return AppContextHolder.getContext().getResources().getIdentifier("number_" + tag, "drawable", AppContextHolder.getContext().getPackageName());
    }

    /**
     * Must run after countDownView is found, since the animators target it. The 600ms on the set
     * applies to both axes, each going 1 to 1.5 and back to 1.
     */
    public final void setupAnimator() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(countDownView, View.SCALE_X, 1f, 1.5f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(countDownView, View.SCALE_Y, 1f, 1.5f, 1f);

        animatorSet = new AnimatorSet();
        animatorSet.setDuration(600);
        animatorSet.playTogether(scaleX, scaleY);
    }

    public ChatProgressView getProgressView() {
        return progressHelper.getProgressView();
    }

    public boolean isProgressShown() {
        return progressHelper.isProgressRunning();
    }

    public void resetProgress() {
        progressHelper.loadDividerAnimation();
    }

    /**
     * Stops the countdown tick and any running pulse, then shows the draw text in the normal
     * layout. The tick is not posted again, so the timer stays frozen until resetCountDown.
     */
    public void showDrawState() {
        handler.removeCallbacks(tickTask);
        animatorSet.cancel();

        textView.setText(R.string.pk_draw);
        layoutView.setVisibility(View.VISIBLE);
        countDownView.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
    }

    public void refreshProgress() {
        progressHelper.startProgress();
    }

    public void updateProgress(int ownScore, int rivalScore) {
        progressHelper.updateProgress(ownScore, rivalScore);
    }
}
