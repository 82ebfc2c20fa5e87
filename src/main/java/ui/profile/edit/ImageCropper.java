/*
 * Runs the avatar picking flow as a chain of callbacks: storage permission is requested, a granted
 * request opens the photo picker, and the picked image's uri goes to a square crop screen. The
 * static nested callbacks carry the cropper and activity in fields, and a refused permission ends
 * the flow with nothing shown.
 */
package ui.profile.edit;

import android.app.Activity;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.brivotec.media.picker.domain.MediaItem;
import com.brivotec.user.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.media.picker.MediaPicker;
import app.media.picker.OnMediaPickedListener;
import app.permission2.PermissionCallback;
import app.permission2.PermissionRequest;

public class ImageCropper {

    public void pickAndCrop(AppCompatActivity activity) {
        final PermissionRequest permissionRequest = PermissionRequest.forSdcard();
        permissionRequest.setIgnoreRationale(true);
        permissionRequest.requestPermissions(activity, new PickPermissionCallback(this, activity));
    }

    private static class PickPermissionCallback implements PermissionCallback {
        private final ImageCropper imageCropper;
        private final AppCompatActivity activity;

        PickPermissionCallback(ImageCropper imageCropper, AppCompatActivity activity) {
            this.imageCropper = imageCropper;
            this.activity = activity;
        }

        @Override
        public void onRequestResult(boolean result) {
            if (result) {
                MediaPicker.getInstance().showPhotoPicker(activity, new PickResultListener(this));
            }
        }

        private static class PickResultListener implements OnMediaPickedListener {
            private final PickPermissionCallback permissionCallback;

            PickResultListener(PickPermissionCallback permissionCallback) {
                this.permissionCallback = permissionCallback;
            }

            @Override
            public void onMediaPicked(MediaItem mediaItem, Uri uri) {
                // Goes through the static cropImage, so the crop starts on the same cropper and
                // activity that began the flow.
                ImageCropper.cropImage(permissionCallback.imageCropper, permissionCallback.activity, uri);
            }
        }
    }

    public static void cropImage(ImageCropper imageCropper, Activity activity, Uri uri) {
        imageCropper.startCrop(activity, uri);
    }

    public final void startCrop(Activity activity, Uri uri) {
        CropImage.ActivityBuilder builder = CropImage.activity(uri);
        builder.setCropShape(CropImageView.CropShape.RECTANGLE);
        // A fixed 1:1 ratio keeps the crop area square however the user drags it, and the crop
        // button shows the tick_icon drawable.
        builder.setFixAspectRatio(true);
        builder.setAspectRatio(1, 1);
        builder.setCropMenuCropButtonIcon(R.drawable.tick_icon);
        // The crop screen is launched from the given activity, and the library returns its result
        // to that activity.
        builder.start(activity);
    }
}
