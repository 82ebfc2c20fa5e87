/*
 * Loads the chat contacts once through ContactLoaderPresenter and lists them in a RecyclerView,
 * with no paging or refresh. initWidgets attaches the presenter, starts the load and builds the
 * list. Each completion callback appends its contacts to the adapter. Tapping a row posts the
 * chosen contact as ShareContent on the default EventBus.
 */
package com.brivotec.share.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.chat.personal.contacts.loader.ContactLoaderMvpView;
import com.brivotec.domain.ChatContact;
import com.brivotec.ui.fragments.BaseFragment;

import app.ui.adapter.DelegateAdapter;
import app.contacts.holder.ContactViewHolder;
import app.contacts.loader.ContactLoaderPresenter;
import e.u.share.content.ShareContent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Lists chat contacts; tapping a row wraps that contact with ShareContent.ofContact and passes it
 * to EventBus.getDefault().post.
 */
public class ShareToPMListFragment extends BaseFragment implements ContactLoaderMvpView {
    public ContactLoaderPresenter presenter = new ContactLoaderPresenter();
    public DelegateAdapter<ChatContact, ?> adapter;
    public RecyclerView recyclerView;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_share_to_chat_list;
    }

    @Override
    public void initWidgets(Bundle bundle) {
        // The view must be attached before loadContacts so that onLoadContactComplete has a
        // target.
        this.presenter.attach(this.getContext(), this);
        this.presenter.loadContacts();

        this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));

        this.adapter = new DelegateAdapter<>(null);
        // Only view type 0 is registered, so every contact uses the item_chat_recoder layout with
        // ContactViewHolder.
        this.adapter.register(0, R.layout.item_chat_recoder, ContactViewHolder.class);
        this.adapter.setOnItemClickListener((contact, position) -> EventBus.getDefault().post(ShareContent.ofContact(contact)));
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onLoadContactComplete(List<ChatContact> contacts) {
        // Appends without clearing, so a second completion would add its contacts after the first
        // batch.
        this.adapter.addAll(contacts);
    }
}
