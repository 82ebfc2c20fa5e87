/*
 * Static helpers that write a user's red pocket id and read or write its coin amount, each under a
 * fixed key.
 */
package app.drasafen.rules;

import com.brivotec.domain.ChatUser;

/**
 * Red pocket values kept in the user's extras bundle.
 */
public final class DrasaFenUserKt {
    private static final String KEY_RED_ID = "red_pocket_id";
    private static final String KEY_RED_COIN = "red_pocket_coin";

    public static final void setDrasaFenId(ChatUser $this$drasaFenId, int ID) {
        $this$drasaFenId.extras.putInt(KEY_RED_ID, ID);
    }

    public static final int getDrasaFenCoin(ChatUser $this$drasaFenCoin) {
        // Returns 0 when no coin value was stored.
        return $this$drasaFenCoin.extras.getInt(KEY_RED_COIN, 0);
    }

    public static final void setDrasaFenCoin(ChatUser $this$drasaFenCoin, int coin) {
        $this$drasaFenCoin.extras.putInt(KEY_RED_COIN, coin);
    }

}
