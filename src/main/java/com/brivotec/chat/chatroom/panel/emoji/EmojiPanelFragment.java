/*
 * One grid page of emojis. Each item shows as an image in a square holder. Tapping an item sends
 * its svgaUrl and name through the room API and then dismisses the chat dialogs.
 */
package com.brivotec.chat.chatroom.panel.emoji;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.panel.PanelPageFragment;

import app.chatroom.panel.SquareItemHolder;
import app.chatroom.service.RoomApiHolder;
import app.chatroom.main.presenter.FloatWindowManager;
import app.chatroom.model.ItemInfo;

public class EmojiPanelFragment extends PanelPageFragment<ItemInfo> {

    @Override
    public void registerItemTypes() {
        // Only view type 0 is registered, so every item uses the emoji layout and holder.
        adapter.register(0, R.layout.chat_item_chat_emoji, EmojiViewHolder.class);
    }

    @Override
    public void onBindItem(ItemInfo data, int position) {
        RoomApiHolder.getInstance().getApi().updateName(data.svgaUrl, data.name);
        FloatWindowManager.getInstance().dismissChatDialogs();
    }

    public static class EmojiViewHolder extends SquareItemHolder<ItemInfo> {
        public ImageView emojiView;

        public EmojiViewHolder(View view) {
            super(view);
            this.emojiView = (ImageView) findView(R.id.chat_iv_emoji);
        }

        @Override
        public void attachItem(ItemInfo data, int position) {
            super.attachItem(data, position);
            // The item's image field is the load source, and Glide uses the holder's context.
            Glide.with(this.getContext()).load(data.image).into(this.emojiView);
        }
    }
}
