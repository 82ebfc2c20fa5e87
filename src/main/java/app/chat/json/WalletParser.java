package app.chat.json;

import app.chatroom.model.TimeRange;
import app.core2.Balance;
import app.gift.dialog.GiftManager;
import app.store.StoreManager;
import app.store.config.StoreConfig;
import iap.purchase.model.CoinBalance;
import org.json.JSONObject;
import payment.parser.WalletAssetsParser;

/**
 * Parses wallet balances and, as a side effect, pushes them into the store, gift and points
 * managers. The returned TimeRange reuses its fields: coin as the amount, crystal as the start
 * time and diamond as the end time.
 */
public class WalletParser extends WalletAssetsParser {

    public static WalletParser instance;

    static {
        instance = new WalletParser();
    }

    public WalletParser() {

    }

    /**
     * Returns the instance created when the class loads.
     */
    public static WalletParser getInstance3() {
        return instance;
    }

    @Override
    public CoinBalance parse(JSONObject json) {
        TimeRange balance = new TimeRange();
        // Null input returns an empty TimeRange and updates no manager.
        if (json != null) {
            long coin = json.optLong("coin");
            long crystal = json.optLong("crystal");
            long diamond = json.optLong("diamond");

            balance.setAmount(coin);
            balance.setStartTime(crystal);
            balance.setEndTime(diamond);

            // 商店
            StoreManager.getInstance().setDataSource(new Balance(coin, crystal, diamond));

            // gift
            GiftManager.getInstance().setCoins(coin);

            GiftManager.getInstance().setBonus(coin);

            // crystal is read again and narrowed to int before saving, so values past the int
            // range wrap.
            int points = (int) json.optLong("crystal");

            // 积分
            StoreConfig.getInstance().saveCrystalBalance(points);
        }

        return balance;
    }
}
