/*
 * Reads the coin amount from a wallet response into a CoinBalance through one shared instance.
 */
package payment.parser;

import net.parser.JsonParser;
import iap.purchase.model.CoinBalance;

import org.json.JSONObject;

public class WalletAssetsParser implements JsonParser<CoinBalance, JSONObject> {

    public static WalletAssetsParser instance = new WalletAssetsParser();

    public static WalletAssetsParser getInstance() {
        return instance;
    }

    @Override
    public CoinBalance parse(JSONObject jsonObject) {
        CoinBalance balance = new CoinBalance();

        // A null object still yields a balance left at its default amount, and a missing coin key
        // sets 0.
        if (jsonObject != null) {
            balance.setAmount(jsonObject.optLong("coin"));
        }

        return balance;
    }
}
