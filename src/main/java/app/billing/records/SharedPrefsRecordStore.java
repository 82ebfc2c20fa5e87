/*
 * Keeps purchase records in a private SharedPreferences file, one JSON string per entry keyed by
 * the decimal order id. save writes a record's toString form. loadAll parses every entry and keeps
 * those matching the current session user, and query hands that list to the listener on the
 * calling thread. remove2 deletes by order id, or first looks up the id of a matching record by
 * payload.
 */
package app.billing.records;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import e.u.session.DefaultSession;
import app.core.ui.context.AppContextHolder;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SharedPrefsRecordStore implements RecordStore {

    @Override
    public void save(PurchaseRecord record) {
        // The order id is the preference key, so records without a positive id are dropped. Saving
        // the same id again replaces the entry.
        if (record != null && record.hasOrderId()) {
            prefs().edit().putString(String.valueOf(record.orderId),
                       record.toString()).apply();
        }
    }

    @Override
    public void remove2(long orderId, String payload) {
        // The payload lookup runs only for a non-positive id. For example, remove2(0, "p1")
        // removes key "42" when record 42 has payload p1. With no match, orderId stays
        // non-positive and removeById does nothing.
        if (orderId <= 0) {
            for (PurchaseRecord r : loadAll()) {
                if (!TextUtils.isEmpty(r.payload)
                        && r.payload.equals(payload)) {
                    orderId = r.orderId;
                    break;
                }
            }
        }
        removeById(orderId);
    }

    @Override
    public void query(RecordsListener listener) {
        if (listener == null) {
            return;
        }
        listener.onRecords(loadAll());
    }

    public SharedPreferences prefs() {
        Context context = AppContextHolder.getContext();
        return context.getSharedPreferences("cb_records.pref", Context.MODE_PRIVATE);
    }

    public List<PurchaseRecord> loadAll() {
        List<PurchaseRecord> r = new LinkedList<>();
        try {
            SharedPreferences prefs = prefs();
            Map<String, ?> all = prefs.getAll();
            if (all != null && all.size() > 0) {
                // Any Throwable from here on ends the scan, and the records gathered so far are
                // returned, possibly none.
                String userId = DefaultSession.getInstance().getCurrentUser().id;
                //noinspection ConstantConditions
                for (Object str : all.values()) {
                    // Every stored value is cast to String. A value of another type throws and
                    // ends the scan through the catch below.
                    PurchaseRecord record = parse((String) str);
                    if (record != null && matchesUser(userId, record)) {
                        r.add(record);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return r;
    }

    /**
     * Returns null for empty or unparsable text, and loadAll skips such entries.
     */
    public PurchaseRecord parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new PurchaseRecord(new JSONObject(json));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void removeById(long orderId) {
        if (orderId > 0) {
            prefs().edit().remove(String.valueOf(orderId)).apply();
        }
    }

    /*
     * Records without a user id match any user.
     */
    public boolean matchesUser(String userId, PurchaseRecord record) {
        // A record with a non-empty id matches only an equal userId, so a null userId matches only
        // records whose id is empty.
        return TextUtils.isEmpty(record.userId)
                || (!TextUtils.isEmpty(record.userId)
                && record.userId.equals(userId));
    }
}
