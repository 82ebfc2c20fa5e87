/*
 * Shows sound effects as pages of icon-and-name tiles and, when onBindItem is called for an item,
 * plays that effect through the shared mixing player and announces it on the event bus. A single
 * view type is registered, and its holder fills each tile, while playback first works out where
 * the sound comes from.
 */
package com.brivotec.chat.chatroom.panel.soundeffect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.panel.PanelPageFragment;
import com.brivotec.chat.chatroom.panel.soundeffect.domain.SoundEffect;

import app.core2.AppSession;
import app.chat.music.MusicMixPlayer;
import app.push.model.EventMessage;
import app.chatroom.panel.SquareItemHolder;
import app.core.ui.context.AppContextHolder;
import app.util2.Logger;

import com.bumptech.glide.Glide;
import java.io.File;

public class SoundEffectPageFragment extends PanelPageFragment<SoundEffect> {

    @Override
    public void registerItemTypes() {
        // Registers one item type, 0, so every tile uses the image-and-text layout and
        // SoundEffectViewHolder.
        adapter.register(0, R.layout.chat_item_image_text, SoundEffectViewHolder.class);
    }

    @Override
    public void onBindItem(SoundEffect item, int position) {
        // A copy of item.sound that already exists on disk is played by path; when there is none,
        // the loader's proxy URL for the same sound is played instead.
        File soundFile = AppSession.getInstance().getImageLoader().getFile(item.sound);
        String soundUrl;
        if (soundFile != null && soundFile.exists()) {
            soundUrl = soundFile.getAbsolutePath();
        } else {
            soundUrl = AppSession.getInstance().getImageLoader().getProxyUrl(item.sound);
        }
        Logger.errorTagged("", "### play sound effect : " + soundUrl);
        MusicMixPlayer.getInstance().playWithEffect(soundUrl);

        // Posted after playback is started, carrying the effect's name for any listener on the
        // default bus.
        de.greenrobot.event.EventBus.getDefault().post(EventMessage.withSound(item.name));
    }

    public static class SoundEffectViewHolder extends SquareItemHolder<SoundEffect> {
        public ImageView imageView;
        public TextView textView;

        public SoundEffectViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) findView(R.id.item_imageview);
            this.textView = (TextView) findView(R.id.item_tv);
        }

        @Override
        public void attachItem(SoundEffect item, int position) {
            super.attachItem(item, position);

            // The music icon stands in until the effect's own icon has loaded.
            Glide.with(AppContextHolder.getContext()).load(item.icon).placeholder(R.drawable.icon_party_menu_music).into(imageView);
            textView.setText(item.name);
        }
    }
}
