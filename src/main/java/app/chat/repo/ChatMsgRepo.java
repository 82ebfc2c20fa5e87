/*
 * Handles barrage messages through ChatMsgApi: loading the price list as ChatBarragePrice entries,
 * and sending a message into a room.
 */
package app.chat.repo;

import com.brivotec.domain.ChatBarragePrice;
import com.brivotec.network.api.ChatMsgApi;

import app.chat.json.BarragePriceParser;
import game.bridge.GameManager;
import net.draberex.BaseRestApi;
import net.melsatia.JsonArrayCallback;
import net.melsatia.JsonObjectCallback;
import app.callback4.Callback;
import app.core.net.parser.DefaultMapper;
import e.u.ui.JsonBuilder;

import java.util.List;

import org.json.JSONObject;

public class ChatMsgRepo extends BaseRestApi<ChatMsgApi> {
    public ChatMsgRepo() {
        super(GameManager.getInstance().getOwnerId());
    }

    /**
     * The response is a JSON array, so it goes through JsonArrayCallback with the shared
     * BarragePriceParser.
     */
    public void fetchDanmuPrices(Callback<List<ChatBarragePrice>> callback) {
        getApi().fetchDanmuPriceList().enqueue(new JsonArrayCallback<>(callback, BarragePriceParser.getInstance()));
    }

    /**
     * Builds a JSON body of text and danmu_id and returns the raw response JSONObject, so the
     * caller checks the outcome itself.
     */
    public void sendDanmuMsg(String roomId, String text, int danmuId, Callback<JSONObject> callback) {
        JsonBuilder.JsonParamsBuilder builder = JsonBuilder.create();
        builder.put("text", text);
        builder.put("danmu_id", danmuId);
        JSONObject object = builder.build();
        getApi().sendDanmuMsg(roomId, toJsonBody(object)).enqueue(new JsonObjectCallback<>(callback, DefaultMapper.getInstance()));
    }
}
