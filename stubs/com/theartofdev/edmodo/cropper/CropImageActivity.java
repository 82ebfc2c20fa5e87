// Stand-in for the image cropper's screen: shows the chosen image in a CropImageView with a crop button (the
// request's icon, else the word "Crop"); the button saves the crop to a cache file and returns its uri, or the
// error with result code 204.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.io.File;

/**
 * Unlike the library's screen, this one has no toolbar menu with rotate or flip; its only control
 * is a crop button.
 */
public class CropImageActivity extends Activity implements CropImageView.OnCropImageCompleteListener, CropImageView.OnSetImageUriCompleteListener {
    static final String EXTRA_SOURCE = "crop_source";
    static final String EXTRA_SHAPE = "crop_shape";
    static final String EXTRA_FIXED = "crop_fixed";
    static final String EXTRA_RATIO = "crop_ratio";
    static final String EXTRA_ICON = "crop_icon";
    static final String EXTRA_URI = "crop_result_uri";
    static final String EXTRA_ERROR = "crop_result_error";

    public CropImageView cropImageView;
    public View cropButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        cropImageView = new CropImageView(this);
        // The shape extra is never read, so the requested crop shape, such as an oval, has no
        // effect here, though the library's screen applies it.
        cropImageView.fixAspectRatio = intent.getBooleanExtra(EXTRA_FIXED, false);
        int[] ratio = intent.getIntArrayExtra(EXTRA_RATIO);
        if (ratio != null) {
            cropImageView.aspectRatioX = ratio[0];
            cropImageView.aspectRatioY = ratio[1];
        }
        int icon = intent.getIntExtra(EXTRA_ICON, 0);
        if (icon != 0) {
            ImageButton button = new ImageButton(this);
            button.setImageResource(icon);
            cropButton = button;
        } else {
            Button button = new Button(this);
            button.setText("Crop");
            cropButton = button;
        }
        cropButton.setOnClickListener(v -> crop());
        FrameLayout root = new FrameLayout(this);
        root.addView(cropImageView, new FrameLayout.LayoutParams(-1, -1));
        root.addView(cropButton, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);
        cropImageView.setImageUriAsync(intent.getParcelableExtra(EXTRA_SOURCE));
    }

    public void crop() {
        File dir = new File(getCacheDir(), "crop_images");
        dir.mkdirs();
        Uri output = Uri.fromFile(new File(dir, "cropped_" + System.currentTimeMillis() + ".jpg"));
        cropImageView.saveCroppedImageAsync(output, Bitmap.CompressFormat.JPEG, 90, 0, 0, CropImageView.RequestSizeOptions.NONE);
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        finishWith(result.getUri(), result.getError());
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        if (error != null) {
            finishWith(null, error);
        }
    }

    private void finishWith(Uri uri, Exception error) {
        Intent data = new Intent().putExtra(EXTRA_URI, uri).putExtra(EXTRA_ERROR, error);
        setResult(error == null ? RESULT_OK : CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
        finish();
    }
}
