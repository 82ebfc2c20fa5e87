/*
 * Maps a currency name to one of three values: coin and crystal pass through unchanged, and
 * anything else, including null, becomes game_coin.
 */
package app.store.launcher;

/**
 * 使用的货币类型
 */
public class CurrencyTypes {

    public static String normalizeCurrency(String actualCurrencyType) {
        if ("coin".equals(actualCurrencyType)) {
            return "coin";
        }

        if ("crystal".equals(actualCurrencyType)) {
            return "crystal";
        }

        return "game_coin";
    }

}
