/*
 * Turns a splash config JSON into a SplashAd for a country id and a language id.
 */
package app.splash.parser;

import app.splash.model.SplashAd;

import org.json.JSONObject;

public interface SplashConfigProvider {
	SplashAd parse(int countryId, int language, JSONObject data);
}
