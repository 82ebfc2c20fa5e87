package com.syvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.share.max.R;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.main.fragment.FeedScreens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.camera.config.CameraConfig;
import app.core.ImagePreviewDialog;
import app.filter.factory.FilterType;
import app.render.GLRenderer;
import backend.Backend;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The camera from the feed tab's create menu: the beauty filter is chosen, the renderer hands the shot on (under
 * the host its GL drawing does nothing, so the picture is blank), the photo is posted, and the closed camera frees
 * its renderer.
 */
@RunWith(RobolectricTestRunner.class)
public class TogoCameraActivityTest {
    @After
    public void signOut() {
        AppStart.signOut();
    }

    @Test
    public void aPhotoIsTakenWithTheBeautyFilterAndPosted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // The camera settings the remote config hands the app (beauty on, at level 0), copied into the camera's.
        String settings = "{\"beauty\":true,\"beauty_level\":0}";
        FirebaseRemoteConfig.getInstance().values.put("camera", settings);
        MainActivity home = FeedScreens.home("480");
        CameraConfig.getInstance().setCameraConfig(settings);
        FeedScreens.post("481", "k1", "A post", "1", "11", 1);
        FeedScreens.tap(FeedScreens.feedTab(home).coreLayoutHelper.fab);
        FeedScreens.idle(300);
        FeedScreens.tap(FeedScreens.withTag(home.getWindow().getDecorView(), "Photo"));
        TogoCameraActivity camera = AppStart.open(TogoCameraActivity.class, shadowOf(home).getNextStartedActivity());
        FeedScreens.idle(300);
        assertTrue(camera.cameraView.c());

        camera.findViewById(R.id.camera_smooth_skin_layout).performClick();
        assertEquals(CameraConfig.getInstance().getCameraConfig(), View.VISIBLE, camera.findViewById(R.id.camera_beautiful_layout).getVisibility());
        assertEquals(FilterType.BEAUTY, ((GLRenderer) camera.beautyProcessor).mFilterType);

        FeedScreens.tap(camera.findViewById(R.id.take_photo_btn));
        FeedScreens.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ImagePreviewDialog);
        Dialog preview = ShadowDialog.getLatestDialog();
        BitmapDrawable shot = (BitmapDrawable) ((ImageView) preview.findViewById(R.id.camera_img)).getDrawable();
        assertEquals(camera.cameraView.getWidth(), shot.getBitmap().getWidth());

        preview.findViewById(R.id.bottom_next).performClick();
        FeedScreens.next(camera).findViewById(R.id.post_btn).performClick();
        FeedScreens.idleUntil(() -> Backend.get().feed.posts.containsKey("480"));
        JSONObject sent = Backend.get().feed.posts.get("480").get(0);
        assertTrue(sent.getBoolean("from_camera"));
        assertEquals("image", sent.getString("type"));

        // The post closed the camera; once it is destroyed, its renderer's thread has ended.
        AppStart.closeScreens();
        FeedScreens.idleUntil(() -> !((GLRenderer) camera.beautyProcessor).mHandlerThread.isAlive());
    }
}
