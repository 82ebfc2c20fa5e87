/*
 * Callback that receives the records a RecordStore query loads.
 */
package app.billing.records;

import java.util.Collection;

public interface RecordsListener {

    void onRecords(Collection<PurchaseRecord> list);

}
