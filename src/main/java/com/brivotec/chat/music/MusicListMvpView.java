package com.brivotec.chat.music;

import com.brivotec.chat.music.mix.Music;

import com.simple.mvp.views.LoadingMvpView;

import java.util.List;

/**
 * The music list screen as its presenter drives it: told when the list was saved and what is left
 * after a delete, with its loading indicator.
 */
public interface MusicListMvpView extends LoadingMvpView {
    void onSaved();

    void onDeleted(List<Music> data);
}
