/*
 * Base for audio downloaders: maps a URL to a local file in the app's audio directory, reports
 * whether that file exists and can delete it. The file name is IdHelper.encode of the URL plus an
 * extension, taken from the URL when it has a short one and otherwise from the caller's ext.
 * Subclasses supply download and handleShare; share just starts a download, and attach stores a
 * context and a weakly held view.
 */
package audio.download;

import android.content.Context;
import android.text.TextUtils;

import com.brivotec.audio.download.AudioFileMvpView;

import e.u.ui.IdHelper;
import app.core.ui.context.AppContextHolder;
import app.common.storage.file.AppFileUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public abstract class AudioDownloader {
    /**
     * Held weakly so the downloader does not keep the view alive; getView returns null before
     * attach or once the view is collected.
     */
    public WeakReference<AudioFileMvpView> viewRef;
    public Context context;

    public static String toFileName(String url) {
        String ext = getExtension(url);
        String fileName = IdHelper.encode(url);

        if(!TextUtils.isEmpty(ext)) {
            StringBuilder builder = new StringBuilder();
            builder.append(fileName).append('.').append(ext);
            return builder.toString();
        }

        return fileName;
    }

    public static String getExtension(String url) {
        int index = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');

        String ext;
        // only a dot after the last slash, followed by at most four characters, counts as an extension
        if (index != -1 && index > slashIndex && index + 2 + 4 > url.length()) {
            ext = url.substring(index + 1, url.length());
        } else {
            ext = "";
        }

        return ext;
    }

    public void attach(Context context, AudioFileMvpView view) {
        this.context = context;
        this.viewRef = new WeakReference<AudioFileMvpView>(view);
    }

    public final String buildFileName(String ext, String url) {
        String fileName;
        // The caller's ext is used only when the URL has no extension of its own, so "a/song" with
        // ext "m4a" becomes the encoded URL plus ".m4a".
        if(TextUtils.isEmpty(ext) || !TextUtils.isEmpty(getExtension(url))) {
            fileName = toFileName(url);
        } else {
            fileName = toFileName(url) + '.' + ext;
        }

        return fileName;
    }

    public final File getAudioDir() {
        // Download paths, existence checks and deletion all resolve against this directory, so
        // changing its name would orphan files already saved.
        return AppFileUtils.getDir(AppContextHolder.get(), "@YoYo_Audios");
    }

    /**
     * Deletes the file right away and returns true only if it existed and File.delete succeeded.
     */
    public boolean deleteOnExit(String ext, String url) {
        boolean deleted = false;

        File file = this.getDownloadFile(ext, url);
        if(file == null || !file.exists()) {
            return false;
        }

        deleted = file.delete();
        return deleted;
    }

    public Context getContext() {
        return this.context;
    }

    public File getDownloadFile(String ext, String url) {
        return new File(this.getAudioDir(), this.buildFileName(ext, url));
    }

    public AudioFileMvpView getView() {
        return this.viewRef == null ? null : this.viewRef.get();
    }

    public boolean isDownloaded(String ext, String url) {
        return this.getDownloadFile(ext, url).exists();
    }

    public abstract void download(String ext, String url);

    public abstract void handleShare(File file);

    public void share(String ext, String url) {
        this.download(ext, url);
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void destroy() {

    }
}
