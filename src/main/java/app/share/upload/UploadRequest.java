/*
 * Mutable holder for one upload's inputs, filled through chainable setters and read by
 * UploadClient.upload. Defaults are an empty type and use-scenes value, not from camera, zero
 * duration, and an empty extras Bundle that callers fill directly.
 */
package app.share.upload;

import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public class UploadRequest {

    public File file;

    public int audioDuration;

    public String type = "";

    public boolean fromCamera = false;

    public String useScenes = "";

    public Uri uri;

    public Bundle extras = new Bundle();

    public int getAudioDuration() {
        return audioDuration;
    }

    public Bundle getExtras() {
        return extras;
    }

    @Deprecated
    public File getFile() {
        return file;
    }

    public String getType() {
        return type;
    }

    public Uri getUri() {
        return uri;
    }

    public String getUseScenes() {
        return useScenes;
    }

    public boolean isAudio() {
        // The comparison is case-sensitive, so a type of "Audio" does not count as audio here.
        return "audio".equals(getType());
    }

    public boolean isFromCamera() {
        return fromCamera;
    }

    public UploadRequest setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
        return this;
    }

    /**
     * Both are set together: upload reads the Uri on Android 10 and later, and always uses the
     * File for the part name, format and progress path.
     */
    public UploadRequest setFileAndUri(File file, Uri uri) {
        this.file = file;
        this.uri = uri;
        return this;
    }

    public UploadRequest setType(String type) {
        this.type = type;
        return this;
    }

    public UploadRequest setFromCamera(boolean fromCamera) {
        this.fromCamera = fromCamera;
        return this;
    }

    public UploadRequest setUseScenes(String useScenes) {
        this.useScenes = useScenes;
        return this;
    }
}
