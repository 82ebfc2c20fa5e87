package app.main.nav;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.personal.contacts.ContactsActivity;
import com.brivotec.chat.personal.friend.FriendListActivity;
import com.brivotec.domain.ChatContact;
import com.brivotec.ui.fragments.BaseFragment;
import com.share.max.R;
import com.share.max.mvp.chat.setup.SimpleContactsViewImpl;
import com.share.max.mvp.main.bottomnav.message.MainMessageView;
import com.share.max.mvp.notification.NotificationActivity;
import com.share.max.mvp.user.contact.ContactsListActivity;
import com.syvano.MessageItem;

import app.chat.sdk.ChatManager;
import app.main.message.ContactsPresenter;
import app.main.message.MainMessagePresenter;
import app.main.message.MessageAdapter;
import chat.contact.model.ContactPair;
import e.u.d0.message.Message2;

import java.util.List;

/**
 * The message tab: the system accounts and the private conversations that MainMessagePresenter
 * loads, shown through MessageAdapter. A conversation row opens the chat, a system account's row
 * the notification list; the bar above the list opens the chats screen (with privacy settings and
 * friend requests), the friends and the phone contacts. From its start the tab listens to the IM
 * through ContactsPresenter, which stores each message that comes and updates its conversation's
 * row (a new sender's row comes as a ContactPair).
 */
public class MainMessageFragment extends BaseFragment implements MainMessageView {

    public MainMessagePresenter presenter = new MainMessagePresenter();
    public MessageAdapter adapter = new MessageAdapter();
    public ContactsPresenter contactsPresenter = new ContactsPresenter();
    /**
     * The conversation opened from this tab, until the tab shows again: its messages raise no
     * notification meanwhile.
     */
    public ChatContact currentContact;
    public RecyclerView recyclerView;
    public View loadingView;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_main_message;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recycler_view);
        loadingView = findViewById(R.id.loading_progress);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((item, position) -> openItem(item));
        findViewById(R.id.tv_chats_entry).setOnClickListener(v -> ContactsActivity.start(getContext()));
        findViewById(R.id.tv_friends_entry).setOnClickListener(v -> FriendListActivity.start(getContext()));
        findViewById(R.id.tv_contacts_entry).setOnClickListener(v -> ContactsListActivity.startMyself(getContext()));
        presenter.attach(getActivity(), this);
        presenter.refreshData();
        contactsPresenter.setPresenter(presenter);
        contactsPresenter.attach(getActivity(), new SimpleContactsViewImpl() {
            @Override
            public void onHandleMessage(Message2 message) {
                contactsPresenter.onMessageReceived(isResumed() && !isHidden(), adapter, currentContact, message);
            }
        });
        contactsPresenter.initConnection();
        de.greenrobot.event.EventBus.getDefault().register(this);
        openPendingChat();
    }

    @Override
    public void onResume() {
        super.onResume();
        currentContact = null;
        if (!isHidden()) {
            presenter.refreshData();
        }
    }

    public void onEventMainThread(ContactPair event) {
        if (adapter.indexOf(event.contact) < 0) {
            adapter.addContact(event.contact);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            presenter.refreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
        contactsPresenter.detach();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    public void openItem(MessageItem item) {
        if (item.payload instanceof ChatContact) {
            currentContact = (ChatContact) item.payload;
            // Opened, the conversation counts as read, as the contacts screen's rows do.
            contactsPresenter.resetContact(currentContact);
            item.unreadCount = 0;
            adapter.notifyDataSetChanged();
            ChatManager.getInstance().getConversationFactory().openConversation(getActivity(), (ChatContact) item.payload);
        } else {
            NotificationActivity.start(getActivity());
        }
    }

    /**
     * Opens the chat that a private-chat push left as a sticky ChatContact, once.
     */
    public void openPendingChat() {
        ChatContact contact = de.greenrobot.event.EventBus.getDefault().removeStickyEvent(ChatContact.class);
        if (contact != null && getActivity() != null) {
            ChatManager.getInstance().getConversationFactory().openConversation(getActivity(), contact);
        }
    }

    @Override
    public List<MessageItem> getDataList() {
        return adapter.getItems();
    }

    @Override
    public void onFetchAccountList(List<MessageItem> list) {
        showItems(list);
    }

    @Override
    public void onUpdateChatMsgComplete(List<MessageItem> list) {
        showItems(list);
    }

    public final void showItems(List<MessageItem> list) {
        adapter.getItems().clear();
        adapter.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dimissLoading() {
        loadingView.setVisibility(View.GONE);
    }
}
