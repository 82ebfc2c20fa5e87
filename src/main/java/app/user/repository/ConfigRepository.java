/*
 * REST fetches of global configuration and level rewards. Each call is enqueued asynchronously,
 * and a parser singleton turns the response JSON into the callback's result type.
 */
package app.user.repository;

import com.brivotec.user.network.api.GlobalConfigApi;

import java.util.List;

import org.json.JSONObject;

import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.callback4.Callback;
import app.core.net.parser.DefaultMapper;
import app.user.model.LevelInfo;
import app.share.parser.RewardParser;

public class ConfigRepository extends BaseRestApi<GlobalConfigApi> {

  public ConfigRepository(String baseUrl) {
    super(baseUrl);
  }

  public void fetchConfig2(Callback<JSONObject> cb) {
    getApi()
        .fetchConfig()
        .enqueue(new JsonObjectCallback<>(cb, DefaultMapper.getInstance()));
  }

  /**
   * RewardParser turns the response into the List of LevelInfo handed to cb.
   */
  public void fetchLevelRewards(Callback<List<LevelInfo>> cb) {
    getApi()
        .fetchLevelRewards()
        .enqueue(new JsonObjectCallback<>(cb, RewardParser.getInstance()));
  }

}
