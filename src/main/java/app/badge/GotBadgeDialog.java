/*
 * Celebration dialog for a newly earned badge: a background, the badge image growing in, then
 * three stars flashing in turn. onCreate binds the views, hides the icon and stars and fills the
 * tip text. show starts the Glide load of the large badge image, and whether it loads or fails, a
 * 100 ms delayed scale-and-fade of the icon runs; its end starts star1, whose end starts star2,
 * whose end starts star3. dismiss clears pending handler work and cancels the star animators. The
 * wearClicked flag decides the analytics result: 1 when Wear is tapped, 0 when the dialog is
 * dismissed without it.
 */
package app.badge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.analytics2.AnalyticsEvents;
import app.userconfig.UserSession;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brivotec.user.domain.Badge;
import com.share.max.R;
import com.share.max.mvp.user.badge.BadgeChooseActivity;
import com.syvano.TGUser;

public class GotBadgeDialog extends Dialog {

    public ImageView badgeBg, badgeIcon, star1, star2, star3;
    public TextView tipsText;
    public Badge badge;
    public Handler handler = new Handler();
    public ObjectAnimator star1Animator, star2Animator, star3Animator;
    /**
     * Set before the wear flow dismisses the dialog, so the dismiss listener skips logging result
     * 0.
     */
    public boolean wearClicked;

    public GotBadgeDialog(Context context, Badge badge) {
        super(context, com.brivotec.wish.R.style.no_anim_dialog_style);
        this.badge = badge;
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!wearClicked) {
                    AnalyticsEvents.logBadgeDialogRes(0);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // After the base dismiss, every pending handler callback is removed (a null token matches
        // all), including a scheduled icon animation, and any star animators created so far are
        // cancelled and dropped.
        super.dismiss();
        // 移除消息回调
        handler.removeCallbacksAndMessages(null);
        // 停止动画
        if (star1Animator != null) {
            star1Animator.cancel();
            star1Animator = null;
        }
        if (star2Animator != null) {
            star2Animator.cancel();
            star2Animator = null;
        }
        if (star3Animator != null) {
            star3Animator.cancel();
            star3Animator = null;
        }
    }

    public final void animateBadgeIcon() {
        // Grows the icon from the zero scale and alpha set in onCreate to full size over 500 ms;
        // its end starts the star chain.
        badgeIcon.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        startStar1Animation();
                    }
                }).start();
    }

    public final void loadBadgeImage() {
        // Without a badge nothing loads, so the icon stays hidden and no animation starts.
        if (badge == null) return;
        // Both the ready and the failed callback schedule the icon animation, so the placeholder
        // still animates in when the image fails; returning false lets Glide put the result on the
        // view itself.
        Glide.with(badgeIcon)
                .load(badge.getValue(Badge.BadgeStyle.LARGE))
                .placeholder(R.drawable.ic_badge_place_holder)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        scheduleBadgeAnimation();
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                        scheduleBadgeAnimation();
                        return false;
                    }
                })
                .into(badgeIcon);
    }

    public void openBadgeChooser(View view) {
        // Dismissing first runs the dismiss listener before the chooser opens; the user id comes
        // from the current session.
        this.dismiss();
        String userId = UserSession.getInstance().getUser().id;
        BadgeChooseActivity.start(getContext(), userId, false);
    }


    public final void scheduleBadgeAnimation() {
        // The 100 ms delay goes through the shared handler, so dismiss can remove it before it
        // runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateBadgeIcon();
            }
        }, 100);
    }

    /**
     * Each star animator's end listener starts the next one, giving star1, star2, star3 in
     * sequence at 600 ms each, about 1.8 s in total.
     */
    public final void startStar1Animation() {
        star1Animator = createFadeAnimator(star1);
        star1Animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startStar2Animation();
            }
        });
        star1Animator.start();
    }

    public final void startStar2Animation() {
        star2Animator = createFadeAnimator(star2);
        star2Animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startStar3Animation();
            }
        });
        star2Animator.start();
    }

    public final void startStar3Animation() {
        star3Animator = createFadeAnimator(star3);
        star3Animator.start();
    }

    public final ObjectAnimator createFadeAnimator(View target) {
        // Alpha runs 0, then 1, then back to 0, so each star flashes once and ends hidden again.
        return ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f, 0f)
                .setDuration(600);
    }

    @Override
    public void onAttachedToWindow() {
        // The window is sized to its content and centered; the background is cleared and then set
        // to the badge background drawable before the base call.
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setBackgroundDrawable(null);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.drawable.bg_got_badge);
        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_got_badge);
        tipsText = findViewById(R.id.tv_got_badge_tips);
        badgeBg = findViewById(R.id.iv_badge_bg);
        badgeIcon = findViewById(R.id.iv_badge_icon);
        star1 = findViewById(R.id.iv_star1);
        star2 = findViewById(R.id.iv_star2);
        star3 = findViewById(R.id.iv_star3);
        // 初始加载背景图片
        Glide.with(badgeBg).load(R.drawable.ic_badge_sun_bg).into(badgeBg);

        // 初始状态：隐藏徽章图标和星星
        badgeIcon.setScaleX(0f);
        badgeIcon.setScaleY(0f);
        badgeIcon.setAlpha(0f);

        Glide.with(star1).load(R.drawable.ic_badge_star).into(star1);
        Glide.with(star2).load(R.drawable.ic_badge_star).into(star2);
        Glide.with(star3).load(R.drawable.ic_badge_star).into(star3);
        // The stars start fully transparent and only become visible during their fade animation.
        star1.setAlpha(0f);
        star2.setAlpha(0f);
        star3.setAlpha(0f);

        if (badge != null) {
            // The format string receives the badge description; with no badge the tip text keeps
            // its layout default.
            String formatString = getContext().getString(R.string.got_new_badge_tips);
            String tips = String.format(formatString, badge.description);
            tipsText.setText(tips);
        }
        findViewById(R.id.tv_wear_badge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wearClicked = true;
                // Result 1 is logged and wearClicked is set before openBadgeChooser dismisses, so
                // the dismiss listener does not also log 0.
                AnalyticsEvents.logBadgeDialogRes(1);
                openBadgeChooser(v);
            }
        });
        findViewById(R.id.tv_wear_badge_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain close: wearClicked stays false, so the dismiss listener logs 0.
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // The image load starts only after super.show, so the animation it triggers begins once
        // the dialog is showing.
        super.show();
        loadBadgeImage();
    }
}
