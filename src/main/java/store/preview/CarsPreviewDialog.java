/*
 * Previews a vehicle entrance animation: the SVGA plays once at full-screen size anchored to the
 * bottom, and a VIP entry banner for the current user slides in once the animation has been
 * parsed. After the animation's length has passed, the banner slides out to the left, and the end
 * of that slide dismisses the dialog through HideAnimationListener. The main-thread handler holds
 * the delayed slide-out, and onStop clears it so it cannot fire after the dialog stops.
 */
package store.preview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.brivotec.store.R;
import com.brivotec.store.domain.Goods;

import app.core.ui.DisplayUtils;
import e.u.session.DefaultSession;
import app.store.StoreManager;
import app.store.VipEnterBanner;

public class CarsPreviewDialog extends GoodsPreviewDialog {

    public VipEnterBanner entranceHelper = new VipEnterBanner();
    public View entranceView;
    public Handler handler = new Handler(Looper.getMainLooper());

    public CarsPreviewDialog(@NonNull Context context, Goods goods) {
        super(context, goods);
    }

    @Override
    public int getLayoutId() {
        return R.layout.store_dialog_cars_preivew;
    }

    @Override
    public void onLoadFinished(long duration) {
        showEntrance(duration);
    }

    /**
     * Runs from the base onCreate after bindViews, so previewView is set; it also binds the banner
     * and hides it as INVISIBLE so it keeps its width for the slide-in offset.
     */
    @Override
    public void applySize(int targetWd, int targetHt) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) previewView.getLayoutParams();
        previewView.setLoops(1);
        params.width = DisplayUtils.screenWidth();
        params.height = DisplayUtils.screenHeight();
        params.gravity = Gravity.BOTTOM;
        previewView.setLayoutParams(params);

        entranceView = findViewById(R.id.store_view_entrance);
        entranceHelper.bindView(entranceView);
        entranceHelper.showEntrance(
                DefaultSession.getInstance().getCurrentUser(),
                StoreManager.getInstance().getListener().getPrimary(),
                StoreManager.getInstance().getListener().getSecondary()
        );
        entranceView.setVisibility(View.INVISIBLE);
        // maxHeight is the larger of the screen and window heights, worked out in the base
        // constructor.
        entranceHelper.setBottomMargin(maxHeight, entranceView);
    }

    public final void showEntrance(long totalDuration) {
        // A duration of 0, as reported on a load error, means no banner appears and the dialog
        // stays open until closed by hand.
        if (entranceView != null && totalDuration > 0) {
            // The banner starts one width to the right and slides to 0 in 300ms; for 60 frames at
            // 20 fps, the slide-out starts 3000ms later and moves two widths left in 500ms.
            entranceView.setTranslationX(entranceView.getWidth());
            entranceView.setVisibility(View.VISIBLE);
            entranceView.animate().translationX(0f).setDuration(300).start();
            handler.postDelayed(
                    () -> entranceView.animate()
                            .translationX(-entranceView.getWidth() * 2)
                            .setDuration(500)
                            .setListener(new HideAnimationListener(this))
                            .start(), totalDuration);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
    }


}
