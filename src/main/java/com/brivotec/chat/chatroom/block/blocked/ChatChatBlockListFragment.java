/*
 * Shows the users blocked in one room and lets each one be unblocked. Setup attaches the
 * presenter, reads the room id from the arguments, shows a loading dialog, fetches the list and
 * registers on the EventBus. The presenter answers through onFetchBlockedUsersComplete, which
 * fills the adapter. An UnblockUserEvent names a row; its position is kept while the unblock
 * request runs, and onUnblockUserComplete removes that row on success. The EventBus registration
 * and the presenter attachment both end in onDestroyView.
 */
package com.brivotec.chat.chatroom.block.blocked;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivotec.chat.R;
import com.brivotec.ui.fragments.RefreshFragment;

import app.ui.adapter.DelegateAdapter;
import e.u.ui.ToastUtils;
import chat.notify.LoadingDialog;
import app.chatroom.block.blocked.BlockedUsersPresenter;
import app.chatroom.block.blocked.BlockedUserHolder;
import app.chatroom.block.event.UnblockUserEvent;
import app.util2.DialogUtils;
import app.chatroom.model.UserNotice;
import app.error2.RequestError;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChatChatBlockListFragment extends RefreshFragment implements ChatBlockUsersMvpView {
    public BlockedUsersPresenter presenter;
    public String roomId;
    public DelegateAdapter<UserNotice,?> adapter;
    public LoadingDialog loadingDialog;
    /**
     * Row of the pending unblock, taken from the last UnblockUserEvent; a second event before the
     * first reply overwrites it.
     */
    public int removePosition;

    public ChatChatBlockListFragment() {
        this.presenter = new BlockedUsersPresenter();
    }

    public static ChatChatBlockListFragment newInstance(String roomId) {
        ChatChatBlockListFragment fragment = new ChatChatBlockListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void dismissLoading() {
        DialogUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void doRefresh() {
        this.presenter.fetchBlockedUsers(this.roomId);
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        // Pull-to-refresh and load-more are turned off before the base setup runs, so the list is
        // fetched only once, here.
        refreshDisabled = true;
        loadMoreDisabled = true;
        super.initWidgets(savedInstanceState);
        this.presenter.attach(this.getContext(), this);
        // Read before doRefresh, which passes roomId to the fetch.
        this.roomId = getArguments().getString("room_id");
        showLoading();
        this.doRefresh();
        EventBus.getDefault().register(this);
    }

    @Override
    public void loadMore() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        presenter.detach();
    }

    public void onEventMainThread(UnblockUserEvent event) {
        if (event.user != null) {
            showLoading();
            // The nested user's id says whom to unblock; the position is remembered so the row can
            // be removed on success.
            removePosition = event.position;
            this.presenter.unblockUser(this.roomId,event.user.user.id);
        }
    }

    @Override
    public void onFetchBlockedUsersComplete(RequestError requestError, List<UserNotice> userNotices) {
        dismissLoading();
        // Items go to the adapter even when an error came back; the error's reason is then shown
        // as a toast.
        this.adapter.addItems(userNotices);
        if (requestError != null) {
            ToastUtils.showShort(getContext(), requestError.reason);
        }
        this.finishRefresh();
    }

    @Override
    public void onUnblockUserComplete(RequestError error, boolean isSuccess) {
        dismissLoading();
        if(isSuccess) {
            // Removes the row at the stored index from the adapter's list and redraws every row.
            adapter.getItems().remove(removePosition);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showShort(getContext(), R.string.unblock_failed);
        }
    }

    @Override
    public void initAdapter() {
        this.adapter = new DelegateAdapter<UserNotice,BlockedUserHolder>();
        this.adapter.register(0,R.layout.layout_bloked_item, BlockedUserHolder.class);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    public void showLoading() {
        // Created once, then reused for the first fetch and for each unblock.
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this.getContext());
            this.loadingDialog.setCanceledOnTouchOutside(false);
        }
        DialogUtils.showDialog(this.loadingDialog);
    }

}
