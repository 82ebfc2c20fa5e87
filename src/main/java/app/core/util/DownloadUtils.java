/*
 * Fetches a url with one shared OkHttp client and streams the body into a file. download builds a
 * GET, runs it synchronously, makes the parent folders and copies the body in 8 KB chunks. The
 * finally closes the response on every path, success or not.
 */
package app.core.util;

import android.text.TextUtils;

import app.core.util.io.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads on the calling thread, so callers run it off the main thread.
 */
public class DownloadUtils {
    public static final OkHttpClient client = new OkHttpClient();

    /**
     * Saves the body of a successful answer to file. False, with no file left, on any failure.
     */
    public static boolean download(String url, File file) {
        if (TextUtils.isEmpty(url) || file == null) {
            return false;
        }
        Response response = null;
        OutputStream out = null;
        try {
            response = client.newCall(new Request.Builder().url(url).build()).execute();
            // A failed status returns before the file is opened, so an existing file there is left
            // untouched.
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = response.body().byteStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Closing here, inside the try, sends a failing close to the catch, which then deletes
            // the file.
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            IoUtils.closeQuietly(out);
            file.delete();
            return false;
        } finally {
            IoUtils.closeQuietly(response);
        }
    }
}
