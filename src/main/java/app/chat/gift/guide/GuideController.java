/*
 * Decides whether a chat guide should appear and hands the drawing to a GuideOverlay that holds
 * the host activity weakly. Each show method checks the GuideConfig flag and the target view,
 * marks the guide as seen before trying to display it, and catches any exception from the overlay,
 * so a failed display still counts as shown. The mark methods only forward to the overlay's gray
 * mask, either inline in the activity or as a full-screen window.
 */
package app.chat.gift.guide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.brivotec.chat.R;

import e.u.ui.ActivityUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class GuideController {

    public GuideOverlay overlay;

    public GuideController(Activity act) {
        // The weak reference lets the activity be garbage-collected while this controller and its
        // overlay are still held.
        overlay = new GuideOverlay(new WeakReference<>(act));
    }

    public GuideController(Context ctx) {
        Activity act = ActivityUtils.getActivity(ctx);
        overlay = new GuideOverlay(new WeakReference<>(act));
    }

    /**
     * 移除灰色透明浮层
     */
    public void removeMark() {
        if (overlay != null) {
            overlay.removeMark();
        }
    }

    /**
     * 移除全屏的灰色透明浮层
     */
    public void removeGuide() {
        if (overlay != null) {
            overlay.removeGuideView();
        }
    }

    /**
     * show 一个灰色透明遮罩
     * 遮罩范围为context所在的Activity
     */
    public void showInlineMark() {
        if (overlay != null) {
            overlay.showInlineMark();
        }
    }

    /**
     * show 一个灰色透明遮罩
     * 遮罩范围为全屏
     */
    public void showWindowMark() {
        if (overlay != null) {
            overlay.showWindowMark();
        }
    }

    /**
     * True only when both the overlay and the target exist; callers check the guide flag
     * separately.
     */
    public final boolean canShowOn(View selected) {
        if (overlay == null || selected == null) {
            return false;
        }
        return true;
    }

    public void showInnerPkGuide(View view){
        boolean shouldShow = GuideConfig.getInstance().shouldShowInnerPkTimerGuide();
        if (view == null || !shouldShow){
            return;
        }

        GuideConfig.getInstance().dismissInnerPkTimerGuide();
        try {
            // Scale 0 fails the overlay's scale > 0 test, so the frame keeps its layout size; -1
            // keeps the target's background and true centres the frame on it.
            overlay.showScaledGuide(view, R.layout.layout_innerpk_timer_guide, -1, true, 0f);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * @param selected 指定的 View 控件
     */
    public void showMiniRoomGuide(@NonNull View selected) {
        if (!GuideConfig.getInstance().shouldShowMiniRoomGuide()
                || !canShowOn(selected)) {

            return;
        }

        GuideConfig.getInstance().dismissMiniRoomGuide();
        try {
            // Shown as a separate overlay window instead of inside the activity's decor view.
            overlay.showWindowGuide(selected, R.layout.layout_chat_guide_mini_window, -1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 显示座位引导
     * @param selected 指定的 View 控件
     */
    public void showSeatGuide(@NonNull View selected) {
        if (!GuideConfig.getInstance().shouldShowSeatGuide()
                || !canShowOn(selected)) {

            return;
        }

        GuideConfig.getInstance().dismissSeatGuide();
        try {
            // One-shot listener: the overlay calls it when the guide fades out by tap, by the 5 s
            // auto-dismiss or after a failed capture, then posts event value 3 and unregisters so
            // later guides on this overlay don't post it again.
            overlay.setListener(new GuideOverlay.DismissListener() {
                @Override
                public void onDismissed() {
                    EventBus.getDefault().post(GuideEvent.of(3));
                    // 清除监听
                    overlay.setListener(null);
                }
            });
            overlay.showGuide(selected, R.layout.layout_chat_guide_seat, android.R.color.transparent, false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
