/*
 * Shows the gaming list as a two-column grid built on a DelegateAdapter that picks each item's
 * view type from its category. setupRecycler attaches the layout manager, view types and click
 * handler once. bindItems then refills the adapter, padding an odd count with a placeholder item
 * of category 1. Taps on the placeholder show a toast, and taps on real games launch them with
 * source "gaming" and style "v1".
 */
package app.chat.gamelist;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatRoomGame;
import com.brivotec.domain.GameConfig;
import com.brivotec.ui.widgets.recycler.FixedGridLayoutManager;

import app.ui.adapter.DelegateAdapter;
import app.chat.list.ChatGameViewHolder;
import app.chatroom.gamedialogs.ChatGameLauncher;
import e.u.ui.CollectionUtils;
import e.u.ui.ToastUtils;
import e.u.ui.callback.ItemClickListener;
import app.core.ui.context.AppContextHolder;
import app.ui.adapter.holder.BaseViewHolder;
import app.ui.adapter.type.ItemTypeResolver;

import java.util.ArrayList;

public final class GridGameListLayout extends GameListLayout {
    public final DelegateAdapter<ChatRoomGame, BaseViewHolder<ChatRoomGame>> adapter;

    static final class GridGameClickHandler<T> implements ItemClickListener<ChatRoomGame> {
        public static final GridGameClickHandler INSTANCE = new GridGameClickHandler();

        GridGameClickHandler() {
        }

        @Override
        public final void onClick(ChatRoomGame chatRoomGame, int i) {
            // Category 1 is the placeholder that bindItems adds, so tapping it shows a toast
            // instead of launching anything.
            if (1 == chatRoomGame.category) {
                ToastUtils.showShort(AppContextHolder.getContext(), R.string.game_has_benn_removed);
            } else {
                ChatGameLauncher.launchGameByType(chatRoomGame, "gaming", "v1");
            }
        }
    }

    static final class GridGameTypeResolver<D> implements ItemTypeResolver<ChatRoomGame> {
        public static final GridGameTypeResolver INSTANCE = new GridGameTypeResolver();

        GridGameTypeResolver() {
        }

        @Override
        public final int getType(ChatRoomGame chatRoomGame) {
            // The category doubles as the adapter view type: 0 maps to the game card and 1 to the
            // placeholder, as registered in setupRecycler.
            return chatRoomGame.category;
        }
    }

    public GridGameListLayout() {
        DelegateAdapter<ChatRoomGame, BaseViewHolder<ChatRoomGame>> gameAdapter = new DelegateAdapter<>(GridGameTypeResolver.INSTANCE);
        this.adapter = gameAdapter;
    }

    @Override
    public void setupRecycler(RecyclerView recyclerView) {
        // A RecyclerView that already has an adapter is left alone, so view types and the listener
        // are registered only once.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setLayoutManager(new FixedGridLayoutManager(recyclerView.getContext(), 2));
            this.adapter.register(1, R.layout.item_chat_gaming_placeholder, BaseViewHolder.class);
            this.adapter.register(0, R.layout.item_chat_game, ChatGameViewHolder.class);
            this.adapter.setOnItemClickListener(GridGameClickHandler.INSTANCE);
            recyclerView.setAdapter(this.adapter);
        }
    }

    @Override
    public void bindItems(GameConfig config) {
        // Clearing first makes every call replace the items rather than append; an empty gaming
        // list leaves the grid empty.
        this.adapter.clear();
        if (!CollectionUtils.isEmpty(config.getGamingList())) {
            // An odd count gets a placeholder so the two-column grid has no gap
            if (config.getGamingList().size() % 2 != 0) {
                ChatRoomGame placeholderItem = new ChatRoomGame();
                placeholderItem.category = 1;
                // Example: five games become six items, giving three full rows. The copy keeps the
                // placeholder out of config's own list.
                ArrayList list = new ArrayList(config.getGamingList());
                list.add(placeholderItem);
                this.adapter.addAll(list);
                return;
            }
            this.adapter.addAll(config.getGamingList());
        }
    }
}
