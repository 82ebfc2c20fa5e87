/*
 * View callback that receives the music found by a local scan.
 */
package com.brivotec.chat.music.scanner;

import com.brivotec.chat.music.mix.Music;

import app.mvp.view.MvpView;

import java.util.List;

public interface ScannerMvpView extends MvpView {
    void onScanSuccess(List<Music> musics);
}
