/*
 * Starts the update flow and forwards an UpdateInfo to an AppUpdateProcess. The UpdateInfo is
 * either passed in or parsed from JSON for a package name. Without a custom process it builds a
 * DefaultAppUpdateProcess around the given image loader.
 */
package app.update;

import android.content.Context;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import app.update.image.ImageLoader2;
import app.update.model.UpdateInfo;
import app.update.parser.UpdateInfoParser;

/**
 * App update manager
 */
public class AppUpdateManager {

	public final AppUpdateProcess process;

	public AppUpdateManager(@NonNull AppUpdateProcess process) {
		this.process = process;
	}

	public AppUpdateManager(@NonNull ImageLoader2 imageLoader2) {
		this(new DefaultAppUpdateProcess(imageLoader2));
	}

	public void startUpdate(Context context, UpdateInfo updateInfo) {
		// A null context or info ends the flow silently, so a null parse result from
		// updateFromJson also stops here.
		if (context == null || updateInfo == null) {
			return;
		}

		process.prepare(context, updateInfo);
	}

	public void updateFromJson(Context context, String packageName, JSONObject jsonObject) {
		UpdateInfoParser parser = new UpdateInfoParser();
		startUpdate(context, parser.parse(jsonObject, packageName));
	}
}
