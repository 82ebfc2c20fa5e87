/*
 * Reads and writes a transaction record's game-coin amount as a string in its extras under
 * "game_coin", with "0" given as the fallback.
 */
package app.chatroom.model;

import e.u.payment.model.TransactionRecord;

public final class GameCoinKt {
   
    public static final String getGameCoin(TransactionRecord record) {
        String string = record.extras.getString("game_coin", "0");
        return string;
    }

   
    public static final void setGameCoin(TransactionRecord record, String value) {
        record.extras.putString("game_coin", value);
    }
}
