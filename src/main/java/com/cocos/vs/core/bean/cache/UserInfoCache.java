package com.cocos.vs.core.bean.cache;

import com.cocos.vs.core.bean.LoginBean;

import app.util.GameDataStore;

/**
 * The game platform's logged-in user, read once from the SDK's store and read again after each
 * login or profile change (initCache).
 */
public class UserInfoCache {

    public static final UserInfoCache INSTANCE = new UserInfoCache();

    public LoginBean userInfo;

    public static UserInfoCache getInstance() {
        return INSTANCE;
    }

    public void initCache() {
        userInfo = GameDataStore.getUserInfo();
    }

    public LoginBean getUserInfo() {
        if (userInfo == null) {
            initCache();
        }
        return userInfo;
    }

    /**
     * Forgets the user, in memory and in the store.
     */
    public void clearUserInfo() {
        userInfo = new LoginBean();
        GameDataStore.setUserInfo(userInfo);
    }
}
