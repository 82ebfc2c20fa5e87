/*
 * Feeds SizeLimitedFileLoader two files through one SVGAParser callback that stores the parsed
 * entity in a field. A zip holding a movie.spec JSON of 300 by 200 at 25 fps with 50 frames comes
 * back parsed. A file of 2 MiB comes back as the very instance FileLoader.DEFAULT_ENTRY.
 */
package app.cache.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The animation cache's loader parses small SVGA files and answers large ones with the empty entry. */
@RunWith(RobolectricTestRunner.class)
public class SizeLimitedFileLoaderTest {

    public SVGAVideoEntity loaded;

    /**
     * The URL string goes to the loader alongside the file. Idle runs the posted completion.
     * onError is empty, so a failed load leaves loaded at its previous value, and the assertSame
     * after the large file would then fail.
     */
    public void load(File file) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new SizeLimitedFileLoader().load(new SVGAParser(context), file, "https://cdn.example/car.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                loaded = videoItem;
            }

            @Override
            public void onError() {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSmallAnimationIsParsedAndALargeOneSkipped() throws Exception {
        File small = new File(RuntimeEnvironment.getApplication().getCacheDir(), "car.svga");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(small))) {
            zip.putNextEntry(new ZipEntry("movie.spec"));
            // Only movie.spec is written; the spec declares no images.
            zip.write("{\"movie\":{\"viewBox\":{\"width\":300,\"height\":200},\"fps\":25,\"frames\":50}}"
                    .getBytes(StandardCharsets.UTF_8));
        }
        load(small);
        assertEquals(300f, loaded.width, 0f);
        assertEquals(25, loaded.getFPS());
        assertEquals(50, loaded.getFrames());

        File large = new File(RuntimeEnvironment.getApplication().getCacheDir(), "large.svga");
        try (RandomAccessFile file = new RandomAccessFile(large, "rw")) {
            // 2 * 1024 * 1024 is 2097152 bytes; only the length matters, since the test expects
            // this file to be answered without being parsed.
            file.setLength(2 * 1024 * 1024);
        }
        load(large);
        // assertSame checks identity, not just equal content.
        assertSame(FileLoader.DEFAULT_ENTRY, loaded);
    }
}
