/*
 * Callbacks that both member screens implement: receiving a fetched user list, receiving invite
 * data as JSON, and being told an action succeeded.
 */
package com.brivotec.family.member;

import com.simple.mvp.views.LoadingMvpView;
import com.syvano.TGUser;

import java.util.List;

import org.json.JSONObject;

public interface FamilyMemberView extends LoadingMvpView {
    void onFetchUser(List<? extends TGUser> users);

    void onGetInvite(JSONObject data);

    void onActionSuccess();
}
