/*
 * Reads a visitor summary object into a RecentVisitor: the "total_count" number, plus the users in
 * "user_infos", each parsed by UserParser through parseUsers.
 */
package app.parse.feed;

import com.syvano.RecentVisitor;
import com.syvano.TGUser;

import app.user.json.UserParser;

import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecentVisitorParser implements JsonParser<RecentVisitor, JSONObject> {
    @Override
    public RecentVisitor parse(JSONObject json) {
        RecentVisitor recentVisitor = new RecentVisitor();
        if (json != null) {
            int totalCount = json.optInt("total_count");
            JSONArray infos = json.optJSONArray("user_infos");
            List<TGUser> list = null;
            // visitors stays null, not an empty list, when user_infos is missing or empty, so
            // callers must check for null. count is 0 when total_count is absent.
            if (infos != null && infos.length() > 0){
                list = parseUsers(infos);
            }

            recentVisitor.count = totalCount;
            recentVisitor.visitors = list;
        }

        return recentVisitor;
    }

    public final List<TGUser> parseUsers(JSONArray jsonArray) {
        List<TGUser> resultList = new ArrayList<TGUser>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                // Non-object elements are passed to UserParser as null rather than skipped.
                resultList.add(UserParser.getInstance().parse(json));
            }
        }
        return resultList;
    }

}
