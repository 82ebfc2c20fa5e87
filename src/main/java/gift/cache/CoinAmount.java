package gift.cache;

/**
 * A user's received and sent coin totals, -1 where unknown.
 */
public class CoinAmount {
    public final long receivedCoin;
    public final long sendCoin;

    public CoinAmount(long receivedCoin, long sendCoin) {
        this.receivedCoin = receivedCoin;
        this.sendCoin = sendCoin;
    }

    public long getReceivedCoin() {
        return receivedCoin;
    }

    public long getSendCoin() {
        return sendCoin;
    }
}
