/*
 * Plain mutable holder for a coin amount stored as a long.
 */
package iap.purchase.model;

public class CoinBalance {

    public long amount;

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
