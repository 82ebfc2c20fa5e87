/*
 * Sink for LoggingInterceptor: each request gets onRequest or onRequestWithBody, then, if the call
 * succeeds, one response callback with or without a body; times are in milliseconds.
 */
package app.http.log;

import java.util.List;

import okhttp3.Request;

public interface HttpLogListener {

    void onLog(String log);

    void onRequest(Request request);

    void onRequestWithBody(Request request, String requestBody);

    void onResponseWithBody(long responseTime, boolean isSuccess, int code, String responseHeader, okhttp3.MediaType contentType, String responseBody, List<String> requestHeaders, String message, String url);

    void onResponseWithoutBody(long responseTime, boolean isSuccess, int code, String responseHeader, List<String> requestHeaders, String message, String url);

}
