/*
 * Writes key-value entries into a small zip with ApkChannel and reads them back by the id
 * 2054712097. The first test checks that a second writeChannel replaces the first. It also checks
 * that an entry under another key survives, and that classes.dex still reads with its size. The
 * second test expects an IOException when the file is not a zip.
 */
package apk.channel2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The channel written into an APK's signing block and read back, the package staying a valid zip. */
public class ApkChannelBlockTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void channelIsWrittenReplacedAndReadWithoutBreakingTheZip() throws Exception {
        File apk = folder.newFile("app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write("dex".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        // Before any write the block is absent, and readMap returns null rather than an empty map.
        assertNull(ApkChannel.readMap(apk, 2054712097));

        ApkChannel.writeChannel(apk, "google");
        ApkChannel.writeEntry(apk, "FROM", "web", 2054712097);
        // Written after FROM, this replaces "google" under CHANNEL without dropping the FROM
        // entry.
        ApkChannel.writeChannel(apk, "store");
        assertEquals("store", ApkChannel.readMap(apk, 2054712097).get("CHANNEL"));
        assertEquals("web", ApkChannel.readMap(apk, 2054712097).get("FROM"));
        try (ZipFile zip = new ZipFile(apk)) {
            // The three bytes of "dex" are still found, so adding the block kept the zip's entries
            // readable.
            assertEquals(3, zip.getEntry("classes.dex").getSize());
        }
    }

    @Test(expected = java.io.IOException.class)
    public void aFileThatIsNoZipIsRefused() throws Exception {
        File notApk = folder.newFile("notes.txt");
        java.nio.file.Files.write(notApk.toPath(), "plain text".getBytes(StandardCharsets.UTF_8));
        ApkChannel.writeChannel(notApk, "google");
    }
}
