// Stand-in for the image cropper's view (library not served as a jar): shows the image and crops it for real with
// Bitmap: the crop window is the rect set with setCropRect, else the largest centred rect at the fixed aspect
// ratio, else the whole image, after rotation. There is no dragging of the window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {
    public enum CropShape {
        RECTANGLE, OVAL
    }

    public enum RequestSizeOptions {
        NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT
    }

    /** Called when a crop is done. */
    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** Called when an image uri has been loaded, or has failed to. */
    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public static class CropResult {
        private final Bitmap bitmap;
        private final Uri uri;
        private final Exception error;
        private final int sampleSize;

        CropResult(Bitmap bitmap, Uri uri, Exception error, int sampleSize) {
            this.bitmap = bitmap;
            this.uri = uri;
            this.error = error;
            this.sampleSize = sampleSize;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public int getSampleSize() {
            return sampleSize;
        }
    }

    private Bitmap source;
    private Rect cropRect;
    private int rotation;
    boolean fixAspectRatio;
    int aspectRatioX = 1;
    int aspectRatioY = 1;
    private OnCropImageCompleteListener cropListener;
    private OnSetImageUriCompleteListener imageListener;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        cropRect = null;
        rotation = 0;
        super.setImageBitmap(bitmap);
    }

    /**
     * Decodes on the calling thread and calls the listener before returning, unlike the library,
     * which loads the uri on a background task and answers later on the main thread.
     */
    public void setImageUriAsync(Uri uri) {
        Exception error = null;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IllegalArgumentException("Cannot decode " + uri);
            }
            setImageBitmap(bitmap);
        } catch (Exception e) {
            error = e;
        }
        if (imageListener != null) {
            imageListener.onSetImageUriComplete(this, uri, error);
        }
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        imageListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropListener = listener;
    }

    public void setCropRect(Rect rect) {
        cropRect = rect == null ? null : new Rect(rect);
    }

    public void setRotatedDegrees(int degrees) {
        rotation = ((degrees % 360) + 360) % 360;
        if (source != null) {
            super.setImageBitmap(rotated());
        }
    }

    public void rotateImage(int degrees) {
        setRotatedDegrees(rotation + degrees);
    }

    private Bitmap rotated() {
        if (rotation == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public Bitmap getCroppedImage() {
        Bitmap image = rotated();
        Rect rect = cropRect;
        if (rect == null || !rect.intersect(0, 0, image.getWidth(), image.getHeight())) {
            int w = image.getWidth(), h = image.getHeight();
            if (fixAspectRatio) {
                w = Math.min(w, image.getHeight() * aspectRatioX / aspectRatioY);
                h = Math.min(h, w * aspectRatioY / aspectRatioX);
            }
            int left = (image.getWidth() - w) / 2, top = (image.getHeight() - h) / 2;
            rect = new Rect(left, top, left + w, top + h);
        }
        return Bitmap.createBitmap(image, rect.left, rect.top, rect.width(), rect.height());
    }

    /** Crops, fits the result to the requested size, saves it to saveUri and tells the crop listener. */
    public void saveCroppedImageAsync(Uri saveUri, Bitmap.CompressFormat format, int quality, int reqWidth, int reqHeight, RequestSizeOptions options) {
        // Crops, scales, compresses and writes here on the calling thread, and the crop listener
        // runs before this method returns; the library does this work in the background.
        Bitmap bitmap = null;
        Exception error = null;
        try {
            bitmap = resize(getCroppedImage(), reqWidth, reqHeight, options);
            try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                bitmap.compress(format, quality, out);
            }
        } catch (Exception e) {
            error = e;
        }
        if (cropListener != null) {
            // The sample size is always 1 here because the image is decoded whole; the library
            // reports the down-sampling it used to load a large image.
            cropListener.onCropImageComplete(this, new CropResult(bitmap, saveUri, error, 1));
        }
    }

    private static Bitmap resize(Bitmap bitmap, int reqWidth, int reqHeight, RequestSizeOptions options) {
        if (reqWidth <= 0 || reqHeight <= 0 || options == RequestSizeOptions.NONE) {
            return bitmap;
        }
        if (options == RequestSizeOptions.RESIZE_EXACT) {
            return Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
        }
        float scale = Math.min(reqWidth / (float) bitmap.getWidth(), reqHeight / (float) bitmap.getHeight());
        if (scale >= 1 && options != RequestSizeOptions.RESIZE_FIT) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
