// Stand-in for the image cropper's options (library not served as a jar), with the fields the app sets; X: recycle
// the source bitmap after cropping.
package com.theartofdev.edmodo.cropper;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

public class CropImageOptions {
    public CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
    public boolean fixAspectRatio;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    public Uri outputUri = Uri.EMPTY;
    public Bitmap.CompressFormat outputCompressFormat = Bitmap.CompressFormat.JPEG;
    public int outputCompressQuality = 90;
    public int outputRequestWidth;
    public int outputRequestHeight;
    public CropImageView.RequestSizeOptions outputRequestSizeOptions = CropImageView.RequestSizeOptions.NONE;
    public boolean noOutputImage;
    public Rect initialCropWindowRectangle;
    public int initialRotation = -1;
    public int rotationDegrees = 90;
    public int cropMenuCropButtonIcon;
    public boolean X;
    public boolean autoZoomEnabled = true;
    public float initialCropWindowPaddingRatio = 0.1f;
}
