/*
 * Full-screen dialog that previews a captured bitmap and offers back, retry and next. onCreate
 * inflates the layout, then initViews binds views and clicks, adjustHeight sizes the container to
 * 4:3, and showBitmap fills the image. initViews must run first because the other two use the
 * views it finds. Next builds PublishParams from the bitmap, tag, optional sticker and category
 * and passes them to PostPublisher.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.brivotec.camera.ui.domain.StickerInfo;
import com.syvano.FeedCategory;
import com.syvano.compose.R;
import com.syvano.domain.GalleryItem;

import app.analytics2.AnalyticsEvents;
import app.core.ui.DisplayUtils;
import app.core.publish.PostPublisher;
import app.core.publish.PublishParams;

import java.util.HashMap;
import java.util.Map;

public class ImagePreviewDialog extends Dialog {

    public Bitmap bitmap;
    public int height;
    public int width;
    public final String tag;
    public final FeedCategory category;
    public ImageView imageView;
    public RelativeLayout container;
    public final StickerInfo sticker;

    public ImagePreviewDialog(@NonNull Context context, Bitmap bitmap, String tag, StickerInfo sticker, FeedCategory category) {
        super(context, R.style.FullScreenTheme);
        this.bitmap = bitmap;
        this.tag = tag;
        this.category = category;
        this.sticker = sticker;
    }

    /**
     * A null bitmap leaves the ImageView as the layout set it.
     */
    public final void showBitmap() {
        if (this.bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public final void initViews() {
        container = findViewById(R.id.camera_pre_container);

        imageView = findViewById(R.id.camera_img);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreviewDialog.this.dismiss();
            }
        };

        // Back and retry share one listener that only dismisses the dialog.
        findViewById(R.id.btn_back).setOnClickListener(listener);
        findViewById(R.id.bottom_retry).setOnClickListener(listener);
        findViewById(R.id.bottom_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsEvents.logEnterChooseTagPage("photo");
                Map<Integer, StickerInfo> stickerMap = new HashMap<>();
                if (sticker != null) {
                    // The sticker is keyed by its own hashCode, so the map holds at most one
                    // entry.
                    stickerMap.put(sticker.hashCode(), sticker);
                }
                PublishParams request = new PublishParams();
                request.bitmap = bitmap;
                // The dialog's tag string becomes the gallery item through GalleryItem.ofImage.
                request.galleryItem = GalleryItem.ofImage(tag);
                request.hasEdits = false;
                request.fromCamera = true;
                request.stickerInfoMap = stickerMap;
                request.feedCategory = category;
                PostPublisher.getInstance().publish(getContext(), request);
                // Dismissal is posted on the image view 500 ms after publish is called, not right
                // away.
                imageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 500);
            }
        });
    }

    public final void adjustHeight() {
        width = DisplayUtils.getScreenWidth(getContext());
        // Height is four-thirds of the screen width; 1080 px gives 1440 px. Integer division
        // truncates, so 1081 px gives 1441.
        height = width * 4 / 3;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        params.height = height;
        container.setLayoutParams(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_img_pre);

        // A transparent background and SOFT_INPUT_ADJUST_NOTHING keep the window from being tinted
        // or resized when the keyboard appears.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        initViews();

        adjustHeight();

        showBitmap();

    }

}
