/*
 * Builds a strip of two trending game tiles plus a more-games tile, attaches it to the given
 * parent, and keeps it hidden until a config with games arrives. setGameConfig stores the config
 * and redraws the strip. getGame reads entries by slot and returns null past the end of the list;
 * both tile clicks and redraws go through it. Tile sizes come from static values computed once
 * from the screen width, which is split into five cells.
 */
package chat.ui.trending;

import android.view.View;
import android.view.ViewGroup;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatRoomGame;
import com.brivotec.domain.GameConfig;

import app.ui.binding.HomeGamesBinding;
import app.core.ui.DisplayUtils;
import e.u.ui.callback.ItemClickListener;
import app.core.ui.context.AppContextHolder;
import com.bumptech.glide.Glide;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class TrendingGameView {

    public static final CountFormatter formatter = new CountFormatter();

    /** Total spacing between tiles, the width of one tile cell, and the cell height (0.7 of the width). */
    public static final int spacing = DisplayUtils.dpToPx(8.0F) * 4;
    /**
     * Example at width 1080 px and density 3: spacing is 4 * 24 = 96, itemWidth is (1080 - 96) / 5
     * = 196.8, and itemHeight is 137.76.
     */
    public static final float itemWidth = (DisplayUtils.getScreenWidth() - spacing) / 5.0f;
    public static final float itemHeight = itemWidth * 0.7F;

    public final HomeGamesBinding binding;

    public ItemClickListener<ChatRoomGame> listener;
    public View.OnClickListener clickListener;
    public GameConfig gameConfig;

    public TrendingGameView(ViewGroup attachTo) {
        View gameView = View.inflate(attachTo.getContext(), R.layout.chat_layout_trending_game_a, null);
        binding = HomeGamesBinding.bind(gameView);

        binding.getRoot().setVisibility(View.GONE);
        binding.game1Riv.setOnClickListener(v -> dispatchClick(0));
        binding.game2Riv.setOnClickListener(v -> dispatchClick(1));

        // The more tile forwards binding.moreText as the clicked view, not the tapped image.
        binding.moreGameRiv.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(binding.moreText);
            }
        });

        // Size each tile: both game tiles span 2 cells, the "more games" entry spans 1 cell.
        sizeView(binding.game1Riv, 2);
        sizeView(binding.game2Riv, 2);
        sizeView(binding.moreGameRiv, 1);

        attachTo.addView(gameView);
    }

    /**
     * Returns the trending game at {@code index}, or {@code null} when no config is present or
     * the config holds fewer entries than requested.
     */
    public ChatRoomGame getGame(int index) {
        GameConfig localConfig = gameConfig;
        List<ChatRoomGame> currentList = localConfig == null ? null : localConfig.getTrendingList();
        // Covers both a missing list and a list that is too short; index 1 on a one-game list
        // returns null.
        if (currentList == null || currentList.size() <= index) {
            return null;
        }
        return gameConfig.getTrendingList().get(index);
    }

    public void refreshViews() {
        GameConfig localConfig = gameConfig;
        // The strip is hidden when there is no config or the list is empty; a config whose list is
        // null still shows the strip, with slot one left blank and a count of 0.
        if (localConfig == null || (localConfig != null && gameConfig.getTrendingList() != null && gameConfig.getTrendingList().isEmpty())) {
            binding.getRoot().setVisibility(View.GONE);
            return;
        }
        binding.getRoot().setVisibility(View.VISIBLE);

        ChatRoomGame mainGame = getGame(0);
        // The subtitle field is loaded as the tile image.
        Glide.with(AppContextHolder.getAppContext()).load(mainGame != null ? mainGame.subtitle : null).into(binding.game1Riv);
        binding.game1Name.setText(mainGame != null ? mainGame.label : null);
        binding.game1UserCount.setText(formatter.format(mainGame != null ? mainGame.priority : 0));

        ChatRoomGame secondGame = getGame(1);
        if (secondGame != null) {
            binding.click2Icon.setVisibility(View.VISIBLE);
            Glide.with(binding.game2Riv).load(secondGame.subtitle).into(binding.game2Riv);
            binding.game2Name.setText(secondGame.label);
            binding.game2UserCount.setText(formatter.format(secondGame.priority));
            binding.game2Name.setVisibility(View.VISIBLE);
            binding.game2UserCount.setVisibility(View.VISIBLE);
            binding.game2Mark.setVisibility(View.VISIBLE);
        } else {
            binding.click2Icon.setVisibility(View.GONE);
            Glide.with(binding.game2Riv).load(R.drawable.icon_game_placeholder).into(binding.game2Riv);
            binding.game2Name.setVisibility(View.INVISIBLE);
            binding.game2UserCount.setVisibility(View.INVISIBLE);
            binding.game2Mark.setVisibility(View.INVISIBLE);
        }
    }

    public void dispatchClick(int index) {
        if (listener != null) {
            ChatRoomGame chatRoomGame = getGame(index);
            // The game may be null when the slot is empty; the listener still receives the index.
            listener.onClick(chatRoomGame, index);
        }
    }

    public void setGameConfig(GameConfig gameConfig) {
        this.gameConfig = gameConfig;
        this.refreshViews();
    }

    public void setListener(ItemClickListener<ChatRoomGame> listener) {
        this.listener = listener;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public static final class CountFormatter {

        /**
         * Gives the count as plain decimal text in the US locale, without grouping: 1234 gives
         * "1234".
         */
        public String format(int count) {
            String format = String.format(Locale.US, "%s", Arrays.copyOf(new Object[]{String.valueOf(count)}, 1));
            return format;
        }
    }

    public void sizeView(View view, int spanCount) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // With itemWidth 196.8, a two-cell game tile is 393 px wide and the one-cell tile 196 px
        // wide after truncation; every tile is two cells tall, 275 px.
        lp.width = (int) (itemWidth * spanCount);
        lp.height = (int) (itemHeight * 2);
        view.setLayoutParams(lp);
    }
}
