// Stand-in for the event bus under its shrunk name: hands every call on to the served
// de.greenrobot.event.EventBus (onEvent/onEventMainThread subscribers), so both names share one bus.
package g.a.a;

public class c_2 {

    private static final c_2 DEFAULT = new c_2(de.greenrobot.event.EventBus.getDefault());

    public final de.greenrobot.event.EventBus bus;

    public c_2(de.greenrobot.event.EventBus bus) {
        this.bus = bus;
    }

    /** getDefault() */
    public static c_2 b() {
        return DEFAULT;
    }

    /** register */
    public void o(Object subscriber) {
        bus.register(subscriber);
    }

    /** unregister */
    public void s(Object subscriber) {
        bus.unregister(subscriber);
    }

    /** isRegistered */
    public boolean h(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    /** post */
    public void j(Object event) {
        bus.post(event);
    }

    /** postSticky */
    public void m(Object event) {
        bus.postSticky(event);
    }

    /** getStickyEvent */
    public <T> T d(Class<T> eventType) {
        return bus.getStickyEvent(eventType);
    }

    /** removeStickyEvent */
    public <T> T q(Class<T> eventType) {
        return bus.removeStickyEvent(eventType);
    }
}
