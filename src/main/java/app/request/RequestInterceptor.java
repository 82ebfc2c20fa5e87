/*
 * Rewrites each outgoing OkHttp request with shared values from a RequestInfoProvider. It appends
 * extra query parameters to the URL, adds an Authorization header built from the token when the
 * request has none, and adds extra headers. A provider set through setProvider is used when
 * present. Otherwise the shared DefaultRequestInfoProvider is used, whose token is empty and whose
 * maps start empty.
 */
package app.request;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求拦截器
 * 该拦截器用来添加公共请求参数+添加公共请求header
 */
public class RequestInterceptor implements Interceptor {

    public static final RequestInterceptor INSTANCE = new RequestInterceptor();

    public RequestInfoProvider provider;

    public static RequestInterceptor getInstance() {
        return INSTANCE;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The rewritten request, not the original, is passed down the chain.
        final Request request = addAuthHeaders(chain.request());
        return chain.proceed(request);
    }


    public final RequestInfoProvider getProvider() {
        return provider == null ? DefaultRequestInfoProvider.getDefault() : provider;
    }

    /**
     * 添加请求参数
     *
     * @param request Request
     * @return Request
     */
    public final Request addAuthHeaders(Request request) {
        RequestInfoProvider provider = getProvider();
        // Params, token and headers are read while holding the provider's monitor, so code that
        // updates the provider under the same lock cannot interleave with one rewrite.
        synchronized (provider) {
            String newUrl = ParamUtils.appendQuery(request.url().toString(), provider.getParams());
            String existAuthorization = request.header("Authorization");
            Request.Builder newRequest = request.newBuilder();
            newRequest.url(newUrl);
            String token = provider.getToken();
            // An Authorization header already on the request is kept. Otherwise a non-empty token
            // becomes "HIN " plus the token; for example, token abc gives HIN abc. An empty token
            // adds nothing.
            if (TextUtils.isEmpty(existAuthorization) && !TextUtils.isEmpty(token)) {
                String authorization = "HIN " + token;
                newRequest.addHeader("Authorization", authorization);
            }
            // Provider headers are added after the Authorization step, so a provider header with
            // that name adds a second value.
            ParamUtils.addHeaders(newRequest, provider.getHeaders());
            return newRequest.build();
        }
    }

    public void setProvider(RequestInfoProvider provider) {
        this.provider = provider;
    }

    public interface RequestInfoProvider {

        String getToken();

        Map<String, String> getParams();

        Map<String, String> getHeaders();
    }

    public static class DefaultRequestInfoProvider implements RequestInfoProvider {

        public static final DefaultRequestInfoProvider DEFAULT = new DefaultRequestInfoProvider();

        /**
         * These are public, mutable maps returned as they are, so callers fill them directly to
         * supply default params and headers.
         */
        public Map<String, String> params = new HashMap<>();
        public Map<String, String> headers = new HashMap<>();

        public static DefaultRequestInfoProvider getDefault() {
            return DEFAULT;
        }

        @Override
        public String getToken() {
            return "";
        }

        @Override
        public Map<String, String> getParams() {
            return params;
        }

        @Override
        public Map<String, String> getHeaders() {
            return headers;
        }
    }
}
