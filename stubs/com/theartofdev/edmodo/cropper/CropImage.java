// Stand-in for the image cropper's entry point: builds the request that opens CropImageActivity, and reads the
// result it sends back (request code 203, error result code 204).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop result carried by the activity's result intent, or null when there is none. */
    public static CropImageView.CropResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getParcelableExtra(CropImageActivity.EXTRA_URI);
        Exception error = (Exception) data.getSerializableExtra(CropImageActivity.EXTRA_ERROR);
        return new CropImageView.CropResult(null, uri, error, 1);
    }

    public static class ActivityBuilder {
        final Uri source;
        final CropImageOptions options = new CropImageOptions();

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape shape) {
            options.cropShape = shape;
            return this;
        }

        /** Keeps the crop window at the aspect ratio. */
        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            options.fixAspectRatio = fixAspectRatio;
            return this;
        }

        /** Sets the aspect ratio and fixes it. */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            options.aspectRatioX = aspectRatioX;
            options.aspectRatioY = aspectRatioY;
            options.fixAspectRatio = true;
            return this;
        }

        /** The crop button's icon. */
        public ActivityBuilder setCropMenuCropButtonIcon(int drawableRes) {
            options.cropMenuCropButtonIcon = drawableRes;
            return this;
        }

        /** Opens the crop screen for a result (CROP_IMAGE_ACTIVITY_REQUEST_CODE). */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class)
                    .putExtra(CropImageActivity.EXTRA_SOURCE, source)
                    .putExtra(CropImageActivity.EXTRA_SHAPE, options.cropShape.name())
                    .putExtra(CropImageActivity.EXTRA_FIXED, options.fixAspectRatio)
                    .putExtra(CropImageActivity.EXTRA_RATIO, new int[] {options.aspectRatioX, options.aspectRatioY})
                    .putExtra(CropImageActivity.EXTRA_ICON, options.cropMenuCropButtonIcon);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
