/*
 * Contract for opening the store screen for a category and an entry point, along with source,
 * close and activation-error hooks.
 */
package app.store.launcher;

import android.content.Context;

import com.brivotec.user.domain.User;

import app.store.ToolCategory;

public interface StoreLauncherApi {

    void launchStore(Context context, ToolCategory category, boolean isConsume, String where, User... users);

    void setSource(String source);

    void onClose();

    void handleActivateError();
}
