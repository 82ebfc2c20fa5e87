/*
 * Sends one media file plus form fields as a multipart POST to the service's "v1/file/upload/"
 * path and delivers a parsed UploadResult on the main thread. upload reads bytes from a content
 * Uri on Android 10 (Q) and later, or from a File before that. It wraps the bytes in a
 * FileRequestBody that forwards progress, adds type, format and extra parts, and enqueues the
 * call. UploadCallback reads the reply on an OkHttp thread and posts it to MAIN_HANDLER, where
 * handleResponse turns the JSON into an error or a result. All instances share the client and
 * handler built in the static block.
 */
package app.share.upload;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import net.draberex.BaseRestApi;
import app.callback4.Callback;
import app.error2.RequestError;
import app.core.net.parser.BooleanParser;
import app.request.RequestInterceptor;
import app.core.ui.context.AppContextHolder;
import app.core.util.io.FileUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class UploadClient extends BaseRestApi<Object> {

    /**
     * Both fields are created in the static block and shared by every instance.
     */
    public final static Handler MAIN_HANDLER;
    public final static OkHttpClient CLIENT;

    /**
     * Each method delegates to the platform's default X509 trust manager, looking it up again on
     * every call. When no such manager exists, checks fail with CertificateException and the
     * issuer list is empty.
     */
    public static final TrustManager[] TRUST_ALL_CERTS = new TrustManager[]{
            new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    X509TrustManager platform = platformTrustManager();
                    if (platform == null) {
                        throw new CertificateException("No platform trust manager available");
                    }
                    platform.checkClientTrusted(chain, authType);
                }

                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    X509TrustManager platform = platformTrustManager();
                    if (platform == null) {
                        throw new CertificateException("No platform trust manager available");
                    }
                    platform.checkServerTrusted(chain, authType);
                }

                public X509Certificate[] getAcceptedIssuers() {
                    X509TrustManager platform = platformTrustManager();
                    return platform == null ? new X509Certificate[]{} : platform.getAcceptedIssuers();
                }
            }
    };

    /**
     * Delegates every hostname check to HttpsURLConnection's default verifier.
     */
    public static final HostnameVerifier ALLOW_ALL_HOSTNAMES = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Initialising with a null KeyStore loads the system's default trust store. The method returns
     * the first X509 manager found, or null when none exists or initialisation throws.
     */
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when TLS is unavailable or the context cannot be initialised, so callers must
     * check the result before using it.
     */
    public static SSLSocketFactory createTrustingSocketFactory() {
        SSLSocketFactory factory = null;
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, TRUST_ALL_CERTS, new java.security.SecureRandom());
            factory = context.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return factory;
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    /**
     * A non-200 response reports the body's err_code and err_msg. A 200 response that
     * BooleanParser rejects reports code -1 with the raw body as its message. Otherwise the "urls"
     * object is parsed into the result. A body that is not JSON, or anything else that throws,
     * ends in code -1 with the exception text.
     */
    public final void handleResponse(String response, boolean responseOK, @NonNull Callback<UploadResult> then) {
        try {
            JSONObject json = new JSONObject(response);
            if (!responseOK) {
                then.onComplete(RequestError.create(json.optInt("err_code"), json.optString("err_msg")), null);
                return;
            }
            if (!BooleanParser.getInstance().parse(json)) {
                then.onComplete(RequestError.create(-1, response), null);
                return;
            }

            // A missing "urls" object gives null here, and UploadResultParser then returns a
            // result with an empty id and url.
            JSONObject data = json.optJSONObject("urls");
            UploadResult result = UploadResultParser.getInstance().parse(data);
            then.onComplete(null, result);
        } catch (Throwable e) {
            then.onComplete(RequestError.create(-1, e.toString()), null);
        }
    }

    /**
     * Receives the local file's absolute path together with each whole-percent step.
     */
    public interface UploadProgressListener {

        void onProgress(String path, int progress);
    }

    /**
     * Bridges OkHttp's background callbacks to the main thread. It holds the client so that
     * handleResponse can run there.
     */
    private class UploadCallback implements okhttp3.Callback {

        private final UploadClient client;
        private final Callback<UploadResult> callback;

        UploadCallback(UploadClient client, Callback<UploadResult> callback) {
            this.client = client;
            this.callback = callback;
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The body is read into a String here, on the OkHttp thread, so the runnable posted to
            // the main thread only works with that String and the status code.
            String resp = response.body().string();
            Log.e("", "### OK_HTTP_CLIENT onResponse : " + resp);
            // MAIN_HANDLER is static, so only messages tokened with this callback are removed;
            // results and failures queued for other uploads stay.
            getMainHandler().removeCallbacksAndMessages(this);
            getMainHandler().post(new SuccessRunnable(this, resp, response));
        }

        @Override
        public void onFailure(Call call, IOException e) {
            Log.e("", "### OK_HTTP_CLIENT onFailure : " + e);
            // Failures are posted without removing any queued messages.
            getMainHandler().post(new FailureRunnable(this, e));
        }

        private class SuccessRunnable implements Runnable {

            private final UploadCallback uploadCallback;
            private final String body;
            private final Response response;

            SuccessRunnable(UploadCallback uploadCallback, String body, Response response) {
                this.uploadCallback = uploadCallback;
                this.body = body;
                this.response = response;

            }

            @Override
            public void run() {
                if (uploadCallback.callback != null) {
                    // Only status 200 counts as success. Other codes, including other 2xx codes
                    // such as 201, go to the error branch with the body's err_code.
                    boolean isResponseOK = this.response.code() == 200;
                    UploadClient.dispatchResponse(uploadCallback.client, body, isResponseOK, uploadCallback.callback);
                }
            }
        }

        private class FailureRunnable implements Runnable {

            private final UploadCallback uploadCallback;
            private final IOException exception;

            FailureRunnable(UploadCallback client, IOException exception) {
                this.uploadCallback = client;
                this.exception = exception;
            }

            @Override
            public void run() {
                if (uploadCallback.callback != null) {
                    // Network failures such as timeouts or refused connections reach the callback
                    // as code -1 with the exception text.
                    uploadCallback.callback.onComplete(RequestError.create(-1, exception.toString()), null);
                }
            }
        }
    }

    static {
        // The 180-second limits on write, connect and read give large uploads time to finish.
        // RequestInterceptor is applied to every upload call.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.writeTimeout(180, TimeUnit.SECONDS);
        builder.connectTimeout(180, TimeUnit.SECONDS);
        builder.readTimeout(180, TimeUnit.SECONDS);
        builder.addInterceptor(RequestInterceptor.getInstance());
        CLIENT = builder.build();
        // Bound to the main looper, so every runnable posted from OkHttp threads runs on the UI
        // thread.
        MAIN_HANDLER = new Handler(Looper.getMainLooper());
    }

    public UploadClient(String url) {
        super(url);
    }

    /**
     * Each extra is sent as a text part built with toString(). A key with a null value is
     * skipped and the remaining keys are still added.
     */
    public final MultipartBody.Builder addBundleParams(MultipartBody.Builder builder, Bundle bundle) {
        if (bundle == null || bundle.isEmpty()) {
            return builder;
        }
        Set<String> keys = bundle.keySet();
        try {
            for (String key : keys) {
                Object value = bundle.get(key);
                if (value == null) {
                    continue;
                }
                builder.addFormDataPart(key, value.toString());
            }
        } catch (Exception e) {
            // An exception stops adding further keys. Parts already added stay, and the builder is
            // still returned.
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * Overridable hook. MultipartBody.Builder.build throws IllegalStateException when no parts
     * were added, but upload always adds "file" first.
     */
    public RequestBody buildBody(MultipartBody.Builder builder) {
        return builder.build();
    }

    public Request buildRequest(RequestBody body) {
        Request.Builder builder = new Request.Builder();
        // The path is appended with no separator, so serviceUrl must end with "/". For example, a
        // base ending in "api/" gives "...api/v1/file/upload/".
        String url = serviceUrl + "v1/file/upload/";
        builder.url(url);
        builder.post(body);
        return builder.build();
    }

    /**
     * A non-empty format is returned unchanged. Example: an empty format with type "VIDEO" gives
     * "mp4", and "audio" in any case gives "aac". Any other type, including null, gives "jpg".
     */
    public final String resolveFormat(String format, String type) {
        if (!TextUtils.isEmpty(format)) {
            return format;
        }
        return "audio".equalsIgnoreCase(type) ? "aac" : "video".equalsIgnoreCase(type) ? "mp4" : "jpg";
    }

    /**
     * Returns without any callback when request or callback is null.
     */
    public void upload(UploadRequest request, Callback<UploadResult> callback, UploadProgressListener listener) {
        if (request == null || callback == null) {
            return;
        }

        Context context = AppContextHolder.getContext();
        // On Android 10 and later only the Uri supplies bytes, so a missing Uri fails early.
        // Before that version only the File is read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && request.getUri() == null) {
            callback.onComplete(RequestError.create(-1, "Uri is null"), null);
            return;
        }

        // file must be non-null on every API level. Its name, path and extension label the part,
        // the format and the progress reports even when the bytes come from the Uri.
        File file = request.getFile();
        // 构造要上传的文件和参数内容
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        multipartBodyBuilder.setType(MultipartBody.FORM);
        // 使用OKIO的Source来处理分段传输
        FileRequestBody fileRequestBody = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri uri = request.getUri();
            InputStream inputStream = null;
            try {
                ContentResolver resolver = context.getContentResolver();
                // A failure to open is only logged, then reported below as "FileBody is null".
                inputStream = resolver.openInputStream(uri);
                // From here the body owns the stream and closes it at the end of writeTo.
                fileRequestBody = new FileRequestBody(MultipartBody.FORM, inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fileRequestBody == null) {
                callback.onComplete(RequestError.create(-1, "FileBody is null"), null);
                return;
            }
        } else {
            if (!file.exists()) {
                callback.onComplete(RequestError.create(-1, "Media file is not exist"), null);
                return;
            }

            fileRequestBody = new FileRequestBody(MultipartBody.FORM, file);
        }
        // Progress is labelled with the File's path even when the bytes come from the Uri.
        fileRequestBody.setProgressListener(new FileRequestBody.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                Log.e("", "### upload progress : " + progress + " for : " + file.getAbsolutePath());
                if (listener != null) {
                    listener.onProgress(file.getAbsolutePath(), progress);
                }
            }
        });
        // The file name is URL-encoded with the platform's default charset to form the part's
        // filename.
        multipartBodyBuilder.addFormDataPart("file", URLEncoder.encode(file.getName()), fileRequestBody);
        String type = request.getType();
        // The local file's extension wins. Only a file without an extension falls back to
        // resolveFormat's per-type default.
        String format = resolveFormat(FileUtils.getExtension(file.getAbsolutePath()), type);
        multipartBodyBuilder.addFormDataPart("type", type);
        multipartBodyBuilder.addFormDataPart("format", format);
        multipartBodyBuilder.addFormDataPart("from_camera", String.valueOf(request.isFromCamera()));
        // Only requests whose type is exactly "audio" send audio_duration.
        if (request.isAudio()) {
            multipartBodyBuilder.addFormDataPart("audio_duration", String.valueOf(request.getAudioDuration()));
        }
        if (!TextUtils.isEmpty(request.getUseScenes())) {
            multipartBodyBuilder.addFormDataPart("usescenes", request.getUseScenes());
        }
        // Extras are added last. A key that matches a standard field adds a second part with that
        // name rather than replacing the first.
        addBundleParams(multipartBodyBuilder, request.getExtras());
        RequestBody requestBody = buildBody(multipartBodyBuilder);
        // buildBody and buildRequest are overridable. Returning null from either ends the upload
        // without calling the callback.
        if (requestBody == null) {
            return;
        }
        Request build = buildRequest(requestBody);
        if (build == null) {
            return;
        }
        // Enqueued through Firebase Performance's OkHttp wrapper, so the call is also traced.
        // Results arrive through UploadCallback.
        com.google.firebase.perf.network.FirebasePerfOkHttpClient.enqueue(CLIENT.newCall(build), new UploadCallback(this, callback));
    }

    /**
     * Static bridge that SuccessRunnable uses to reach handleResponse on the main thread.
     */
    public static void dispatchResponse(UploadClient client, String response, boolean responseOK, Callback<UploadResult> then) {
        client.handleResponse(response, responseOK, then);
    }
}
