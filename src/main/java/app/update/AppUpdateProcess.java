package app.update;

import android.content.Context;

import app.update.model.UpdateInfo;

/**
 * Interface for App update process
 */
public interface AppUpdateProcess {

	/**
	 * prepare update
	 * @param context context
	 * @param updateInfo updateInfo
	 */
	void prepare(Context context, UpdateInfo updateInfo);
}
