package jsbridge.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import jsbridge.stream.StreamWriter;

public class FileDownloader {

    public static FileDownloader instance;


    public final Executor executor = Executors.newSingleThreadExecutor();

    public static synchronized FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    public void download(String url, File fileOut, final DownloadCallback callback) {
        String res = url;
        // These two early results are delivered synchronously on the caller's thread, while
        // download results arrive later on the main thread.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) callback.onResult("");
            return;
        }

        // Anything that is not a web URL is treated as a local path
        if (!Patterns.WEB_URL.matcher(url).matches()) {
            if (url.startsWith("file://")) {
                res = url.replace("file://", "");
            }
            if (callback != null) callback.onResult(res);
            return;
        }

        final String target = res;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                fetchToFile(target, fileOut, callback);
            }
        });
    }

    public final void fetchToFile(String url, final File file, final DownloadCallback callback) {
        HttpURLConnection httpConn = null;
        final boolean finish;
        try {
            final URL u = new URL(url);
            // The connection is wrapped with Firebase Performance instrumentation before
            // connecting, and the disconnect in finally runs on both success and failure.
            httpConn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(u.openConnection());
            httpConn.connect();
            finish = StreamWriter.write(httpConn.getInputStream(), file);
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                // A path is reported only when StreamWriter.write returned true
                                // and the file exists afterwards; otherwise the callback gets "".
                                final String path = finish && file != null && file.exists() ?
                                        file.getAbsolutePath() : "";
                                callback.onResult(path);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a malformed URL or a connection that is not an
            // HttpURLConnection and so fails the cast, reports "" on the main thread.
            if (callback != null) {
                new Handler(Looper.getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult("");
                            }
                        });
            }
        } finally {
            if (httpConn != null) httpConn.disconnect();
        }
    }

    public interface DownloadCallback {
        void onResult(final String path);
    }
}
