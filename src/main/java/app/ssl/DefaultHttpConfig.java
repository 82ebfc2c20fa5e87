package app.ssl;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import app.request.RequestInterceptor;
import app.stats2.StatsInterceptor;

/**
 * The client that REST calls use when no other ClientProvider is set: the platform's certificate
 * checks, with the timeouts and interceptors of CustomCertClientProvider.
 */
public class DefaultHttpConfig extends AbstractClientProvider {

    @Override
    public OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);

        builder.addInterceptor(RequestInterceptor.getInstance());
        builder.addNetworkInterceptor(new StatsInterceptor());
        return builder.build();
    }
}
