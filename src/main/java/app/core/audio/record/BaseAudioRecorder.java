/*
 * Picks and creates the directory that recordings are stored in, once, on the first startRecord;
 * subclasses call super.startRecord before they build file paths.
 */
package app.core.audio.record;

import static android.os.Environment.MEDIA_MOUNTED;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public abstract class BaseAudioRecorder implements Recorder {
    public static final String AUDIO_DIR = "AudioRecordFile";
    public static final String FILE_NAME = "acme_audio_record";
    public File mFileRoot;
    public final Context mAppContext;

    public BaseAudioRecorder(Context context) {
        this.mAppContext = context;
    }


    /**
     * True when there is no context, on releases before M where runtime checks do not apply, or
     * when the permission is granted.
     */
    public static boolean isGrantedPermission(Context context, String permission) {
        return context == null
                || android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Uses the app's external music directory when storage is mounted, write permission holds and
     * the directory resolves; otherwise it uses the internal cache directory.
     */
    public String initializeAudioDir() {
        //prefer the app's external music directory, fall back to the internal cache directory
        boolean sdCardExist = Environment.getExternalStorageState().equals(MEDIA_MOUNTED);
        String strCacheDir = mAppContext.getCacheDir().getAbsolutePath();
        //check external storage permission
        if (sdCardExist && isGrantedPermission(mAppContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            File extCacheDir = mAppContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
            if (extCacheDir != null) {
                strCacheDir = extCacheDir.getAbsolutePath();
            }
        }
        return strCacheDir;
    }

    @Override
    public void startRecord() {
        // The root is resolved once and kept for later starts, for example the cache directory
        // followed by AudioRecordFile.
        if (mFileRoot == null) {
            String cachePath = initializeAudioDir();
            mFileRoot = new File(cachePath + File.separator + AUDIO_DIR);
            if (!mFileRoot.exists()) {
                mFileRoot.mkdirs();
            }
        }
    }

}
