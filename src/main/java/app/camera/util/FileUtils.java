/*
 * Chooses storage locations for camera output and copies shared files into app storage when scoped
 * storage applies. requiresScopedStorage decides between the app's external files directory and
 * the public external directory. getPhotoDirectory also falls back to the app directory when
 * storage write permission is missing. generateImagePath joins the app name and a timestamp into a
 * jpg name inside that photo directory. A separate helper requests transient audio focus.
 */
package app.camera.util;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.brivotec.camera.ui.R;

import app.core.ui.context.AppContextHolder;
import app.common.storage.file.AppFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class FileUtils {

    /**
     * The pattern yields 14 digits, from year down to second.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    // Under scoped storage, copies the uri's content into app-specific storage and returns the new path.
    public static String copyUriIfExternal(String sourcePath, Uri targetUri) {
        String packageName = AppContextHolder.getContext().getPackageName();
        // The copy runs only under scoped storage, when the source path does not contain the
        // package name and the uri has a path; in every other case the source path is returned
        // unchanged.
        if (!TextUtils.isEmpty(sourcePath)
                && targetUri != null
                && requiresScopedStorage()
                && !sourcePath.contains(packageName)
                && !TextUtils.isEmpty(targetUri.getPath())) {

            InputStream inputStream = null;
            try {
                inputStream = AppContextHolder.getContext().getContentResolver().openInputStream(targetUri);
                // The file name is the last path segment, so a/b/c.jpg gives c.jpg, which is
                // written into the root of getExternalDir("").
                String[] split = sourcePath.split("/");
                if (split.length > 0) {
                    String filename = split[split.length - 1];
                    String outputPath = FileUtils.getExternalDir("") + File.separator + filename;
                    app.core.util.io.FileUtils.copy(inputStream, new java.io.File(outputPath));
                    return outputPath;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return sourcePath;
    }

    public static String generateImagePath(Context context) {
        String appName = context.getString(R.string.app_name);
        String time = dateFormat.format(Calendar.getInstance().getTime());
        String filename = appName + time + ".jpg";
        File rootDir = getPhotoDirectory(context);
        return rootDir + File.separator + filename;
    }

    public static File getExternalDir(final String type) {
        if (requiresScopedStorage()) {
            return AppContextHolder.getContext().getExternalFilesDir(type);
        } else {
            return Environment.getExternalStoragePublicDirectory(type);
        }
    }

    public static File getPhotoDirectory(Context context) {
        // With write permission, photos go to DCIM; without it, they go to the app's own
        // directory.
        if (PermissionUtils.hasStoragePermission(context)) {
            return getExternalDir(Environment.DIRECTORY_DCIM);
        } else {
            return AppFileUtils.getAppDir(context);
        }
    }

    public static boolean requiresScopedStorage() {
        // True on Android 10 and later unless the app still runs with legacy external storage.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy();
    }

    public static boolean requestAudioFocus2(final Context context) {
        final AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The listener ignores focus changes, and the method is true only when focus is granted
        // immediately.
        return audioService.requestAudioFocus(
                new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(final int focusChange) {

                    }
                },
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
}
