/*
 * A timer widget that inflates a layout into a FrameLayout and updates a text label once per
 * second through a shared main-thread Handler. Callers first pick a mode with startCountDown or
 * startCountUp, which only builds the tick runnable. They then call attachTo, which inflates the
 * view on first use, positions it, shows the starting time and posts the first tick. Subclasses
 * hook in through getLayoutRes, onViewCreated, onTick and applyLayoutParams. release unschedules
 * the tick and detaches the view.
 */
package app.chat.pk.ui;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.brivotec.chat.R;

import video.player.util.TimeFormatter;
import app.core.ui.DisplayUtils;

/**
 * @description 倒计时控件
 */

public class TimerView {

    /**
     * Static and shared by all timers; callbacks are removed per runnable instance, so timers do
     * not cancel each other.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    public View rootView;
    public TextView textView;
    public ImageView iconView;

    /**
     * Seconds left in countdown mode, or seconds elapsed in count-up mode.
     */
    public long remainingSeconds = 0L;
    public TimerListener finishListener;
    /**
     * Built by startCountDown or startCountUp and re-posted by itself each second; attachTo
     * refuses to run while it is null.
     */
    public Runnable tickTask;
    public @DrawableRes int iconRes;
    public FrameLayout container;
    public Rect bounds;

    public void release() {
        handler.removeCallbacks(tickTask);

        if (container != null) {
            container.removeView(rootView);
            container = null;
        }

        // Handles a view that was added to a parent other than container; only this branch clears
        // rootView.
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            rootView = null;
        }
    }

    public View getView() {
        return this.rootView;
    }

    public int getLayoutRes() {
        return R.layout.layout_timer_view;
    }

    public void onViewCreated(View view) {
        // doNothing
    }

    public void onTick(long second) {
    }

    public void applyLayoutParams(FrameLayout.LayoutParams params, int boundBottom) {
        params.topMargin = boundBottom - DisplayUtils.dpToPx(20);
    }

    public TimerView setFinishListener(TimerListener listener) {
        this.finishListener = listener;
        return this;
    }

    public TimerView startCountDown(long second) {
        // Negative input is clamped to 0. The first tick then decrements nothing, calls onTick(0)
        // and fires the finish listener.
        this.remainingSeconds = Math.max(0, second);
        this.tickTask = () -> {
            // For example, starting at 3, the ticks show 2, 1 and 0. The tick that reaches 0 calls
            // onTick(0), then onFinish, and posts nothing more.
            if (remainingSeconds > 0) {
                remainingSeconds--;
                textView.setText(TimeFormatter.format(remainingSeconds));
            }
            onTick(remainingSeconds);

            if (remainingSeconds > 0) {
                handler.postDelayed(tickTask, 1000L);
            } else if (finishListener != null) {
                finishListener.onFinish();
            }
        };
        return this;
    }

    public TimerView setIcon(@DrawableRes int res) {
        this.iconRes = res;
        return this;
    }

    public TimerView startCountUp(long second) {
        // Has no upper bound and no finish callback; it keeps posting every second until release
        // removes the task.
        this.remainingSeconds = second;
        this.tickTask = () -> {
            remainingSeconds++;
            textView.setText(TimeFormatter.format(remainingSeconds));
            handler.postDelayed(tickTask, 1000L);
        };
        return this;
    }

    public TimerView setBounds(Rect bounds) {
        this.bounds = bounds;
        return this;
    }

    /**
     * A second call reuses the inflated view, adds it again to the given root and posts a new
     * first tick.
     */
    public View attachTo(FrameLayout root) {
        if (rootView == null) {
            if (tickTask == null) {
                throw new IllegalArgumentException("请先设置计时器模式");
            }

            if (root == null) {
                throw new IllegalArgumentException("计时器父控件为null");
            }
            this.container = root;

            // Inflated with attachToRoot false so that the layout params below can be set before
            // addView.
            this.rootView = LayoutInflater.from(root.getContext()).inflate(getLayoutRes(), root, false);
            this.textView = rootView.findViewById(R.id.tv_timer_text);
            this.iconView = rootView.findViewById(R.id.iv_timer_icon);

            if (iconRes != 0) {
                iconView.setImageResource(iconRes);
            } else {
                iconView.setVisibility(View.GONE);
            }
            onViewCreated(rootView);
        }

        // release can null rootView, so it is saved and restored. Calling release also removes any
        // tick already queued, so repeated attaches never run two ticks.
        View view = rootView;
        release();
        this.rootView = view;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Without bounds, the view keeps wrap-content size at the FrameLayout's top-left.
        if (bounds != null) {
            params.gravity = Gravity.CENTER_HORIZONTAL;
            applyLayoutParams(params, bounds.bottom);
        }

        root.addView(rootView, params);
        textView.setText(TimeFormatter.format(remainingSeconds));

        handler.postDelayed(tickTask, 1000L);
        return rootView;
    }

    /**
     * The old runnable must be removed first, because startCountDown builds a new one and
     * removeCallbacks matches by instance. textView must exist, so attachTo has to have run.
     */
    public void resetCountDown(long second) {
        handler.removeCallbacks(tickTask);
        startCountDown(second);
        textView.setText(TimeFormatter.format(remainingSeconds));
        handler.postDelayed(tickTask, 1000L);
    }
}
