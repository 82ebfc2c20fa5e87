/*
 * Records stats for each HTTP call into a Bundle and hands it to BundleLoggerProxy under
 * HTTP_STATE_LOG. It stores the method, protocol, URL scheme, host and path, and the body length.
 * It then stores either the exception that ended the call, or the elapsed time, status code,
 * message and Date header. String values are URL-encoded before storing. recordRequest and
 * recordResponse are called but have empty bodies.
 */
package app.stats2;

import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 该类主要用来统计打点，后续可继续添加参数 {@link e.u.ui.event.EventLogger}
 */
@Deprecated
public class StatsInterceptor implements Interceptor {

    public StatsInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Bundle bundle = new Bundle();
        Request request = chain.request();
        RequestBody requestBody = request.body();
        final boolean hasRequestBody = requestBody != null;

        Connection connection = chain.connection();
        // chain.connection() can be null, in which case HTTP/1.1 is reported.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;

        // 请求方法，如 GET/POST
        bundle.putString("method", request.method());
        // 协议，如 HTTP/1.1/ HTTP/2.0
        bundle.putString("protocol", URLEncoder.encode(protocol.toString()));

        String url = request.url().toString();
        String path = Uri.parse(url).getPath();
        String host = Uri.parse(url).getHost();

        // 请求URL
        bundle.putString("request_url_scheme", URLEncoder.encode(Uri.parse(url).getScheme()));// http/https
        bundle.putString("request_url_path", URLEncoder.encode(path));
        bundle.putString("request_url_host", URLEncoder.encode(host));

        // contentLength is -1 when the size is unknown, and is then stored as -1.
        if (hasRequestBody) {
            // 请求长度
            bundle.putLong("request_content_length", requestBody.contentLength());
        }
        recordRequest(request);

        // 请求耗时
        long startNs = System.nanoTime();
        // Timing covers only chain.proceed, meaning the rest of the chain and the network
        // exchange.
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            // The partial bundle, with no timing or response fields, is logged before the
            // exception is rethrown unchanged.
            bundle.putString("request_failed_exception", URLEncoder.encode(e.toString()));
            BundleLoggerProxy.getInstance().logEvent("HTTP_STATE_LOG", bundle);
            throw e;
        }
        // The nanosecond delta is truncated to milliseconds; for example, 1,999,999 ns gives 1 ms.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        // 响应耗时
        bundle.putLong("response_took_ms", tookMs);
        // 响应码
        bundle.putInt("response_code", response.code());
        // 响应msg
        bundle.putString("response_message", URLEncoder.encode(response.message()));
        recordResponse(response);

        // 响应header
        Headers headers = response.headers();
        int size = headers.size();
        // 查找Date header
        for (int i = 0; i < size; i++) {
            // Names are matched case-insensitively. If Date appears more than once, the last value
            // wins.
            if ("Date".equalsIgnoreCase(headers.name(i))) {
                String date = headers.value(i);
                bundle.putString("response_header_date", URLEncoder.encode(date));
            }
        }

        /*
         * 通过 {@link BundleLoggerProxy 中间类 } 进行统一管理打点
         */
        BundleLoggerProxy.getInstance().logEvent("HTTP_STATE_LOG", bundle);
        // The response is returned untouched, with its body unread.
        return response;
    }

    public final void recordRequest(Request request) {
    }

    public final void recordResponse(Response response) {
    }
}
