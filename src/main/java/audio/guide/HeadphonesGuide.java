/*
 * Shows an overlay guide over an activity at most once per day of the year. showIfFirstToday
 * checks the stored day and calls showGuide. showGuide inflates the layout into the window's root
 * view, places the tips block relative to an anchor view, fades the overlay in, and schedules
 * dismiss after three seconds or on a tap. dismiss cancels pending callbacks, fades out and
 * removes the overlay once the fade ends. Subclasses override the layout id, the tips position and
 * the fade-in.
 */
package audio.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivotec.audio.R;

import app.core.ui.DisplayUtils;
import app.util2.PrefsStore;

import java.util.Calendar;

public class HeadphonesGuide {

    public View guideView;
    public View tipsView;
    /**
     * Bound to the main looper so the delayed dismiss runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public int getLayoutId() {
        return R.layout.layout_record_audio_headphones_guide;
    }

    /**
     * Cancels the pending auto-dismiss, for example when the host goes away before the three
     * seconds pass.
     */
    public void clearCallbacks(){
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 根据normal的view的位置，动态调整提示贴的位置
     */
    public void positionTips(View binder) {
        // Places the tips block above the anchor: with the anchor at window y 800, height 100 and
        // 20 dp = 60 px, topMargin = 800 − 100 − 60 = 640. It needs tipsView to be set by
        // addGuideView first and to carry FrameLayout params.
        int[] location = new int[2];
        binder.getLocationInWindow(location);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tipsView.getLayoutParams();
        params.topMargin = location[1] - binder.getHeight() - DisplayUtils.dpToPx(20.0f);
        tipsView.setLayoutParams(params);
    }

    public final void addGuideView(Activity activity) {
        // Using the decor view's root as parent makes the guide cover the whole window; the -1, -1
        // in addView mean MATCH_PARENT for both sizes.
        ViewGroup parentView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        guideView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        tipsView = guideView.findViewById(R.id.tips_container);
        parentView.addView(guideView, -1, -1);
    }

    public void fadeIn() {
        ObjectAnimator objectAnimator = createFadeAnimator(true);
        objectAnimator.start();
    }

    public ObjectAnimator createFadeAnimator(boolean is_fade_in) {
        // Only the end alpha is given, so each animation starts from whatever alpha the view has
        // at that moment.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(guideView, "alpha", is_fade_in ? 1 : 0);
        objectAnimator.setDuration(500);
        return objectAnimator;
    }


    public void showIfFirstToday(Activity context, View content) {
        PrefsStore preferences = new PrefsStore(context, "audio_record_guide_config") {
        };
        // Day of year runs from 1 to 366, so the default 0 never matches and the first call ever
        // shows the guide.
        int latestDay = preferences.getInt("day", 0);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (latestDay != today && context != null && content != null) {
            // The day is saved before showing, so a repeat call on the same day is skipped.
            preferences.putInt("day", today);
            showGuide(context, content);
        }
    }

    public final void showGuide(Activity context, View content) {
        addGuideView(context);
        positionTips(content);
        fadeIn();
        // The timer and the tap can both trigger dismiss; dismiss clears this handler first, so a
        // tap stops the pending timer.
        handler.postDelayed(this::dismiss, 3000);
        guideView.setOnClickListener(v -> dismiss());
    }

    public final void dismiss() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        ObjectAnimator objectAnimator = createFadeAnimator(false);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The parent check keeps a second dismiss, whose fade ends after the view is
                // already gone, from removing it twice.
                if (guideView != null && guideView.getParent() != null) {
                    ((ViewGroup) guideView.getParent()).removeView(guideView);
                }
            }
        });
        objectAnimator.start();
    }


}
