package app.core.util.io;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * The app's file helpers: copying, deleting and sharing files. The plain file copy and quiet close
 * are the channel reader's.
 */
public class FileUtils extends apk.channel2.FileUtils {

    /**
     * Makes the folders above the file when they are missing.
     */
    public static void createParentDirs(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * The platform frees a mapped region when its buffer is collected; this drops nothing more.
     */
    public static void unmap(java.nio.MappedByteBuffer buffer) {
    }

    /**
     * Deletes a file, or a folder with everything in it. True when nothing is left.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * Copies source over dest; an existing dest is replaced.
     */
    public static void copy(File source, File dest) throws IOException {
        copy(new FileInputStream(source), dest);
    }

    /**
     * Copies what the uri points at (a content or file uri) into dest.
     */
    public static void copy(Context context, Uri source, File dest) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("Can't open " + source);
        }
        copy(in, dest);
    }

    public static void copy(InputStream in, File dest) throws IOException {
        OutputStream out = null;
        try {
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * The file path behind a file uri, or behind a content uri that gives one; else null.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    return index >= 0 ? cursor.getString(index) : null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(cursor);
            }
        }
        return null;
    }

    /**
     * The lower-case extension of a file name or path, without the dot; "" when it has none.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static Uri getFileUri(Intent intent, Context context, File file) {
        return getUriForFile(intent, context, file, false);
    }

    public static Uri getFileUri(Intent intent, Context context, File file, boolean shareByProvider) {
        return getUriForFile(intent, context, file, shareByProvider);
    }

    /**
     * A uri another app can open the file by: the app's file provider's content uri (read access
     * granted through the intent) when asked or from Android 7 on, where file uris may not leave
     * the app; else a file uri.
     */
    public static Uri getUriForFile(Intent intent, Context context, File file, boolean shareByProvider) {
        if (shareByProvider || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (intent != null) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        }
        return Uri.fromFile(file);
    }
}
