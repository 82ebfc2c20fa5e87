/*
 * Turns the data array of a blocked-users response into UserNotice items. Each item pairs a parsed
 * user with a localized line saying when the block ends. The strings come from the application
 * context, so the context holder must be set up before parse runs.
 */
package app.chat.json;

import com.brivotec.chat.R;

import app.chatroom.model.UserNotice;
import app.core.ui.context.AppContextHolder;
import net.parser.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlockListParser implements JsonParser<List<UserNotice>, JSONObject> {

    /**
     * Built lazily on the first getInstance call with double-checked locking. volatile makes the
     * published instance visible to other threads.
     */
    public static volatile BlockListParser instance;

    /**
     * Uses the pattern yyyy-MM-dd HH:mm:ss in the default time zone.
     */
    public SimpleDateFormat dateFormat;

    public BlockListParser() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    public static BlockListParser getInstance() {
        if (instance == null) {
            synchronized (BlockListParser.class) {
                if (instance == null) {
                    instance = new BlockListParser();
                }
            }
        }

        return instance;
    }

    public final String getString(int id) {
        return AppContextHolder.getContext().getString(id);
    }

    @Override
    public List<UserNotice> parse(JSONObject json) {
        List<UserNotice> blockUsers = new ArrayList<>();

        // json itself must not be null, because optJSONArray is called on it directly.
        JSONArray array = json.optJSONArray("data");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                UserNotice notice = new UserNotice();
                notice.user = UserParser.getInstance().parse(object);

                // The value is in seconds. -1 marks a permanent block, which is shown with the
                // block_forever text instead of a date.
                long expiredAt = object.optLong("expired_at");
                String index = "";
                if (expiredAt == -1) {
                    index = getString(R.string.block_forever);
                } else {
                    // Seconds times 1000 gives milliseconds. A missing key reads as 0 and prints
                    // the epoch start.
                    index = dateFormat.format(new Date(expiredAt * 1000));
                }

                // The date or the forever text fills the block_expired_at template, formatted with
                // the US locale.
                String expiredText = String.format(Locale.US, getString(R.string.block_expired_at), index);
                notice.text = expiredText;

                blockUsers.add(notice);
            }
        }

        return blockUsers;
    }
}
