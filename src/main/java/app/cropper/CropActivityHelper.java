/*
 * Drives a pick-then-crop flow for one host activity. pickPhoto asks for storage permission and,
 * once it is granted, opens the photo chooser with request code 7744. The host forwards its
 * onActivityResult here: a successful pick becomes a square crop request, and the crop screen's
 * result becomes a listener callback or an error toast. The activity and the listener are both
 * held weakly, so each step quietly does nothing once its reference has been collected or
 * detachActivity has run.
 */
package app.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.syvano.ChoosePhotoActivity;
import com.syvano.compose.R;

import app.permission.PermissionRequest;

import java.lang.ref.WeakReference;

//处理从相册选择图片---》裁剪---》得到裁剪后的Uri结果
public class CropActivityHelper {
    public WeakReference<Activity> activityRef;
    public WeakReference<CropResultListener> listenerRef;  //裁剪结果通知

    public CropActivityHelper(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setListener(CropResultListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    //处理Crop的流程
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful 7744 result starts cropping, and a cancelled pick or null data ends
        // the flow. A crop result is passed on whatever its result code.
        if (requestCode == 7744 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                startCropFromIntent(data);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            handleCropResult(resultCode, data);
        }
    }

    public final void startCropFromIntent(Intent data) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        // The picked image's Uri comes from data.getData(). The fixed 1:1 ratio keeps the crop
        // window square.
        CropImage.ActivityBuilder imageRequest = CropImage.activity(data.getData());
        imageRequest.setCropShape(CropImageView.CropShape.RECTANGLE);
        imageRequest.setFixAspectRatio(true);
        imageRequest.setAspectRatio(1, 1);
        imageRequest.setCropMenuCropButtonIcon(R.drawable.tick_icon);
        // Starting from the activity sends the crop result back to that activity's
        // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE, which is why the host must
        // forward it here.
        imageRequest.start(activityRef.get());
    }

    // 处理Crop的结果
    public final void handleCropResult(int resultCode, Intent data) {
        CropImageView.CropResult result = CropImage.getActivityResult(data);
        // Any other result code, such as a cancelled crop, matches neither branch, so nothing is
        // reported.
        if (resultCode == Activity.RESULT_OK) {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onCropImageSuccess(result.getUri());
            }
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            Exception error = result.getError();
            if (activityRef != null && activityRef.get() != null) {
                Toast.makeText(activityRef.get(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void pickPhoto() {
        if (activityRef != null && activityRef.get() != null) {
            PermissionRequest.sdcardRequest().requestPermissions(activityRef.get(), granted -> {
                if (granted) {
                    // The request code must match the 7744 checked in onActivityResult, or the
                    // pick result would never reach startCropFromIntent.
                    ChoosePhotoActivity.start4Result(activityRef.get(), 7744);
                }
            });
        }
    }

    public void detachActivity() {
        if (this.activityRef != null) {
            // After this, startCropFromIntent, pickPhoto and the error toast all return early
            // because activityRef is null.
            this.activityRef = null;
        }
    }

    public interface CropResultListener {
        void onCropImageSuccess(Uri imageUri);
    }

}
