/*
 * Converts a JSON array of objects with "country" and "code" keys into TGCountry entries, using a
 * lazily created, double-checked singleton. The list is raw and filled through a TGLocal
 * reference, but every element added is a TGCountry.
 */
package app.parse;

import com.syvano.TGCountry;
import com.syvano.TGLocal;

import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryListParser implements JsonParser<List<TGCountry>, JSONArray> {
    public static volatile CountryListParser instance;
    public static CountryListParser getInstance() {
        if(instance==null){
            synchronized (CountryListParser.class){
                if(instance==null){
                    instance=new CountryListParser();
                }
            }
        }
        return instance;
    }

    @Override
    public List<TGCountry> parse(JSONArray jsonArray) {
        List result = new ArrayList<>();
        if (jsonArray != null) {
            for (int i=0;i<jsonArray.length();i++) {
                TGLocal local = new TGCountry();
                // Each element must be a JSON object. For any other value optJSONObject returns
                // null, and the next line throws NullPointerException out of parse.
                JSONObject json = jsonArray.optJSONObject(i);
                local.name = json.optString("country");
                local.code = json.optString("code");
                result.add (local);
            }
        }
        return result;
    }
}
