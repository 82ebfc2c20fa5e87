/*
 * A lazily created singleton that runs each processFile job on one background thread, one job at a
 * time, in the order they were submitted. A job decodes the GIF with Glide's decoder, passes each
 * frame through the filter and encodes the result with gifencoder into a ".part" file, which is
 * then renamed onto the target. The outcome goes back through a main-looper handler, so onSuccess
 * and onFailed run on the main thread. onStart runs on the thread that calls processFile.
 */
package app.upload;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import app.image.filter.BitmapFilter;
import app.upload.callback.UploadCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Prepares files before they are shared or sent: a GIF is rewritten frame by frame through a
 * bitmap filter (the share watermark), off the main thread; the callback hears the result on the
 * main thread.
 */
public class UploadManager {
    /**
     * Created on first use inside the synchronized getInstance.
     */
    public static UploadManager instance;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    /**
     * Writes the GIF at source, each frame passed through filter, to targetPath. The target is
     * only replaced once the whole file is written; the filter is finished either way.
     */
    public void processFile(final File source, final String targetPath, final BitmapFilter filter, final UploadCallback callback) {
        // Called on the calling thread before the job is queued.
        callback.onStart();
        executor.execute(() -> {
            boolean written;
            try {
                written = writeFiltered(source, new File(targetPath), filter);
            } catch (IOException | RuntimeException e) {
                written = false;
            } finally {
                // Runs after success or failure, before the result is posted.
                filter.finish();
            }
            final boolean success = written;
            mainHandler.post(() -> {
                if (success) {
                    callback.onSuccess(targetPath);
                } else {
                    callback.onFailed();
                }
            });
        });
    }

    public final boolean writeFiltered(File source, File target, BitmapFilter filter) throws IOException {
        StandardGifDecoder decoder = new StandardGifDecoder(new FrameBitmaps());
        decoder.setDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
        // The whole source file is read into memory. A decode status other than STATUS_OK, or zero
        // frames, returns false before any file is opened.
        if (decoder.read(Files.readAllBytes(source.toPath())) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            return false;
        }
        int width = decoder.getWidth();
        int height = decoder.getHeight();
        // One buffer of the GIF's full size is reused for every frame: 320x240 needs 76,800 ints.
        int[] pixels = new int[width * height];
        // Frames are written beside the target, so the target is untouched until the final rename.
        File partial = new File(target.getPath() + ".part");
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(partial))) {
            // Loop count 0: the shared GIF loops forever.
            GifEncoder encoder = new GifEncoder(out, width, height, 0);
            for (int i = 0; i < decoder.getFrameCount(); i++) {
                // advance moves to frame i before it is read, starting with frame 0 on the first
                // pass.
                decoder.advance();
                Bitmap frame = decoder.getNextFrame();
                // Returning here closes the stream through try-with-resources and skips the
                // rename, so the target is not replaced.
                if (frame == null) {
                    return false;
                }
                // The filter receives a mutable copy together with the frame index. Whatever it
                // returns must be at least width x height for getPixels below.
                Bitmap filtered = filter.applyFilter(frame.copy(Bitmap.Config.ARGB_8888, true), i);
                filtered.getPixels(pixels, 0, width, 0, 0, width, height);
                // Each frame keeps the source delay for its own index, in milliseconds.
                encoder.addImage(pixels, width, new ImageOptions().setDelay(decoder.getDelay(i), TimeUnit.MILLISECONDS));
            }
            encoder.finishEncoding();
        }
        // The rename's result is the job's result: if it fails, the caller hears onFailed.
        return partial.renameTo(target);
    }

    /**
     * Fresh bitmaps and arrays for the decoder; nothing is pooled.
     */
    public static class FrameBitmaps implements GifDecoder.BitmapProvider {
        /**
         * Each request gets a new bitmap, and the release methods keep nothing, so the decoder's
         * buffers are simply left to garbage collection.
         */
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
