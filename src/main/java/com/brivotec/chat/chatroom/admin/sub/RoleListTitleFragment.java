/*
 * Base for the room member list screens. Widget setup creates and attaches a RoleSettingPresenter,
 * registers the fragment with EventBus so subclass onEventMainThread handlers receive events, and
 * then calls the subclass's loadUsers. Fetched users go straight to updateUsers of the parent list
 * fragment. onDestroyView detaches the presenter and unregisters from the bus, pairing each view's
 * setup with its teardown.
 */
package com.brivotec.chat.chatroom.admin.sub;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.StringRes;

import com.brivotec.chat.chatroom.fragment.ChatRoomUserFragment;
import com.brivotec.domain.ChatUser;

import app.util2.DialogUtils;
import chatroom.admin.setting.role.RoleSettingPresenter;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class RoleListTitleFragment extends ChatRoomUserFragment implements RoleSettingView {
    /**
     * Empty until a subclass sets it from newInstance or its arguments.
     */
    public String roomId = "";
    public RoleSettingPresenter presenter;
    /**
     * Each subclass picks which presenter request fills its list.
     */
    public abstract void loadUsers(String roomId);

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        super.initWidgets(savedInstanceState);
        presenter = new RoleSettingPresenter();
        presenter.attach(getActivity(), this);
        EventBus.getDefault().register(this);
        loadUsers(roomId);
    }

    @Override
    public void dimissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void onFetchRoleUsers(List<ChatUser> users) {
        updateUsers(users);
    }

    public ProgressDialog loadingDialog;

    @Override
    public void showLoading() {
        // Skips creating a second dialog while one is showing, and creates none once the host is
        // finishing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // A new dialog replaces the reference to any earlier, dismissed one.
        loadingDialog = new ProgressDialog(getActivity());
        DialogUtils.showDialog(loadingDialog);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detach();
        EventBus.getDefault().unregister(this);
    }

    @StringRes
    public abstract int getTitleRes();
}
