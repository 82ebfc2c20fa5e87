/*
 * Lists friend requests of one type with pull-to-refresh and load-more, and lets the user accept a
 * request or open a conversation about it. NewFriendRequestPresenter does the fetching and
 * accepting and calls back into onRefreshDataSet, onLoadMoreDataSet and the agree callbacks; the
 * pending fields carry a tapped request from the click to the later callback. EventBus, registered
 * in beforeViews and unregistered in onDestroy, delivers ContactAction and ContactPlaceholder
 * events, and both trigger a refresh. The relationship view callbacks choose between a normal
 * conversation and a request conversation.
 */
package com.brivotec.chat.personal.request;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.brivotec.chat.base.ChatRefreshFragment;
import com.brivotec.chat.personal.conversation.RelationshipPresenter;
import com.brivotec.domain.ChatContact;
import com.brivotec.domain.NewFriendRequest;
import com.brivotec.p2p.message.R;

import app.chat.analytics.ChatEventTracker;
import app.chat.sdk.ChatManager;
import app.chat.sdk.ChatSdk;
import chat.contact.model.ContactAction;
import chat.contact.model.ContactPlaceholder;
import friend.request.NewFriendAdapter;
import app.error2.RequestError;
import app.ui.adapter2.ItemAdapter;
import app.util2.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NewFriendRequestsFragment
        extends ChatRefreshFragment<NewFriendRequest>
        implements NewFriendRequestPresenter.NewFriendRequestMvpView,
        NewFriendAdapter.AgreeListener,
        RelationshipPresenter.PrivateRelationshipView {

    public static final String KEY_REQUEST_TYPE = "request_type";
    public NewFriendRequestPresenter presenter = new NewFriendRequestPresenter();
    public ProgressDialog progressDialog;
    /**
     * Request being accepted and its adapter position, stored by onAgree for
     * onAgreeFriendRequestSuccess.
     */
    public NewFriendRequest pendingRequest;
    public int pendingPosition;
    /**
     * Request last tapped in the list, read by the relationship callbacks to open the matching
     * conversation.
     */
    public NewFriendRequest pendingRelationRequest;
    public String requestType = "text";

    @Override
    public int getEmptyLayoutRes() {
        return R.layout.ui_empty_layout;
    }

    public void updateLoadMoreState(List<NewFriendRequest> data) {
        adapter.addAll(data);
        // Loading more is offered only while a page brings data and at least five requests are shown
        recyclerView.setLoadMoreEnabled(!data.isEmpty() && adapter.getItems().size() >= 5);
    }

    @Override
    public void beforeViews() {
        super.beforeViews();
        // Reads the type set by newInstance; it is passed to both the refresh and the load-more
        // fetch.
        requestType = getArguments().getString(KEY_REQUEST_TYPE);
        rootView.setBackgroundColor(getContext().getResources().getColor(R.color.ui_color_ffffff));
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.ui_color_ffffff));
        presenter.attachView(getContext(), this);
        swipeRefreshLayout.setRefreshing(true);
        doRefresh();
    }

    @Override
    public void doRefresh() {
        super.doRefresh();
        // Refresh starts with an empty contentId; the reply replaces the rows in onRefreshDataSet.
        presenter.refreshRequests("", requestType);
    }

    @Override
    public ItemAdapter createAdapter() {
        NewFriendAdapter newFriendAdapter = ChatSdk.getRoomConfig().createNewFriendAdapter();
        // Tapping a request that is not "approved" opens a request conversation; an approved one
        // goes through the friend branch of onFetchRelationShipSuccess.
        newFriendAdapter.setOnItemClickListener((newFriendRequest, position) -> {
            pendingRelationRequest = newFriendRequest;
            if (!newFriendRequest.remark.equals("approved")) {
                ChatContact chatContact = ChatContact.fromFriendRequest(newFriendRequest);
                ChatManager.getInstance().getConversationFactory().openRequestConversation(getContext(), chatContact, newFriendRequest);
            } else {
                onFetchRelationShipSuccess(true);
            }
        });
        newFriendAdapter.setAgreeListener(NewFriendRequestsFragment.this);
        return newFriendAdapter;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The last row's content is the cursor for the next page; with no rows there is nothing to
        // continue from, so the spinner is stopped instead.
        NewFriendRequest newFriendRequest = adapter.getLastItem();
        if (newFriendRequest == null) {
            stopRefreshing();
            return;
        }
        presenter.loadMoreRequests(newFriendRequest.content, requestType);
    }

    @Override
    public void onAgree(NewFriendRequest friendRequest, int position) {
        pendingRequest = friendRequest;
        pendingPosition = position;
        presenter.agreeFriendRequest(pendingRequest);
    }

    @Override
    public void onAgreeFriendRequestSuccess() {
        // Marks the row approved and redraws it, stores a contact built from the request, opens a
        // normal conversation and then closes the hosting screen.
        if (pendingPosition != -1) {
            pendingRequest.remark = "approved";
            adapter.notifyItemChanged(pendingPosition);
            ChatContact chatContact = presenter.createChatContact(pendingRequest);
            ChatManager.getInstance().getConversationFactory().openConversation(getContext(), chatContact);
            if(getActivity() != null)
                getActivity().finish();
        }
    }

    @Override
    public void onAgreeFriendRequestFailed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter, whose callbacks return without touching the view whenever
        // getView() is null.
        presenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ContactAction request) {
        swipeRefreshLayout.setRefreshing(true);
        doRefresh();
    }

    public void onEventMainThread(ContactPlaceholder request) {
        swipeRefreshLayout.setRefreshing(true);
        doRefresh();
    }

    @Override
    public void onStartLoading() {
        // The dialog is built once and reused; touches outside it do not dismiss it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        DialogUtils.showDialog(progressDialog);
    }

    @Override
    public void onFinishLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRefreshDataSet(List<NewFriendRequest> data) {
        super.onRefreshDataSet(data);
        // Old rows are cleared before the new page is added; for example, a refresh returning 3
        // requests leaves 3 rows, fewer than 5, so load-more turns off.
        adapter.clear();
        updateLoadMoreState(data);
    }

    @Override
    public void onLoadMoreDataSet(List<NewFriendRequest> data) {
        super.onLoadMoreDataSet(data);
        // Appends to the existing rows; for example, 4 shown plus 2 loaded gives 6, so load-more
        // stays on while pages keep returning data.
        updateLoadMoreState(data);

    }

    public static NewFriendRequestsFragment newInstance(String requestType) {
        Bundle args = new Bundle();
        args.putString(KEY_REQUEST_TYPE, requestType);
        NewFriendRequestsFragment fragment = new NewFriendRequestsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFetchRelationShipFailed(RequestError error) {
        if (pendingRelationRequest == null) {
            return;
        }
        ChatContact chatContact = ChatContact.fromFriendRequest(pendingRelationRequest);
        ChatManager.getInstance().getConversationFactory().openRequestConversation(getContext(), chatContact, pendingRelationRequest);
    }

    @Override
    public void onFetchRelationShipSuccess(boolean isFriend) {
        if (pendingRelationRequest == null && !isFriend) {
            return;
        }

        if (isFriend) {
            // Logs a chat start with source "add" and the receiver's id, or an empty id when no
            // request is pending.
            ChatEventTracker.sendBeginChat("add", pendingRelationRequest != null ? pendingRelationRequest.receiver.id : "");
            ChatContact chatContact = presenter.createChatContact(pendingRelationRequest);
            ChatManager.getInstance().getConversationFactory().openConversation(getContext(), chatContact);
        } else {
            // Not friends: falls back to opening a request conversation for the tapped request.
            onFetchRelationShipFailed(null);
        }
    }
}
