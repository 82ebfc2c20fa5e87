/*
 * Lists the user's chat contacts with pull-to-refresh, using a presenter that a subclass supplies
 * in initPresenter. Refresh asks the presenter for contacts, which come back through
 * onRefreshDataSet or onLoadMoreDataSet. Messages and EventBus events update rows or reload the
 * list. Visibility, taken from resume, the user-visible hint and isHidden, decides when
 * notifications are cancelled or suppressed.
 */
package com.brivotec.chat.personal.contacts.base;

import android.os.Bundle;

import com.brivotec.domain.ChatContact;
import com.brivotec.ui.fragments.RefreshFragment;
import com.brivotec.user.domain.User;

import e.u.session.DefaultSession;
import push.notify.PushNotifier;
import app.chat.sdk.ChatManager;
import app.chat.sdk.ChatSdk;
import chat.contact.ContactAdapter;
import app.contacts.list.ContactsPresenter;
import chat.contact.model.ContactMarker;
import chat.contact.model.ContactPair;
import e.u.d0.message.Message2;
import app.chat.analytics.ChatEventTracker;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class ContactsBaseFragment<P extends ContactsPresenter> extends RefreshFragment implements ContactsBaseMvpView {

    public P presenter;
    public ContactAdapter adapter;
    /**
     * Last contact opened from the list; it is cleared in onResume and used to suppress
     * notifications for that conversation.
     */
    public ChatContact currentContact;
    /**
     * Mirrors onHiddenChanged, since the user-visible hint does not report hiding.
     */
    public boolean isHidden = false;

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        super.initWidgets(savedInstanceState);
        // The presenter must exist before EventBus registration, since the event handlers reach
        // it.
        this.initPresenter();
        EventBus.getDefault().register(this);
    }

    @Override
    public void loadMore() {
        // No page is fetched; load-more goes straight to onLoadMoreEmpty.
        this.presenter.onLoadMoreEmpty();
    }

    @Override
    public void doRefresh() {
        this.presenter.loadContacts();
    }

    public abstract void initPresenter();

    @Override
    public void initAdapter() {
        this.adapter = ChatSdk.getRoomConfig().createContactAdapter();
        recyclerView.setAdapter(adapter);
        // Remembers the clicked contact, and tracks with an empty uid when the contact has no
        // friend.
        adapter.setOnItemClickListener((contact, position) -> {
            currentContact = contact;
            presenter.resetContact(contact);
            User user = contact.friend;
            String uid = user != null ? user.id : "";
            ChatEventTracker.sendBeginChat("history", uid);

            ChatManager.getInstance().getConversationFactory().openConversation(getContext(), contact);
            adapter.notifyItemChanged(position);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.presenter != null) {
            this.presenter.detach();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefreshDataSet(List<ChatContact> data) {
        // Refresh replaces all rows and load-more appends; both stop the spinner.
        this.adapter.clear3();
        this.adapter.addAll2(data);
        finishRefresh();
    }

    @Override
    public void onLoadMoreDataSet(List<ChatContact> data) {
        this.adapter.addAll2(data);
        finishRefresh();
    }

    @Override
    public void onHandleMessage(Message2 message) {
        if (this.adapter == null) {
            return;
        }
        User currentUser = DefaultSession.getInstance().getCurrentUser();
        if (!message.userId.equals(currentUser.id)) {
            return;
        }
        // Null means no row matched, so the presenter handles the message through onUserChanged;
        // otherwise a notification may follow and the presenter saves the contact.
        ChatContact updatedContact = adapter.updateContact(message);
        if (updatedContact == null) {
            presenter.onUserChanged(message);
        } else {
            this.showContactNotification(updatedContact, message);
            presenter.updateContact(updatedContact);
        }
    }

    public void onEventMainThread(ContactMarker event) {
        refreshData();
    }

    public void onEventMainThread(ContactPair event) {
        this.adapter.insertContact(event.contact);
        this.showContactNotification(event.contact, event.conversation);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Notifications are cleared only when the list is on screen; setUserVisibleHint and
        // onHiddenChanged run the same check, since each can make it visible.
        if (getUserVisibleHint() && !isHidden) {
            PushNotifier.getInstance().cancelAll();
        }
        currentContact = null;
        refreshData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the adapter's valid contacts through the presenter on every pause.
        presenter.saveContacts(adapter.getValidContacts());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isHidden && isVisibleToUser) {
            PushNotifier.getInstance().cancelAll();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        if (!hidden && getUserVisibleHint()) {
            PushNotifier.getInstance().cancelAll();
        }
    }

    public void updateWithLang() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public void refreshData() {
        // finishRefresh in the data callbacks hides this spinner again.
        this.swipeRefreshLayout.setRefreshing(true);
        this.doRefresh();
    }

    public void showContactNotification(ChatContact contact, Message2 message) {
        // Matches on both user id and friend id: with the open contact at user a and friend b, a
        // contact with user a and friend b is suppressed, and one with friend c is not.
        boolean isCurrentConversation = currentContact != null
                &&
                currentContact.user.id.equals(contact.user.id)
                && contact.friend != null && currentContact.friend.id.equals(contact.friend.id);

        if (isResumed() && getUserVisibleHint() && !isHidden) {
            return; // 自己本人正在当前界面上，不弹推送
        }
        if (isCurrentConversation) {
            return; // 自己正在当前对话界面上
        }
        // A contact without a friend has no name or id to notify with.
        if (contact.friend == null) {
            return;
        }
        // messages flagged 258 never raise a notification
        if (message != null && message.flags != 258) {
            // A null message never notifies.
            PushNotifier.getInstance().showNotification(contact.friend.nickname, getActivity(), contact.friend.id, contact.user.id, contact.remark);
        }
    }
}
