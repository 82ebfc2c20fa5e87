/*
 * A panel page listing chat-room games. The list travels as parcelables in the fragment arguments
 * and is added to the inherited adapter in initWidgets. Each row shows a name, an icon taken from
 * a cover URL or a resource, and a playing indicator for fullscreen games. onBindItem turns an
 * item into a ChatRoomGameInfo event on the default EventBus.
 */
package com.brivotec.chat.chatroom.game;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.panel.PanelPageFragment;
import com.brivotec.domain.ChatRoomGame;

import app.chatroom.mode.ChatModeFactory;
import app.push.model.ChatRoomGameInfo;
import app.ui.adapter.holder.BaseViewHolder;
import app.ui.binding.ChatItemGameBinding;
import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class GameListFragment extends PanelPageFragment<ChatRoomGame> {
    public static GameListFragment newInstance(ArrayList<ChatRoomGame> games) {
        Bundle bundle = new Bundle();
        // Kept in the arguments, so the list is restored when the framework recreates the
        // fragment.
        bundle.putParcelableArrayList("games", games);
        GameListFragment fragment = new GameListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        super.initWidgets(savedInstanceState);
        int leftPadding = DisplayUtils.dp(15);
        int verticalPadding = DisplayUtils.dp(10);
        // 15dp left and right and 10dp top and bottom around the list.
        recyclerView.setPadding(leftPadding, verticalPadding, leftPadding, verticalPadding);

        if (getArguments() == null) return;

        ArrayList<ChatRoomGame> games = getArguments().getParcelableArrayList("games");

        // A missing or empty list leaves the page empty.
        if (CollectionUtils.isNotEmpty(games)) {
            adapter.addAll2(games);
        }
    }

    @Override
    public void registerItemTypes() {
        // One view type is registered here, with layout chat_item_game and GameViewHolder.
        adapter.register(0, R.layout.chat_item_game, GameViewHolder.class);
    }

    @Override
    public void onBindItem(ChatRoomGame item, int position) {
        ChatRoomGameInfo gameInfo = new ChatRoomGameInfo(item);
        // enabled reflects whether the room is in mic mode right now; the event reaches whichever
        // EventBus subscribers are registered for ChatRoomGameInfo.
        gameInfo.enabled = ChatModeFactory.getInstance().isMicMode();
        EventBus.getDefault().post(gameInfo);
    }

    public static class GameViewHolder extends BaseViewHolder<ChatRoomGame> {
        public ChatItemGameBinding binding;

        public GameViewHolder(View itemView) {
            super(itemView);
            this.binding = ChatItemGameBinding.bind(itemView);
        }

        @Override
        public void attachItem(ChatRoomGame item, int position) {
            super.attachItem(item, position);
            this.binding.gameName.setText(item.label);
            // coverUrl wins over iconRes. With neither, the icon is cleared.
            Glide.with(this.getContext()).clear(this.binding.gameIcon);
            if (!TextUtils.isEmpty(item.coverUrl)) {
                Glide.with(this.getContext())
                        .load(item.coverUrl)
                        .into(this.binding.gameIcon);
            } else if (item.iconRes != 0) {
                this.binding.gameIcon.setImageResource(item.iconRes);
            } else {
                this.binding.gameIcon.setImageDrawable(null);
            }

            // Both branches set the wave and the shadow, so a recycled holder does not keep the
            // previous item's state.
            if (item.fullscreen) {
                this.binding.playingWave.startAnimation();
                this.binding.playingWave.setVisibility(View.VISIBLE);
                this.binding.shadowView.setVisibility(View.VISIBLE);
            } else {
                this.binding.playingWave.stopAnimation();
                this.binding.playingWave.setVisibility(View.GONE);
                this.binding.shadowView.setVisibility(View.GONE);
            }
        }
    }
}
