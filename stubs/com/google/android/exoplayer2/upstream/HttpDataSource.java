// Stand-in for ExoPlayer's HttpDataSource: reads an http(s) uri through okhttp3; an answer other than 2xx throws
// InvalidResponseCodeException with the code in responseCode.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HttpDataSource is a concrete okhttp3 class in this stub, unlike ExoPlayer, where it is an
 * interface implemented by DefaultHttpDataSource.
 */
public class HttpDataSource implements DataSource {

    public static final OkHttpClient client = new OkHttpClient();
    public final String userAgent;

    public HttpDataSource(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public InputStream open(Uri uri) throws IOException {
        Request request = new Request.Builder().url(uri.toString()).header("User-Agent", userAgent).build();
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful() || response.body() == null) {
            response.close();
            throw new InvalidResponseCodeException(response.code());
        }
        return response.body().byteStream();
    }

    public static class InvalidResponseCodeException extends IOException {
        public final int responseCode;

        public InvalidResponseCodeException(int responseCode) {
            super("Response code: " + responseCode);
            this.responseCode = responseCode;
        }
    }
}
