/*
 * Splash ad configuration; enabled defaults to true, and isUrlEmpty is true for a null or empty
 * image URL.
 */
package app.splash.model;

import android.os.Bundle;
import android.text.TextUtils;

public class SplashAd {
	public boolean enabled;
	public String imageUrl;
	public String activityId;
	public String activityLink;
	public int showTime;
	public long waitTime;

	public SplashAd() {
		enabled = true;
		new Bundle();
	}

	public boolean isUrlEmpty() {
		return TextUtils.isEmpty(imageUrl);
	}
}
