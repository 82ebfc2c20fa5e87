package com.brivotec.chat.music;

import com.brivotec.chat.music.mix.Music;

import app.mvp.view.MvpView;

import java.util.List;

/**
 * The music list screen as its presenter drives it: told when the list was saved and what is left
 * after a delete.
 */
public interface MusicListMvpView extends MvpView {
    void onSaved();

    void onDeleted(List<Music> data);
}
