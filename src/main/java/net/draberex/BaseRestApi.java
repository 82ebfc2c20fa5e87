/*
 * Lazily builds a Retrofit instance for one service and creates the API interface given as the
 * subclass's first generic type argument. getApi calls initRetrofit, which takes the base URL,
 * HTTP client and optional converter factory from static settings shared by all instances, then
 * resolves the interface by reflection and caches the proxy. Static setters affect only instances
 * that have not yet built their Retrofit.
 */
package net.draberex;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.ssl.ClientProvider;
import app.ssl.DefaultHttpConfig;
import app.core.config.ApiConstants;

import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

public abstract class BaseRestApi<T> {
    /**
     * Built once per instance in initRetrofit and reused; apiService is the cached proxy created
     * from it.
     */
    public Retrofit retrofit;
    public T apiService;

    /**
     * Optional converter factory added to every Retrofit built while it is set; when null none is
     * added.
     */
    public static Converter.Factory clientBuilder = null;
    public static ClientProvider clientConfig = null;
    public static String defaultBaseUrl = ApiConstants.BASE_URL;
    /**
     * Per-instance base URL; null or empty falls back to defaultBaseUrl at build time.
     */
    public final String serviceUrl;

    public BaseRestApi(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public static RequestBody toJsonBody(JSONObject jsonObject) {
        MediaType contentType = MediaType.parse("application/json; charset=utf-8");
        // A null object sends "{}" so the body is still valid JSON.
        return RequestBody.create(contentType, jsonObject != null ? jsonObject.toString() : "{}");
    }

    public static <T> Class<T> resolveApiClass(Object object) {
        if (object == null) {
            return null;
        }
        try {
            Class restApiClass = object.getClass();
            // Walks up from the runtime class, so a deeper subclass still finds the interface
            // declared higher up; the first class whose first type argument is an interface wins.
            do {
                Type genericSuperType = restApiClass.getGenericSuperclass();
                if (genericSuperType instanceof ParameterizedType) { // <-不是ParameterizedType该不会走进来了！。。。。意味着找不到尖括号类型
                    Type[] types = ((ParameterizedType) genericSuperType).getActualTypeArguments();
                    if ((types != null) && (types.length > 0)) {
                        Class result = (Class) types[0];
                        if (result.isInterface()) {
                            return result;
                        }
                    }
                }
                // Past Object the class becomes null and the next getGenericSuperclass throws,
                // which the catch turns into IllegalArgumentException; a non-class type argument
                // fails the cast the same way.
                restApiClass = restApiClass.getSuperclass(); // <-继续往上遍历
            }
            while (true);
        } catch (Throwable exception) {
            throw new IllegalArgumentException("The generic type <V extends MvpView> must be the first " +
                    "generic type argument of class " + object.getClass().getSimpleName() + " (per convention). " +
                    "Otherwise we can't determine which type of View this Presenter coordinates.", exception);
        }
    }

    public static void setDefaultBaseUrl(String baseUrl) {
        defaultBaseUrl = baseUrl;
    }

    public static void setClientConfig(@NonNull ClientProvider clientConfig) {
        BaseRestApi.clientConfig = clientConfig;
    }

    /**
     * Maps both null and "" to null; any other text is returned as is.
     */
    public String nullIfEmpty(String text) {
        return (TextUtils.isEmpty(text)) ? null : text;
    }

    public T getApi() {
        initRetrofit();
        if (apiService == null) {
            Class apiClass = resolveApiClass(this);
            if (apiClass == null) {
                throw new NullPointerException("Restful Api is null, check your " + getClass().getSimpleName()
                        + ".class please !!! The first generic type must be restful api class !");
            }
            // The proxy is created only once; later calls return the cached one.
            apiService = (T) retrofit.create(apiClass);
        }
        return apiService;
    }

    public void initRetrofit() {
        if (retrofit == null) {
            // E.g. a serviceUrl of "" uses defaultBaseUrl as it stands when this first runs, so
            // setDefaultBaseUrl must come before the first getApi.
            final String url = serviceUrl != null && !TextUtils.isEmpty(serviceUrl) ? serviceUrl : defaultBaseUrl;

            if (clientConfig == null) {
                // The default client goes into the shared static field, so later instances reuse
                // it unless setClientConfig replaces it.
                clientConfig = new DefaultHttpConfig();  // 这里使用默认的 client
            }

            Retrofit.Builder builder =  new Retrofit.Builder();

            builder.baseUrl(url);
            builder.client(clientConfig.getClient());

            if (clientBuilder != null) {
                builder.addConverterFactory(clientBuilder);
            }

            retrofit = builder.build();
        }
    }
}
