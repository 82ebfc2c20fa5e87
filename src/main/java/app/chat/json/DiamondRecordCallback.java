/*
 * Fills a transaction record's game coin label from the diamond amount in the same JSON, written
 * as a signed number.
 */
package app.chat.json;

import app.chatroom.model.GameCoinKt;
import e.u.payment.model.TransactionRecord;
import e.u.payment.parser.TransactionRecordParser;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class DiamondRecordCallback implements TransactionRecordParser.Listener {

    @Override
    public void onRecordParsed(TransactionRecord record, JSONObject json) {
        Intrinsics.checkNotNullParameter(record, "record");
        Intrinsics.checkNotNullParameter(json, "json");
        long diamond = json.optLong("diamond");
        String label = formatDiamond(diamond);
        GameCoinKt.setGameCoin(record, label);
    }

    /**
     * Zero and positive values get a plus sign and negative values a minus, followed by the
     * absolute value. For example, 25 gives +25, -25 gives -25 and 0 gives +0.
     */
    public final String formatDiamond(long diamond) {
        StringBuilder builder = new StringBuilder();
        if (diamond >= 0L) {
            builder.append('+');
        } else {
            builder.append('-');
        }

        builder.append(Math.abs(diamond));
        return builder.toString();
    }
}
