// Stand-in for the event bus under its shrunk package with its own class name: the same bus as g.a.a.c_2.
package g.a.a;

public class EventBus extends c_2 {

    private EventBus() {
        super(de.greenrobot.event.EventBus.getDefault());
    }

    public static c_2 getDefault() {
        return b();
    }
}
