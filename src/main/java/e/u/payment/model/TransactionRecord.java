/*
 * Holds one parsed transaction for display. extras is a fixed Bundle that callers such as a
 * TransactionRecordParser.Listener can fill.
 */
package e.u.payment.model;

import android.os.Bundle;

public class TransactionRecord {
    public long id;
    public String time;
    public String title;
    public String coin;
    public String crystal;
    public final Bundle extras = new Bundle();
}
