/*
 * Fetches the main list configuration from the REST API bound to the current owner id and delivers
 * the JSON object, mapped by DefaultMapper, to the caller's callback.
 */
package chat.data.list;

import com.brivotec.network.api.ChatMainListApi;

import game.bridge.GameManager;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.callback4.Callback;
import app.core.net.parser.DefaultMapper;

import org.json.JSONObject;

/**
 * 首页配置信息
 */
public class MainConfigRepository extends BaseRestApi<ChatMainListApi> {

    public MainConfigRepository() {
        super(GameManager.getInstance().getOwnerId());
    }

    public void loadMainConfig(Callback<JSONObject> callback) {
        getApi().fetchMainConfig().enqueue(new JsonObjectCallback<>(callback, DefaultMapper.create()));
    }

}
