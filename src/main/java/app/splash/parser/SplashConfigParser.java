/*
 * Builds a SplashAd from a config JSON in which an object keyed by country id maps language ids to
 * image URLs. When the exact country or language key is missing, the nearest numeric key is used
 * instead. A disabled or empty config yields an ad with no image URL.
 */
package app.splash.parser;

import android.text.TextUtils;

import app.splash.model.SplashAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class SplashConfigParser implements SplashConfigProvider {

	@Override
	public SplashAd parse(int countryId, int language, JSONObject root) {
		SplashAd splashAd = new SplashAd();
		// An empty root returns the default ad, which is still enabled but has a null URL.
		if (root == null || root.length() <= 0) {
			return splashAd;
		}
		splashAd.imageUrl = "";
		splashAd.activityId = root.optString("activity_id");
		splashAd.activityLink = root.optString("activity_link");
		splashAd.enabled = root.optBoolean("enable");

		if (!splashAd.enabled) {
			return splashAd;
		}
		splashAd.waitTime = root.optLong("wait_time");
		splashAd.showTime = root.optInt("show_time", 0);
		JSONObject imageBundle = root.optJSONObject(String.valueOf(countryId));

		if (imageBundle == null) {
			String key = this.findKey(root, countryId);
			if (TextUtils.isEmpty(key)) {
				return splashAd;
			}
			imageBundle = root.optJSONObject(key);
		}
		if (imageBundle == null) {
			return splashAd;
		}
		String url = imageBundle.optString(String.valueOf(language));
		if (!TextUtils.isEmpty(url)) {
			splashAd.imageUrl = url;
			return splashAd;
		}
		String key = this.findKey(imageBundle, language);
		if (TextUtils.isEmpty(key)) {
			return splashAd;
		}
		splashAd.imageUrl = imageBundle.optString(key);
		return splashAd;
	}

	public String findKey(JSONObject object, int countryId) {
		Iterator<String> it = object.keys();
		List<Integer> keyList = new ArrayList<>();
		while (it.hasNext()) {
			// Keys that are not integers, and the key "0", are skipped because key stays 0.
			int key = 0;
			String iKey = it.next();
			try {
				key = Integer.parseInt(iKey);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (key != 0) {
				keyList.add(key);
			}
		}

		int nearestKey = nearestKey(countryId, keyList);
		return String.valueOf(nearestKey);
	}

	// Returns the key itself if present, else its next larger neighbour, or the largest smaller one.
	public int nearestKey(int key, List<Integer> keyList) {
		if (keyList == null || keyList.size() <= 0) {
			return key;
		}
		int index = keyList.indexOf(key);
		if (index != -1) {
			return key;
		}
		// Example: keys [30, 10, 20] with key 15 sort to [10, 15, 20, 30], giving 20; key 40 lands
		// last, so the lower neighbour 30 is returned. The caller's list is modified.
		keyList.add(key);
		Collections.sort(keyList);
		int insertIndex = keyList.indexOf(key);
		if (insertIndex + 1 < keyList.size()) {
			index = insertIndex + 1;
		} else {
			if (insertIndex - 1 >= 0) {
				index = insertIndex - 1;
			}
		}
		return keyList.get(index);
	}
}
