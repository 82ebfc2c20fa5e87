/*
 * Wraps the ChatGameApi endpoints for a game: a consumption guide returned as raw JSON, and a user
 * leaderboard converted into TalriLixItem objects. Each method enqueues a request and reports
 * through the caller's Callback, with DefaultMapper turning the response into a JSONObject first.
 */
package app.chat.repo;

import com.google.gson.Gson;
import com.brivotec.network.api.ChatGameApi;
import com.brivotec.rank.bean.TalriLixItem;

import game.bridge.GameManager;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.callback4.Callback;
import app.core.net.parser.DefaultMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatGameRepo extends BaseRestApi<ChatGameApi> {
    public ChatGameRepo() {
        super(GameManager.getInstance().getGameId());
    }

    /**
     * Passes the response through as a JSONObject, so the caller reads its fields itself.
     */
    public void fetchConsumptionGuide(String uid, long liveId, long gameId, boolean isRoom, final Callback<JSONObject> callback) {
        getApi().consumptionGuide(uid, liveId, gameId, isRoom).enqueue(new JsonObjectCallback<>(callback, DefaultMapper.getInstance()));
    }

    public void fetchGameUsersRank(final Callback<List<TalriLixItem>> callback) {
        // The callback always gets a list, never null: on a request error, or when "leaderboard"
        // is missing, it gets an empty list along with whatever error came back.
        Callback<JSONObject> callback1 = (requestError, jsonObject) -> {
            List<TalriLixItem> rankItemList = new ArrayList<>();
            if (jsonObject != null && jsonObject.optJSONArray("leaderboard") != null) {
                JSONArray jsonArray = jsonObject.optJSONArray("leaderboard");
                Gson jsonConverter = new Gson();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each entry is turned back into a JSON string so Gson can map it onto
                    // TalriLixItem, keeping server order.
                    String rankItemStr = jsonArray.optJSONObject(i).toString();
                    TalriLixItem talriLixItem = jsonConverter.fromJson(rankItemStr, TalriLixItem.class);
                    rankItemList.add(talriLixItem);
                }
            }
            // The callback is optional; when it is null the parsed list goes unused.
            if (callback != null) {
                callback.onComplete(requestError, rankItemList);
            }
        };
        getApi().fetchGameUsersRank().enqueue(new JsonObjectCallback<>(callback1, DefaultMapper.getInstance()));
    }
}
