/*
 * Runs a pick-then-crop flow for a host activity: showPicker opens the picker, the host forwards
 * its onActivityResult here, a pick result starts a square crop, and the crop result goes to the
 * callback or is shown as a toast. The activity and callback are held weakly, and release drops
 * both, after which nothing is launched and no callback or toast is produced.
 */
package app.chat.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brivotec.p2p.message.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.lang.ref.WeakReference;

import ui.profile.edit.ImageCropper;

public class ImageCropHelper {
    /**
     * onActivityResult routes only by these codes, so they must equal the codes the picker and the
     * crop screen report back with.
     */
    private static final int IMAGE_PICK_REQUEST_CODE = 7744;
    private static final int CROP_REQUEST_CODE = 203;
    private static final int CROP_ERROR_RESULT_CODE = 204;

    public WeakReference<Activity> activityRef;
    /**
     * Held weakly, so the caller must keep its own strong reference to the callback or a success
     * result is silently dropped.
     */
    public WeakReference<CropCallback> cropCallbackRef;

    public ImageCropHelper(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public final void startCrop(Intent data) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        Uri uri = data.getData();
        CropImage.ActivityBuilder b = CropImage.activity(uri);
        b.setCropShape(CropImageView.CropShape.RECTANGLE);
        // The fixed 1:1 aspect ratio makes every crop square.
        b.setFixAspectRatio(true);
        b.setAspectRatio(1, 1);
        b.setCropMenuCropButtonIcon(R.drawable.tick_icon);
        b.start(activityRef.get());
    }

    public final void handleCropResult(int resultCode, Intent intent) {
        CropImageView.CropResult result = CropImage.getActivityResult(intent);
        // Any result code other than RESULT_OK or CROP_ERROR_RESULT_CODE, such as a cancel, is
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            // 裁剪成功
            if (cropCallbackRef != null && cropCallbackRef.get() != null) {
                cropCallbackRef.get().onCropImageSuccess(result.getUri());
            }
        } else if (resultCode == CROP_ERROR_RESULT_CODE) {
            // 处理裁剪异常
            Exception error = result.getError();
            if (activityRef != null && activityRef.get() != null) {
                Toast.makeText(activityRef.get(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void release() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        if (cropCallbackRef != null) {
            cropCallbackRef.clear();
            cropCallbackRef = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A pick is acted on only when it succeeded and carries data, since startCrop reads the
        // image URI from it.
        if (requestCode == IMAGE_PICK_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            startCrop(data);
        } else if (requestCode == CROP_REQUEST_CODE) {
            handleCropResult(resultCode, data);
        }
    }

    public void showPicker() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        // The cast requires the host to be an AppCompatActivity; any other Activity throws
        // ClassCastException here.
        new ImageCropper().pickAndCrop((AppCompatActivity) activityRef.get());
    }

    public void setCallback(CropCallback callback) {
        this.cropCallbackRef = new WeakReference<>(callback);
    }

    public interface CropCallback {
        void onCropImageSuccess(Uri resultUri);
    }
}
