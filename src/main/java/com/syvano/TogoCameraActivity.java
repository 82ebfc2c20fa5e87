/*
 * Camera screen for making a feed post. It asks for camera permission, then starts the camera and
 * loads cached stickers if granted, or closes if denied. When a photo is ready it shows a preview
 * dialog, and it closes itself when a FeedDraft event arrives on EventBus. It registers with
 * EventBus in initWidgets, unregisters in onDestroy, and reads the category passed by start.
 */
package com.syvano;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.brivotec.camera.ui.CameraPlusActivity;
import com.brivotec.camera.ui.StickerPresenter;
import com.brivotec.camera.ui.domain.StickerInfo;

import app.core.ImagePreviewDialog;
import app.model.FeedDraft;
import app.permission.PermissionRequest;
import app.permission2.PermissionCallback;
import app.util2.DialogUtils;
import de.greenrobot.event.EventBus;

public class TogoCameraActivity extends CameraPlusActivity {

    public FeedCategory category;

    // Static accessors used from the permission callback
    public static void startCamera(TogoCameraActivity activity) {
        activity.startCamera();
    }

    public static StickerPresenter getStickerPresenter(TogoCameraActivity activity) {
        return activity.stickerPresenter;
    }

    @Override
    public void onPhotoReady(Bitmap bitmap, String frameId, StickerInfo sticker) {
        super.onPhotoReady(bitmap, frameId, sticker);

        // The dialog gets the category read in initWidgets, which is null when the screen was
        // opened by startWithFrame.
        ImagePreviewDialog dialog = new ImagePreviewDialog(TogoCameraActivity.this,
                bitmap,
                frameId,
                currentSticker,
                category
        );
        DialogUtils.showDialog(dialog);
    }

    @Override
    public void requestCameraPermission() {
        PermissionRequest.cameraRequest().requestPermissions(this, new PermissionCallback() {

            @Override
            public void onRequestResult(boolean granted) {
                if (granted) {
                    startCamera(TogoCameraActivity.this);
                    getStickerPresenter(TogoCameraActivity.this).loadCachedStickers();
                } else {
                    // Without permission the camera can't start, so the screen closes.
                    TogoCameraActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void initWidgets() {
        // Registered before super.initWidgets runs, and paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        super.initWidgets();
        category = getIntent().getParcelableExtra("FeedCategory");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for any posted FeedDraft, so the camera closes once a
     * draft is posted.
     */
    public void onEventMainThread(FeedDraft draft) {
        finish();
    }

    public static void start(Context context, FeedCategory category) {
        Intent intent = new Intent(context, TogoCameraActivity.class);
        intent.putExtra("FeedCategory", category);
        context.startActivity(intent);
    }

    public static void startWithFrame(Context context, String frameId) {
        Intent intent = new Intent(context, TogoCameraActivity.class);
        intent.putExtra("frame_id", frameId);
        context.startActivity(intent);
    }
}
