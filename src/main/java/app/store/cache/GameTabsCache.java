/*
 * Caches game tab items in a preferences store named game_props_tabs_data, as a JSON list plus a
 * version number. saveTabs writes only when the incoming version is above the stored one, which
 * reads as -1 while nothing is saved. getTabs parses the stored JSON back into a list.
 */
package app.store.cache;

import com.brivotec.store.domain.GameTabItem;
import com.brivotec.store.domain.GameTabs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util2.PrefsStore;
import app.core.ui.context.AppContextHolder;

import java.util.List;

public class GameTabsCache extends PrefsStore {

    public GameTabsCache() {
        super(AppContextHolder.getContext(), "game_props_tabs_data");
    }

    public static GameTabsCache getInstance() {
        return Holder.getInstance();
    }

    public List<GameTabItem> getTabs() {
        // With nothing saved the default is an empty string, for which Gson fromJson returns null
        // rather than an empty list.
        String tabs = getInstance().getString2("game_tabs_json", "");
        return new Gson().fromJson(tabs, new TypeToken<List<GameTabItem>>() {}.getType());
    }

    public boolean hasTabs() {
        return getInstance().getInt2("game_tab_ver", -1) > -1;
    }

    public final boolean isNewerVersion(int version) {
        return getInstance().getInt2("game_tab_ver", -1) < version;
    }

    public void saveTabs(GameTabs tabs) {
        if (null != tabs) {
            // E.g. with stored version 3, an incoming 3 saves nothing, while 4 replaces both the
            // version and the list.
            if (isNewerVersion(tabs.getGameTabVer())) {
                getInstance().putInt2("game_tab_ver", tabs.getGameTabVer());
                getInstance().putString2("game_tabs_json", new Gson().toJson(tabs.getList()));
            }
        }
    }

    public static class Holder {
        public static final GameTabsCache INSTANCE = new GameTabsCache();

        public static GameTabsCache getInstance() {
            return INSTANCE;
        }
    }

}
