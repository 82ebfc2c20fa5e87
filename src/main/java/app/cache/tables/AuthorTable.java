/*
 * Maps TGUser objects to rows of the "authors" table and back for the shared BaseDao machinery.
 * fillValues writes each field under a fixed column key, storing booleans as 1 or 0. fromCursor
 * rebuilds a user by reading columns by position, so it only yields the same user if the cursor
 * lists columns in the order fillValues writes them. Badges travel as the JSON string from
 * getBadgesJson and are parsed again on load.
 */
package app.cache.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import app.share.parser.BadgeParser;
import app.dao.BaseDao;

import com.brivotec.user.domain.Badge;
import com.syvano.TGUser;

import java.util.List;

import org.json.JSONArray;

public class AuthorTable extends BaseDao<TGUser> {

    public AuthorTable() {
        super("authors");
    }

    @Override
    public void fillValues(ContentValues values, TGUser entry) {
        values.put("id", entry.id);
        values.put("name", entry.nickname);
        values.put("u_desc", entry.avatarUrl);
        values.put("avatar", entry.email);
        values.put("followed", entry.online ? 1 : 0);
        values.put("account_type", entry.accountType);
        values.put("photo_frame", entry.avatarUrl2);
        values.put("pulled_black", entry.muted ? 1 : 0);
        values.put("comment_banned", entry.premium2 ? 1 : 0);
        values.put("pulled_me_black", entry.newUser ? 1 : 0);
        values.put("comment_forbidden_for_me", entry.hidden ? 1 : 0);
        values.put("user_badges", entry.getBadgesJson());
        values.put("age", entry.score2);
        values.put("user_level", entry.score);
    }

    @Override
    public TGUser fromCursor(Cursor cursor) {
        TGUser user = new TGUser();
        user.id = cursor.getString(0);
        user.nickname = cursor.getString(1);
        user.avatarUrl = cursor.getString(2);
        user.email = cursor.getString(3);
        // Any positive stored value counts as true, so the 1 written by fillValues reads back as
        // true and 0 as false.
        user.online = cursor.getInt(4) > 0;
        user.accountType = cursor.getString(5);
        user.avatarUrl2 = cursor.getString(6);
        user.muted = cursor.getInt(7) > 0;
        user.premium2 = cursor.getInt(8) > 0;
        user.newUser = cursor.getInt(9) > 0;
        user.hidden = cursor.getInt(10) > 0;

        String badgesJson = cursor.getString(11);
        // A null or empty badge column leaves the user's badges untouched; malformed JSON is
        // printed and skipped so the remaining columns still load.
        if (!TextUtils.isEmpty(badgesJson)) {
            try {
                JSONArray jsonArray = new JSONArray(badgesJson);
                List<Badge> badges = BadgeParser.getInstance().parse(jsonArray);
                user.setNameAndBadges(jsonArray.toString(), badges);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        user.score2 = cursor.getInt(12);
        user.score = cursor.getInt(13);
        return user;
    }
}
