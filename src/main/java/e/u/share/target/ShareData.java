/*
 * Holds the text, optional image and optional extra file for one share, and turns files into
 * content URIs on demand through FileUtils. The MIME type is fixed at construction by whether an
 * image URI exists, and can later be replaced only by a non-empty value.
 */
package e.u.share.target;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.core.ui.context.AppContextHolder;
import app.core.util.io.FileUtils;

import java.io.File;

public class ShareData {

    public final String text;
    public final File imageFile;
    public final Bundle extras = new Bundle();
    public String mimeType;
    /**
     * Not set by any constructor; it is assigned directly and read through getExtraUri.
     */
    public File extraFile;

    public ShareData(String text) {
        this(text, null);
    }

    public Bundle getExtras() {
        return extras;
    }

    public ShareData(String text, File file) {
        this.text = text;
        this.imageFile = file;
        this.mimeType = getImageUri() != null ? "image/*" : "text/plain";
    }

    public String getMimeType() {
        return mimeType;
    }

    public Uri getImageUri() {
        return this.imageFile != null ? FileUtils.getUriForFile(null, AppContextHolder.getContext(), this.imageFile, true) : null;
    }

    public Uri getExtraUri() {
        return this.extraFile != null ? FileUtils.getUriForFile(null, AppContextHolder.getContext(), this.extraFile, true) : null;
    }

    public void setMimeType(String mimeType) {
        if (!TextUtils.isEmpty(mimeType)) {
            this.mimeType = mimeType;
        }
    }
}
