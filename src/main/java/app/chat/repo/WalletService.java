/*
 * Reads the coin balance from the wallet assets endpoint for the app's package name, with the base
 * class built from PurchaseManager's base URL and an inline parser that extracts one integer.
 */
package app.chat.repo;

import com.brivotec.network.api.ChatRestfulApi;

import iap.purchase.PurchaseManager;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.callback4.Callback;
import net.parser.JsonParser;
import app.core.ui.context.AppContextHolder;

import org.json.JSONObject;

public class WalletService extends BaseRestApi<ChatRestfulApi> {
    public WalletService() {
        super(PurchaseManager.getInstance().getBaseUrl());
    }

    public void fetchCoinBalance(Callback<Integer> callback) {
        getApi().getWalletAssets(AppContextHolder.getInstance().getPackageName()).enqueue(new JsonObjectCallback<Integer>(callback, new JsonParser<Integer, JSONObject>() {
            @Override
            public Integer parse(JSONObject jsonObject) {
                // A null body yields 0, and so does a body without coin, so callers receive 0 in
                // both cases.
                return jsonObject != null ? jsonObject.optInt("coin") : 0;
            }
        }));
    }
}
