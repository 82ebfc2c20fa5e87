/*
 * Acts as an SVGA playback callback that, once the SVGA animation finishes, shows a result graphic
 * over it: a single die face or a three-digit number. The constructor builds that overlay up front
 * from the RoomPanelData tag and footer, sized from the SVGA view. onFinished then hands the SVGA
 * view to playEnterAnimation, which centers the overlay in the view's FrameLayout parent, fades it
 * in, holds it, clears it and calls onEffectFinished. If there is no overlay, or the parent is not
 * a FrameLayout, onEffectFinished is called at once. Subclasses supply onEffectFinished, which
 * EffectQueue uses to start the next queued effect.
 */
package app.chatroom.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.chatroom.carentrance.NoopCarCallback;
import app.chatroom.model.RoomPanelData;

import com.opensource.svgaplayer.SVGAImageView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;

public abstract class DiceNumberEffect extends NoopCarCallback {

    /**
     * Holds the SVGA view weakly, so the callback does not keep it alive; get() can return null by
     * the time the delayed cleanup runs.
     */
    public final WeakReference<SVGAImageView> svgaRef;

    /**
     * Built in the constructor only for the "number" and "dice" tags. It stays null for other tags
     * or for a footer out of range, and then playEnterAnimation finishes straight away.
     */
    public View effectView;

    public final RoomPanelData effectInfo;

    public DiceNumberEffect(SVGAImageView svgaImageView, RoomPanelData effectInfo) {
        this.svgaRef = new WeakReference<>(svgaImageView);
        this.effectInfo = effectInfo;

        // The constant is on the left of equals, so a null tag just counts as neither kind.
        boolean isNumber = "number".equals(effectInfo.tag);
        boolean isDice = "dice".equals(effectInfo.tag);
        if (isNumber || isDice) {
            // A dice effect clears its last SVGA frame on stop, while a number effect keeps it on
            // screen behind the digits until the delayed cleanup sets the drawable to null.
            svgaImageView.setClearsAfterStop(isDice);

            // Width and height are read now, at construction, not when the overlay is shown.
            this.effectView = createEffectView(svgaImageView.getContext(), svgaImageView.getWidth(), svgaImageView.getHeight());
        } else {
            // Effects without an overlay clear the SVGA view as soon as it stops.
            svgaImageView.setClearsAfterStop(true);
        }

    }

    @Override
    public void onFinished() {
        SVGAImageView svgaImageView = svgaRef.get();
        // Called when SVGA playback ends; the SVGA view itself is the anchor whose parent hosts
        // the overlay.
        playEnterAnimation(svgaImageView);
    }

    public abstract void onEffectFinished();

    /**
     * A footer that fails to parse leaves the value at 0, which the range check rejects, so "7",
     * "0" or "abc" all give null and no overlay.
     */
    public final View createDiceView(Context context, int width, int height) {
        int diceNumber = 0;
        try {
            diceNumber = Integer.parseInt(effectInfo.footer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (diceNumber < 1 || diceNumber > 6) {
            return null;
        }

        ImageView diceImageView = new ImageView(context);

        FrameLayout.LayoutParams viewLayoutParams = new FrameLayout.LayoutParams(width, height);
        diceImageView.setLayoutParams(viewLayoutParams);
        Glide.with(context)
                .load(getDiceResId(context, diceNumber))
                .into(diceImageView);

        return diceImageView;
    }

    /**
     * Accepts only three-digit values, 100 to 999; for example, 472 splits into hundreds 4, tens 7
     * and units 2, and each digit is drawn from its own drawable.
     */
    public final View createNumberView(Context context, int width, int height) {
        int number = 0;
        try {
            number = Integer.parseInt(effectInfo.footer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (number < 100 || number >= 1000) {
            return null;
        }

        int hundreds = (number / 100) % 10;
        int tens = (number / 10) % 10;
        int units = number % 10;


        // 3个数字大小
        float itemWidth = 0.23f;
        float itemHeight = 0.42f;
        // The three ImageViews share this one LayoutParams object, so every digit gets the same
        // size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (width * itemWidth), (int) (height * itemHeight));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView ivHundreds = new ImageView(context);
        ImageView ivTens = new ImageView(context);
        ImageView ivUnits = new ImageView(context);

        layout.addView(ivHundreds, layoutParams);
        layout.addView(ivTens, layoutParams);
        layout.addView(ivUnits, layoutParams);

        Glide.with(context)
                .load(getNumberResId(context, hundreds))
                .into(ivHundreds);
        Glide.with(context)
                .load(getNumberResId(context, tens))
                .into(ivTens);
        Glide.with(context)
                .load(getNumberResId(context, units))
                .into(ivUnits);

        return layout;
    }

    /**
     * Looks up the drawable by name at runtime, so 3 resolves "emoji_dice_3". getIdentifier
     * returns 0 when no drawable has that name.
     */
    public final int getDiceResId(Context context, int diceNumber) {
        String resName = "emoji_dice_".concat("" + diceNumber);
        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    /**
     * Called with a single digit from 0 to 9, so 7 resolves "emoji_num_7".
     */
    public final int getNumberResId(Context context, int diceNumber) {
        String resName = "emoji_num_".concat("" + diceNumber);
        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }


    /**
     * Returns null for missing info or an empty footer. Otherwise it picks the builder by tag, and
     * any other tag also gives null.
     */
    public final View createEffectView(Context context, int width, int height) {
        if (effectInfo == null || TextUtils.isEmpty(effectInfo.footer)) {
            return null;
        }

        switch (effectInfo.tag) {
            case "number":
                return createNumberView(context, width, height);
            case "dice":
                return createDiceView(context, width, height);
            default:
                break;
        }

        return null;
    }

    /**
     * Detaching first is needed because addView throws IllegalStateException for a view that
     * already has a parent.
     */
    public final void removeFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * The anchor must sit in a FrameLayout so the overlay can be added with CENTER gravity. Every
     * path ends in exactly one call to onEffectFinished.
     */
    public final void playEnterAnimation(View anchor) {
        if (effectView == null) {
            onEffectFinished();
            return;
        }

        ViewParent parent = anchor.getParent();
        if (!(parent instanceof FrameLayout)) {
            onEffectFinished();
            return;
        }

        // 把effectView移到center
        removeFromParent(effectView);

        // 居中
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // WRAP_CONTENT params with CENTER gravity replace any layout params the overlay had, so it
        // is centered in the parent FrameLayout.
        params.gravity = Gravity.CENTER;
        ((FrameLayout) parent).addView(effectView, params);

        // 先设置透明，做渐入效果
        effectView.setAlpha(0.3f);

        // 执行动画
        ViewPropertyAnimator animator = effectView.animate()
                .alpha(1f)
                .setDuration(200);
        // The timing is a 200 ms fade from 0.3 to full alpha, then a 1500 ms hold, so the overlay
        // shows for about 1.7 s.
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                effectView.postDelayed(() -> {
                    // 清除动画图片
                    SVGAImageView imageView = svgaRef.get();
                    if (imageView != null) {
                        // Clears the frame that a number effect kept after stopping.
                        imageView.setImageDrawable(null);
                    }
                    // 移除effectView
                    removeFromParent(effectView);
                    // Completion is reported only after the overlay is removed, so the next effect
                    // starts on a clean view.
                    onEffectFinished();
                }, 1500);
            }
        });
        animator.start();
    }
}
