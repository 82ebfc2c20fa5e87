/*
 * Edits the stored mixing music list for a MusicListMvpView, in a way that depends on the mode set
 * through setMode. deleteMusic removes the checked items and then calls saveList, which persists
 * by mode; mode 2 goes through syncFavorites, which merges the checked items into
 * MixingConfigStore's list. Deleting the playing track or emptying the list resets the play index
 * to 0 and stops MusicMixPlayer.
 */
package music.mixing;

import com.brivotec.chat.music.MusicListMvpView;
import com.brivotec.chat.music.mix.Music;
import com.simple.mvp.SafePresenter;

import app.chat.music.MixingConfigStore;
import app.chat.music.MusicMixPlayer;
import e.u.ui.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicListPresenter extends SafePresenter<MusicListMvpView> {
    /**
     * Only the values 2 and 3 make saveList persist anything, but every mode still gets onSaved.
     */
    public int mode;

    public void deleteMusic(List<Music> data) {
        //删除元素
        List<Music> removeList = new ArrayList<>();
        int playIndex = MixingConfigStore.getInstance().getIndex();
        boolean delPlaying = false;
        for (int i = 0; i < data.size(); i++) {
            Music music = data.get(i);
            if (music.isChecked()) {
                removeList.add(music);
                // delPlaying is set when a checked item sits at the stored play index; for
                // example, with index 2 and the third item checked.
                if (playIndex == i) {
                    delPlaying = true;
                }
            }
        }
        if (CollectionUtils.isNotEmpty(removeList)) {
            data.removeAll(removeList);
            saveList(data);
            if (CollectionUtils.isEmpty(data) || delPlaying) {
                MixingConfigStore.getInstance().setIndex(0);
                MusicMixPlayer.getInstance().stop();
            }
            getView().onDeleted(data);
        }
    }

    public final void syncFavorites(List<Music> data) {
        List<Music> needRemove = new ArrayList<>();
        List<Music> musicList = MixingConfigStore.getInstance().getMusicList();
        boolean delete = true;
        // Checked items are added to the stored list if they are absent, and unchecked ones are
        // removed from it. delete stays true unless a checked item equals the current music, so
        // playback stops when the current track is unchecked or not in data.
        for (Music music : data) {
            if (music.isChecked()) {
                if (!musicList.contains(music)) {
                    musicList.add(music);
                }
                if (music.equals(MixingConfigStore.getInstance().getCurrentMusic())) {
                    delete = false;
                }
            } else {
                needRemove.add(music);
            }
        }
        musicList.removeAll(needRemove);
        if (delete && MusicMixPlayer.getInstance().isPlaying()) {
            MusicMixPlayer.getInstance().stop();
        }
        MixingConfigStore.getInstance().saveMusicList(musicList);
    }

    public void saveList(List<Music> data) {
        if (mode == 2) {
            syncFavorites(data);
        } else if (mode == 3) { //要保存获得index
            for (int i = 0; i < data.size(); i++) {
                Music music = data.get(i);
                if (music.isCurrent()) {
                    MixingConfigStore.getInstance().setIndex(i);
                    break;
                }
            }
            MixingConfigStore.getInstance().saveMusicList(data);
        }
        getView().onSaved();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
