/*
 * Saves a bitmap as a JPEG on a background thread and reports the outcome on the main thread. run
 * writes the file through saveBitmap, then posts the result to a main-looper handler. On failure
 * it shows a toast and calls onFailed. On success it calls onSaved and then onImageSaved, which
 * requests a media scan, optionally shows a toast with the path and posts the path on the default
 * EventBus. The context is held weakly. callback and showToast are read only when the result is
 * posted, so they should be set before start.
 */
package app.camera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.brivotec.camera.ui.R;

import e.u.ui.MediaUtils;
import app.core.util.io.IoUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public class ImageSaveThread extends Thread {
    public final WeakReference<Context> contextRef;
    public String filePath;
    public final Bitmap bitmap;
    /**
     * JPEG quality from 0 to 100, set to 80 unless the four-argument constructor is given another
     * value.
     */
    public int quality = 80;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean showToast;
    public SaveCallback callback;

    public ImageSaveThread(Context context, Bitmap bitmap, String filePath) {
        this(context, bitmap, 80, filePath);
    }

    public ImageSaveThread(Context context, Bitmap bitmap, int quality, String filePath) {
        this.contextRef = new WeakReference<>(context);
        this.bitmap = bitmap;
        this.quality = quality;
        this.filePath = filePath;
    }

    public static String saveBitmap(final Bitmap bitmap, final String filePath, final int quality) {
        File file = new File(filePath);
        try {
            // createNewFile returns false instead of throwing when the file already exists, so an
            // existing file is overwritten; only an exception, such as a missing parent directory,
            // ends the save with an empty path.
            file.createNewFile();
        } catch (Exception ex) {
            return "";
        }

        ByteArrayOutputStream baos = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            baos = new ByteArrayOutputStream();
            // Compressing into memory first means the file stream is opened only after the JPEG
            // bytes exist.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            byte[] temp = baos.toByteArray();
            IoUtils.closeQuietly(baos);
            // Setting baos to null stops the finally block from closing it a second time.
            baos = null;
            bufferedOutputStream = new BufferedOutputStream(
                    new FileOutputStream(file));
            bufferedOutputStream.write(temp);
            bufferedOutputStream.flush();
        } catch (Exception e) {
            // Clearing file turns any compress or write failure into the empty-string result
            // below.
            file = null;
        } finally {
            IoUtils.closeQuietly(baos);
            IoUtils.closeQuietly(bufferedOutputStream);
        }

        if (file != null) {
            return file.getAbsolutePath();
        }
        return "";
    }

    public final void onImageSaved(Context context, String imagePath) {
        if (context != null && imagePath != null) {
            MediaUtils.scanFile(context, imagePath);
            if (showToast) {
                Toast.makeText(context, context.getString(R.string.saved_image_tips) + imagePath, Toast.LENGTH_LONG)
                        .show();
            }
            EventBus.getDefault().post(imagePath);
        }
    }

    @Override
    public void run() {
        // The context is resolved before saving, and the posted runnable keeps this strong
        // reference until it runs.
        Context context = contextRef.get();
        final String path = saveBitmap(bitmap, filePath, quality);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // An empty path is saveBitmap's only failure signal, covering both file creation
                // and write errors.
                if (TextUtils.isEmpty(path)) {
                    if (context != null) {
                        Toast.makeText(context, R.string.save_image_failed, Toast.LENGTH_LONG).show();
                    }
                    if (callback != null) {
                        callback.onFailed();
                    }
                } else {
                    if (callback != null) {
                        callback.onSaved(path);
                    }
                    // onSaved runs before the media scan, toast and event are issued.
                    onImageSaved(context, path);
                }
            }
        });
    }

    public interface SaveCallback {
        void onSaved(String path);

        void onFailed();
    }

}
