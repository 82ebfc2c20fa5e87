/*
 * Builds and runs the love effect shown between two users. It inflates a layout with both avatars
 * and a tip naming the pair, adds it to the given container and fades it in. It then hands off to
 * LoveEffectAnimListener for the pulse and removal. createPulseAnimators supplies the scale
 * animators that listener plays.
 */
package app.chat.room.util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;
import com.brivotec.ui.widgets.CircleImageView;
import com.bumptech.glide.Glide;

public class LoveEffectHelper {

    public static ObjectAnimator[] createPulseAnimators(View view) {
        return createScaleAnimators(view);
    }

    public static ObjectAnimator[] createScaleAnimators(View view) {
        // Each axis scales from 1 to 1.3 in 800 ms. With 5 repeats in REVERSE mode it plays 6
        // times, alternating grow and shrink, so it ends back at 1 after 4800 ms.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, new float[]{1F, 1.3F});
        scaleXAnimator.setInterpolator(new LinearInterpolator());
        scaleXAnimator.setDuration(800);
        scaleXAnimator.setRepeatCount(5);
        scaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[]{1F, 1.3F});
        scaleYAnimator.setInterpolator(new LinearInterpolator());
        scaleYAnimator.setDuration(800);
        scaleYAnimator.setRepeatCount(5);
        scaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);

        return new ObjectAnimator[]{scaleXAnimator, scaleYAnimator};
    }

    public static void showLoveEffect(ChatUser sender, ChatUser receiver, ViewGroup effectViewContainer) {
        // If any argument is null, the effect is skipped without notice.
        if (effectViewContainer == null || sender == null || receiver == null) {
            return;
        }

        Context context = effectViewContainer.getContext();
        // The container is passed only to supply layout params; with attachToRoot false, the
        // addView call below does the attaching.
        View loveView = LayoutInflater.from(context).inflate(R.layout.layout_for_love, effectViewContainer, false);
        CircleImageView senderAvatar = loveView.findViewById(R.id.iv_left_avatar);
        Glide.with(context).load(sender.avatarUrl).into(senderAvatar);
        CircleImageView receiverAvatar = loveView.findViewById(R.id.iv_right_avatar);
        Glide.with(context).load(receiver.avatarUrl).into(receiverAvatar);
        TextView loverTip = loveView.findViewById(R.id.lover_tip_tv);
        // The format string is filled with the sender's nickname first and the receiver's second.
        loverTip.setText(String.format(context.getString(R.string.be_firends_tips), sender.nickname, receiver.nickname));
        effectViewContainer.addView(loveView);

        View lightView = loveView.findViewById(R.id.view_light);
        View heartView = loveView.findViewById(R.id.view_heart);
        // The view starts at 30% opacity and fades to full over 1000 ms; when the fade ends, the
        // listener starts the pulse stage.
        loveView.setAlpha(0.3F);
        loveView.animate().alpha(1F).setDuration(1000).setListener(new LoveEffectAnimListener(lightView, heartView, effectViewContainer, loveView)).start();
    }
}
