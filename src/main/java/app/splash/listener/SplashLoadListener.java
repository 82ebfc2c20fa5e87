/*
 * Callback run after a splash bitmap is shown, given the ad's show time.
 */
package app.splash.listener;

public interface SplashLoadListener {
	void onLoaded(int position);
}
