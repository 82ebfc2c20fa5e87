/*
 * Converts a JSON array of transactions into TransactionRecord objects. It formats the time and
 * writes coin and crystal as signed strings. One shared instance holds an optional Listener. parse
 * calls the listener once per record, after the standard fields are set and before the record is
 * added. The listener also gets the source JSON, so it can fill extras or change fields.
 */
package e.u.payment.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import net.parser.JsonParser;
import e.u.payment.model.TransactionRecord;

public class TransactionRecordParser implements JsonParser<List<TransactionRecord>, JSONArray> {

    public static interface Listener {
        void onRecordParsed(TransactionRecord record, JSONObject json);
    }

    public static final TransactionRecordParser instance = new TransactionRecordParser();

    public static TransactionRecordParser getInstance() {
        return instance;
    }

    /**
     * The instance is shared, so setting a listener affects every caller of getInstance.
     */
    public Listener listener;

    /**
     * The sign is always written: 5 gives "+5", 0 gives "+0" and -3 gives "-3".
     */
    public final String formatSigned(long n) {
        return (n >= 0 ? "+" : "-") + Math.abs(n);
    }

    @Override
    public List<TransactionRecord> parse(JSONArray json) {
        List<TransactionRecord> records = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject item = json.optJSONObject(i);
            if (item == null) {
                continue;
            }

            TransactionRecord record = new TransactionRecord();
            record.id = item.optLong("id");
            record.time = PurchaseStatusParser.formatTime(item.optLong("time"));
            record.title = item.optString("title");
            record.coin = formatSigned(item.optLong("coin"));
            record.crystal = formatSigned(item.optLong("crystal"));

            String status = item.optString("status");
            String payment = item.optString("payment");
            String type = item.optString("type");
            String price = item.optString("price");

            if (listener != null) {
                listener.onRecordParsed(record, item);
            }

            records.add(record);
        }

        return records;
    }


    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
