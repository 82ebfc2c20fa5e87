/*
 * Emoji panel: builds the pager from the emoji list in EmojiConfig, with EmojiPanelFragment as the
 * page class that PanelPagerAdapter uses for each page of items.
 */
package com.brivotec.chat.chatroom.panel.emoji;

import androidx.fragment.app.FragmentManager;

import com.brivotec.chat.chatroom.panel.ViewPagerPanelDialog;

import app.chatroom.panel.PanelPagerAdapter;
import app.chatroom.config.EmojiConfig;
import app.chatroom.model.ItemInfo;

import java.util.List;

public class EmojiPanelDialog extends ViewPagerPanelDialog {

    @Override
    public PanelPagerAdapter createPagerAdapter(FragmentManager manager) {
        List<ItemInfo> items = EmojiConfig.getInstance().getEmojis();
        return new PanelPagerAdapter(manager, EmojiPanelFragment.class, items);
    }
}
