/*
 * Holds one purchase record parsed from the server, as display strings plus a numeric statusCode.
 */
package e.u.payment.model;

public class PurchaseStatus {

    public final long id;
    public String time;
    public long coin;
    public String type;
    public String title;
    public String status;
    public String price;
    public String payment;
    public int statusCode;

    public PurchaseStatus(long id) {
        this.id = id;
    }

    /**
     * statusCode 2 means success and 1 means pending. Any other value, including the default 0,
     * matches neither check.
     */
    public boolean isSuccess() {
        return statusCode == 2;
    }

    public boolean isPending() {
        return statusCode == 1;
    }

    @Override
    public String toString() {
        return "PurchaseStatus{" +
                "id='" + id + '\'' +
                ", time='" + time + '\'' +
                ", coin=" + coin +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", status='" + status + '\'' +
                ", price='" + price + '\'' +
                ", payment='" + payment + '\'' +
                '}';
    }
}
