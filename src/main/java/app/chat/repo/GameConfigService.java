/*
 * Fetches the game configuration in one asynchronous call, turning the response into a GameConfig
 * with GameConfigParser.instance; its constructor passes GameManager's getRoomId, not getOwnerId,
 * to BaseRestApi.
 */
package app.chat.repo;

import com.brivotec.domain.GameConfig;
import com.brivotec.network.api.GameConfigApi;

import app.chat.json.GameConfigParser;
import app.callback4.Callback;
import game.bridge.GameManager;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;

public final class GameConfigService extends BaseRestApi<GameConfigApi> {

    public GameConfigService() {
        super(GameManager.getInstance().getRoomId());
    }

    public final void fetchGameConfig(Callback<GameConfig> listener) {
        this.getApi().fetchGames().enqueue(new JsonObjectCallback(listener, GameConfigParser.instance));
    }

}
