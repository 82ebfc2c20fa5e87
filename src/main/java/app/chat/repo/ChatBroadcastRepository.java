/*
 * Sends a broadcast text to a chat through ChatBroadcastApi, wrapping the content in a JSON body
 * under "text" and reporting success as a Boolean through BooleanParser.
 */
package app.chat.repo;

import com.brivotec.network.api.ChatBroadcastApi;

import game.bridge.GameManager;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.core.net.parser.BooleanParser;
import app.user.repository.BooleanCallback;
import e.u.ui.JsonBuilder;

import org.json.JSONObject;

public class ChatBroadcastRepository extends BaseRestApi<ChatBroadcastApi> {

    public ChatBroadcastRepository() {
        super(GameManager.getInstance().getOwnerId());
    }

    public void sendBroadcast2(String chatMid, String content, BooleanCallback listener) {
        JsonBuilder.JsonParamsBuilder paramsBuilder = new JsonBuilder.JsonParamsBuilder();
        // content goes in as given; no length or emptiness check happens before the request.
        paramsBuilder.put("text", content);

        JSONObject params = paramsBuilder.build();
        this.getApi().sendBroadcast(chatMid, toJsonBody(params)).enqueue(new JsonObjectCallback<>(listener, BooleanParser.getInstance()));
    }

}
