package app.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.theartofdev.edmodo.cropper.CropImageOptions;

import java.io.File;
import java.io.IOException;

public class CropFiles {

    /**
     * The suffix follows options.outputCompressFormat: JPEG gives .jpg, PNG gives .png, any other format gives .webp.
     * The empty file is created under cacheDir/crop_images as cropped_ plus a random part, e.g.
     * cropped_<random>.jpg; null if it cannot be created.
     */
    public static Uri createTempFileUri(Context context,  CropImageOptions options) {
        String suffix;
        if (options.outputCompressFormat == Bitmap.CompressFormat.JPEG) {
            suffix = ".jpg";
        } else if (options.outputCompressFormat == Bitmap.CompressFormat.PNG) {
            suffix = ".png";
        } else {
            suffix = ".webp";
        }
        try {
            File pictureDir = new File(context.getCacheDir() + File.separator + "crop_images");
            if (!pictureDir.exists()) {
                pictureDir.mkdir();
            }
            return Uri.fromFile(File.createTempFile("cropped_", suffix, pictureDir));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
