/*
 * Loads and saves two privacy settings, one for messages and one for find-me, for a
 * PrivateSettingView. loadSettings first pushes the values cached in the PrivateChatSettings
 * singleton to the view, then fetches each setting from its store. The fetch callbacks write only
 * into that cache, so the view is not refreshed from them here. saveSettings sends both codes to
 * the stores without callbacks and writes them to the cache straight away.
 */
package com.brivotec.chat.personal.setting;

import com.simple.mvp.SafePresenter;

import app.chat.repo.PrivateMessageRepo;
import app.chat.repo.PrivateUserService;
import chat.privacy.PrivateChatSettings;
import app.mvp.view.MvpView;

/**
 * Holds the repository for the message setting and the service for the find-me status, both
 * created in the constructor.
 */
public class PrivateSettingPresenter extends SafePresenter<PrivateSettingPresenter.PrivateSettingView> {
    public PrivateMessageRepo msgSettingStore;
    public PrivateUserService findMeSettingStore;

    public interface PrivateSettingView extends MvpView {
        void onFreshMsgSettingComplete(int privacySetting);
        void onFreshFindMeSettingComplete(int privacySetting);
    }

    public PrivateSettingPresenter() {
        msgSettingStore = new PrivateMessageRepo();
        findMeSettingStore = new PrivateUserService();
    }

    public void loadSettings() {
        getView().onFreshMsgSettingComplete(PrivateChatSettings.getInstance().getPrivacySetting());
        msgSettingStore.fetchPrivateChatSetting((error, privacySetting) -> {
            // A missing value becomes 0, the all-allowed message code, before it is cached.
            if (privacySetting == null) {
                privacySetting = 0;
            }
            PrivateChatSettings.getInstance().setPrivacySetting(privacySetting);
        });
        getView().onFreshFindMeSettingComplete(PrivateChatSettings.getInstance().getFindMeSetting());
        findMeSettingStore.fetchFindMeStatus((error, privacySetting) -> {
            // A missing find-me value becomes 1, which the settings screen treats as all allowed.
            if (privacySetting == null) {
                privacySetting = 1;
            }
            PrivateChatSettings.getInstance().setFindMeSetting(privacySetting);
        });
    }

    public void saveSettings(int msgSetting, int findMeSetting) {
        // Passing null as the callback means the result of either update is not observed here.
        msgSettingStore.updatePrivateChatSetting(msgSetting, null);
        findMeSettingStore.updateFindMeStatus(findMeSetting, null);
        PrivateChatSettings.getInstance().setPrivacySetting(msgSetting);
        PrivateChatSettings.getInstance().setFindMeSetting(findMeSetting);
    }
}
