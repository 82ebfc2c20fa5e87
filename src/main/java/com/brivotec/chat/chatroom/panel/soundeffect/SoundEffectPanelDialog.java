/*
 * Hosts a paged panel of sound effects: the pager adapter turns the list held by
 * SoundEffectManager into SoundEffectPageFragment pages, and the back button closes the dialog.
 */
package com.brivotec.chat.chatroom.panel.soundeffect;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.panel.PanelPageFragment;
import com.brivotec.chat.chatroom.panel.ViewPagerPanelDialog;
import com.brivotec.chat.chatroom.panel.soundeffect.domain.SoundEffect;

import app.chatroom.panel.PanelPagerAdapter;
import app.chatroom.panel.sound.SoundEffectManager;

import java.util.List;

public class SoundEffectPanelDialog extends ViewPagerPanelDialog {

    @Override
    public int getContentLayout() {
        return R.layout.sound_effect_dialog_layout;
    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);

        View backBtn = contentView.findViewById(R.id.back_iv);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole panel rather than stepping between pages.
                dismiss();
            }
        });
    }

    @Override
    public PanelPagerAdapter createPagerAdapter(FragmentManager fragmentManager) {
        SoundEffectManager soundEffectManager = SoundEffectManager.getInstance();
        List<SoundEffect> soundEffectList = soundEffectManager.getSoundEffects();

        // Pages are hosted by this dialog's child fragment manager; the double cast through the
        // raw Class type only makes the page class fit the adapter's generic parameter.
        return new PanelPagerAdapter<>(getChildFragmentManager(),
                (Class<PanelPageFragment>) (Class) SoundEffectPageFragment.class, soundEffectList);
    }
}
