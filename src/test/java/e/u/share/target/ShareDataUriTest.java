package e.u.share.target;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import app.core.ui.context.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareDataUriTest {

    @Test
    public void aSharedImageIsOfferedThroughTheAppsFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        String authority = app.getPackageName() + ".fileProvider";
        File image = new File(app.getCacheDir(), "share.png");
        // Five bytes of UTF-8 text, which the SIZE column must then report as 5.
        Files.write(image.toPath(), "image".getBytes(StandardCharsets.UTF_8));

        ShareData data = new ShareData("look", image);

        Uri uri = data.getImageUri();
        assertEquals("image/*", data.getMimeType());
        assertEquals(authority, uri.getAuthority());
        // A query through the content resolver must find the file, so the provider has to map the
        // cache directory to a URI it can resolve back.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("share.png", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(5L, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
