/*
 * Loads a prize leaderboard for a room and rank type and turns it into TalriLixItem objects. The
 * rank id combines both values, and the JSON response is read for a "leaderboard" array whose
 * entries Gson maps one by one. The list, possibly empty, goes to the caller together with the
 * network error.
 */
package app.chat.repo;

import com.brivotec.network.api.ChatPrizeBoxApi;
import com.brivotec.rank.bean.TalriLixItem;

import game.bridge.GameManager;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.callback4.Callback;
import app.core.net.parser.DefaultMapper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatPrizeRankRequest extends BaseRestApi<ChatPrizeBoxApi> {

    public ChatPrizeRankRequest() {
        super(GameManager.getInstance().getGameId());
    }

    public void fetchPrizeRank2(String roomId, int type, Callback<List<TalriLixItem>> callback) {

        // For room "123" and type 2 this gives "123_2".
        String rankId = roomId + "_" + type;
        retrofit2.Call call = this.getApi().fetchPrizeRank(rankId);
        Callback<JSONObject> listener = (error, json) -> {
            List<TalriLixItem> items = new ArrayList<>();
            // A null response or a missing array leaves the list empty rather than null.
            if (json != null && json.optJSONArray("leaderboard") != null) {
                JSONArray array = json.optJSONArray("leaderboard");
                // One Gson instance serves the whole loop; each element is turned back into a
                // string and mapped onto TalriLixItem.
                Gson jsonConverter = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    TalriLixItem item = jsonConverter.fromJson(array.optJSONObject(i).toString(), TalriLixItem.class);
                    items.add(item);
                }
            }
            if (callback != null) {
                callback.onComplete(error, items);
            }
        };

        call.enqueue(new JsonObjectCallback<>(listener, DefaultMapper.getInstance()));
    }
}
