/*
 * Calls ChatLuckWheelApi for a room's wheel game: reading its status as a MicSeatInfo via
 * RouletteParser, joining, and turning the wheel on or off. The join, enable and disable calls
 * report a Boolean built by BooleanParser.
 */
package app.chat.repo;

import com.brivotec.network.api.ChatLuckWheelApi;

import app.chat.json.RouletteParser;
import game.bridge.GameManager;
import app.chatroom.model.MicSeatInfo;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.callback4.Callback;
import app.core.net.parser.BooleanParser;
import app.user.repository.BooleanCallback;
import e.u.ui.JsonBuilder;

public class ChatLuckWheelRepo extends BaseRestApi<ChatLuckWheelApi> {

    public ChatLuckWheelRepo() {
        super(GameManager.getInstance().getOwnerId());
    }

    public void fetchWheelStatus(String roomId, Callback<MicSeatInfo> callback) {
        getApi().fetchGameStatus(roomId).enqueue(new JsonObjectCallback<>(callback, RouletteParser.getInstance()));
    }

    /**
     * Needs nothing beyond the room id; the outcome comes back through the BooleanCallback.
     */
    public void joinGame(String roomId, BooleanCallback callback) {
        getApi().joinGame(roomId).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }

    public void disableWheel(String roomId, BooleanCallback callback) {
        getApi().postWheelDisable(roomId).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }

    public void enableWheel(String roomId, int seat, int gender, BooleanCallback callback) {
        JsonBuilder.JsonParamsBuilder builder = JsonBuilder.create();
        builder.put("limit", seat);
        builder.put("price", gender);
        // Both values travel in the JSON body, while the room id is passed to the API call
        // separately.
        getApi().postWheelEnable(roomId, toJsonBody(builder.build())).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }
}
