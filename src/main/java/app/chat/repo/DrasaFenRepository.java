/*
 * Issues the three DrasaFen calls of DrasaFenApi for a chat room: sending one with a coin amount
 * and a count, fetching the available gift pack ids, and clicking a gift pack. Sending yields a
 * Boolean. Fetching routes the raw object through GiftPackIdsCallback to get a list of integers.
 * Clicking hands the raw JSON response to the caller.
 */
package app.chat.repo;

import com.brivotec.network.api.DrasaFenApi;

import app.parse.PassthroughParser;
import game.bridge.GameManager;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.callback4.Callback;
import app.core.net.parser.BooleanParser;
import app.user.repository.BooleanCallback;
import e.u.ui.JsonBuilder;
import okhttp3.RequestBody;

import java.util.List;

import org.json.JSONObject;

public final class DrasaFenRepository extends BaseRestApi<DrasaFenApi> {

    public DrasaFenRepository() {
        super(GameManager.getInstance().getOwnerId());
    }

    public final void sendDrasaFen(String chatRoomId, long coin, long count, BooleanCallback listener) {
        JsonBuilder.JsonParamsBuilder paramsBuilder = JsonBuilder.create();
        paramsBuilder.put("coin", coin);
        paramsBuilder.put("count", count);
        JSONObject params = paramsBuilder.build();
        getApi().sendDrasaFen(chatRoomId, BaseRestApi.toJsonBody(params)).enqueue(new JsonObjectCallback<>(listener, BooleanParser.getInstance()));
    }

    public final void fetchDrasaFen2(String chatRoomId, Callback<List<Integer>> listener) {
        // PassthroughParser keeps the raw object so GiftPackIdsCallback can pull the
        // "gift_pack_ids" array into the Integer list the listener expects.
        getApi().fetchDrasaFen(chatRoomId).enqueue(new JsonObjectCallback<>(new GiftPackIdsCallback<>(listener), new PassthroughParser()));
    }

    public final void clickDrasaFen(String chatRoomId, int giftPackId, Callback<JSONObject> listener) {
        JsonBuilder.JsonParamsBuilder paramsBuilder = JsonBuilder.create();
        paramsBuilder.put("gift_pack_id", giftPackId);
        JSONObject json = paramsBuilder.build();
        DrasaFenApi api = getApi();
        RequestBody requestBody = BaseRestApi.toJsonBody(json);
        api.clickDrasaFen(chatRoomId, requestBody).enqueue(new JsonObjectCallback<>(listener, new PassthroughParser()));
    }

}
