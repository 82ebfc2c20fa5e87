/*
 * Static helpers: a 4xx status test, and a query-string parser used to read the "code" parameter
 * from a callback URL.
 */
package app.user.http;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpUtils {

  public static boolean isClientError(int code) {
    return code >= 400 && code < 500;
  }

  public static String getQueryCode(String callbackUrl) throws MalformedURLException {
    String query = new URL(callbackUrl).getQuery();
    if (query == null) {
      // Returns null when the URL has no query part; a query without a code parameter also gives
      // null, through Map.get.
      return null;
    }
    Map<String, String> params = parseQuery(query);
    return params.get("code");
  }

  public static Map<String, String> parseQuery(String url) {
    Map<String, String> params = new HashMap<>();

    String[] param = url.split("&");

    for (String s : param) {
      // Values are not URL-decoded. "a=" gives "", "a=b=c" gives "b", a blank key such as "=x" is
      // skipped, and a repeated key keeps its last value.
      String[] keyValue = s.split("=");
      if (keyValue.length > 0 && !keyValue[0].trim().isEmpty()) {
        String key = keyValue[0];
        String value = keyValue.length > 1 ? keyValue[1] : "";
        params.put(key, value);
      }
    }
    return params;
  }

}
