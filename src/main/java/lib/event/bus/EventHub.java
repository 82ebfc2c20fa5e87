package lib.event.bus;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus under the name some screens use: the default EventBus, whose
 * onEventMainThread subscribers get what is posted.
 */
public class EventHub {

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public static EventBus instance() {
        return EventBus.getDefault();
    }
}
