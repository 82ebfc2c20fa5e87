/*
 * Full-window dialog that previews a store item by playing its SVGA animation, and the base class
 * for the bubble and vehicle previews. The constructor fixes the window size from the screen and
 * the host activity. onCreate then inflates getLayoutId, calls bindViews, places the close button,
 * sizes the preview through applySize, and finally starts the animation. Subclasses change the
 * layout, the bound views and the sizing, and can react in onLoadFinished, which runs once the
 * animation is parsed and receives its length in milliseconds.
 */
package store.preview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.brivotec.store.R;
import com.brivotec.store.domain.Goods;
import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.user.domain.User;
import com.opensource.svgaplayer.SVGAImageView;

import e.u.ui.ActivityUtils;
import app.core.ui.DisplayUtils;
import app.util2.DialogUtils;
import e.u.session.DefaultSession;
import app.store.base.LoadingListener;

import java.lang.ref.WeakReference;

public class GoodsPreviewDialog extends Dialog {

    public Goods goods;

    /**
     * Both start as the screen size and may grow to the decor view's size; decor sizes are 0
     * before layout, so max keeps the screen value in that case.
     */
    public int maxWidth = DisplayUtils.screenWidth();
    public int maxHeight = DisplayUtils.screenHeight();

    public CircleImageView avatarView;
    public SVGAImageView previewView;
    public ProgressBar loadingBar;
    public View closeButton;

    public GoodsPreviewDialog(@NonNull Context context, Goods goods) {
        super(context);
        this.goods = goods;
        Activity activity = ActivityUtils.getActivity(context);
        if (activity != null) {
            View decorView = activity.getWindow().getDecorView();
            maxWidth = Math.max(maxWidth, decorView.getWidth());
            maxHeight = Math.max(maxHeight, decorView.getHeight());
        }
    }

    public int getLayoutId() {
        return R.layout.store_dialog_goods_preivew;
    }

    /**
     * Subclasses that override this must call it first, since onCreate and applySize use these
     * views.
     */
    public void bindViews() {
        avatarView = findViewById(R.id.store_iv_user_avatar);
        previewView = findViewById(R.id.store_iv_preview);
        loadingBar = findViewById(R.id.store_pb_loading);
        closeButton = findViewById(R.id.store_btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(GoodsPreviewDialog.this);
            }
        });
    }

    public void onLoadFinished(long duration) {

    }

    /**
     * Only "frame" and "background" change the size; other types keep the layout's own size.
     */
    public void applySize(int targetWd, int targetHt) {
        User user = DefaultSession.getInstance().getCurrentUser();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) previewView.getLayoutParams();
        switch (goods.goodsType) {
            case "frame":
                avatarView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(user.email).into(avatarView);
                // For a frame, the user's avatar shows through the fixed 170dp square preview.
                params.width = params.height = DisplayUtils.dp(170f);
                break;
            case "background":
                params.width = targetWd;
                params.height = targetHt;
                break;
            default:
                break;
        }
        previewView.setLayoutParams(params);
    }

    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = maxHeight;
        params.width = maxWidth;
        // A null background removes the default dialog frame, so the layout fills the whole
        // window.
        window.setBackgroundDrawable(null);
        window.setAttributes(params);
        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        bindViews();

        // The preview box is 68dp narrower than the window with a 9:16 aspect; for maxWidth 1080
        // and 68dp = 204px, wd is 876 and ht is 16*876/9 = 1557 with integer division. The close
        // button sits 15dp inside the box's top-end corner.
        int wd = maxWidth - DisplayUtils.dp(68f);
        int ht = 16 * wd / 9;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        params.setMarginEnd((maxWidth - wd) / 2 + DisplayUtils.dp(15f));
        params.topMargin = (maxHeight - ht) / 2 + DisplayUtils.dp(15f);
        closeButton.setLayoutParams(params);
        applySize(wd, ht);
        goods.playSvga(previewView, new ProgressListener(loadingBar) {
            @Override
            public void onProgress(long duration) {
                // super hides the loading bar first, then subclasses receive the duration.
                super.onProgress(duration);
                GoodsPreviewDialog.this.onLoadFinished(duration);
            }
        });
    }

    public static class ProgressListener implements LoadingListener {

        /**
         * Weak so a pending load does not hold on to the bar after the dialog goes away.
         */
        public WeakReference<ProgressBar> barRef;

        public ProgressListener(ProgressBar bar) {
            this.barRef = new WeakReference<>(bar);
        }

        @Override
        public void onProgress(long duration) {
            if (barRef != null && barRef.get() != null) {
                barRef.get().setVisibility(View.GONE);
            }
        }

        @Override
        public void onStartLoading() {
            if (barRef != null && barRef.get() != null) {
                barRef.get().setVisibility(View.VISIBLE);
            }
        }
    }
}
