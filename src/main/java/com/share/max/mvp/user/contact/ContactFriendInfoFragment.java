/*
 * Shows a vertical list of contact items that arrive through a handler registered under
 * "onFetchContactInfos" in the shared HandlerRegistry. The handler is registered when the widgets
 * are set up and unregistered in ContactTabActivity.onRelease. Each call replaces the whole list.
 */
package com.share.max.mvp.user.contact;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.ui.fragments.BaseFragment;
import com.share.max.R;
import com.share.max.app.ShareMaxApp;

import app.core.ui.DisplayUtils;
import app.dispatch.Handler2;
import app.dispatch.HandlerRegistry;
import e.a0.a.j.m.publish.PublishDividerDecoration;
import app.contact.ContactItem;
import app.contact.ui.holder.ContactListAdapter;

import java.util.List;

public class ContactFriendInfoFragment extends BaseFragment {

    public ContactListAdapter adapter;
    public RecyclerView recyclerView;
    public Handler2<List<ContactItem>,Void> contactInfoCallback = new Handler2<List<ContactItem>,Void>() {
        @Override
        public Void handle(List<ContactItem> contactItems) {
            // Calls that arrive before the view is bound, or after the fragment detaches, are
            // dropped because there is nothing to show them in.
            if (recyclerView == null || getContext() == null) {
                return null;
            }
            // The adapter and layout manager are created on the first call only; later calls reuse
            // them.
            if (adapter == null) {
                adapter = new ContactListAdapter();
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            }
            // Clearing first makes each call a full replacement rather than an append.
            adapter.clear();
            adapter.addItems(contactItems);
            int color = getContext().getResources().getColor(R.color.color_d8d8d8);
            PublishDividerDecoration itemDecoration = new PublishDividerDecoration(LinearLayoutManager.VERTICAL,
                    0,color, DisplayUtils.dpToPx(ShareMaxApp.getInstance(), 0.5f));
            itemDecoration.setDividerHeight(50);
            itemDecoration.setSkipIndex(-1);
            // Only the first call adds the divider; without this check every refresh would stack
            // another 0.5 dp divider on the list.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(itemDecoration);
            }
            recyclerView.setAdapter(adapter);
            return null;
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.fragment_contact_infos;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findViewById(R.id.contact_list);
        HandlerRegistry.getInstance().register("onFetchContactInfos",contactInfoCallback);
    }
}
