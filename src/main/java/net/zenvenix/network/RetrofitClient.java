/*
 * Builds one Retrofit instance on first use and creates API service proxies from it. Every service
 * shares one OkHttpClient, which has a logging interceptor and 30-second connect, read and write
 * timeouts. The services also share Gson conversion, RxJava2 call adaptation and ApiConfig's base
 * URL.
 */
package net.zenvenix.network;

import app.http.log.LoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    public static Retrofit retrofit = null;

    public static Converter.Factory converterFactory = GsonConverterFactory.create();

    public static CallAdapter.Factory callAdapterFactory = RxJava2CallAdapterFactory.create();

    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .addInterceptor(new LoggingInterceptor())
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();


    /**
     * Each call returns a new proxy backed by the shared Retrofit.
     */
    public static <T> T createService(Class<T> service) {
        return getRetrofit().create(service);
    }

    public static Retrofit getRetrofit() {
        // The factories and base URL are read only here, so changing converterFactory or
        // callAdapterFactory after the first call has no effect.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(httpClient)
                    .baseUrl(ApiConfig.getBaseUrl())
                    .addConverterFactory(converterFactory)
                    .addCallAdapterFactory(callAdapterFactory)
                    .build();
        }
        return retrofit;
    }
}
