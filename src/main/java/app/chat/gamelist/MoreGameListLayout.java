/*
 * Shows the gaming list as a two-column grid led by a full-width featured card and closed by a
 * full-width "more" tile. bindItems copies the gaming list and appends the entry from
 * ChatRoomGame.createMoreGame. The adapter maps category 0 to GameItemHolder and category 2 to
 * MoreItemHolder. The span lookup reads the live item count, so the last item spans both columns
 * after every rebind. setupRecycler must run before bindItems so that these view types are
 * registered.
 */
package app.chat.gamelist;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatRoomGame;
import com.brivotec.domain.GameConfig;
import com.brivotec.ui.widgets.recycler.FixedGridLayoutManager;

import com.bumptech.glide.Glide;
import app.ui.adapter.DelegateAdapter;
import app.ui.binding.GameItemBinding;
import app.ui.binding.GameCenterTitleBinding;
import chat.ui.trending.TrendingGameView;
import app.chatroom.gamedialogs.ChatGameLauncher;
import e.u.ui.CollectionUtils;
import e.u.ui.callback.ItemClickListener;
import app.ui.adapter.holder.BaseViewHolder;
import app.ui.adapter.type.ItemTypeResolver;

import java.util.ArrayList;

public final class MoreGameListLayout extends GameListLayout {
    public final DelegateAdapter<ChatRoomGame, BaseViewHolder<ChatRoomGame>> adapter;

    public static final class GameItemHolder extends BaseViewHolder<ChatRoomGame> {
        /**
         * The two arrays are paired by index and both hold four entries, so one index picks a
         * matching background and foreground icon.
         */
        public static final int[] BACKGROUNDS = {R.drawable.bg_game_item_b1, R.drawable.bg_game_item_b2, R.drawable.bg_game_item_b3, R.drawable.bg_game_item_b4};
        public static final int[] ICONS = {R.drawable.ic_game_fg_01, R.drawable.ic_game_fg_02, R.drawable.ic_game_fg_03, R.drawable.ic_game_fg_04};
        public final GameItemBinding binding;

        public GameItemHolder(View itemView) {
            super(itemView);
            GameItemBinding bind = GameItemBinding.bind(itemView);
            this.binding = bind;
        }

        @Override
        public void attachItem(ChatRoomGame chatRoomGame, int position) {
            super.attachItem(chatRoomGame, position);
            // A null item leaves the holder's views untouched.
            if (chatRoomGame != null) {
                Context context = getContext();
                Resources resources = context.getResources();
                GameItemBinding itemBinding = this.binding;
                // Position 0 is the featured card: white text (-1 is opaque white), a visible play
                // view, no foreground image and its own background.
                if (position == 0) {
                    LinearLayout viewPlay = itemBinding.viewPlay;
                    viewPlay.setVisibility(View.VISIBLE);
                    itemBinding.name.setTextColor(-1);
                    itemBinding.onlineCount.setTextColor(-1);
                    itemBinding.ivGameFg.setImageDrawable(null);
                    itemBinding.contentLayout.setBackgroundResource(R.drawable.bg_game_item_b);
                    itemBinding.ivCount.setImageResource(R.drawable.icon_game_white);
                } else {
                    LinearLayout viewPlay = itemBinding.viewPlay;
                    viewPlay.setVisibility(View.GONE);
                    itemBinding.name.setTextColor(resources.getColor(R.color.color_333333));
                    itemBinding.onlineCount.setTextColor(resources.getColor(R.color.color_333333));
                    // Items after the first cycle through the background and icon sets
                    int i = (position - 1) % BACKGROUNDS.length;
                    // Example: positions 1, 4 and 5 give indexes 0, 3 and 0, so styles repeat
                    // every four items.
                    itemBinding.ivGameFg.setImageResource(ICONS[i]);
                    itemBinding.contentLayout.setBackgroundResource(BACKGROUNDS[i]);
                    itemBinding.ivCount.setImageResource(R.drawable.icon_game_black);
                }
                Glide.with(itemBinding.iconIv).load(chatRoomGame.logoUrl).into(itemBinding.iconIv);
                TextView nameView = itemBinding.name;
                String label = chatRoomGame.label;
                // A null label is shown as empty text.
                if (label == null) {
                    label = "";
                }
                nameView.setText(label);
                TextView countView = itemBinding.onlineCount;
                // The count shows priority through the shared formatter on TrendingGameView.
                countView.setText(TrendingGameView.formatter.format(chatRoomGame.priority));
            }
        }
    }

    public static final class MoreItemHolder extends BaseViewHolder<ChatRoomGame> {
        public final GameCenterTitleBinding binding;

        public MoreItemHolder(View itemView) {
            super(itemView);
            GameCenterTitleBinding bind = GameCenterTitleBinding.bind(itemView);
            this.binding = bind;
        }

        @Override
        public void attachItem(ChatRoomGame chatRoomGame, int position) {
            super.attachItem(chatRoomGame, position);
            // The tile ignores the item data and only loads a fixed foreground drawable.
            Glide.with(getContext()).load(R.drawable.fg_game_center).into(this.binding.gameCenterFg);
        }
    }

    static final class MoreGameClickHandler<T> implements ItemClickListener<ChatRoomGame> {
        public static final MoreGameClickHandler INSTANCE = new MoreGameClickHandler();

        MoreGameClickHandler() {
        }

        @Override
        public final void onClick(ChatRoomGame chatRoomGame, int i) {
            // Category 2 entries go through openGame, and all others through launchGameByType with
            // style "v2".
            if (2 == chatRoomGame.category) {
                ChatGameLauncher.openGame(chatRoomGame, "gaming");
            } else {
                ChatGameLauncher.launchGameByType(chatRoomGame, "gaming", "v2");
            }
        }
    }

    static final class MoreGameTypeResolver<D> implements ItemTypeResolver<ChatRoomGame> {
        public static final MoreGameTypeResolver INSTANCE = new MoreGameTypeResolver();

        MoreGameTypeResolver() {
        }

        @Override
        public final int getType(ChatRoomGame chatRoomGame) {
            // The category is the view type: 0 uses the game card and 2 uses the more tile, as
            // registered in setupRecycler.
            return chatRoomGame.category;
        }
    }

    public MoreGameListLayout() {
        DelegateAdapter<ChatRoomGame, BaseViewHolder<ChatRoomGame>> gameAdapter = new DelegateAdapter<>(MoreGameTypeResolver.INSTANCE);
        this.adapter = gameAdapter;
    }

    @Override
    public void setupRecycler(RecyclerView recyclerView) {
        // Setup happens only while the RecyclerView has no adapter, so registration and the
        // listener are not repeated.
        if (recyclerView.getAdapter() == null) {
            GridLayoutManager layoutManager = new FixedGridLayoutManager(recyclerView.getContext(), 2);
            // The first item and the trailing "more" item take the whole row
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: five games plus the more entry make six items, so positions 0 and 5
                    // take both columns and positions 1 to 4 fill two rows.
                    return position == 0 || position == adapter.getItemCount() - 1 ? 2 : 1;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            this.adapter.register(2, R.layout.item_chat_gaming_more, MoreItemHolder.class);
            this.adapter.register(0, R.layout.item_chat_game_b, GameItemHolder.class);
            this.adapter.setOnItemClickListener(MoreGameClickHandler.INSTANCE);
            recyclerView.setAdapter(this.adapter);
        }
    }

    @Override
    public void bindItems(GameConfig config) {
        // Clearing first makes each call replace the items. An empty gaming list shows nothing at
        // all, not even the more tile.
        this.adapter.clear();
        if (!CollectionUtils.isEmpty(config.getGamingList())) {
            ArrayList list = new ArrayList();
            list.addAll(config.getGamingList());
            ChatRoomGame moreItem = ChatRoomGame.createMoreGame();
            list.add(moreItem);
            this.adapter.addAll(list);
        }
    }
}
