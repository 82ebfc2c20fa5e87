/*
 * Shows a list of chat users in a RecyclerView. The adapter is built and filled in newInstance,
 * before any view exists, and initWidgets attaches it once the layout's recycler view is found.
 * updateUsers later replaces the adapter's contents in place.
 */
package com.brivotec.chat.chatroom.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;
import com.brivotec.ui.fragments.BaseFragment;
import com.brivotec.ui.widgets.recycler.FixedLinearLayoutManager;

import e.u.ui.CollectionUtils;
import app.chat.adapter.ChatUserAdapter;

import java.util.List;

public class ChatRoomUserFragment extends BaseFragment {

    public ChatUserAdapter adapter;
    public RecyclerView recyclerView;

    public static ChatRoomUserFragment newInstance(String roomId, int type, List<ChatUser> users) {
        return newInstance(roomId, type, users, -1);
    }

    /**
     * currentIndex goes to the adapter as the selected row; the three-argument overload passes -1.
     */
    public static ChatRoomUserFragment newInstance(String roomId, int type, List<ChatUser> users, int currentIndex) {
        ChatRoomUserFragment fragment = new ChatRoomUserFragment();
        fragment.adapter = new ChatUserAdapter(type, roomId);
        fragment.adapter.setSelectedIndex(currentIndex);
        fragment.adapter.addAll2(users);
        return fragment;
    }

    public ChatUserAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_list;
    }

    public int getItemCount() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new FixedLinearLayoutManager(getActivity()));
        // adapter is set only by newInstance, so a fragment created any other way, such as by the
        // framework through its no-argument constructor, shows no list.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public void updateUsers(List<ChatUser> users) {
        // A null list leaves the current rows untouched, while an empty list clears them.
        if (adapter == null || users == null) return;

        adapter.clear3();
        if (CollectionUtils.isNotEmpty(users)) {
            for (ChatUser absUser : users) {
                // Null entries and users without an id are skipped, so the shown count can be
                // lower than users.size().
                if (absUser != null && !TextUtils.isEmpty(absUser.id)) {
                    adapter.addLast(absUser);
                }
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
