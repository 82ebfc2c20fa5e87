package app.main.nav;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.domain.ChatContact;
import com.brivotec.ui.fragments.BaseFragment;
import com.share.max.R;
import com.share.max.mvp.main.bottomnav.message.MainMessageView;
import com.share.max.mvp.notification.NotificationActivity;
import com.syvano.MessageItem;

import app.chat.sdk.ChatManager;
import app.main.message.MainMessagePresenter;
import app.main.message.MessageAdapter;

import java.util.List;

/**
 * The message tab: the system accounts and the private conversations that MainMessagePresenter
 * loads, shown through MessageAdapter. A conversation row opens the chat, a system account's row
 * the notification list.
 */
public class MainMessageFragment extends BaseFragment implements MainMessageView {

    public MainMessagePresenter presenter = new MainMessagePresenter();
    public MessageAdapter adapter = new MessageAdapter();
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
        presenter.attach(getActivity(), this);
        presenter.refreshData();
        openPendingChat();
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
    }

    public void openItem(MessageItem item) {
        if (item.payload instanceof ChatContact) {
            ChatManager.getInstance().getConversationFactory().openConversation(getActivity(), (ChatContact) item.payload);
        } else {
            NotificationActivity.start(getActivity());
        }
    }

    /**
     * Opens the chat that a private-chat push left as a sticky ChatContact, once.
     */
    public void openPendingChat() {
        ChatContact contact = g.a.a.c_2.b().q(ChatContact.class);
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
