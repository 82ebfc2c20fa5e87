/*
 * Full-screen dialog that shows originalBitmap in a crop view and crops it when the tick button is
 * pressed. performCrop saves the crop asynchronously, and the view then calls onCropImageComplete,
 * which dismisses the dialog and hands the cropped bitmap to resultListener. setOriginalBitmap has
 * to be called before the dialog is created, because onCreate loads the bitmap only once. The view
 * listeners are attached in onStart and cleared in onStop, so completion callbacks are not
 * delivered while the dialog is stopped. dismiss may recycle originalBitmap once a crop has
 * started.
 */
package app.cropper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.syvano.compose.R;

//裁剪框
public class CropDialog extends Dialog implements CropImageView.OnCropImageCompleteListener, CropImageView.OnSetImageUriCompleteListener {

    public interface BitmapListener {
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Set in onCreate, so every method that uses it assumes the dialog has already been created.
     */
    public CropImageView cropView;
    public CropImageOptions options;
    public Bitmap originalBitmap;
    public BitmapListener resultListener;
    /**
     * Gates the recycling in dismiss, so closing the dialog before cropping leaves the caller's
     * bitmap intact.
     */
    public boolean cropStarted = false;   //true，说明裁剪流程已经启动了。

    public CropDialog(@NonNull Context context, CropImageOptions options) {
        super(context, R.style.FullScreenDialogTheme);
        this.options = options;
    }

    public CropDialog setResultListener(BitmapListener listener) {
        this.resultListener = listener;
        return this;
    }

    public CropDialog setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
        return this;
    }

    /**
     * Every ending, whether success, error or the options.noOutputImage shortcut, goes through here and only
     * dismisses the dialog.
     */
    public void finishWithResult(Uri uri, Exception error, int sampleSize) {
        this.dismiss();
    }

    public void closeDialog() {
        this.dismiss();
    }

    // crop完成后回调
    @Override
    public void onCropImageComplete(CropImageView view, final CropImageView.CropResult result) {
        // Dismisses first, then hands result.getBitmap() to the listener if one is set.
        finishWithResult(result.getUri(), result.getError(), result.getSampleSize());
        if (this.resultListener != null) {
            this.resultListener.onBitmapReady(result.getBitmap());
        }
    }

    //裁剪完成  ，对图片进行裁剪,特殊情况处理
    public void performCrop() {
        // With options.noOutputImage set, no crop runs and the dialog just closes; cropStarted is set only on
        // the crop path.
        if (this.options.noOutputImage) {
            this.finishWithResult(null, null, 1);
        } else {
            cropStarted = true;
            // Output goes to getSourceUri(), which is a new cache file when options.outputUri is empty.
            this.cropView.saveCroppedImageAsync(getSourceUri(), this.options.outputCompressFormat,
                    this.options.outputCompressQuality, this.options.outputRequestWidth, this.options.outputRequestHeight, this.options.outputRequestSizeOptions);
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // super.dismiss runs first. The bitmap is then recycled only when options.X is set, a crop
        // has started and the bitmap is still live. Nulling the field stops a second dismiss from
        // recycling it again.
        if (options.X && cropStarted && originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through super and then closeDialog, so dismiss and its recycling check also
        // run on this path.
        super.onBackPressed();
        closeDialog();
    }

    //图像裁剪初始化结束，画面变化，以及结果
    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // On success, the saved crop rect and rotation are applied (initialRotation of -1 or less means no
        // rotation); any error closes the dialog.
        if (error == null) {
            if (this.options.initialCropWindowRectangle != null) {
                this.cropView.setCropRect(this.options.initialCropWindowRectangle);
            }
            if (this.options.initialRotation > -1) {
                this.cropView.setRotatedDegrees(this.options.initialRotation);
            }
        } else {
            finishWithResult(null, error, 1);
        }
    }

    public Uri getSourceUri() {
        Uri uri = this.options.outputUri;
        // Uri.EMPTY is treated like null, so either one selects the cache-file fallback. That
        // fallback returns null if the file cannot be created.
        if (uri == null || uri.equals(Uri.EMPTY)) {
            return CropFiles.createTempFileUri(getContext(), options);
        }
        return uri;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must supply cropImageView and the three buttons looked up below.
        setContentView(R.layout.crop_image_dialog_layout);
        this.cropView = findViewById(R.id.cropImageView);
        findViewById(R.id.toolbar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button closes without cropping, so cropStarted stays false and the
                // bitmap is not recycled.
                dismiss();
            }
        });

        findViewById(R.id.crop_tick_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performCrop();
            }
        });

        findViewById(R.id.toolbar_rorate_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap rotates by the fixed step options.rotationDegrees.
                rotateImage(options.rotationDegrees);
            }
        });

        //将完整的bitmap指定给cropView
        if (this.originalBitmap != null) {
            Log.e("", "### use origin bitmap");
            // Only a bitmap set beforehand is shown; without one the crop view has no image.
            this.cropView.setImageBitmap(this.originalBitmap);
        }
    }

    public void rotateImage(int degrees) {
        this.cropView.rotateImage(degrees);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and cleared in onStop, so the view keeps no reference to the dialog
        // while the dialog is stopped.
        this.cropView.setOnSetImageUriCompleteListener(this);
        this.cropView.setOnCropImageCompleteListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.cropView.setOnSetImageUriCompleteListener(null);
        this.cropView.setOnCropImageCompleteListener(null);
    }
}
