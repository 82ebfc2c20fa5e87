/*
 * Request body that streams either a File or an InputStream into an OkHttp request and reports
 * whole-percent progress to an optional listener while writing. Whenever stream is non-null it
 * takes priority in contentLength and writeTo. writeTo closes the stream at the end, so a
 * stream-backed body holds data for a single write only.
 */
package app.share.upload;

import android.util.Log;

import app.core.util.io.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FileRequestBody extends RequestBody {

    public final MediaType mediaType;
    /**
     * Exactly one of file and stream is set, depending on which constructor ran; the other stays
     * null.
     */
    public File file;
    public InputStream stream;

    public FileRequestBody(MediaType mediaType, InputStream inputStream) {
        this.mediaType = mediaType;
        this.stream = inputStream;
    }

    public FileRequestBody(MediaType mediaType, File file) {
        this.mediaType = mediaType;
        this.file = file;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public long contentLength() {
        // A stream's size is not known in advance, so its length is declared as unknown (-1);
        // writeTo takes available() only as the estimated total of its progress.
        if (stream != null) {
            return -1;
        }
        // Falls back to 1 when there is no file.
        return file != null ? file.length() : 1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            if (stream != null) {
                source = Okio.source(stream);
            } else {
                source = Okio.source(file);
            }

            Buffer buf = new Buffer();
            // For a file, total is its length. For a stream, available() counts only the bytes
            // readable without blocking, so the percentage is an estimate.
            long total = stream != null ? stream.available() : contentLength();
            long uploaded = 0;

            int progress = 0;
            // Reads up to 2048 bytes per step. read returns -1 at the end of the input.
            for (long readCount; (readCount = source.read(buf, 2048)) != -1;) {
                sink.write(buf, readCount);
                uploaded += readCount;
                // Example: with total 10000 and 4096 bytes uploaded, the result is (int) 40.96,
                // which is 40. When total is 0 or negative, progress stays at its last value.
                int currentProgress = total > 0 ? (int) (uploaded * 100.0f / total) : progress;
                Log.e("", "### total : " + total + ", uploaded : " + uploaded + ", progress : " + currentProgress);
                // The listener fires only when the whole percent changes. A 2048-byte step that
                // moves less than 1% of the total reports nothing.
                if (progressListener != null && currentProgress != progress) {
                    progress = currentProgress;
                    progressListener.onProgress(progress);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Non-IO exceptions are wrapped, so callers only need to handle IOException.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            // Runs after both success and failure, closing the source and the caller-supplied
            // stream.
            IoUtils.close(source);
            IoUtils.close(stream);
        }
    }

    public ProgressListener progressListener;

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public interface ProgressListener {

        void onProgress(int progress);
    }
}
