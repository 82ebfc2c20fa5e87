/*
 * Popup that shows one banner image; tapping the image posts a navigation event on the EventBus
 * and closes the popup, while the close button only closes it. Building the views logs a tracking
 * event. On attach, the window width is set to the screen width minus 80 dp, and the height
 * follows the banner's aspect ratio.
 */
package chat.ui.list;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatBanner;

import app.push.model.StatusInfo;
import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;
import e.u.ui.event.EventTracker;
import app.util2.DialogUtils;
import app.ui.dialog2.BaseDialog3;
import com.bumptech.glide.Glide;

public class PromotionDialog extends BaseDialog3 {

    public final ChatBanner banner;

    public PromotionDialog(Context context, ChatBanner banner) {
        super(context);
        this.banner = banner;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_promotion;
    }

    @Override
    public void initViews() {
        ImageView imageView = (ImageView) this.findViewById(R.id.iv_promotion_icon);
        Glide.with(AppContextHolder.getAppContext()).load(banner.imageUrl).into(imageView);
        imageView.setOnClickListener(v -> {
            // Internal links post StatusInfo type 1 and external links type 2. Any other banner
            // only closes the dialog.
            if (banner.isInternal()) {
                de.greenrobot.event.EventBus.getDefault().post(new StatusInfo(1, banner.link));
            } else if (banner.isExternal()) {
                de.greenrobot.event.EventBus.getDefault().post(new StatusInfo(2, banner.link));
            }

            DialogUtils.dismissDialog(PromotionDialog.this);
        });

        this.findViewById(R.id.btn_close).setOnClickListener(v -> {
            DialogUtils.dismissDialog(PromotionDialog.this);
        });

        EventTracker.getInstance().logEvent("channel_popup_show");
    }

    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // With a screen width of 1080 px and density 3, 80 dp is 240 px, which leaves a window 840
        // px wide with 40 dp of margin on each side.
        params.width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(80.0F);
        // Multiplying before dividing keeps integer precision: an 840 px wide window with a 600 by
        // 400 banner gives 840 * 400 / 600 = 560 px.
        params.height = (params.width * banner.height) / banner.width;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * Constructs the dialog for the banner and hands it to DialogUtils to show.
     */
    public static void show(Context context, ChatBanner banner) {
        PromotionDialog dialog = new PromotionDialog(context, banner);
        DialogUtils.showDialog(dialog);
    }

}
