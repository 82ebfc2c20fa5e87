/*
 * Sends gift requests to a REST API rooted at the purchase manager's base URL. Each method
 * enqueues one call and wraps the caller's BaseCallback in a parser-backed callback that turns the
 * JSON into models. It fetches gift lists, history and coin totals, and posts rewards either to a
 * room or to a user. Two methods can return early without enqueuing anything, and in that case the
 * callback is never invoked.
 */
package gift.network;

import android.text.TextUtils;

import com.brivotec.gift.sdk.http.GiftApi;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import app.callback4.BaseCallback;
import app.gift.dialog.GiftManager;
import app.gift.model.GiftHistoryItem;
import app.gift.model.GiftInfo;
import app.gift.model.GiftSendData;
import app.language2.LanguagePrefs;
import gift.network.parser.CoinAssetParser;
import gift.network.parser.GiftHistoryParser;
import gift.network.parser.GiftListJsonParser;
import gift.network.parser.GiftListParser;
import gift.network.parser.RewardResultParser;
import iap.purchase.PurchaseManager;
import net.draberex.BaseRestApi;
import net.melsatia.JsonArrayCallback;
import net.melsatia.JsonObjectCallback;

public class GiftRepository extends BaseRestApi<GiftApi> {

  public GiftRepository() {
    super(PurchaseManager.getInstance().getBaseUrl());
  }

  public void requestFreeGifts(String userId, BaseCallback<List<GiftInfo>> callback) {
    getApi().fetchFreeGift(userId).enqueue(new JsonArrayCallback<>(callback, GiftListParser.getInstance()));
  }

  public void requestGifts(String userId, BaseCallback<List<GiftInfo>> callback) {
    String language = LanguagePrefs.getInstance().getCurrentLanguage();
    // If no language is stored, GiftManager's greeting value is used in its place.
    if (TextUtils.isEmpty(language)) {
      language = GiftManager.getInstance().getGreeting();
    }
    // If both values are empty, no request is sent and the callback gets neither success nor
    // failure.
    if (TextUtils.isEmpty(language)) {
      return;
    }
    String source = nullIfEmpty(GiftManager.getInstance().getSource());
    getApi()
        .fetchGiftList(userId, language, source)
        .enqueue(new JsonObjectCallback<>(callback, GiftListJsonParser.getInstance()));
  }


  /**
   * 得到收到礼物的历史
   */
  public void requestReceivedHistory(String userId, BaseCallback<List<GiftHistoryItem>> callback) {
    // Each history call builds a new GiftHistoryParser, while the gift-list calls reuse shared
    // parser instances.
    getApi()
        .fetchHistoryReceived(userId)
        .enqueue(new JsonArrayCallback<>(callback, new GiftHistoryParser()));
  }

  /**
   * 得到送出礼物的历史记录
   */
  public void requestSendHistory(String userId, BaseCallback<List<GiftHistoryItem>> callback) {
    getApi()
        .fetchHistorySend(userId)
        .enqueue(new JsonArrayCallback<>(callback, new GiftHistoryParser()));
  }

  /**
   * 得到收到和送出的金币数
   */
  public void requestRewardAssets(String userId, BaseCallback<Map<String, Long>> callback) {
    getApi()
        .fetchRewardAssets(userId)
        .enqueue(new JsonObjectCallback<>(callback, new CoinAssetParser()));
  }

  public void postReward2(GiftSendData send, BaseCallback<GiftSendData> callback) {
    JSONObject jsonObject = send.toRoomJson();
    // When toRoomJson yields null, the reward is dropped and the callback never fires, so callers
    // must not wait on it.
    if (jsonObject == null) {
      return;
    }
    (send.isComboEnabled()
            ? getApi().postReward(toJsonBody(jsonObject), "pack")
            : getApi().postReward(toJsonBody(jsonObject)))
        .enqueue(new JsonObjectCallback<>(callback, new RewardResultParser(send)));
  }

  public void postRewardToUser(GiftSendData send, BaseCallback<GiftSendData> callback) {
    // Posts to the user reward endpoint with a single call shape and no combo branch.
    getApi()
        .postRewardUser(toJsonBody(send.toJson()))
        .enqueue(new JsonObjectCallback<>(callback, new RewardResultParser(send)));
  }
}
