/*
 * Forwards logEvent calls to a replaceable delegate held by one shared instance. Until delegate is
 * set, events are dropped.
 */
package app.stats2;

import android.os.Bundle;

import e.u.ui.event.EventLogger;

public class BundleLoggerProxy implements EventLogger {

	public static final BundleLoggerProxy INSTANCE = new BundleLoggerProxy();

	public EventLogger delegate;

	public static BundleLoggerProxy getInstance() {
		return INSTANCE;
	}

	@Override
	public void logEvent(String key, Bundle extras) {
		if (delegate != null) {
			delegate.logEvent(key, extras);
		}
	}
}
