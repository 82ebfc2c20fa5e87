/*
 * Registers a content provider under MediaStore's authority that answers every query with the
 * static rows and records the selection it was given. The test writes two real files under the
 * cache directory, plus a row whose file does not exist. It then starts MediaLoader with the
 * all-photos source and collects items and folder lists through its observer. It expects the
 * missing file to be dropped, and the first folder to be All photos with both items, followed by
 * one folder per directory.
 */
package app.media.picker;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import app.core.ui.context.AppContextHolder;

import com.brivotec.media.picker.domain.MediaItem;

import media.picker.folder.MediaFolder;
import media.picker.source.AllPhotosMediaSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaLoaderTest {
    /**
     * Static so the provider, which Robolectric creates itself, can read what the test puts in;
     * the test clears it before filling it.
     */
    public static final List<String[]> rows = new ArrayList<>();
    /**
     * The last selection passed to query, compared afterwards with the source's own selection.
     */
    static String selection;

    /** The MediaStore's files table: the rows the test puts in. */
    public static class Files extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String select, String[] args, String order) {
            selection = select;
            // Columns come from the caller's projection, so each row's values must be in that
            // projection's order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String select, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String select, String[] args) {
            return 0;
        }
    }

    private static String photo(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        // Creates an empty file so the path exists on disk; its absolute path goes into the row.
        file.createNewFile();
        return file.getAbsolutePath();
    }

    @Test
    public void photosOnDiskComeInFoldersAfterTheAllPhotosOne() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppContextHolder.init(activity.getApplication());
        // Puts Files under the MediaStore authority, so the loader's queries land in query above.
        Robolectric.setupContentProvider(Files.class, MediaStore.AUTHORITY);
        File root = activity.getCacheDir();
        rows.clear();
        rows.add(new String[] {"3", photo(new File(root, "DCIM"), "a.jpg"), "1", "image/jpeg", "0"});
        // No file is created for gone.jpg, so this row points at nothing on disk; the count of 2
        // below expects it to be skipped.
        rows.add(new String[] {"2", new File(root, "gone.jpg").getAbsolutePath(), "1", "image/jpeg", "0"});
        rows.add(new String[] {"1", photo(new File(root, "Camera"), "b.png"), "1", "image/png", "0"});

        MediaLoader loader = new MediaLoader(LoaderManager.getInstance(activity), new AllPhotosMediaSource());
        List<MediaItem> added = new ArrayList<>();
        List<List<MediaFolder>> folders = new ArrayList<>();
        loader.registerObserver(new MediaObserver() {
            @Override
            public void onItemAdded(MediaItem item) {
                added.add(item);
            }

            @Override
            public void onFoldersChanged(List<MediaFolder> changed) {
                folders.add(changed);
            }
        });
        loader.startLoading();
        // Up to 100 rounds of 20 ms, idling the main looper, until the first folder list arrives.
        for (int i = 0; i < 100 && folders.isEmpty(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(new AllPhotosMediaSource().getSelection(), selection);
        assertEquals(2, added.size());
        // "3" is the first value of the first row, so the first item added comes from that row.
        assertEquals("3", added.get(0).title);
        List<MediaFolder> result = folders.get(0);
        // Three folders: All photos, then DCIM and Camera in the order of their rows.
        assertEquals(3, result.size());
        assertEquals("All photos", result.get(0).name);
        assertEquals(2, result.get(0).items.size());
        assertEquals("DCIM", result.get(1).name);
        assertEquals("Camera", result.get(2).name);
        loader.destroy();
    }
}
