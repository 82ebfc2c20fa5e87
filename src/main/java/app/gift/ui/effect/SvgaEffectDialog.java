/*
 * Base for reward dialogs shown over the top activity. scheduleAutoDismiss closes the dialog 5
 * seconds later. Every dismiss cancels pending posts and then calls onFinished on the SVGA view's
 * callback.
 */
package app.gift.ui.effect;

import android.os.Handler;
import android.os.Looper;

import com.brivotec.chat.R;
import com.opensource.svgaplayer.SVGAImageView;

import app.ui.ActivityTracker;
import app.ui.dialog2.BaseDialog3;

public abstract class SvgaEffectDialog extends BaseDialog3 {
    public final SVGAImageView svgaView;
    /**
     * Bound to the looper of the thread that creates the dialog, so that thread must have a
     * looper.
     */
    public Handler handler = new Handler(Looper.myLooper());

    public SvgaEffectDialog(SVGAImageView svgaImageView) {
        super(ActivityTracker.getInstance().getTopActivity(), R.style.no_anim_dialog_style);
        this.svgaView = svgaImageView;
    }

    @Override
    public void scheduleAutoDismiss() {
        handler.postDelayed(this::dismiss, 5000);
    }

    @Override
    public void dismiss() {
        // Dropping all pending posts first means a manual or early dismiss is not followed by a
        // second one from the timer.
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
        // let the svga view's callback know the effect is over
        if (svgaView != null && svgaView.getCallback() != null) {
            svgaView.getCallback().onFinished();
        }
    }
}
