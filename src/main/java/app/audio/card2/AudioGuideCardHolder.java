/*
 * Binds tip and title text for either the social or the plain card variant, and plays a hand
 * rotation animation over a guide overlay. The guide plays only while the shared AudioConfig
 * singleton says it has not been shown, and that flag is set before the overlay appears, so later
 * bindings skip it.
 */
package app.audio.card2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config3.AudioConfig;
import com.brivotec.audio.R;
import com.syvano.audio.AudioTemplate;

public class AudioGuideCardHolder extends AudioCardHolder {
    public final TextView titleView;
    public View guideLayout;
    public ObjectAnimator handAnimator;

    public AudioGuideCardHolder(View itemView) {
        super(itemView);
        this.titleView = (TextView) findView(R.id.tv_tips_title);
        this.guideLayout = findView(R.id.audio_guide);
    }

    @Override
    public void attachItem(AudioTemplate item, int position) {
        super.attachItem(item, position);
        // The social flag picks which pair of string resources is shown; titleView may be absent
        // from the layout, hence the null check.
        tipView.setText(social ? R.string.audio_social_card_text : R.string.audio_card_tip_text);
        if (titleView != null) {
            titleView.setText(social ? R.string.audio_social_card_title : R.string.audio_card_tip_title);
        }
        playGuideAnimation();
    }

    public void playGuideAnimation() {
        if (guideLayout == null || AudioConfig.getInstance().isCardGuideShown()) {
            return;
        }

        // The flag is marked before the running-animator check, so the guide counts as shown even
        // when this call returns early.
        AudioConfig.getInstance().markCardGuide();
        if (handAnimator != null && handAnimator.isRunning()) {
            return;
        }
        guideLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = this.guideLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        guideLayout.setLayoutParams(layoutParams);
        View handView = guideLayout.findViewById(R.id.iv_hand);
        guideLayout.setVisibility(View.VISIBLE);
        handView.setRotation(80);
        handAnimator = ObjectAnimator.ofFloat(handView, View.ROTATION,
                80, 0);
        handAnimator.setDuration(1000);
        // Five repeats in reverse mode give six one-second passes, from 80 to 0 degrees and back,
        // ending at 80 after six seconds, when the listener hides the overlay.
        handAnimator.setRepeatCount(5);
        handAnimator.setRepeatMode(ValueAnimator.REVERSE);
        handAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                guideLayout.setVisibility(View.GONE);
            }
        });
        handAnimator.start();
    }
}
