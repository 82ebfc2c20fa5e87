package net.zenvenix.network;

import app.http.log.LoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import p.CallAdapter;
import p.Converter;
import p.Retrofit;
import p.x.a.RxJava2CallAdapterFactory;
import p.y.a.GsonConverterFactory;

public class RetrofitClient {

    public static Retrofit retrofit = null;

    public static Converter.Factory converterFactory = GsonConverterFactory.create();

    public static CallAdapter.Factory callAdapterFactory = RxJava2CallAdapterFactory.d();

    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .addInterceptor(new LoggingInterceptor())
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();


    public static <T> T createService(Class<T> service) {
        return getRetrofit().create(service);
    }

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .g(httpClient)
                    .baseUrl(ApiConfig.getBaseUrl())
                    .addConverterFactory(converterFactory)
                    .addCallAdapterFactory(callAdapterFactory)
                    .build();
        }
        return retrofit;
    }
}
