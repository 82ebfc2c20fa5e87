/*
 * Shows a one-time overlay that points a hand at the share action of the second visible feed row.
 * show() checks GuideConfig and posts an ActionScrollTask after 500 ms. That task calls
 * scrollToActionView, which animates the row upward when its action layout is too close to the
 * screen bottom. It then calls showGuide through ScrollEndCallback, which inflates the overlay,
 * aligns its share button, hand and tips with the action layout, and fades them in. The handler,
 * overlay and shareView fields are shared by these steps, and dismiss() cancels whatever is still
 * pending.
 */
package app.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.share.max.R;

import app.analytics2.AnalyticsEvents;
import device.info.DimensionUtils;
import app.core.ui.DisplayUtils;

public class ActionShareGuide extends GuideBase {
    public View shareView;
    public View guideView;

    public ActionShareGuide() {
        // Every construction counts one entry into the immersive pager, and shouldShowNearbyGuide
        // compares that count with the remote trigger value.
        GuideConfig.getInstance().incrementImmerseCount();
    }

    // Accessors used by the helper tasks of this guide
    public static void invokeScroll(ActionShareGuide guide, RecyclerView recyclerView, ActionCallback callback) {
        guide.scrollToActionView(recyclerView, callback);
    }

    public static void invokeShowGuide(ActionShareGuide guide, View actionLayout, ViewGroup group) {
        guide.showGuide(actionLayout, group);
    }

    public static View getShareView(ActionShareGuide guide) {
        return guide.shareView;
    }

    @Override
    public boolean dismiss() {
        // Dropping all pending posts stops a queued scroll or guide layout from adding the overlay
        // after dismissal.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (overlay != null) {
            // Only the first non-null view of guideView and shareView is removed, and the result
            // is whatever removeGuide reports.
            if (guideView != null) {
                return overlay.removeGuide(guideView);
            }
            if (shareView != null) {
                return overlay.removeGuide(shareView);
            }
        }
        return false;
    }


    public void show(ViewGroup group, final RecyclerView recyclerView) {
        // The config check comes before the null check, so the shown flag is set only when both
        // views exist.
        if (GuideConfig.getInstance().shouldShowNearbyGuide()) {
            if (group == null || recyclerView == null) {
                return;
            }
            AnalyticsEvents.logShareTag();
            GuideConfig.getInstance().setNearbyGuideShown();
            // The 500 ms delay gives the feed time to lay out its rows before the second child is
            // read.
            handler.postDelayed(new ActionScrollTask(this, recyclerView, group), 500);
        }
    }

    public final void scrollToActionView(final RecyclerView recyclerView, final ActionCallback callback) {
        // getChildAt returns null when fewer than two rows are attached, so the lookup throws here
        // and ActionScrollTask catches it.
        final View actionLayout = recyclerView.getChildAt(1).findViewById(R.id.news_common_action_layout);
        if (actionLayout == null) {
            return;
        }
        int[] location = new int[2];
        actionLayout.getLocationInWindow(location);
        int actionHeight = DimensionUtils.dpToPx(300);
        // If the action layout plus 300 dp of room fits above the screen bottom, no scroll is
        // needed and the callback runs at once.
        if (location[1] + actionHeight < DisplayUtils.getScreenHeight(recyclerView.getContext())) {
            if (callback != null) {
                callback.onAction(actionLayout);
            }
            return;
        }
        // Example with a 2000 px screen, the layout top at 1900 and 900 px for 300 dp: end =
        // -(1900 - 2000 + 900) = -800, so the row is moved up by 800 px.
        int end = -(location[1] - DisplayUtils.getScreenHeight(recyclerView.getContext()) + actionHeight);
        ValueAnimator va = ValueAnimator.ofInt(0, end);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // 主要逻辑，更新视图
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Each frame pins row 1 at the current negative offset, which moves the row up
                // step by step over the 1000 ms linear animation.
                manager.scrollToPositionWithOffset(1, currentValue);
            }
        });
        va.setDuration(1000);
        va.setInterpolator(new LinearInterpolator());
        va.start();
        // The guide is shown only after the scroll finishes, so its positions are read from the
        // row's final place.
        va.addListener(new AnimatorListenerAdapter() {
            // 当动画结束后，开始播放引导动画
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (callback != null) {
                    callback.onAction(actionLayout);
                }
            }
        });
    }

    public final void showGuide(final View actionLayout, ViewGroup group) {
        overlay = new GuideOverlay();
        shareView = overlay.inflate3(group, R.layout.layout_guide_for_action_share);
        final View shareBtn = shareView.findViewById(R.id.iv_share_btn);
        final View hand = shareView.findViewById(R.id.iv_hand);
        final View tips = shareView.findViewById(R.id.tips_container);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                actionLayout.getLocationInWindow(location);
                // Coordinates come from the action layout's window position 500 ms after
                // inflation, when the overlay children have been measured.
                int centerY = location[1] - DimensionUtils.dpToPx(10);
                int shareBtnNewY = centerY - (int) (shareBtn.getMeasuredHeight() / 2.0);
                shareBtn.setY(shareBtnNewY);
                hand.setY(centerY);
                // The hand's x is half the share button's width, so it starts from the button's
                // horizontal centre.
                hand.setX((int) (shareBtn.getMeasuredWidth() / 2.0));
                tips.setY(shareBtnNewY - DimensionUtils.dpToPx(100));
                // The overlay fades in first, and only when that ends does the hand fade in and
                // start its looping scale and rotation, without dismissing at the end.
                overlay.fadeInWithListener(getShareView(ActionShareGuide.this), new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        overlay.fadeInThenScale(getShareView(ActionShareGuide.this), hand, false, false);
                    }
                });

            }
        }, 500);
    }

    public interface ActionCallback {
        void onAction(View actionLayout);
    }
}
