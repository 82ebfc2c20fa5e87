/*
 * Shows a full-screen battle start animation that shrinks towards the float window's centre after
 * 2.5 seconds and then dismisses itself. initView schedules the exit on a main-looper handler.
 * playExitAnimation scales the animation view to zero around a pivot taken from the float window
 * manager, and an end listener that holds the dialog weakly dismisses it. dismiss clears the
 * handler, so a pending exit does not run after the dialog is gone.
 */
package app.core.chat.chatroom.battle.room.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import app.util2.DialogUtils;
import app.ui.dialog2.BaseDialog3;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.battle.room.window.RoomBattleFloatWindowManager;
import com.opensource.svgaplayer.SVGAImageView;

import java.lang.ref.WeakReference;

public final class RoomBattleStartDialog extends BaseDialog3 {
    /**
     * The handler is bound to the main looper, so the delayed exit runs on the UI thread whichever
     * thread built the dialog.
     */
    public final Handler handler;

    public RoomBattleStartDialog(Context context) {
        super(context, R.style.transparent_dialog_theme);
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_room_battle_start_ainmator;
    }

    @Override
    public void initView() {
        // The exit starts 2500 ms after the views are set up.
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                RoomBattleStartDialog.runExitAnimation(RoomBattleStartDialog.this);
            }
        }, 2500);
    }

    public static final void runExitAnimation(RoomBattleStartDialog roomBattleStartDialog) {
        roomBattleStartDialog.playExitAnimation();
    }

    @Override
    public void dismiss() {
        try {
            // Exceptions from the base dismiss are printed and swallowed, so the handler cleanup
            // below always runs.
            super.dismiss();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // A null token removes every pending callback and message, including the scheduled exit.
        this.handler.removeCallbacksAndMessages((Object) null);
    }

    public final AnimatorListenerAdapter createAnimatorListener() {
        // The weak reference lets the dialog be collected if the animator outlives it, in which
        // case get() returns null.
        WeakReference weakReference = new WeakReference(this);
        return new AnimationEndListener(weakReference);
    }

    // shrinks the animation towards the float window position
    public final void playExitAnimation() {
        ImageView imageView = (SVGAImageView) findViewById(R.id.svg_image_view);
        imageView.setPivotX(RoomBattleFloatWindowManager.Companion.getCenterX());
        ImageView imageView2 = (SVGAImageView) findViewById(R.id.svg_image_view);
        // Each step looks the view up again by id, and all three lookups find the same
        // SVGAImageView.
        imageView2.setPivotY(RoomBattleFloatWindowManager.Companion.getCenterY());
        ((SVGAImageView) findViewById(R.id.svg_image_view)).animate().scaleX(0.0f).scaleY(0.0f).setListener(createAnimatorListener()).setDuration(800).start();
    }

    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();
        // A full-screen window with centred content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    public static final class AnimationEndListener extends AnimatorListenerAdapter {
        public final WeakReference dialogRef;

        public AnimationEndListener(WeakReference weakReference) {
            this.dialogRef = weakReference;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            // Dismissal goes through DialogUtils with whatever the reference holds when the
            // animation ends.
            DialogUtils.dismissDialog((DialogInterface) this.dialogRef.get());
        }
    }
}
