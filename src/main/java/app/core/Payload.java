/*
 * Plain mutable bag of string fields plus a JSON array and a JSON object; create() returns an
 * empty instance.
 */
package app.core;

import org.json.JSONArray;
import org.json.JSONObject;

public class Payload {
    public String type;
    public String url;
    public String text;
    public String name;
    public String userName;
    public JSONArray items;
    public JSONObject extras;

    public static Payload create() {
        return new Payload();
    }
}
