/*
 * Every message goes through Logger, so Logger's level and tag decide what reaches logcat.
 * Requests are written with a leading "-->" and responses with "<--" plus status, url and elapsed
 * time, so the two directions read apart in the log.
 */
package app.http.log;

import java.util.List;

import app.game.sdk.base.log.Logger;

import okhttp3.MediaType;
import okhttp3.Request;

/**
 * The default HttpLogListener: writes each request, response and logged text to the game SDK's
 * log, failed responses as errors.
 */
public class DefaultResponseCache implements HttpLogListener {

    @Override
    public void onLog(String log) {
        Logger.debug(log);
    }

    @Override
    public void onRequest(Request request) {
        Logger.debug("--> " + request);
    }

    @Override
    public void onRequestWithBody(Request request, String requestBody) {
        Logger.debug("--> " + request + "\n" + requestBody);
    }

    @Override
    public void onResponseWithBody(long responseTime, boolean isSuccess, int code, String responseHeader, MediaType contentType, String responseBody, List<String> requestHeaders, String message, String url) {
        // A failed 404 with message Not Found after 120 ms logs "<-- 404 Not Found", then the url
        // and "(120ms)", with the body on the next line, as an error.
        logResponse(isSuccess, "<-- " + code + " " + message + " " + url + " (" + responseTime + "ms)\n" + responseBody);
    }

    @Override
    public void onResponseWithoutBody(long responseTime, boolean isSuccess, int code, String responseHeader, List<String> requestHeaders, String message, String url) {
        logResponse(isSuccess, "<-- " + code + " " + message + " " + url + " (" + responseTime + "ms)");
    }

    /**
     * isSuccess alone picks the priority; with Logger's level at ERROR only failed responses still
     * appear.
     */
    public void logResponse(boolean isSuccess, String line) {
        if (isSuccess) {
            Logger.debug(line);
        } else {
            Logger.error(line);
        }
    }
}
