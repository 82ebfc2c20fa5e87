/*
 * Asks the server whether a piece of text is acceptable, sending the text in a JSON body and
 * delivering the answer as a Boolean through BooleanParser.
 */
package app.chat.repo;

import com.brivotec.network.api.ChatTextApi;

import app.user.repository.BooleanCallback;
import e.u.ui.JsonBuilder;
import game.bridge.GameManager;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.core.net.parser.BooleanParser;

import org.json.JSONObject;

public class ChatTextService extends BaseRestApi<ChatTextApi> {
    public ChatTextService() {
        super(GameManager.getInstance().getOwnerId());
    }

    public void checkTextValid(String text, BooleanCallback callback) {
        JsonBuilder.JsonParamsBuilder jsonParamsBuilder = new JsonBuilder.JsonParamsBuilder();
        jsonParamsBuilder.put("text", text);
        JSONObject jsonObject = jsonParamsBuilder.build();
        getApi().checkTextIsValid(toJsonBody(jsonObject)).enqueue(new JsonObjectCallback<Boolean>(callback, BooleanParser.getInstance()));
    }

}
