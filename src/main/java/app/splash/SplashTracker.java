/*
 * Logs splash ad clicks and impressions to the event tracker, each with the ad id and, under
 * "canbe_click", whether the ad is clickable.
 */
package app.splash;

import android.os.Bundle;

import e.u.ui.event.EventTracker;

public class SplashTracker {
	public static void logClick(String id, boolean canBeClick) {
		Bundle params = new Bundle();
		params.putString("id", id);
		params.putBoolean("canbe_click", canBeClick);
		EventTracker.getInstance().logEvent("splash_click", params);
	}

	public static void logImpression(String id, boolean canBeClick) {
		Bundle params = new Bundle();
		params.putString("id", id);
		params.putBoolean("canbe_click", canBeClick);
		EventTracker.getInstance().logEvent("splash_impression", params);
	}
}
