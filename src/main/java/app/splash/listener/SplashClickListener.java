/*
 * Callback for a tapped splash ad that carries an activity link.
 */
package app.splash.listener;

import android.view.View;

public interface SplashClickListener {
	void onClick(View view, String activityId, String activityLink);
}
