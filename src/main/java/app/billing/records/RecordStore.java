/*
 * Contract for saving, removing and querying stored purchase records.
 */
package app.billing.records;

public interface RecordStore {

    void save(PurchaseRecord record);

    void remove2(long orderId, String payload);

    void query(RecordsListener listener);
}
