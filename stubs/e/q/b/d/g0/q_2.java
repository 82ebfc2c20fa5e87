// Stand-in for ExoPlayer's HttpDataSource under its shrunk name: reads an http(s) uri through okhttp3; an answer
// other than 2xx throws d_2 (InvalidResponseCodeException) with the code in a.
package e.q.b.d.g0;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class q_2 implements DataSource {

    public static final OkHttpClient client = new OkHttpClient();
    public final String userAgent;

    public q_2(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public InputStream open(Uri uri) throws IOException {
        Request request = new Request.Builder().url(uri.toString()).header("User-Agent", userAgent).build();
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful() || response.body() == null) {
            response.close();
            throw new d_2(response.code());
        }
        return response.body().byteStream();
    }

    public static class d_2 extends IOException {
        public final int a;

        public d_2(int responseCode) {
            super("Response code: " + responseCode);
            this.a = responseCode;
        }
    }
}
