/*
 * Fetches a room's experience data in two shapes, both as ChatRoomExp: a summary parsed by
 * ChatRoomExpSummaryParser and a detailed view parsed by ChatRoomExpParser. Each call is
 * independent and asynchronous.
 */
package app.chat.repo;

import com.brivotec.domain.ChatRoomExp;
import com.brivotec.network.api.ChatRestfulApi;

import app.callback4.Callback;
import app.chat.json.ChatRoomExpParser;
import app.chat.json.ChatRoomExpSummaryParser;
import game.bridge.GameManager;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;

public class RoomExpService extends BaseRestApi<ChatRestfulApi> {

    public RoomExpService() {
        super(GameManager.getInstance().getOwnerId());
    }

    public void fetchRoomExp(String id, Callback<ChatRoomExp> callback) {
        getApi().getRoomExp(id).enqueue(new JsonObjectCallback<ChatRoomExp>(callback, ChatRoomExpSummaryParser.getInstance()));
    }

    public void fetchRoomExpDetail(String id, Callback<ChatRoomExp> callback) {
        getApi().getRoomExpDetail(id).enqueue(new JsonObjectCallback<ChatRoomExp>(callback, ChatRoomExpParser.getInstance()));
    }

}
