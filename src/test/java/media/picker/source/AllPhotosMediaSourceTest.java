/*
 * Checks that AllPhotosMediaSource.isSupported accepts picture files by extension in any letter
 * case, GIF included. It rejects videos, other files and null.
 */
package media.picker.source;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;

public class AllPhotosMediaSourceTest {

    @Test
    public void thePhotoPickerTakesPicturesOfAnyCaseAndNoVideos() {
        AllPhotosMediaSource source = new AllPhotosMediaSource();
        assertTrue(source.isSupported(new File("/sdcard/DCIM/IMG_1.JPG")));
        assertTrue(source.isSupported(new File("/sdcard/anim.gif")));
        assertFalse(source.isSupported(new File("/sdcard/clip.mp4")));
        assertFalse(source.isSupported(new File("/sdcard/notes.txt")));
        // A null file returns false rather than throwing.
        assertFalse(source.isSupported(null));
    }
}
