/*
 * OkHttp interceptor that reports each call to an HttpLogListener: it reads the request body when
 * its media type is textual, proceeds down the chain, reads a copy of the response body and sends
 * the call details to the listener. Bodies are decoded by charset and, for responses, by gzip or
 * zlib Content-Encoding. When the level turns on response timing and a call takes over 200 ms, a
 * request_timeout statistic is also sent. The static media-type checks decide which bodies are
 * read at all.
 */
package app.http.log;

import androidx.annotation.Nullable;

import app.util.IpAddressUtils;

import app.game.sdk.base.log.Logger;

import com.cocos.vs.core.utils.CharacterHandler;
import com.cocos.vs.core.utils.JsonParser;
import com.cocos.vs.interfacefactory.FactoryManage;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

import util.archive.CompressionUtils;

public class LoggingInterceptor implements Interceptor {
    public HttpLogListener listener;
    public LogLevel level;

    public LoggingInterceptor() {
        listener = new DefaultResponseCache();
        level = LogLevel.ALL;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        boolean logBody = (level == LogLevel.ALL
                || ((level != LogLevel.NONE) && (level == LogLevel.REQUEST)));
        // True for ALL and RESPONSE; it only turns on timing, since bodies are read whenever
        // isLoggable passes, whatever the level.
        boolean logResBody = (level == LogLevel.ALL
                || ((level != LogLevel.NONE) && (level == LogLevel.RESPONSE)));

        // Request bodies with no media type or a non-text one, such as an image upload, go to
        // onRequest instead.
        if (request.body() != null && isLoggable(request.body().contentType())) {
            String bodyStr = readRequestBody(request);
            listener.onRequestWithBody(request, bodyStr);
        } else {
            listener.onRequest(request);
        }

        long endNs = 0;
        long startNs = 0;
        if (logResBody) {
            startNs = System.nanoTime();
        }

        Response response;
        // A failed proceed is logged and rethrown, so the listener gets no response callback for
        // that call.
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            Logger.error("Http Error: " + e);
            throw e;
        }

        if (logResBody) {
            endNs = System.nanoTime();
        }

        //获取响应内容
        ResponseBody responseBody = response.body();
        String responseStr = null;
        // responseStr stays null for non-text bodies; those responses go to onResponseWithoutBody
        // below.
        if (responseBody != null && isLoggable(responseBody.contentType())) {
            responseStr = readResponseBody(request, response, logResBody);
        }

        //记录网络接口超时的
        try {
            // With timing off both stamps stay 0, so time is 0 and no event is sent; with timing
            // on, 350 ms triggers the event and 150 ms does not. Any exception while sending the
            // statistic is swallowed and the response is still returned.
            long time = TimeUnit.NANOSECONDS.toMillis(endNs - startNs);
            if (time > 200){
                HashMap params = new HashMap<>();
                params.put("request_time", String.valueOf(time));
                params.put("request_ip", IpAddressUtils.getLocalIpAddress());
                JSONObject jsonObj = JsonParser.mapToJson(params);
                FactoryManage.getInstance().getStatisticsFactory().onCustom("request_timeout", jsonObj);
            }
        }catch (Exception e1){
        }

        // The URL's path segments fill the listener's requestHeaders argument.
        List<String> requestHeader = request.url().pathSegments();
        String responseHeader = response.headers().toString();
        int code = response.code();
        boolean isSuccess = response.isSuccessful();
        String message = response.message();
        String url = response.request().url().toString();

        // Same test as the read above, so onResponseWithBody gets the decoded text or, after a
        // read failure, its error JSON.
        if (responseBody != null && isLoggable(responseBody.contentType())) {
            listener.onResponseWithBody(TimeUnit.NANOSECONDS.toMillis(endNs - startNs), isSuccess, code, responseHeader, responseBody.contentType(), responseStr, requestHeader, message, url);
        } else {
            listener.onResponseWithoutBody(TimeUnit.NANOSECONDS.toMillis(endNs - startNs), isSuccess, code, responseHeader, requestHeader, message, url);
        }

        return response;
    }

    /**
     * Writes the body into a separate Buffer, picks the charset from the media type (UTF-8 by
     * default), URL-decodes the text and hands it to CharacterHandler.jsonFormat; an IOException
     * yields a small JSON error string instead.
     */
    public static String readRequestBody(Request request) {
        String encode;
        try {

            RequestBody requestBody = request.newBuilder().build().body();
            if (requestBody == null) {
                encode = "";
            } else {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                Charset charset = Charset.forName("UTF-8");
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(charset);
                }
                encode = buffer.readString(charset);
                try {
                    // Form data such as a%3Db becomes a=b; text with a malformed escape, such as a
                    // stray %, throws and is kept undecoded.
                    encode = URLDecoder.decode(encode, extractCharsetName(charset));
                } catch (IllegalArgumentException e) {
                    // Text that is not valid URL encoding is kept as read.
                }
                encode = CharacterHandler.jsonFormat(encode);
            }
        } catch (IOException e) {
            e.printStackTrace();
            encode = "{\"error\": \"" + e.getMessage() + "\"}";
        }
        return encode;
    }

    @Nullable
    public final String readResponseBody(Request request, Response response, boolean logResBody) {
        try {
            ResponseBody responseBody = response.newBuilder().build().body();
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            String contentEncoding = response.headers().get("Content-Encoding");

            return decodeResponseBody(responseBody, contentEncoding, buffer.clone());

        } catch (IOException e) {
            e.printStackTrace();
            return "{\"error\": \"" + e.getMessage() + "\"}";
        }
    }

    /**
     * Content-Encoding is compared case-insensitively: gzip goes to
     * CompressionUtils.gunzipToString and zlib to inflateToString, while any other value or a
     * missing header is read as text in the media type's charset, UTF-8 by default.
     */
    public final String decodeResponseBody(ResponseBody responseBody, String contentEncoding, Buffer buffer) {
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(charset);
        }

        if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
            return CompressionUtils.gunzipToString(buffer.readByteArray(), extractCharsetName(charset));
        } else if (contentEncoding != null && contentEncoding.equalsIgnoreCase("zlib")) {
            return CompressionUtils.inflateToString(buffer.readByteArray(), extractCharsetName(charset));
        } else {
            return buffer.readString(charset);
        }
    }

    /**
     * Each subtype check is a lowercase substring match, so application/vnd.api+json counts as
     * JSON, and a null type never matches.
     */
    public static boolean isPlainText(MediaType contentType) {
        return contentType != null && contentType.subtype() != null && contentType.subtype().toLowerCase()
                .contains("plain");
    }

    public static boolean isHtml(MediaType contentType) {
        return contentType != null && contentType.subtype() != null && contentType.subtype().toLowerCase()
                .contains("html");
    }

    public static boolean isXml(MediaType contentType) {
        return contentType != null && contentType.subtype() != null && contentType.subtype().toLowerCase()
                .contains("xml");
    }

    public static boolean isJson(MediaType contentType) {
        return contentType != null && contentType.subtype() != null && contentType.subtype().toLowerCase()
                .contains("json");
    }

    public static boolean isFormUrlEncoded(MediaType contentType) {
        return contentType != null && contentType.subtype() != null && contentType.subtype().toLowerCase()
                .contains("x-www-form-urlencoded");
    }

    public static boolean isTextMediaType(MediaType contentType) {
        // Matches the top-level type exactly, so text/csv passes while a null type fails.
        return contentType != null && contentType.type() != null && contentType.type().equals("text");
    }

    /**
     * Any textual match allows the body to be read; image/png, for example, fails every check.
     */
    public static boolean isLoggable(MediaType contentType) {
        return isTextMediaType(contentType)
                || isPlainText(contentType)
                || isJson(contentType)
                || isFormUrlEncoded(contentType)
                || isHtml(contentType)
                || isXml(contentType);
    }

    /**
     * When a bracket is present, returns the text between the first [ and the last character, so
     * X[UTF-8] gives UTF-8; otherwise returns the whole toString value.
     */
    public static String extractCharsetName(Charset charset) {
        String value = charset.toString();

        final String openBracket = "[";
        int charsetStartingIndex = value.indexOf(openBracket);
        if (charsetStartingIndex == -1) {
            return value;
        }

        return value.substring(charsetStartingIndex + 1, value.length() - 1);
    }

    /**
     * RESPONSE and ALL turn on response timing; NONE and REQUEST do not.
     */
    public enum LogLevel {
        NONE,
        REQUEST,
        RESPONSE,
        ALL,;
    }
}
