/*
 * Receives either a string-to-string result map or an error message.
 */
package iap.purchase;

import java.util.Map;

public interface ResultCallback {
    void onResult(Map<String, String> result, String error);
}
