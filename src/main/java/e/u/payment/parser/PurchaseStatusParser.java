/*
 * Maps one purchase JSON object to a PurchaseStatus and formats its timestamp for display.
 */
package e.u.payment.parser;

import java.util.Date;

import org.json.JSONObject;

import net.parser.JsonParser;
import e.u.payment.model.PurchaseStatus;
import app.core.util.time.DateFormatter;

public class PurchaseStatusParser implements JsonParser<PurchaseStatus, JSONObject> {

    /**
     * time is in seconds since the epoch and is scaled to milliseconds for Date.
     */
    public static String formatTime(long time) {
        return DateFormatter.getFormatter("HH:mm dd-MM-yyyy").format(new Date(time * 1000));
    }

    @Override
    public PurchaseStatus parse(JSONObject json) {
        // Missing fields read as 0 or an empty string through the opt methods. A record without
        // "status_origin" therefore has statusCode 0 and is neither success nor pending.
        PurchaseStatus record = new PurchaseStatus(json.optLong("id"));
        record.time = formatTime(json.optLong("time"));
        record.title = json.optString("title");
        record.status = json.optString("status");
        record.payment = json.optString("payment");
        record.type = json.optString("type");
        record.price = json.optString("price");
        record.statusCode = json.optInt("status_origin");
        return record;
    }
}
