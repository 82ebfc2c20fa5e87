/*
 * Shows a slide-to-cancel voice recording bar while the user holds a trigger view. bindTouch
 * forwards the trigger's touches to onTouch, where a press schedules a PendingStart after 300 ms.
 * If the RecordGate allows it, PendingStart adds this layout to the parent, starts the animations,
 * notifies the RecordFlowController and starts a one-second TimerHandler tick. Dragging moves the
 * record button; releasing within a third of the screen width finishes, otherwise it cancels, then
 * the button animates back and the layout is removed. Reaching the maximum time, or the host
 * activity pausing, ends recording early.
 */
package com.brivotec.audio.recorder.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.brivotec.audio.recorder.R;

import app.base.audio.recorder.widget.config.AudioRecordConfig;
import app.base.audio.recorder.widget.countdown.CountDownController;
import app.base.audio.recorder.widget.countdown.DefaultCountDownController;
import video.player.util.TimeFormatter;
import app.base.audio.recorder.widget.listener.RecordFlowController;
import app.base.audio.recorder.widget.gate.DefaultRecordGate;
import app.base.audio.recorder.widget.gate.RecordGate;
import e.u.ui.ActivityUtils;
import app.core.ui.DisplayUtils;
import e.u.ui.event.EventTracker;
import app.core2.util.base.ActivityLifecycleCallback;

import java.lang.ref.WeakReference;

/**
 * 录音 UI（语音条 + 计时 + 左滑取消动画）。
 */
public class AudioRecordLayout extends FrameLayout implements View.OnTouchListener {

    /**
     * Bounds in seconds, passed to the listener before each finish; the constructor defaults are
     * replaced in init by AudioRecordConfig values.
     */
    public int minRecordTime;
    public int maxRecordTime;

    public LinearLayout subContainer;
    public ImageView audioIcon;
    public ImageView recordButton;
    public ImageView cancelArrow;
    public TextView timerText;

    public ValueAnimator resetAnimator;
    public ScaleAnimation pulseAnimation;
    public ScaleAnimation showAnimation;

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public int layoutHeight;
    public RecordFlowController recordListener;
    public float touchDownX;
    public float startTranslation;
    /**
     * Pixel distances derived from screen width in init: cancelThreshold is half and
     * slideThreshold a third, so a 1080 px wide screen gives 540 and 360.
     */
    public float cancelThreshold;
    public float slideThreshold;
    public float lastRawX;
    /**
     * Non-null from a press on the trigger view until release; while it is null, onTouch falls
     * through to the default touch handling.
     */
    public PendingStart pendingStart;
    public Handler timerHandler;
    /**
     * Whole seconds counted by TimerHandler since the bar appeared; it is reset to 0 when the bar
     * shows and after each release.
     */
    public int elapsedSeconds;
    public CountDownController countDownStrategy;
    public RecordGate recordGate;

    public String source;

    public AudioRecordLayout(Context context) {
        this(context,null);
    }

    public AudioRecordLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AudioRecordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        minRecordTime = 1;
        maxRecordTime = 60;
        // The default countdown is built for the activity behind this view's context.
        countDownStrategy = new DefaultCountDownController(ActivityUtils.getActivity(getContext()));
        timerHandler = new TimerHandler();
        // init runs after the defaults above, so its config values win.
        init();
    }

    public final void clearBackground() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    public AudioRecordLayout setRecordGate(RecordGate gate) {
        recordGate = gate;
        return this;
    }

    public AudioRecordLayout setSource(String source) {
        this.source = source;
        return this;
    }

    public void startRecording() {
        audioIcon.startAnimation(pulseAnimation);
        registerLifecycleCallbacks();
        EventTracker.getInstance().logEvent("record_audio_start", buildAnalyticsBundle());
    }

    public void cancelPulse() {
        pulseAnimation.cancel();
    }

    public void onVoiceButtonClick() {
        EventTracker.getInstance().logEvent("click_voice_btn", buildAnalyticsBundle());
    }

    public final void unregisterLifecycleCallbacks() {
        Activity activity = ActivityUtils.getActivity(getContext());
        // Nulling the field afterwards makes a repeated call skip unregistering, since
        // onDetachedFromWindow and removeFromParent can both reach this.
        if (activity != null && lifecycleCallbacks != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        lifecycleCallbacks = null;
    }

    public float getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending start and any timer tick so nothing runs against a detached view.
        timerHandler.removeCallbacksAndMessages(null);
        if (resetAnimator != null) {
            resetAnimator.cancel();
        }
        if (pulseAnimation != null) {
            pulseAnimation.cancel();
        }
        if (showAnimation != null) {
            showAnimation.cancel();
        }
        unregisterLifecycleCallbacks();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only events that follow a press seen by bindTouch are handled here.
        if (pendingStart == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getRawX();
                // The bar appears only if the finger stays down for 300 ms; a quicker release
                // removes the callback below before it runs.
                timerHandler.postDelayed(pendingStart, 300);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                cancelPulse();
                startTranslation = (event.getRawX() < cancelThreshold) ? cancelThreshold : (touchDownX - event.getRawX());
                timerHandler.removeCallbacks(pendingStart);
                Log.e("", "### MotionEvent.ACTION_UP " + event.getAction());
                // finishRecording decides finish or cancel from the button's current offset and
                // zeroes elapsedSeconds, so the timer text set next shows a zero duration.
                finishRecording(event.getAction());
                timerText.setText(TimeFormatter.formatDuration(elapsedSeconds));
                // 1001 is the tick message TimerHandler posts to itself; removing it stops
                // counting.
                timerHandler.removeMessages(1001);
                if (countDownStrategy != null) {
                    countDownStrategy.dismiss();
                }
                // Clearing this sends later events to default handling until the next press.
                pendingStart = null;
                break;
            case MotionEvent.ACTION_MOVE:
                // The button follows the finger while its offset is within cancelThreshold. Beyond
                // that it moves only when the finger goes right and is at or past the button's x,
                // so further leftward drags are ignored.
                if (Math.abs(recordButton.getTranslationX()) <= cancelThreshold
                        || (event.getRawX() > lastRawX && event.getRawX() >= recordButton.getX())) {
                    // Movement is damped to 85% of the finger's travel; a 200 px drag left gives
                    // an offset of -170.
                    recordButton.setTranslationX((int) ((event.getRawX() - touchDownX) * 0.85f));
                    lastRawX = event.getRawX();
                }
                break;
            default:
                break;
        }
        return true;
    }

    public final void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_audio_record, this, true);
        subContainer = root.findViewById(R.id.sub_container);
        audioIcon = root.findViewById(R.id.audio_icon);
        cancelArrow = root.findViewById(R.id.iv_cancel_arrow);
        timerText = root.findViewById(R.id.timer);
        recordButton = root.findViewById(R.id.audio_record);
        recordButton.setOnTouchListener(this);
    }

    public void attachTo(ViewGroup parent, View targetView) {
        // Defaults the bar height to 66 dp when setLayoutHeight was not given a positive value.
        if (layoutHeight <= 0) {
            layoutHeight = DisplayUtils.dpToPx(66);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
        layoutParams.addRule(12);
        setLayoutParams(layoutParams);
        // The layout is not added here; PendingStart adds it to the parent with these params once
        // a hold is confirmed.
        bindTouch(parent, targetView, layoutParams);
    }

    public void bindTouch(final ViewGroup parent, final View targetView, final ViewGroup.LayoutParams params) {
        if (parent == null || targetView == null) {
            return;
        }
        targetView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each press creates a fresh PendingStart bound to the given parent and
                        // params.
                        pendingStart = new PendingStart(parent, params);
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release before the bar appeared, with no counted time, is passed on as
                        // a click, which logs the voice button click. This runs before onTouch
                        // handles the same release, so the parent check still shows whether the
                        // bar was displayed.
                        if (getParent() == null && targetView != null && elapsedSeconds == 0) {
                            targetView.performClick();
                        }
                        if (countDownStrategy != null) {
                            countDownStrategy.dismiss();
                        }
                        break;
                    default:
                        break;
                }
                // Every event, press and release included, then goes through the layout's own
                // touch handling.
                AudioRecordLayout.this.onTouch(AudioRecordLayout.this, motionEvent);
                return true;
            }
        });
        if (targetView != null) {
            targetView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVoiceButtonClick();
                }
            });
        }
    }

    public final Bundle buildAnalyticsBundle() {
        Bundle bundle = new Bundle();
        // The source is added only when set, so events without one carry an empty bundle.
        if (!TextUtils.isEmpty(this.source)) {
            bundle.putString("source", this.source);
        }
        return bundle;
    }

    public void setAudioButtonHeight(int buttonHeight) {
        if (buttonHeight > 0 && recordButton != null) {
            ViewGroup.LayoutParams buttonLayoutParams = recordButton.getLayoutParams();
            // The size is given in dp and applied to both sides, making the button square.
            buttonLayoutParams.height = DisplayUtils.dpToPx(buttonHeight);
            buttonLayoutParams.width = DisplayUtils.dpToPx(buttonHeight);
            recordButton.setLayoutParams(buttonLayoutParams);
        }
    }

    public void setCancelArrowBg(@DrawableRes int resId) {
        cancelArrow.setImageResource(resId);
    }

    public void setCountDownStragety(final CountDownController countDownStrategy) {
        this.countDownStrategy = countDownStrategy;
    }

    public void setLayoutHeight(int layoutHeight) {
        this.layoutHeight = layoutHeight;
    }

    public void setMaxRecordTime(int maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    public void setMinRecordTime(int minRecordTime) {
        this.minRecordTime = minRecordTime;
    }

    public void setOnAudioRecordListener(RecordFlowController listener) {
        recordListener = listener;
    }

    public void setSubContainerBackground(Drawable background) {
        subContainer.setBackground(background);
    }

    public void setSubContainerBackgroundColor(int color) {
        subContainer.setBackgroundColor(color);
    }

    /**
     * Takes a color resource id, resolved here, not a color value.
     */
    public void setTimerTextColor(@ColorRes int color) {
        timerText.setTextColor(getResources().getColor(color));
    }

    public void cancel() {
        if (recordListener != null) {
            recordListener.cancelRecording();
        }
        // onRecordDone hides the bar and stops ticks.
        onRecordDone();
    }

    /**
     * 松手结束录制。
     */
    public void finishRecording(int action) {
        // When the bar was never shown or was already removed, the listener hears nothing and only
        // the counter is reset.
        if (getParent() != null) {
            RecordFlowController recorder = recordListener;
            if (recorder != null) {
                recorder.setDurationRange(minRecordTime, maxRecordTime);
                // A release with an offset within slideThreshold finishes. With a 360 px
                // threshold, an offset of -300 finishes and -400 cancels; ACTION_CANCEL always
                // cancels.
                if (action == MotionEvent.ACTION_UP && Math.abs(recordButton.getTranslationX()) <= slideThreshold) {
                    // buildAnalyticsBundle returns a new bundle on each call, so adding the
                    // duration below does not change the one given to the listener.
                    recorder.onRecordFinish(elapsedSeconds, buildAnalyticsBundle());
                    Bundle bundle = buildAnalyticsBundle();
                    bundle.putLong("duration", elapsedSeconds);
                    EventTracker.getInstance().logEvent("record_audio_finish", bundle);
                } else {
                    recorder.cancelRecording();
                    EventTracker.getInstance().logEvent("slide_left_to_cancel", buildAnalyticsBundle());
                }
            }
            // Animates from wherever the button is back to 0; the animator's end listener then
            // removes the layout.
            resetAnimator.setFloatValues(recordButton.getTranslationX(), 0);
            resetAnimator.start();
        }
        elapsedSeconds = 0;
    }

    public final void init() {
        cancelThreshold = (getScreenWidth() / 2);
        slideThreshold = (getScreenWidth() / 3);
        clearBackground();
        initViews();
        createAnimations();
        // Config values are clamped so the minimum is at least 1 s and the maximum at least 2 s.
        minRecordTime = Math.max(1, minRecordTime = AudioRecordConfig.getInstance().getMinTime());
        maxRecordTime = Math.max(2, maxRecordTime = AudioRecordConfig.getInstance().getMaxTime());
    }

    public final void createAnimations() {
        resetAnimator = new ValueAnimator();
        resetAnimator.setDuration(150);
        resetAnimator.setFloatValues(startTranslation, 0);
        resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                recordButton.setTranslationX((Float) valueAnimator.getAnimatedValue());
            }
        });
        resetAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Removal from the parent waits until the button is back in place.
                timerHandler.removeCallbacksAndMessages(null);
                removeFromParent();
            }
        });
        // A 600 ms pulse between full size and 1.3 times, played on audioIcon while recording.
        pulseAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, 1, 0.5f, 1, 0.5f);
        pulseAnimation.setDuration(600);
        pulseAnimation.setRepeatMode(2);
        pulseAnimation.setRepeatCount(-1);

        // Grows the button from 0.8 to full size in 500 ms and keeps the end state; the button,
        // hidden in show, becomes visible when the animation starts.
        showAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, 1, 0.5f, 1, 0.5f);
        showAnimation.setDuration(500);
        showAnimation.setFillAfter(true);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                recordButton.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * 录制结束（取消或达到最长时长）。
     */
    public void onRecordDone() {
        Log.e("", "### onRecordDone");
        if (countDownStrategy != null) {
            countDownStrategy.dismiss();
        }
        removeFromParent();
        timerHandler.removeMessages(1001);
    }

    public final void registerLifecycleCallbacks() {
        // A new listener is created on each start; it holds the layout weakly so the
        // application-wide registration does not keep the view alive.
        lifecycleCallbacks = new LifecycleListener(this);
        Activity activity = ActivityUtils.getActivity(getContext());
        if (activity != null) {
            Application application = activity.getApplication();
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public final void removeFromParent() {
        try {
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
                // Callbacks are unregistered only when the view was actually inside a ViewGroup.
                unregisterLifecycleCallbacks();
            }
        } catch (Throwable e2) {
            // Failures during removal are printed and not rethrown.
            e2.printStackTrace();
        }
    }

    /**
     * Ends recording through cancel when the activity hosting the layout pauses while the bar is
     * shown; pauses of other activities, and stops, are only logged.
     */
    public static class LifecycleListener extends ActivityLifecycleCallback {
        public final WeakReference<AudioRecordLayout> layoutRef;

        public LifecycleListener(AudioRecordLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log.e("", "### cancel on pause : " + activity);
            AudioRecordLayout layout = layoutRef.get();
            if (layout == null) {
                return;
            }
            ViewParent parent = layout.getParent();
            if (parent == null) {
                return;
            }
            Activity host = ActivityUtils.getActivity(layout.getContext());
            if (host != null && activity == host) {
                Log.e("", "### cancel on pause : " + activity + ", host : " + host);
                layout.cancel();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Log.e("", "### cancel on stop : " + activity);
        }
    }

    public class PendingStart implements Runnable {
        public ViewGroup parent;
        public final ViewGroup.LayoutParams params;

        public PendingStart(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
        }

        public final void show() {
            // Detaching first keeps the view from being added while it still has a parent.
            removeFromParent();
            parent.addView(AudioRecordLayout.this, params);
            recordButton.setScaleX(0.8f);
            recordButton.setScaleY(0.8f);
            recordButton.setVisibility(INVISIBLE);
            recordButton.startAnimation(showAnimation);
            startRecording();
            if (recordListener != null) {
                recordListener.startRecording();
            }
            // Counting restarts at 0 and the first tick arrives one second later.
            elapsedSeconds = 0;
            timerHandler.sendEmptyMessageDelayed(1001, 1000);
        }

        @Override
        public void run() {
            // With no gate set, DefaultRecordGate decides; if it refuses, nothing is shown and the
            // later release only resets state.
            if (recordGate == null) {
                recordGate = new DefaultRecordGate();
            }
            if (recordGate.isAllowed()) {
                show();
            }
        }
    }

    /**
     * Each tick adds a second, updates the text, and then either ends recording or schedules the
     * next tick. With a maximum of 60, the 60th tick leaves 0 remaining and finishes with 60
     * seconds.
     */
    public class TimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            timerText.setText(TimeFormatter.formatDuration(++elapsedSeconds));
            int remaining = maxRecordTime - elapsedSeconds;
            if (remaining <= 0) {
                if (recordListener != null) {
                    recordListener.onRecordFinish(elapsedSeconds, buildAnalyticsBundle());
                }
                onRecordDone();
                return;
            }
            // The countdown shows once remaining falls within its window; with 10 countdown
            // seconds it runs from 10 down to 1.
            if (countDownStrategy != null && remaining <= countDownStrategy.getCountDownSeconds()) {
                countDownStrategy.showCount(remaining);
            }
            sendEmptyMessageDelayed(1001, 1000);
        }
    }
}
