/*
 * Carries an integer type through EventBus; GiftCounterPresenter posts it with type 0 after a
 * successful close.
 */
package gift.counter;

public class GiftCounterEvent {
    public int type;

    public GiftCounterEvent(int type) {
        this.type = type;
    }
}
