/*
 * Caches each user's received and sent coin totals in one static map, filled when a coin-asset
 * request succeeds. Subclasses react through onDataChanged, which runs after both success and
 * failure, so a caller can refresh either way. Readers get -1 for a user who is not yet cached and
 * for any count missing from the response.
 */
package gift.cache;

import java.util.HashMap;
import java.util.Map;

import app.callback4.BaseCallback;
import app.error2.RequestError;

public abstract class CoinAssetLoader extends BaseCallback<Map<String, Long>> {
  /**
   * Shared by every loader instance and keyed by user id. A later response for the same key
   * replaces the earlier entry.
   */
  public static final Map<String, CoinAmount> CACHE = new HashMap<>();

  public String key;

  public CoinAssetLoader(String key) {
    this.key = key;
  }

  public static long getReceivedCoin(String userId) {
    CoinAmount coins = CACHE.get(userId);
    return coins != null ? coins.getReceivedCoin() : -1;
  }

  public static long getSendCoin(String userId) {
    CoinAmount coins = CACHE.get(userId);
    return coins != null ? coins.getSendCoin() : -1;
  }

  @Override
  public void onFailure(RequestError error) {
    onDataChanged();
  }

  public abstract void onDataChanged();

  @Override
  public void onSuccess(Map<String, Long> data) {
    cacheCoins(data);
    onDataChanged();
  }

  public final void cacheCoins(Map<String, Long> data) {
    // Missing keys become -1, the same value the static getters return for an uncached user.
    Long received = data.get("receivedCoin");
    Long send = data.get("sendCoin");
    CoinAmount coins =
        new CoinAmount(received != null ? received : -1, send != null ? send : -1);
    CACHE.put(this.key, coins);
  }


  public final long loadReceivedCoin() {
    return getReceivedCoin(this.key);
  }

  public final long loadSendCoin() {
    return getSendCoin(this.key);
  }

  public String getKey() {
    return key;
  }
}
