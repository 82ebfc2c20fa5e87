package gift.cache;

/**
 * A user's gift coin totals: received and sent; -1 where the answer had none.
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
