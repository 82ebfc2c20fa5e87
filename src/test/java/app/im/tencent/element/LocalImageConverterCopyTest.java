/*
 * Turns an image message that points at a local file into a TIMImageElem and checks the file the
 * element points at. The sent file is a separate copy with the same bytes. Two conversions in a
 * row each keep their own copy, and a file that cannot be read gives null.
 */
package app.im.tencent.element;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.tencent.imsdk.TIMImageElem;

import app.core.ui.context.AppContextHolder;
import e.u.d0.message.ImageMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LocalImageConverterCopyTest {

    @Before
    public void setUp() {
        // Each test starts with the holder set to this run's application.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void sendsACopyOfThePickedImageFromTheCache() throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        // Arbitrary bytes, compared byte for byte below rather than read as an image.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(picked.toPath(), bytes);

        TIMImageElem elem = (TIMImageElem) new LocalImageConverter()
                .toElement(ImageMessage.create(Uri.fromFile(picked).toString(), "me"));

        File sent = new File(elem.getPath());
        // The element must point at a copy, not at the picked file itself.
        assertNotEquals(picked, sent);
        assertArrayEquals(bytes, Files.readAllBytes(sent.toPath()));
    }

    @Test
    public void twoImagesSentOneAfterTheOtherEachKeepTheirOwnPicture() throws Exception {
        File first = new File(RuntimeEnvironment.getApplication().getFilesDir(), "beach.png");
        File second = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cat.png");
        byte[] beach = {(byte) 0x89, 'P', 'N', 'G', 4, 5, 6};
        byte[] cat = {(byte) 0x89, 'P', 'N', 'G', 7, 8, 9, 10};
        Files.write(first.toPath(), beach);
        Files.write(second.toPath(), cat);

        // One converter serves both messages, and the first copy is read only after the second
        // conversion, so a shared copy path would show up as the second picture here.
        LocalImageConverter converter = new LocalImageConverter();
        TIMImageElem sentFirst = (TIMImageElem) converter.toElement(ImageMessage.create(Uri.fromFile(first).toString(), "me"));
        TIMImageElem sentSecond = (TIMImageElem) converter.toElement(ImageMessage.create(Uri.fromFile(second).toString(), "me"));

        assertArrayEquals(beach, Files.readAllBytes(new File(sentFirst.getPath()).toPath()));
        assertArrayEquals(cat, Files.readAllBytes(new File(sentSecond.getPath()).toPath()));
    }

    @Test
    public void anImageThatCannotBeReadSendsNothing() {
        File missing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.png");
        // gone.png is never written, so the read fails and toElement returns null instead of an
        // element.
        assertNull(new LocalImageConverter().toElement(ImageMessage.create(Uri.fromFile(missing).toString(), "me")));
    }
}
