/*
 * Shows a heart image at a double-tapped point of a feed view, scales it in, explodes it with an
 * ExplosionField, and records a like. One shared instance keeps the current heart view and
 * explosion field between calls, and reset clears both. showDoubleLike adds the heart to the
 * view's parent and scales it from 0.2 to 1 over 100 ms. After 250 ms it explodes the heart, and
 * when the explosion completes both views are removed. trackDoubleClickLike logs the tap each time
 * it runs but sends a like request only for a feed not yet liked.
 */
package app.feed.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.FixImageView;

import com.share.max.R;
import com.share.max.mvp.main.presenters.FeedActionPresenter;
import com.share.max.particle.ExplosionField;
import com.syvano.Feed;

import app.analytics2.AnalyticsEvents;
import app.feed.card.FeedActionHolder;
import e.u.ui.ActivityUtils;
import com.bumptech.glide.Glide;

public class DoubleLikeHelper{

    /**
     * volatile, so a thread that sees a non-null instance also sees it fully built.
     */
    private static volatile DoubleLikeHelper sInstance;

    private ImageView mLikeImage;
    private int mLikeSize;
    private ExplosionField mExplosionField;

    public static synchronized DoubleLikeHelper getInstance() {
        if (sInstance == null) {
            synchronized (DoubleLikeHelper.class) {
                if (sInstance == null) {
                    sInstance = new DoubleLikeHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * After this, the next showDoubleLike builds a new ExplosionField from that call's context.
     * mLikeSize is kept.
     */
    public void reset() {
        mLikeImage = null;
        if (mExplosionField != null) {
            mExplosionField.clear();
        }
        mExplosionField = null;
    }

    public int dpToPx(Context context, float dpValue) {
        // Example: 150 dp at a density of 2.0 gives 300 px; the int cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }


    /**
     * Returns doing nothing if view, location or the view's parent is null, if no Activity is
     * found, or while an earlier heart is still shown or exploding. location[0] is used as an x offset in
     * the parent, and location[1] as a y offset from the view's top edge.
     */
    public void showDoubleLike(Context context, final int[] location, View view, Feed feed
            , int position, FeedActionHolder holder){
        if (view == null || location == null) {
            return;
        }
        final ViewGroup parent = (ViewGroup)view.getParent();
        if (parent == null) {
            return;
        }
        Context parentContext = parent.getContext();
        // Built once from the parent's context; its completion listener removes both the heart and
        // the field itself, so they can be attached again next time.
        if (mExplosionField == null) {
            mExplosionField = new ExplosionField(parentContext);
            mExplosionField.setOnExplodeCompleteListener(new ExplosionField.OnExplodeCompleteListener() {
                @Override
                public void onExplodeComplete() {
                    removeView2(mLikeImage);
                    removeView2(mExplosionField);
                }
            });
        }
        // Ignoring taps while a heart is shown or exploding keeps a second heart from stacking on the first.
        if (mExplosionField.isExploding() || (mLikeImage != null && mLikeImage.getParent() != null)) {
            return;
        }
        // Detaches the field from any earlier host before attachToActivity adds it again.
        removeView2(mExplosionField);
        Activity activity = ActivityUtils.findActivity(context);

        if (activity == null) {
            return;
        }
        mExplosionField.attachToActivity(activity);
        mLikeImage = new FixImageView(parentContext);
        Glide.with(mLikeImage.getContext()).load(R.drawable.ic_double_like).into(mLikeImage);
        // Computed once from the first context's density and kept across reset.
        if (mLikeSize == 0) {
            mLikeSize = dpToPx(parentContext, 150);
        }
        ViewGroup.MarginLayoutParams lp = createLayoutParams(parent, mLikeSize, mLikeSize);
        // Centers the heart on the tap point. With location (400, 300), size 300 and view top
        // 1000, leftMargin is 250 and topMargin is 1150. If the parent is 1200 tall, the top
        // margin is then capped at 900 so the heart stays inside. There is no lower bound, so a
        // tap near the top can give a negative margin.
        lp.leftMargin = location[0] - mLikeSize / 2;
        lp.topMargin =location[1] - mLikeSize / 2 + view.getTop();
        lp.topMargin = Math.min(parent.getHeight() - mLikeSize, lp.topMargin);
        parent.addView(mLikeImage, lp);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mLikeImage, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mLikeImage, View.SCALE_Y, 0.2f, 1f);
        animatorSet.setDuration(100);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
								parent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Rechecked after the delay because reset may have cleared these fields in
                        // the meantime.
                        if(mExplosionField != null && mLikeImage != null) {
                            mExplosionField.explodeView(mLikeImage);
                        }
                    }
                }, 250);
            }
        });
        animatorSet.start();
        // Runs right after the animation starts, not after the explosion, so the like is recorded
        // even if the animation is cut short.
        trackDoubleClickLike(feed, position, holder);
    }


    /**
     * Returns params of the parent's own class so addView accepts them with margins; any other
     * parent type gets plain MarginLayoutParams.
     */
    private ViewGroup.MarginLayoutParams createLayoutParams(ViewGroup viewGroup, int w, int h) {
        if (viewGroup instanceof RelativeLayout) {
            return new RelativeLayout.LayoutParams(w, h);
        }
        if (viewGroup instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(w, h);
        }
        if (viewGroup instanceof LinearLayout) {
            return new LinearLayout.LayoutParams(w, h);
        }
        return new ViewGroup.MarginLayoutParams(w, h);
    }


    private void trackDoubleClickLike(Feed news, int position, FeedActionHolder holder) {
        if(news == null){
            return;
        }
        // Logged on every double tap, including taps on already liked feeds; the page position
        // falls back to "" when holder is null.
        AnalyticsEvents.logClickLike(holder != null ? holder.getPagePos() : "", "double_click", news.feedId, news.getAuthorId(), false, false);
        if (!news.liked) {
            FeedActionPresenter actionPresenter = new FeedActionPresenter();
            actionPresenter.setListener(holder);
            actionPresenter.doLike(news, position);
        }
    }



    /**
     * Does nothing for a null or already detached view, so it is safe to call on both views in any
     * order.
     */
    private void removeView2(View view) {
        if (view != null && view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
    }
}
