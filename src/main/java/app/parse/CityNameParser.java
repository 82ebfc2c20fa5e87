package app.parse;

import app.core.net.parser.JsonParser2;

import org.json.JSONObject;

public class CityNameParser implements JsonParser2<String,JSONObject>{
    @Override
    public String parse(JSONObject jsonObject) {
        // Null input and a missing "city_name" key both yield the empty string.
        if(jsonObject!=null){
            return jsonObject.optString("city_name","");
        }
        return "";
    }
}
