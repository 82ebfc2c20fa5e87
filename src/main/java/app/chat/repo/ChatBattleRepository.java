/*
 * Drives the room battle and PK flow against ChatBattleApi: it creates, agrees to, refuses,
 * cancels and closes battles, starts and stops PK, and reads invitees, ranks, time options and
 * results. Every method sends one asynchronous request. Simple actions report a Boolean through
 * BooleanParser. Creation and the rank list parse the raw JSON in a lambda so that an extra input
 * or a second parsing step can be applied. No state is kept between calls, and the class enforces
 * no order among the lifecycle calls.
 */
package app.chat.repo;

import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.RoomBattle;
import com.brivotec.domain.RoomBattleRank;
import com.brivotec.network.api.ChatBattleApi;

import app.parse.PassthroughParser;
import app.query.BooleanQuery;
import game.bridge.GameManager;
import app.chatroom.model.TimeLabel;
import net.draberex.BaseRestApi;
import net.melsatia.JsonArrayCallback;
import net.melsatia.JsonObjectCallback;
import app.callback4.Callback;
import app.core.net.parser.BooleanParser;
import app.core.net.parser.JsonArrayParser;
import app.chat.json.BadgeIdListParser;
import app.chat.json.BattleRankParser;
import app.chat.json.ChatRoomListParser;
import app.chat.json.RoomBattleParser;
import e.u.ui.JsonBuilder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatBattleRepository extends BaseRestApi<ChatBattleApi> {

    public ChatBattleRepository() {
        super(GameManager.getInstance().getOwnerId());
    }

    public void agreeRoomBattle2(String battleId, BooleanQuery listener) {
        this.getApi().agreeRoomBattle(battleId).enqueue(new JsonObjectCallback<>(listener, BooleanParser.getInstance()));
    }

    public void cancelRoomBattleMatch2(String battleId, BooleanQuery listener) {
        this.getApi().cancelRoomBattleMatch(battleId).enqueue(new JsonObjectCallback<>(listener, BooleanParser.getInstance()));
    }

    public void closeRoomBattle2(String battleId, BooleanQuery listener) {
        this.getApi().closeRoomBattle(battleId).enqueue(new JsonObjectCallback<>(listener, BooleanParser.getInstance()));
    }

    /**
     * roomId is not sent to the server; it is only handed with the response to RoomBattleParser.
     */
    public void createRoomBattle2(String battleMode, String roomId, String invitedId, int duration, Callback<RoomBattle> listener) {
        JsonBuilder.JsonParamsBuilder paramsBuilder = JsonBuilder.create();
        paramsBuilder.put("mode", battleMode);
        paramsBuilder.put("invitee", invitedId);
        paramsBuilder.put("duration", duration);

        // PassthroughParser keeps the response as a JSONObject so the lambda can parse it together
        // with roomId. The listener gets that result with the unchanged error, and a null listener
        // is skipped.
        this.getApi().createRoomBattle(toJsonBody(paramsBuilder.build())).enqueue(new JsonObjectCallback<>((Callback<JSONObject>) (error, data) -> {
            if (listener != null) {
                listener.onComplete(error, RoomBattleParser.instance.parseRoomBattle(data, roomId));
            }
        }, new PassthroughParser()));
    }

    public void fetchPKResult2(String roomName, String mid, Callback<Boolean> listener) {
        this.getApi().fetchPKResult(roomName, nullIfEmpty(mid)).enqueue(new JsonObjectCallback<>(listener, BooleanParser.getInstance()));
    }

    /**
     * The time options come back as an array and BadgeIdListParser maps them into TimeLabel items.
     */
    public void fetchPKTime2(Callback<List<TimeLabel>> listener) {
        this.getApi().fetchPKTime().enqueue(new JsonArrayCallback<>(listener, BadgeIdListParser.getInstance()));
    }

    public void fetchRoomBattleInviteeList2(String battleMid, Callback<List<ChatRoom>> listener) {
        this.getApi().fetchRoomBattleInviteeList(battleMid).enqueue(new JsonObjectCallback<>(listener, ChatRoomListParser.getInstance()));
    }

    public void fetchRoomBattleRank2(int type, Callback<List<RoomBattleRank>> listener) {
        // Two-stage parse: JsonArrayParser first reads the response as a plain JSONArray, then
        // BattleRankParser converts it into rank objects.
        this.getApi().fetchRoomBattleRank(type).enqueue(new JsonArrayCallback<>((Callback<JSONArray>) (error, result) -> {
            // A null listener returns before any rank parsing is done.
            if (listener == null) {
                return;
            }

            listener.onComplete(error, BattleRankParser.instance.parse(result));
        }, JsonArrayParser.getInstance()));
    }

    public void fetchChatRoomList2(Callback<List<ChatRoom>> listener) {
        this.getApi().fetchChatRoomList().enqueue(new JsonObjectCallback<>(listener, ChatRoomListParser.getInstance()));
    }

    public void postRoomBattleSetting2(String roomName, String mid, BooleanQuery listener) {
        JsonBuilder.JsonParamsBuilder paramsBuilder = JsonBuilder.create();
        // The battle setting value travels under the "room_pk" key.
        paramsBuilder.put("room_pk", mid);

        JSONObject params = paramsBuilder.build();
        this.getApi().postRoomBattleSetting(roomName, toJsonBody(params)).enqueue(new JsonObjectCallback<>(listener, BooleanParser.getInstance()));
    }

    public void refuseRoomBattle2(String roomName, BooleanQuery listener) {
        this.getApi().refuseRoomBattle(roomName).enqueue(new JsonObjectCallback<>(listener, BooleanParser.getInstance()));
    }

    public void startPK2(String roomName, long duration, Callback<Boolean> listener) {
        JsonBuilder.JsonParamsBuilder paramsBuilder = JsonBuilder.create();
        // duration is sent as a long under "duration"; nothing here converts its unit, so callers
        // must supply what the endpoint expects.
        paramsBuilder.put("duration", duration);

        JSONObject params = paramsBuilder.build();
        this.getApi().startPK(roomName, toJsonBody(params)).enqueue(new JsonObjectCallback<>(listener, BooleanParser.getInstance()));
    }

    public void stopPK2(String mid, Callback<Boolean> listener) {
        this.getApi().stopPK(mid).enqueue(new JsonObjectCallback<>(listener, BooleanParser.getInstance()));
    }

}
