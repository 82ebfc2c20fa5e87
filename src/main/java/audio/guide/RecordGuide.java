/*
 * Headphones guide variant with its own layout. It puts the tips block at the anchor's vertical
 * middle and, once the overlay has faded in, wobbles that block. The block starts tilted 10
 * degrees, and an animator set rotates it to 0 while scaling it to 0.9, back and forth. Showing,
 * timing and dismissal are inherited.
 */
package audio.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.brivotec.audio.R;

public class RecordGuide extends HeadphonesGuide {

    @Override
    public int getLayoutId() {
        return R.layout.layout_record_audio_guide;
    }

    @Override
    public void positionTips(View binder) {
        int[] location = new int[2];
        binder.getLocationInWindow(location);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tipsView.getLayoutParams();
        // Example: with the anchor at window y 800 and height 100, topMargin is 850, the anchor's
        // middle.
        params.topMargin = (int) (location[1] + binder.getHeight() * 0.5f);
        tipsView.setLayoutParams(params);
    }


    @Override
    public void showIfFirstToday(Activity context, View content) {
        super.showIfFirstToday(context, content);
    }
    
    @Override
    public void fadeIn() {
        ObjectAnimator objectAnimator = createFadeAnimator(true);
        // The tilt is set before the fade so the block appears already rotated, matching the start
        // value of the later rotation animator.
        tipsView.setRotation(10);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The wobble starts only after the fade has finished.
                createAnimatorSet().start();
            }
        });
        objectAnimator.start();
    }

    public final AnimatorSet createAnimatorSet() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator zoomAnimatorX = ObjectAnimator.ofFloat(tipsView, View.SCALE_X, 0.9f);
        configureRepeat(zoomAnimatorX);
        ObjectAnimator zoomAnimatorY = ObjectAnimator.ofFloat(tipsView, View.SCALE_Y, 0.9f);
        configureRepeat(zoomAnimatorY);
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(tipsView, View.ROTATION, 10, 0);
        configureRepeat(rotationAnimator);
        // An AnimatorSet duration applies to each child, so every pass lasts 400 ms.
        animatorSet.setDuration(400);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.play(rotationAnimator).with(zoomAnimatorX).with(zoomAnimatorY);
        return animatorSet;
    }

    public final void configureRepeat(ObjectAnimator zoomAnimatorX) {
        // Four repeats after the first run give five 400 ms passes; REVERSE alternates direction,
        // so the fifth pass ends on the target values (rotation 0, scale 0.9).
        zoomAnimatorX.setRepeatCount(4);
        zoomAnimatorX.setRepeatMode(ObjectAnimator.REVERSE);
    }
}
