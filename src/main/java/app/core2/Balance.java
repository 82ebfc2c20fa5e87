/*
 * Holds three currency amounts, with string-keyed access that maps the type names "coin" and
 * "crystal" to their own fields and any other name to other.
 */
package app.core2;

public class Balance {

    public long coin;

    public long crystal;

    public long other;

    public Balance() {

    }

    public Balance(long coin, long crystal, long other) {
        this.coin = coin;
        this.crystal = crystal;
        this.other = other;
    }

    /**
     * A null type throws NullPointerException from the switch; getAmount("gem") returns other.
     */
    public long getAmount(String type) {
        switch (type) {
            case "coin":
                return coin;
            case "crystal":
                return crystal;
            default:
                return other;
        }
    }

    public void setAmount(long amount, String type) {
        switch (type) {
            case "coin":
                this.coin = amount;
                break;
            case "crystal":
                this.crystal = amount;
                break;
            default:
                this.other = amount;
                break;
        }
    }
}
