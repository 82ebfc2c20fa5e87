/*
 * Runs UploadManager's GIF processing on small files made in a temporary folder, with a filter
 * that paints a mark on each frame and a callback that records the outcome. The helper waits on
 * the manager's executor and then idles the main looper before it returns the result. One test
 * encodes a two-frame red GIF and decodes the target to find the mark; the other feeds a non-GIF
 * file and expects failure with no target file written.
 */
package app.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import app.image.filter.BitmapFilter;
import app.upload.callback.UploadCallbackAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The GIF share's watermark step: every frame goes through the filter into the target file, and a
 * file that isn't a GIF fails without leaving a target.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadManagerGifTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Frames are 8 × 8; the mark covers the bottom-right quarter, pixels 4 to 7 on both axes.
     */
    private static final int SIZE = 8;
    private static final int RED = 0xFFFF0000;
    private static final int BLUE = 0xFF0000FF;

    private String result;
    private int frames;

    /**
     * Returns the path passed to onSuccess, "failed" if onFailed ran, or null if neither ran. The
     * counters are reset first, since each test can call it.
     */
    private String run(File source, File target) throws Exception {
        result = null;
        frames = 0;
        UploadManager.getInstance().processFile(source, target.getPath(), new BitmapFilter() {
            @Override
            public Bitmap applyFilter(Bitmap bitmap, int i) {
                // Counting filter calls shows how many frames went through the filter.
                frames++;
                // A mark in the bottom-right corner, as the share watermark puts one.
                for (int y = SIZE / 2; y < SIZE; y++) {
                    for (int x = SIZE / 2; x < SIZE; x++) {
                        bitmap.setPixel(x, y, BLUE);
                    }
                }
                return bitmap;
            }

            @Override
            public void finish() {
            }
        }, new UploadCallbackAdapter() {
            @Override
            public void onSuccess(String path) {
                result = path;
            }

            @Override
            public void onFailed() {
                result = "failed";
            }
        });
        // An empty task is submitted to the manager's own executor and awaited for up to 10
        // seconds, so the test does not read the result before the queued work has had its turn;
        // idling the main looper then runs any callbacks posted there.
        UploadManager.getInstance().executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void everyFrameIsMarkedIntoTheTarget() throws Exception {
        File source = folder.newFile("source.gif");
        int[] red = new int[SIZE * SIZE];
        java.util.Arrays.fill(red, RED);
        try (OutputStream out = new FileOutputStream(source)) {
            GifEncoder encoder = new GifEncoder(out, SIZE, SIZE, 0);
            // Two identical red frames, 100 ms each, so any blue pixel in the output can only come
            // from the filter.
            encoder.addImage(red, SIZE, new ImageOptions().setDelay(100, TimeUnit.MILLISECONDS));
            encoder.addImage(red, SIZE, new ImageOptions().setDelay(100, TimeUnit.MILLISECONDS));
            encoder.finishEncoding();
        }
        File target = new File(folder.getRoot(), "shared.gif");

        assertEquals(target.getPath(), run(source, target));
        // The filter ran once per frame, which for this file means exactly 2 calls.
        assertEquals(2, frames);

        // The decoder takes UploadManager.FrameBitmaps to supply its bitmaps, and decodes into
        // ARGB_8888 so the pixel values can be compared to RED and BLUE.
        StandardGifDecoder decoder = new StandardGifDecoder(new UploadManager.FrameBitmaps());
        decoder.setDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
        decoder.read(Files.readAllBytes(target.toPath()));
        assertEquals(2, decoder.getFrameCount());
        // The decoder starts before the first frame; advance moves it onto frame 0 so getNextFrame
        // returns the first frame.
        decoder.advance();
        Bitmap frame = decoder.getNextFrame();
        assertEquals(RED, frame.getPixel(0, 0));
        // Pixel (0, 0) lies outside the mark and stays red; pixel (7, 7) lies inside it and is
        // blue.
        assertEquals(BLUE, frame.getPixel(SIZE - 1, SIZE - 1));
    }

    @Test
    public void aFileThatIsNoGifFails() throws Exception {
        File source = folder.newFile("source.gif");
        // Text bytes in a .gif file check that the content is read, not the file name.
        Files.write(source.toPath(), "not a gif".getBytes());
        File target = new File(folder.getRoot(), "shared.gif");

        assertEquals("failed", run(source, target));
        // Failure leaves no partly written target behind.
        assertFalse(target.exists());
    }
}
