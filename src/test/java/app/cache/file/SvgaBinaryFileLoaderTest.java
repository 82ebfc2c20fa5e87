/*
 * Writes bytes to anim.svga in the cache folder and runs them through SizeLimitedFileLoader with
 * an SVGAParser, capturing either the parsed entity or the onError flag. One test builds a small
 * movie message by hand, deflates it, and expects width 300, height 200, 20 fps and 40 frames. The
 * other passes plain text and expects onError with nothing loaded.
 */
package app.cache.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.DeflaterOutputStream;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/** The loader's parser reads the 2.x format too (deflated protocol buffers), and reports a file it can't read. */
@RunWith(RobolectricTestRunner.class)
public class SvgaBinaryFileLoaderTest {
    private SVGAVideoEntity loaded;
    private boolean failed;

    /**
     * Each call overwrites the same anim.svga before loading it.
     */
    private void load(byte[] data) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "anim.svga");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        new SizeLimitedFileLoader().load(new SVGAParser(context), file, "https://cdn.example/anim.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                loaded = videoItem;
            }

            @Override
            public void onError() {
                failed = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readsTheMovieParamsOfADeflatedFile() throws Exception {
        // The buffer holds two one-byte prefixes each followed by a 4-byte float, plus two
        // one-byte prefixes each followed by a one-byte value: 5 + 5 + 2 + 2 = 14 bytes.
        // Little-endian order matches how protocol buffers store fixed-width floats, whereas
        // ByteBuffer defaults to big-endian.
        ByteBuffer params = ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN);
        params.put((byte) 0x0d).putFloat(300f).put((byte) 0x15).putFloat(200f);
        params.put((byte) 0x18).put((byte) 20).put((byte) 0x20).put((byte) 40);
        ByteArrayOutputStream movie = new ByteArrayOutputStream();
        // The 14 at the end must equal the length of the params block written next.
        movie.write(new byte[] {0x0a, 3, '2', '.', '0', 0x12, 14});
        movie.write(params.array());
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        // Closing the stream finishes the deflate data; without it the output would be incomplete.
        try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
            out.write(movie.toByteArray());
        }

        load(deflated.toByteArray());

        assertEquals(300f, loaded.width, 0f);
        assertEquals(200f, loaded.height, 0f);
        assertEquals(20, loaded.getFPS());
        assertEquals(40, loaded.getFrames());
    }

    @Test
    public void aFileThatIsNoAnimationEndsInOnError() throws Exception {
        // Plain text is neither a zip nor deflated data, so parsing has to fail.
        load("not an animation".getBytes("UTF-8"));

        assertTrue(failed);
        // onComplete never ran, so loaded keeps its initial null.
        assertNull(loaded);
    }
}
