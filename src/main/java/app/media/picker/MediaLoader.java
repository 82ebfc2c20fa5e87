/*
 * Queries MediaStore for the media source's files, builds MediaItems on a background thread and
 * reports them to registered MediaObserver instances on the main thread. startLoading starts
 * loader 1 with this object as its callbacks, and onLoadFinished hands the cursor to a ScanThread.
 * That thread clears items, lets the status scanner add its files, then appends each cursor row
 * whose file exists. Each item is posted as it is found, and a last post builds folders from items
 * and sends them out. destroy removes the loader again.
 */
package app.media.picker;

import android.database.Cursor;
import android.database.Observable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.brivotec.media.picker.domain.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import e.u.ui.CollectionUtils;
import app.core.ui.context.AppContextHolder;
import media.picker.folder.MediaFolder;
import media.picker.source.MediaSource;

public class MediaLoader extends Observable<MediaObserver> implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Column order is relied on by index: ScanThread reads 0 as the id, 1 as the path and 2 as the
     * media type, and MediaDurationReader reads 4 as the duration.
     */
    public static final String[] PROJECTION =
            {
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.MEDIA_TYPE,
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Video.VideoColumns.DURATION
            };

    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled by ScanThread and the status scanner, and read on the main thread when folders are
     * built.
     */
    public final List<MediaItem> items = new LinkedList<MediaItem>();
    public final LoaderManager loaderManager;
    public final String allFolderName;
    public final MediaSource mediaSource;
    public WhatsAppStatusScanner scanner;

    public MediaLoader(@NonNull LoaderManager loaderManager, @NonNull MediaSource mediaSource) {
        this.loaderManager = loaderManager;
        this.mediaSource = mediaSource;
        // The source's label names the all-items folder, which buildFolders puts first.
        this.allFolderName = AppContextHolder.getContext().getResources().getString(this.mediaSource.getLabelRes());
        this.scanner = new WhatsAppStatusScanner();
    }

    /**
     * Returns an empty list when there are no items; otherwise the all-items folder comes first,
     * then one folder per distinct folder name in item order.
     */
    public List<MediaFolder> buildFolders() {
        List<MediaFolder> folders = new ArrayList<MediaFolder>();
        try {
            if (CollectionUtils.isNotEmpty(items)) {
                folders.add(new MediaFolder(allFolderName, items));
                for (MediaItem item : items) {
                    String folderName = item.getFolderName();
                    if (TextUtils.isEmpty(folderName)) {
                        continue;
                    }

                    MediaFolder folder = null;
                    // Names match without regard to case, so "Camera" and "camera" share one
                    // folder.
                    for (MediaFolder fd : folders) {
                        if (fd != null && folderName.equalsIgnoreCase(fd.name)) {
                            folder = fd;
                            break;
                        }
                    }

                    if (folder == null) {
                        folder = new MediaFolder(folderName, new LinkedList<MediaItem>());
                        folders.add(folder);
                    }
                    folder.addItem(item);
                }
            }
        } catch (Throwable e) {

        }
        return folders;
    }

    public void destroy() {
        if (loaderManager != null) {
            loaderManager.destroyLoader(1);
        }
    }

    public String getAllFolderName() {
        return allFolderName;
    }

    public void notifyItemAdded(MediaItem item) {
        synchronized (mObservers) {
            // Observers are called from the last registered to the first.
            for (int size = mObservers.size(), i = size - 1; i >= 0; i--) {
                mObservers.get(i).onItemAdded(item);
            }
        }
    }

    public void notifyFolders() {
        List<MediaFolder> folders = buildFolders();
        synchronized(mObservers) {
            // Folders are built once and the same list goes to every observer; looping over a
            // copied array means an observer that unregisters during its call doesn't disturb the
            // loop.
            Object[] observers = mObservers.toArray();
            for (int i = observers.length - 1; i >= 0; i--) {
                ((MediaObserver) observers[i]).onFoldersChanged(folders);
            }
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // File checks and metadata reads run off the main thread. The loader keeps ownership of
        // this cursor and closes it itself.
        new ScanThread(cursor).start();
    }

    public Uri getUri(MediaItem item) {
        Uri uri = null;
        // On Android 10 and later, an item with a uri gets its source's content URI with its title
        // appended, and ScanThread sets that title to the row id; any other item goes through its
        // file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && item.uri != null) {
            uri = Uri.withAppendedPath(mediaSource.getContentUri(item), item.title);
        } else {
            File file = new File(item.path);
            try {
                // The authority is the package name plus ".fileProvider"; a failure, such as a
                // file outside the provider's configured paths, is printed and leaves null so the
                // plain file URI below is used.
                uri = FileProvider.getUriForFile(AppContextHolder.getContext(), AppContextHolder.getContext().getPackageName() + ".fileProvider", file);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (uri == null) {
                try {
                    uri = Uri.fromFile(file);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        return uri;
    }

    public void postItemAdded(final MediaItem item) {
        // Runs on the main thread because ScanThread calls this and observers update views.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyItemAdded(item);
            }
        });
    }

    public void postFoldersChanged() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyFolders();
            }
        });
    }

    public void startLoading() {
        if (loaderManager != null) {
            // initLoader reuses a live loader with id 1 rather than starting a new query.
            loaderManager.initLoader(1, null, this);
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        Uri uri = MediaStore.Files.getContentUri("external");
        // Rows are limited by the source's selection and ordered newest first by date added.
        return new CursorLoader(AppContextHolder.getContext(), uri, PROJECTION, mediaSource.getSelection(), null, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    /**
     * Scans status files and then the cursor. It leaves the cursor to the loader and always posts
     * the folder update, even after a failure.
     */
    public class ScanThread extends Thread {

        public final Cursor cursor;

        public ScanThread(Cursor cursor) {
            super("MediaParserThread");
            this.cursor = cursor;
        }

        @Override
        public void run() {
            try {
                MediaDurationReader durationReader = new MediaDurationReader();
                // Clearing first means a run for a redelivered cursor rebuilds the list rather
                // than appending to it.
                items.clear();
                // Status files are added before any cursor row, so they lead the list.
                scanner.scan(MediaLoader.this);
                if (cursor != null && !cursor.isClosed()) {
                    // A cursor redelivered by the loader is read again from the start.
                    cursor.moveToPosition(-1);
                }
                while (cursor != null && !cursor.isClosed() && cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    String filePath = cursor.getString(1);
                    File file = new File(filePath);
                    // Rows whose file is gone from disk are skipped.
                    if (file.exists()) {
                        Log.e("", "### file path : " + filePath + ", id : " + id);
                        int type = cursor.getInt(2);
                        MediaItem item = mediaSource.createItem(type, file);
                        // The row id is kept in title, and getUri appends it to the content URI.
                        item.title = id;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            item.uri = Uri.withAppendedPath(mediaSource.getContentUri(item), id);
                        }
                        // The duration in seconds is stored in size.
                        item.size = durationReader.readDuration(cursor, item);
                        items.add(item);
                        postItemAdded(item);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // PickerDialog shows the items it held back only when this last post arrives.
                postFoldersChanged();
            }
        }
    }
}
