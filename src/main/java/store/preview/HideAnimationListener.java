/*
 * Dismisses the given vehicle preview dialog through DialogUtils when the banner slide-out
 * animation ends.
 */
package store.preview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.util2.DialogUtils;

public class HideAnimationListener extends AnimatorListenerAdapter {
    public final CarsPreviewDialog owner;

    public HideAnimationListener(CarsPreviewDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        DialogUtils.dismissDialog(owner);
    }
}
