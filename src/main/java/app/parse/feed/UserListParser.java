/*
 * Turns a JSON array of user objects into TGUser entries through the shared UserParser, one per
 * element. A null or empty array returns the immutable empty list; a non-empty array returns a new
 * ArrayList.
 */
package app.parse.feed;

import com.syvano.TGUser;

import app.user.json.UserParser;

import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class UserListParser implements JsonParser<List<TGUser>, JSONArray> {

    @Override
    public List<TGUser> parse(JSONArray jsonArray) {
        if(null == jsonArray || jsonArray.length() == 0){
            return Collections.emptyList();
        }
        List<TGUser> resultList = new ArrayList<TGUser>();
        if (jsonArray != null) {
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                resultList.add(UserParser.getInstance().parse(jsonArray.optJSONObject(i)));
            }
        }

        return resultList;
    }
}
