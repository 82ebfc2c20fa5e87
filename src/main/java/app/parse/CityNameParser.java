/*
 * Extracts the "city_name" string from a response object, giving an empty string when the object
 * is null or the key is absent.
 */
package app.parse;

import net.parser.JsonParser;

import org.json.JSONObject;

public class CityNameParser implements JsonParser<String,JSONObject>{
    @Override
    public String parse(JSONObject jsonObject) {
        if(jsonObject!=null){
            return jsonObject.optString("city_name","");
        }
        return "";
    }
}
