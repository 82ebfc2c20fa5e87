/*
 * Builds request pieces from string maps. It copies headers onto an OkHttp Request.Builder and
 * turns parameters into a UTF-8 URL-encoded query string. appendQuery copies the map, picks the
 * separator and hands the copy to toQueryString, which passes each value through encodeValue.
 */
package app.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

public class ParamUtils {

    /**
     * 向当前请求添加请求头
     *
     * @param requestBuilder Request.Builder
     * @param headers        请求header
     * @return Request.Builder
     */
    public static Request.Builder addHeaders(Request.Builder requestBuilder, Map<String, String> headers) {
        // The loop walks a copy, not the caller's map. addHeader appends rather than replaces, so
        // a name already on the builder ends up with two values.
        HashMap<String, String> newHeaders = new HashMap<>(headers);
        Set<String> headerKeys = newHeaders.keySet();
        for (String name : headerKeys) {
            String value = newHeaders.get(name);
            requestBuilder.addHeader(name, value);
        }
        return requestBuilder;
    }

    /**
     * 将参数转换为查询字符串
     *
     * @param paramMap 参数Map
     * @return query string
     */
    public static String toQueryString(Map<String, String> paramMap) {
        StringBuilder builder = new StringBuilder();
        for (String key : paramMap.keySet()) {
            // Only values are encoded, not keys, and pairs follow the map's iteration order.
            // Example: {q=a b} gives q=a+b&. A null value makes encodeValue return null, which is
            // appended as the text null.
            builder.append(key).append("=").append(encodeValue(paramMap.get(key)));
            builder.append("&");
        }
        // Drops the single trailing separator. An empty map yields an empty string.
        if (builder.toString().endsWith("&")) {
            builder.delete(builder.length() - 1, builder.length());
        }
        return builder.toString();
    }

    private static String encodeValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 向url添加request query参数
     *
     * @param url       url
     * @param paramsMap 参数
     * @return url
     */
    public static String appendQuery(String url, Map<String, String> paramsMap) {
        if (paramsMap == null || paramsMap.size() == 0) {
            return url;
        }
        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append(url.contains("?") ? "&" : "?");
        if (paramsMap != null) {
            Map<String, String> newParams = new HashMap<>(paramsMap);
            urlBuilder.append(toQueryString(newParams));
        }
        return urlBuilder.toString();
    }
}
