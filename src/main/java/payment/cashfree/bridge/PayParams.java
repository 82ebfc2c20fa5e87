/*
 * Holds a JSON object together with a tag string, and compares the tag against a given string.
 */
package payment.cashfree.bridge;

import org.json.JSONObject;

public class PayParams {
    public JSONObject data;
    public String tag;

    public PayParams(JSONObject data, String tag) {
        this.data = data;
        this.tag = tag;
    }

    public static PayParams create(JSONObject data, String tag) {
        return  new PayParams(data, tag);
    }

    public JSONObject getData() {
        return data;
    }

    /**
     * Case-insensitive comparison. A null tag never matches.
     */
    public boolean matchesTag(String other) {
        return tag != null && tag.equalsIgnoreCase(other);
    }

}
