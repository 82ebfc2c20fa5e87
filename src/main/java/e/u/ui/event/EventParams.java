/*
 * Fluent builder for an event's parameters: create starts an empty Bundle, each put call adds one
 * key and returns this for chaining, and getBundle hands over that same Bundle.
 */
package e.u.ui.event;

import android.os.Bundle;

public class EventParams {
    
    public final Bundle bundle = new Bundle();
    
    public static EventParams create() {
        return new EventParams();
    }
    
    public Bundle getBundle() {
        return bundle;
    }
    
    public EventParams putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }
    
    public EventParams putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }
}
