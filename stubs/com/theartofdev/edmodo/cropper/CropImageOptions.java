// Stand-in for the image cropper's options (library not served as a jar), under the field names the app sets:
// F output uri, G format, H quality, I/J requested size, K how to fit it, L no output image, M initial crop rect,
// N initial rotation (-1 none), R rotation step, W crop button icon, X recycle the source after cropping,
// h auto zoom, k initial crop window padding.
package com.theartofdev.edmodo.cropper;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

public class CropImageOptions {
    public CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
    public boolean fixAspectRatio;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    public Uri F = Uri.EMPTY;
    public Bitmap.CompressFormat G = Bitmap.CompressFormat.JPEG;
    public int H = 90;
    public int I;
    public int J;
    public CropImageView.RequestSizeOptions K = CropImageView.RequestSizeOptions.NONE;
    public boolean L;
    public Rect M;
    public int N = -1;
    public int R = 90;
    public int W;
    public boolean X;
    public boolean h = true;
    public float k = 0.1f;
}
