/*
 * Builds TGCountry entries from a JSON array, each with its own TGLanguage list taken from the
 * nested "lang" array. parse reads the country's name and code first, then parseLanguages copies
 * those two values into every language it creates. Callers share one double-checked singleton.
 */
package app.parse;

import com.syvano.TGCountry;
import com.syvano.TGLanguage;
import com.syvano.TGLocal;

import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalListParser implements JsonParser<List<TGLocal>, JSONArray> {
    public static volatile LocalListParser instance;

    public static LocalListParser getInstance() {
        if(instance==null){
            synchronized (LocalListParser.class){
                if(instance==null){
                    instance = new LocalListParser();
                }
            }
        }
        return instance;
    }

    /**
     * Precondition: country.name and country.code must already be set, because they are copied
     * into each language. A null array yields an empty list. Example: country "X"/"XX" with lang
     * [{name:"L",label:"l"}] gives one language with code "l", localName "X" and displayName "XX".
     */
    public final List<TGLanguage> parseLanguages(final TGCountry country, JSONArray jsonArray) {
        List<TGLanguage> languageList = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                TGLanguage language = new TGLanguage();
                language.name = json.optString("name");
                language.code = json.optString("label");
                language.localName = country.name;
                language.displayName = country.code;
                languageList.add(language);
            }
        }
        return languageList;
    }

    @Override
    public List<TGLocal> parse(JSONArray jsonArray) {
        List<TGLocal> result = new ArrayList<>();
        if (jsonArray != null) {
            for (int i=0;i<jsonArray.length();i++) {
                TGCountry country = new TGCountry();
                // As in parseLanguages, a non-object element leaves json null, and the following
                // optString throws.
                JSONObject json = jsonArray.optJSONObject(i);
                country.name = json.optString("country");
                country.code = json.optString("code");
                // The name and code must be assigned above this call, since parseLanguages reads
                // them from the country.
                country.languages.addAll(parseLanguages(country, json.optJSONArray("lang")));
                result.add (country);
            }
        }
        return result;
    }
}
