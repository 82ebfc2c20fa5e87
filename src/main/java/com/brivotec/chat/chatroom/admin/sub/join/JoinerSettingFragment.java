/*
 * Lists a room's joined members and lets them be removed. Loading reuses the role-list base, with
 * a ChatUserAdapter of type 4115 and the base presenter's joiner request. A second presenter,
 * JoinerSettingPresenter, performs deletions. A type 11 EventMessage carries the user and list
 * position to remove. The position waits in a field until onDeleteJoinerComplete reports success,
 * and then that row is dropped from the adapter.
 */
package com.brivotec.chat.chatroom.admin.sub.join;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.admin.sub.RoleListTitleFragment;
import com.brivotec.user.domain.User;

import app.chat.adapter.ChatUserAdapter;
import app.push.model.EventMessage;
import app.error2.RequestError;
import app.chat.analytics.EventTracker;
import chatroom.admin.setting.joiner.JoinerSettingPresenter;
import e.u.ui.ToastUtils;

public class JoinerSettingFragment extends RoleListTitleFragment implements JoinerSettingMvpView {

    private static final String ARG_ROOM_ID = "roomId";

    public static JoinerSettingFragment newInstance(String roomId) {
        JoinerSettingFragment fragment = new JoinerSettingFragment();
        fragment.roomId = roomId;
        fragment.adapter = new ChatUserAdapter(4115, roomId);
        Bundle args = new Bundle();
        args.putString(ARG_ROOM_ID, roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Rebuilds the adapter from the saved room id when the fragment was recreated without
        // newInstance.
        if (adapter == null && args != null) {
            roomId = args.getString(ARG_ROOM_ID);
            adapter = new ChatUserAdapter(4115, roomId);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getTitleRes() {
        return R.string.members;
    }

    @Override
    public void loadUsers(String roomId) {
        presenter.loadJoinerUsers(roomId);
    }

    /**
     * Lets a tap outside the loading dialog dismiss it, for this screen only.
     */
    @Override
    public void showLoading() {
        super.showLoading();
        loadingDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Separate from the base presenter, which handles loading; this one only deletes. position
     * holds the adapter row of the removal in progress.
     */
    public JoinerSettingPresenter presenter2;
    public int position;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter2 = new JoinerSettingPresenter();
        // Attached on each view creation and detached in onDestroyView, mirroring the base
        // presenter.
        presenter2.attach(getContext(), this);
    }

    // Removes a joiner from the room when a removal event arrives for a member
    public void onEventMainThread(EventMessage event) {
        // Only type 11 events are handled.
        if (event.type != 11) {
            return;
        }
        User user = event.user;
        // A user that is null or fails isValid() is skipped, with no tracking and no request.
        if (user != null && user.isValid()) {
            EventTracker.joinRoomRemove(roomId, event.user.id);
            // event.value is used as the adapter row. For example, value 3 removes the fourth item
            // once the deletion succeeds.
            position = event.value;
            presenter2.deleteJoiner(roomId, event.user.id);
        }
    }

    @Override
    public void onDeleteJoinerComplete(RequestError error, boolean isSuccess) {
        // On success the stored row is removed locally, without reloading the list.
        if (isSuccess) {
            adapter.remove(position);
            adapter.notifyDataSetChanged();
        } else {
            // The failure toast is shown only while the fragment still has a context.
            if (getContext() != null) {
                ToastUtils.showShort(getContext(), getResources().getString(R.string.delete_failed));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter2.detach();
    }
}
