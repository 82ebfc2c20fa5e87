package app.common.upi.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A UPI app's answer to a payment link, as it hands it back: "key=value" pairs joined by "&", for
 * example "txnId=1&responseCode=00&Status=SUCCESS&txnRef=2". Keys are read whatever their case.
 */
public class UpiResponse {
    public final Map<String, String> values = new HashMap<>();

    public static UpiResponse parse(String response) {
        UpiResponse result = new UpiResponse();
        if (response != null) {
            for (String pair : response.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    result.values.put(pair.substring(0, eq).trim().toLowerCase(), pair.substring(eq + 1).trim());
                }
            }
        }
        return result;
    }

    public boolean isSuccess() {
        return "success".equalsIgnoreCase(values.get("status"));
    }

    public String getMessage() {
        return values.containsKey("status") ? values.get("status") : "";
    }

    public String getErrorCode() {
        return values.containsKey("responsecode") ? values.get("responsecode") : "";
    }
}
