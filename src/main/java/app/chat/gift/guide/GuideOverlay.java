/*
 * Draws chat guides as a bitmap copy of a target view, placed over the target's screen position
 * inside a full-screen guide layout. Two paths exist: inline, where the guide layout is added to
 * the activity's decor view and closed by tap or 5 s after fading in, and window, where it is
 * added to the WindowManager as an application overlay and removed by tap or 5 s after fading in.
 * Both paths post their work so the target is measured, capture the bitmap, position the frame
 * fl_mark from the target's screen location, fade in over 500 ms and then drop the inline gray
 * mask. Guide layouts need an fl_mark frame inside a RelativeLayout and an ImageView iv_tab.
 */
package app.chat.gift.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.brivotec.chat.R;

import app.core.ui.DisplayUtils;
import e.u.ui.RtlUtils;
import app.core.ui.context.AppContextHolder;

import java.lang.ref.WeakReference;

public class GuideOverlay {
    /**
     * Weak so a pending guide does not keep a finished activity in memory; getDecorRootView and
     * placeCornerGuide check get() for null.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Inline touch-blocking mask added to the decor view by showInlineMark; it stays set after
     * removal, which removeView4 tolerates because a detached view has no parent.
     */
    public View markView;
    /**
     * Cached on the first getWindowManager call.
     */
    public WindowManager windowManager;
    /**
     * Full-screen mask window added by showWindowMark and removed through the window manager.
     */
    public View guideView;
    /**
     * Called from fadeOutAndRemove after the fade ends and before the view is detached.
     */
    public GuideOverlay.DismissListener dismissListener;
    /**
     * Latest auto-dismiss from dismissDelayed, kept so a tap in addClickableLayout can cancel it;
     * each call overwrites the previous one.
     */
    private Runnable pendingDismiss;

    public GuideOverlay(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    /**
     * 在参照目标位置显示引导布局
     * @param selected 参照目标
     * @param guideRes 引导布局
     * @param toBackground 截图时参照目标的背景色，-1 表示不修改
     * @param isCenter 是否与参照目标居中对齐
     */
    public void showGuide(@NonNull View selected, @LayoutRes int guideRes, @ColorRes int toBackground,
                          boolean isCenter) {
        // Scale -1 keeps the frame at its layout size.
        showScaledGuide(selected, guideRes, toBackground, isCenter, -1);
    }

    /**
     * 在参照目标位置显示引导布局
     * @param scale 比例｜当目标图片缩放比例
     */
    public void showScaledGuide(View selected, @LayoutRes int guideRes, @ColorRes int toBackground,
                                boolean isCenter, float scale) {

        // No extra click listener; a tap still fades the guide out.
        showGuideWithListener(selected, guideRes, toBackground, isCenter, scale, null);
    }

    /**
     * 在参照目标位置显示引导布局
     * 监听点击事件
     */
    public void showGuideWithListener(View selected, @LayoutRes int guideRes, @ColorRes int toBackground,
                          boolean isCenter, float scale, View.OnClickListener listener) {

        // Decor root of the weakly held activity; null once the activity is gone, and then nothing
        // is shown.
        final View root = getDecorRootView();
        if (root == null || selected == null) {
            return;
        }

        // 全屏放一个透明的遮罩，遮罩中放置 mark 图片
        View guideContainer = addClickableLayout(root, guideRes, listener);
        // Null here only for layout id 0, since root was checked above.
        if (guideContainer == null) {
            return;
        }

        final View markFrame = guideContainer.findViewById(R.id.fl_mark);
        final ImageView tab = guideContainer.findViewById(R.id.iv_tab);

        // Posted so the container is attached and laid out first and the target's measured size is
        // ready for capture.
        guideContainer.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = captureViewBitmap(selected, toBackground);
                // Null when the target has no measured size yet or drawing it failed.
                if (bitmap == null) {
                    removeMark();
                    // Dismissed as a tap would dismiss it, so the dismiss listener still runs.
                    fadeOutAndRemove(guideContainer);
                    return ;
                }

                tab.setImageBitmap(bitmap);
                // Resizes the frame from the bitmap, e.g. a 120x80 capture with scale 1.5 gives a
                // 180x120 frame; 0 or a negative scale keeps the layout size.
                if (scale > 0) {
                    // 缩放参照目标图片的比例
                    ViewGroup.LayoutParams params = markFrame.getLayoutParams();
                    params.width = (int) (bitmap.getWidth() * scale);
                    params.height = (int) (bitmap.getHeight() * scale);
                    markFrame.setLayoutParams(params);
                }

                // Posted again so placement reads the frame's measured size after the resize
                // above.
                markFrame.post(() -> {
                    if (isCenter) {
                        placeCenteredGuide(selected, markFrame);
                    } else {
                        placeCornerGuide(selected, markFrame);
                    }
                });
                // After the 500 ms fade-in the gray mask is dropped and the guide fades out on its
                // own 5 s later unless tapped first.
                fadeIn(guideContainer, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // 移除灰色 mark
                        removeMark();
                        dismissDelayed(guideContainer, 5 * 1000);
                    }
                });
            }
        });
    }

    /**
     * 引导箭头距离目标View角落位置
     */
    public final void placeCornerGuide(@NonNull View selected,
                                  View markFrame) {
        int[] location = getScreenLocation(selected);

        // The cast requires fl_mark to sit in a RelativeLayout; any other parent throws here.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) markFrame.getLayoutParams();

        // Margins are counted from the screen's end and bottom edges so the frame is centred on
        // the target; the caller catches nothing here, so this runs inside a posted runnable.
        int marginEnd;
        // In RTL the end edge is on the left, so marginEnd is the distance from the left screen
        // edge to the frame's left edge, e.g. target centre 950 and frame width 200 give 950 - 100
        // = 850.
        if (RtlUtils.isRtl(selected.getContext())) {
            marginEnd = (int) (location[0] + selected.getMeasuredWidth() * 0.5f
                    - markFrame.getMeasuredWidth() * 0.5f);
            marginEnd = Math.max(marginEnd, 0);
        } else {
            // LTR example: screen width 1080, target at x 900 with width 100 (centre 950), frame
            // width 200, so the frame's right edge is 1050 and marginEnd becomes 30.
            marginEnd = (int) (location[0] + selected.getMeasuredWidth() * 0.5f
                    + markFrame.getMeasuredWidth() * 0.5f);

            // 相对于屏幕右下角，计算与右下角的位移
            marginEnd = DisplayUtils.getScreenWidth() - marginEnd;
            marginEnd = Math.max(marginEnd, 0);
        }

        // Bottom edge of the frame when centred vertically on the target, in screen coordinates.
        int bottomMargin = (int) (location[1] + selected.getMeasuredHeight() * 0.5f
                + markFrame.getMeasuredHeight() * 0.5f);

        // Stays 0 when the activity is gone.
        int statusBarHeight = 0;
        if (activityRef != null && activityRef.get() != null) {
            statusBarHeight = DisplayUtils.getStatusBarHeight(activityRef.get());
        }
        // 相对于屏幕右下角，计算与右下角的位移
        bottomMargin = DisplayUtils.getScreenHeight()
                + statusBarHeight
                - bottomMargin;
        // Clamped so a frame near the edge gets margin 0 instead of a negative one.
        bottomMargin = Math.max(bottomMargin, 0);

        layoutParams.setMarginEnd(marginEnd);
        layoutParams.bottomMargin = bottomMargin;

        markFrame.setLayoutParams(layoutParams);
    }

    
    /**
     * 引导箭头与参照目标组件居中对齐
     */
    public final void placeCenteredGuide(@NonNull View selected,
                                   View markFrame) {
        placeCenteredGuideWithOffset(selected, markFrame, false);
    }

    /**
     * statusBarEnabled is true only from showWindowGuide; then the navigation bar height from
     * DisplayUtils is subtracted from the top margin.
     */
    public final void placeCenteredGuideWithOffset(@NonNull View selected,
                                              View markFrame, boolean statusBarEnabled) {
        int[] location = getScreenLocation(selected);

        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) markFrame.getLayoutParams();

        // Start and top margins centre the frame on the target; in RTL the start edge is the right
        // side, so the margin is counted from the screen's right edge.
        int offsetX, offsetY;
        if (RtlUtils.isRtl(selected.getContext())) {
            offsetX = (int) (location[0] + selected.getMeasuredWidth() * 0.5f
                    + markFrame.getMeasuredWidth() * 0.5f);
            // 相对于屏幕右下角，计算与右下角的位移
            offsetX = DisplayUtils.getScreenWidth() - offsetX;
            offsetX = Math.max(offsetX, 0);
        } else {
            // LTR example: target at x 100 with width 200 (centre 200) and frame width 300 give
            // marginStart 50; values below 0 are clamped further down.
            offsetX = (int) (location[0] + selected.getMeasuredWidth() * 0.5f
                    - markFrame.getMeasuredWidth() * 0.5f);
        }

        // Top of the frame centred vertically, e.g. target at y 500 with height 100 and frame
        // height 300 gives 400.
        offsetY = (int) (location[1] + selected.getMeasuredHeight() * 0.5f
                - markFrame.getMeasuredHeight() * 0.5f);

        // 窗口模式下需要减去额外的间距
        if (statusBarEnabled) {
            offsetY = offsetY - DisplayUtils.getNavigationBarHeight(markFrame.getContext());
        }

        // Clamped so frames near the top or start edge are pinned there instead of getting
        // negative margins.
        offsetX = Math.max(offsetX, 0);
        offsetY = Math.max(offsetY, 0);

        layoutParams.topMargin = offsetY;
        layoutParams.setMarginStart(offsetX);

        markFrame.setLayoutParams(layoutParams);
    }

    /**
     * 在窗口层显示引导，与参照目标居中对齐
     */
    public void showWindowGuide(@NonNull View selected,
                                @LayoutRes int guideRes,
                                @ColorRes int toBackground) {
        // Each early exit also removes the gray mask window so it isn't left on screen.
        if (selected == null) {
            removeGuideView();
            return;
        }

        WindowManager wm = getWindowManager();
        if (wm == null) {
            removeGuideView();
            return;
        }

        // The application context is used, so inflating and adding the window do not need the
        // activity.
        Context context = AppContextHolder.getContext();
        LayoutInflater infalter = LayoutInflater.from(context);
        // Inflated without a parent; the window params below set its size.
        View guideContainer = infalter.inflate(guideRes, null);

        WindowManager.LayoutParams markParams = createOverlayParams();
        // Added before capture and removed again if capture fails.
        wm.addView(guideContainer, markParams);

        // A tap removes both the gray mask window and this guide window.
        guideContainer.setOnClickListener(v -> {
            removeGuideView();
            removeWindowView(wm, guideContainer);
        });

        final View markFrame = guideContainer.findViewById(R.id.fl_mark);
        final ImageView tab = guideContainer.findViewById(R.id.iv_tab);

        // Posted so the target has been laid out before capture.
        guideContainer.post(() -> {

            Bitmap bitmap = captureViewBitmap(selected, toBackground);
            // The gray mask window goes away once capture is done, whether it succeeded or not.
            removeGuideView();
            if (bitmap == null) {
                removeWindowView(wm, guideContainer);
                return;
            }

            tab.setImageBitmap(bitmap);

            placeCenteredGuideWithOffset(selected, markFrame, true);
            fadeInThenScheduleDismiss(wm, guideContainer);
        });
    }

    /**
     * Window path only: after fading in, drops the inline mask and schedules removal of the guide
     * and mask windows 5 s later.
     */
    public final void fadeInThenScheduleDismiss(WindowManager wm, View myView) {
        fadeIn(myView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 移除灰色 mark
                removeMark();
                postFadeOutDismiss(wm, myView);
            }
        });
    }

    public void fadeOut(View myView, Animator.AnimatorListener listener) {
        ObjectAnimator animatorAlpha = createFadeOutAnimator(myView);
        animatorAlpha.start();
        animatorAlpha.addListener(listener);
    }

    /**
     * Animates alpha from its current value to 1; the listener gets the end callback after 500 ms.
     */
    public void fadeIn(View myView, Animator.AnimatorListener listener) {
        ObjectAnimator animatorAlpha = createFadeInAnimator(myView);
        animatorAlpha.start();
        animatorAlpha.addListener(listener);
    }

    /**
     * Returns null for a null parent or layout id 0; otherwise parent must be a ViewGroup, and the
     * child fills it because inflating with no parent ignores the layout's own root params.
     */
    public final View addChildLayout(View parent, @LayoutRes int layoutId) {
        if (parent == null || layoutId == 0) {
            return null;
        }

        Context context = parent.getContext();
        LayoutInflater infalter = LayoutInflater.from(context);
        View childLayout = infalter.inflate(layoutId, null);

        ((ViewGroup) parent).addView(childLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        return childLayout;
    }

    /**
     * 延迟后淡出并移除
     */
    public void dismissDelayed(View myView, long delay) {
        if (myView == null) {
            return;
        }
        // Stored so a tap can cancel it; replaces any earlier runnable in the field.
        pendingDismiss = new Runnable() {
            @Override
            public void run() {
                fadeOutAndRemove(myView);
            }
        };
        myView.postDelayed(pendingDismiss, delay);
    }

    public final void postFadeOutDismiss(WindowManager wm, View myView) {
        // 5秒后消失
        myView.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeOut(myView, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        removeGuideView();
                        removeWindowView(wm, myView);
                    }
                });
            }
        }, 5 * 1000);
    }

    /**
     * 自定义布局，拦截触摸事件
     */
    public View addTouchBlocker(View parent, @LayoutRes int layoutId) {
        // Returns null when addChildLayout does; the parent is told not to intercept touches.
        View childLayout = addChildLayout(parent, layoutId);
        if (childLayout == null) {
            return null;
        }

        // 拦截触摸事件
        childLayout.getParent().requestDisallowInterceptTouchEvent(true);
        // Returning true consumes every touch, so views beneath the mask receive none.
        childLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        return childLayout;
    }

    public View addClickableLayout(View parent, @LayoutRes int layoutId, View.OnClickListener listener) {
        View childLayout = addChildLayout(parent, layoutId);
        if (childLayout == null) {
            return null;
        }


        // 点击后淡出并移除
        childLayout.setOnClickListener(v -> {
            // Cancels the pending auto-dismiss first so it does not start a second fade on a view
            // already fading out.
            childLayout.removeCallbacks(pendingDismiss);
            if (listener != null) {
                listener.onClick(v);
            }
            // The dismiss listener runs after the custom listener above, once the fade ends.
            fadeOutAndRemove(childLayout);
        });

        return childLayout;
    }

    /**
     * No-op for a null or detached view; the parent must be a ViewGroup.
     */
    public void removeView4(View view) {
        if (view == null || view.getParent() == null) {
            return;
        }

        ((ViewGroup) view.getParent()).removeView(view);
    }

    public void removeMark() {
        if (markView != null) {
            removeView4(markView);
        }
    }

    public void removeGuideView() {
        if (guideView != null) {
            // guideView stays set after removal; removeWindowView catches the exception from
            // removing it again.
            removeWindowView(getWindowManager(), guideView);
        }
    }

    public void fadeOutAndRemove(View view) {
        // The inline mask goes at once; the view itself goes after the 500 ms fade.
        removeMark();

        fadeOut(view, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (dismissListener != null) {
                    dismissListener.onDismissed();
                }

                removeView4(view);
            }
        });
    }

    public final void removeWindowView(WindowManager wm, View myView) {
        try {
            // Catches any failure, such as a view not attached to this window manager or a null
            // manager.
            wm.removeView(myView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showInlineMark() {
        // 移除之前添加的 mark
        removeMark();

        // If the activity is gone, root is null, addChildLayout returns null and markView becomes
        // null.
        View root = getDecorRootView();
        markView = addTouchBlocker(root, R.layout.layout_chat_guide_mark);
    }

    public void showWindowMark() {
        // Only one window mask at a time: the previous one is removed first.
        removeGuideView();

        Context context = AppContextHolder.getContext();
        LayoutInflater infalter = LayoutInflater.from(context);
        guideView = infalter.inflate(R.layout.layout_chat_guide_mark, null);

        // 需要权限 android.permission.SYSTEM_ALERT_WINDOW
        WindowManager.LayoutParams markParams = createOverlayParams();
        getWindowManager().addView(guideView, markParams);
    }

    @NonNull
    public ObjectAnimator createFadeInAnimator(View myView) {
        // Animates from the view's current alpha to 1 over 500 ms at constant speed.
        ObjectAnimator animatorAlpha =
                ObjectAnimator.ofFloat(myView, View.ALPHA, 1f);
        animatorAlpha.setDuration(500);
        animatorAlpha.setInterpolator(new LinearInterpolator());
        return animatorAlpha;
    }

    @NonNull
    public final ObjectAnimator createFadeOutAnimator(View myView) {
        ObjectAnimator animatorAlpha =
                ObjectAnimator.ofFloat(myView, View.ALPHA, 0f);
        animatorAlpha.setDuration(500);
        animatorAlpha.setInterpolator(new LinearInterpolator());
        return animatorAlpha;
    }

    /**
     * Full-screen overlay window: not focusable, so key input stays with the app window; not touch
     * modal, so touches outside it pass to windows behind; no layout limits, so it may extend past
     * the screen edges.
     */
    public final WindowManager.LayoutParams createOverlayParams() {
        WindowManager.LayoutParams markParams = new WindowManager.LayoutParams();
        markParams.format = PixelFormat.RGBA_8888;//像素格式
        markParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        markParams.windowAnimations = 0;

        markParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        markParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        // TYPE_APPLICATION_OVERLAY is required for app overlays from API 26; older releases use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            markParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            markParams.type = WindowManager.LayoutParams.TYPE_PHONE;//window类型
        }

        return markParams;
    }

    /**
     * Index 0 holds x and index 1 holds y, in screen pixels.
     */
    public int[] getScreenLocation(View selected) {
        int[] location = new int[2];
        selected.getLocationOnScreen(location);
        return location;
    }

    public final View getDecorRootView() {
        if (activityRef == null || activityRef.get() == null) {
            return null;
        }
        Activity act = activityRef.get();
        return act.getWindow().getDecorView().getRootView();
    }

    /**
     * 将参照目标绘制成 Bitmap
     * @param selected 参照目标
     * @param toBackground 绘制时使用的背景色，-1 表示不修改
     */
    public final Bitmap captureViewBitmap(@NonNull View selected,
                                     @ColorRes int toBackground) {
        // A target with width or height 0 yields null, and both callers then take the guide down.
        if (selected.getMeasuredWidth() == 0
                || selected.getMeasuredHeight() == 0) {
            return null;
        }

        Bitmap bitmap = null;
        try {
            // 备份背景色
            Drawable backgroundDrawable = selected.getBackground();

            // 设置背景颜色
            if (toBackground != -1){
                // The given color resource replaces the background only while drawing; -1 leaves
                // it unchanged.
                selected.setBackgroundColor(selected.getResources().getColor(toBackground));
            }

            // 创建Bitmap,并且把控件的内容绘制到Bitmap上
            bitmap = Bitmap.createBitmap(selected.getMeasuredWidth(),
                    selected.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(bitmap);
            selected.draw(c);

            // 恢复背景色
            selected.setBackground(backgroundDrawable);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return bitmap;
    }

    public final WindowManager getWindowManager() {
        // Fetched once from the application context and cached in the field.
        if (windowManager == null) {
            Context ctx = AppContextHolder.getContext();
            windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * Pass null to clear; only one listener is held at a time.
     */
    public void setListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismissed();
    }
}
