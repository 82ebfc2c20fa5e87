/*
 * Holds an id, a name, a time and a checked flag for one payment entry. The constructor takes time
 * before checked.
 */
package e.u.payment.wrapper;

public class PaymentEntry {
    public long id;
    public String name;
    public boolean checked;
    public long time;

    public PaymentEntry(long id, String name, long time, boolean checked) {
        this.id = id;
        this.name = name;
        this.time = time;
        this.checked = checked;
    }

}
