/*
 * Shows trending games as two large cards above a horizontal list. attachView inflates the layout
 * once and keeps its binding, so bindItems must run after it. bindItems copies the trending list
 * and appends the entry from ChatRoomGame.createMoreGame. It then fills the left and right cards
 * from the first two entries and hands the rest to a CarouselAdapter, whose holders size each cell
 * from widths shared across all holders. Clicks on cards and ordinary list items launch the game
 * with source "trending" and style "v2".
 */
package app.chat.gamelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatRoomGame;
import com.brivotec.domain.GameConfig;

import app.ui.adapter.DelegateAdapter;
import app.chat.analytics.EventTracker;
import app.ui.binding.GameListBinding;
import app.ui.binding.ItemTrendingGameBBinding;
import chat.ui.mode.ChatTabMode;
import app.chatroom.gamedialogs.ChatGameLauncher;
import app.core.ui.DisplayUtils;
import com.bumptech.glide.Glide;
import e.u.ui.callback.ItemClickListener;
import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CarouselTrendingLayout extends TrendingGameLayout {
    public GameListBinding binding;

    public static class CarouselAdapter extends DelegateAdapter<ChatRoomGame, CarouselItemHolder> {
        public CarouselAdapter() {
            register(0, R.layout.item_trending_game_b, CarouselItemHolder.class);
        }
    }

    public static class CarouselItemHolder extends BaseViewHolder<ChatRoomGame> {
        /**
         * Static, so it is computed once by the first holder and shared by all later ones; zero
         * means not yet computed. Example: a 1080px screen where 40dp is 120px gives (1080 - 120)
         * / 4 = 240px per item.
         */
        public static int itemWidth = 0;
        public static int padding = 0;
        public final ItemTrendingGameBBinding binding;

        public CarouselItemHolder(View itemView) {
            super(itemView);
            this.binding = ItemTrendingGameBBinding.bind(itemView);
            // Four items share the screen width less 40dp
            if (itemWidth == 0) {
                itemWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(40.0f)) / 4;
            }
            // Also static and set once; used as the inner padding around bundled icon drawables.
            if (padding == 0) {
                padding = DisplayUtils.dpToPx(10.0f);
            }
        }

        @Override
        public void attachItem(ChatRoomGame chatRoomGame, int position) {
            super.attachItem(chatRoomGame, position);
            int iconRes = chatRoomGame.iconRes;
            // A positive iconRes means a bundled drawable with padding and a button background;
            // otherwise subtitle is loaded by Glide. The else branch resets padding and background
            // because a recycled holder may still carry them from a bundled icon.
            if (iconRes > 0) {
                this.binding.gameIcon.setImageResource(iconRes);
                ImageView imageView = this.binding.gameIcon;
                int pad = padding;
                imageView.setPadding(pad, pad, pad, pad);
                this.binding.gameIcon.setBackgroundResource(R.drawable.bg_btn_more_game_in_trending);
            } else {
                this.binding.gameIcon.setPadding(0, 0, 0, 0);
                this.binding.gameIcon.setBackground(null);
                Glide.with(getContext()).load(chatRoomGame.subtitle).into(this.binding.gameIcon);
            }
            this.binding.gameName.setText(chatRoomGame.label);
            // The width is forced on every bind, so each cell is itemWidth wide whatever the item
            // layout declares.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();
            params.width = itemWidth;
            this.itemView.setLayoutParams(params);
        }
    }

    @Override
    public void attachView(ViewGroup parentView) {
        // Inflates only on the first call, so repeated render calls reuse the same views instead
        // of adding another copy to parentView.
        if (this.binding == null) {
            View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.chat_layout_trending_game_b, null);
            GameListBinding bind = GameListBinding.bind(view);
            parentView.addView(view);
            this.binding = bind;
        }
    }

    @Override
    public void bindItems(GameConfig config) {
        // Requires attachView to have run, since binding is read here. With a null config or fewer
        // than five trending games, the whole block is hidden and nothing is bound.
        if (config == null || config.getTrendingList().size() < 5) {
            GameListBinding gameListBinding = this.binding;
            View root = gameListBinding.getRoot();
            root.setVisibility(View.GONE);
            return;
        }
        Context context = this.binding.getRoot().getContext();
        // Copies into a new list so that appending the more entry does not touch the list held by
        // config.
        List games = new ArrayList(config.getTrendingList());
        games.add(ChatRoomGame.createMoreGame());
        GameListBinding listBinding = this.binding;
        View root = listBinding.getRoot();
        root.setVisibility(View.VISIBLE);
        // The first two games get the large left and right cards, the rest go to the list
        ChatRoomGame game01 = (ChatRoomGame) games.get(0);
        Glide.with(context).load(game01.subtitle).into(listBinding.leftIcon);
        listBinding.leftName.setText(game01.label);
        // priority is shown as the count text under each card.
        listBinding.leftCount.setText(String.valueOf(game01.priority));
        listBinding.leftBg.setOnClickListener(view -> ChatGameLauncher.launchGameByType(game01, "trending", "v2"));
        ChatRoomGame game02 = (ChatRoomGame) games.get(1);
        Glide.with(context).load(game02.subtitle).into(listBinding.rightIcon);
        listBinding.rightName.setText(game02.label);
        listBinding.rightCount.setText(String.valueOf(game02.priority));
        listBinding.rightBg.setOnClickListener(view -> ChatGameLauncher.launchGameByType(game02, "trending", "v2"));
        ItemAdapter adapter = new CarouselAdapter();
        listBinding.gameList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Example: five trending games plus the more entry make six entries. Entries 0 and 1 fill
        // the cards, and entries 2 to 5 (three games and the more entry) go to the list.
        adapter.addAll(games.subList(2, games.size()));
        listBinding.gameList.setAdapter(adapter);
        adapter.setOnItemClickListener((ItemClickListener<ChatRoomGame>) (game, i) -> {
            // Category 2 items switch the chat tab and record the more-games click instead of
            // launching a game.
            if (2 == game.category) {
                de.greenrobot.event.EventBus.getDefault().post(ChatTabMode.ofType2());
                EventTracker.clickTrendingMoreGames();
            } else {
                ChatGameLauncher.launchGameByType(game, "trending", "v2");
            }
        });
    }
}
