package app.sdk.core.game.store;

import game.callback.GameSdk;

import com.cocos.vs.game.bean.HomeInfoBean;
import com.cocos.vs.core.utils.PreferencesUtils;

/**
 * The game platform's home info, kept in the SDK's store.
 */
public class HomeInfoStore {

    /** Null while the platform gave none. */
    public static HomeInfoBean getHomeInfo() {
        return GameSdk.getHelper().fromJson(PreferencesUtils.getString(GameSdk.getContext(), "home_info"), HomeInfoBean.class);
    }
}
