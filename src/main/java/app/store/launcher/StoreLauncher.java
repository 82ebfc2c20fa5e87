/*
 * Opens StoreActivity with a bundle that names the store page, its main and sub tab taken from the
 * ToolCategory, the entry location, the isConsume flag stored under the from_store key, and an
 * optional user. The close, source and activation-error hooks do nothing here.
 */
package app.store.launcher;

import android.content.Context;
import android.os.Bundle;

import com.brivotec.store.StoreActivity;
import com.brivotec.user.domain.User;

import e.u.ui.event.EventParams;
import app.store.ToolCategory;
import app.ui.launcher.BaseLauncher;

public class StoreLauncher extends BaseLauncher implements StoreLauncherApi {

    public StoreLauncher() {
        super(StoreActivity.class);
    }

    @Override
    public void onClose() {

    }

    @Override
    public void launchStore(Context context, ToolCategory category, boolean isConsume, String where, User... users) {

        EventParams params = EventParams.create();
        // 商店页面属性
        params.putString("page", category.value);
        // 商店主tab属性
        params.putString("titleTab", category.consumeMainTab());
        // 商店二级tab属性
        params.putString("tab", category.consumeSubTab());
        params.putBoolean("from_store", isConsume);
        // 进入的位置
        params.putString("where", where);

        Bundle bundle = params.getBundle();
        // Only the first user of the varargs is passed on; any further users are ignored, and a
        // null or empty array leaves no user entry in the bundle.
        if (users != null && users.length > 0) {
            bundle.putParcelable("user", users[0]);
        }
        launch(context, bundle);
    }

    @Override
    public void setSource(String source) {

    }

    @Override
    public void handleActivateError() {

    }
}
