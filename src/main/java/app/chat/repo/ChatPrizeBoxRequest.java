/*
 * Fetches prize-box details and draws from a prize box through ChatPrizeBoxApi, handing each
 * parsed result straight to the caller. Details arrive as a JSON array that ItemListParser turns
 * into TreasureBox items, while a lottery returns the raw JSON object.
 */
package app.chat.repo;

import com.brivotec.network.api.ChatPrizeBoxApi;

import app.chat.json.ItemListParser;
import game.bridge.GameManager;
import net.draberex.BaseRestApi;
import net.melsatia.JsonArrayCallback;
import net.melsatia.JsonObjectCallback;
import app.callback4.Callback;
import app.core.net.parser.DefaultMapper;
import app.chatroom.model.TreasureBox;

import java.util.List;

import org.json.JSONObject;

public class ChatPrizeBoxRequest extends BaseRestApi<ChatPrizeBoxApi> {

    public ChatPrizeBoxRequest() {
        super(GameManager.getInstance().getOwnerId());
    }

    public void fetchPrizeDetail2(String prizeId, Callback<List<TreasureBox>> callback) {
        this.getApi().fetchPrizeDetail(prizeId).enqueue(new JsonArrayCallback<>(callback, ItemListParser.getInstance()));
    }

    public void prizeLottery(String prizeId, String action, Callback<JSONObject> callback) {
        // prizeId and action are passed as given, and the callback is passed without wrapping.
        this.getApi().prizeLottery(prizeId, action).enqueue(new JsonObjectCallback<>(callback, DefaultMapper.getInstance()));
    };
}
