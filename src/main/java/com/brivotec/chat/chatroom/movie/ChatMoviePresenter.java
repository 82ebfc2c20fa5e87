/*
 * Keeps a room's movie queue and turns incoming movie sync messages and local player state changes
 * into YoutubePlayer commands and view callbacks. loadRoomMovies fills the queue from
 * ChatMovieRepo and plays its head. fetchMovies refreshes the queue and can ask the view to send a
 * sync. handleAction applies single remote actions, and handleMovieState applies a full state
 * snapshot. syncPending and lastState are shared across these paths: a pending sync is sent once
 * onPlayerStateChanged sees state 3.
 */
package com.brivotec.chat.chatroom.movie;

import android.text.TextUtils;

import com.simple.mvp.SafePresenter;

import app.movie.model.MovieStateInfo;
import app.movie.model.MovieStatusInfo;
import app.chatroom.model.KeyedItem;
import app.chat.repo.ChatMovieRepo;
import app.video.player.YoutubePlayer;
import app.mvp.view.MvpView;

import java.util.List;

public class ChatMoviePresenter extends SafePresenter<ChatMoviePresenter.ChatMovieView> {
    /**
     * The last state code seen by onPlayerStateChanged, 0 until the first one arrives.
     * handleMovieState skips resuming while it is 3.
     */
    public int lastState;
    public List<KeyedItem> movieList;
    /**
     * Set whenever a movie is loaded or switched. It is cleared only after onPlayerStateChanged
     * sends the sync at state 3.
     */
    public boolean syncPending = false;
    public ChatMovieRepo movieLoader = new ChatMovieRepo();

    public interface ChatMovieView extends MvpView {
        String getCurrentId();

        void onLoadError();

        void onLoadMovie(KeyedItem keyedItem);

        void onLoadNextMovie(KeyedItem keyedItem);

        void sendSyncMovieMsg();
    }

    /**
     * Only the head of the list is used. A null list, an empty list or a null head does nothing.
     * true asks for a full load; false asks for a switch.
     */
    public final void loadCurrentMovie(boolean z) {
        List<KeyedItem> list = this.movieList;
        if (list != null && list.size() > 0 && this.movieList.get(0) != null) {
            if (z) {
                getView().onLoadMovie(this.movieList.get(0));
            } else {
                getView().onLoadNextMovie(this.movieList.get(0));
            }
        }
    }

    // Drops the finished movie; the list is refetched unless a given movie was found and removed.
    public final void removeMovie(KeyedItem keyedItem, String str) {
        // z starts true, so a refetch happens for a null or empty list, or when the given item was
        // not in the list. For example, with keyedItem null and list [A, B], A is removed, the
        // list is refetched, and loadCurrentMovie(false) offers B unless the fetch callback has
        // already replaced the list.
        boolean z = true;
        List<KeyedItem> list = this.movieList;
        if (list != null && list.size() > 0) {
            if (keyedItem == null) {
                this.movieList.remove(0);
            } else if (this.movieList.remove(keyedItem)) {
                z = false;
            }
        }
        if (z) {
            fetchMovies(str, false);
        }
        loadCurrentMovie(false);
    }

    /**
     * The list is replaced only by a non-empty result. A null or empty result keeps the old list
     * and sends no sync. The error argument is not inspected.
     */
    public final void fetchMovies(String str, final boolean z) {
        this.movieLoader.fetchMovieList(str, (error, list) -> {
            if (list != null && list.size() > 0) {
                ChatMoviePresenter.this.movieList = list;
                if (z) {
                    ChatMoviePresenter.this.getView().sendSyncMovieMsg();
                }
            }
        });
    }

    /**
     * First load of the room's queue. A non-empty result plays its head with full setup; anything
     * else, the null case included, reports onLoadError.
     */
    public void loadRoomMovies(String str) {
        this.movieLoader.fetchMovieList(str, (error, list) -> {
            if (list != null && list.size() > 0) {
                ChatMoviePresenter.this.movieList = list;
                ChatMoviePresenter.this.loadCurrentMovie(true);
                return;
            }
            ChatMoviePresenter.this.getView().onLoadError();
        });
    }

    public void setSyncPending() {
        this.syncPending = true;
    }

    public List<KeyedItem> getMovieList() {
        return this.movieList;
    }

    /**
     * Does nothing while there is no player view. next drops the head and advances; pause pauses;
     * stop clears the engine. play and seek act on the player only when the message's videoId
     * matches the current one; otherwise the list is refetched with a sync instead. Any unknown
     * action falls through every branch and is ignored.
     */
    public void handleAction(MovieStatusInfo movieStatusInfo, String str) {
        if (YoutubePlayer.getInstance().getPlayerView() == null) {
            return;
        }
        String str2 = movieStatusInfo.action;
        char c = 65535;
        switch (str2.hashCode()) {
            case 3443508:
                if (str2.equals("play")) {
                    c = 2;
                    break;
                }
                break;
            case 3526264:
                if (str2.equals("seek")) {
                    c = 3;
                    break;
                }
                break;
            case 3540994:
                if (str2.equals("stop")) {
                    c = 4;
                    break;
                }
                break;
            case 3377907:
                if (str2.equals("next")) {
                    c = 0;
                    break;
                }
                break;
            case 106440182:
                if (str2.equals("pause")) {
                    c = 1;
                    break;
                }
                break;
        }
        if (c != 0) {
            if (c != 1) {
                if (c != 2) {
                    if (c != 3) {
                        if (c == 4) {
                            YoutubePlayer.getInstance().clearEngine();
                            return;
                        }
                        return;
                    } else if (!TextUtils.equals(getView().getCurrentId(), movieStatusInfo.videoId)) {
                        fetchMovies(str, true);
                        return;
                    } else {
                        YoutubePlayer.getInstance().getPlayerView().seekTo(movieStatusInfo.seekTs);
                        return;
                    }
                } else if (!TextUtils.equals(getView().getCurrentId(), movieStatusInfo.videoId)) {
                    fetchMovies(str, true);
                    return;
                } else {
                    YoutubePlayer.getInstance().resumeEngine();
                    return;
                }
            }
            YoutubePlayer.getInstance().pauseEngine();
            return;
        }
        removeMovie(null, str);
    }

    public void handleMovieState(MovieStateInfo movieStateInfo) {
        // Without a player view, the snapshot's video is loaded from scratch and a sync is marked
        // pending; none of the status handling below runs.
        if (YoutubePlayer.getInstance().getPlayerView() == null) {
            getView().onLoadMovie(KeyedItem.of(movieStateInfo.videoId));
            setSyncPending();
            return;
        }
        // Seeks only to a position within the current video. For example, with a duration of 120
        // and seekTs 150, the player stays where it is.
        if (YoutubePlayer.getInstance().getPlayerView().getDuration() > movieStateInfo.seekTs) {
            YoutubePlayer.getInstance().getPlayerView().seekTo(movieStateInfo.seekTs);
        }
        String str = movieStateInfo.status;
        char c = 65535;
        int hashCode = str.hashCode();
        if (hashCode != 3443508) {
            if (hashCode == 106440182 && str.equals("pause")) {
                c = 1;
            }
        } else if (str.equals("play")) {
            c = 0;
        }
        // "pause" pauses; any status other than "play" or "pause" gets only the seek above.
        if (c != 0) {
            if (c == 1) {
                YoutubePlayer.getInstance().pauseEngine();
                return;
            }
            return;
        }
        // For "play", the engine is resumed unless the last reported state was 3. If the snapshot
        // names a different video, the view switches to it and a sync is marked pending.
        if (this.lastState != 3) {
            YoutubePlayer.getInstance().resumeEngine();
        }
        if (!TextUtils.equals(getView().getCurrentId(), movieStateInfo.videoId)) {
            getView().onLoadNextMovie(KeyedItem.of(movieStateInfo.videoId));
            setSyncPending();
        }
    }

    /**
     * A repeated state code is ignored, so each transition acts once. State 3 sends a pending sync
     * once and clears the flag; state 8 refetches the list and asks for a sync; other codes only
     * update lastState.
     */
    public void onPlayerStateChanged(int i, KeyedItem keyedItem, String str) {
        if (i == this.lastState) {
            return;
        }
        this.lastState = i;
        if (i != 3) {
            if (i != 8) {
                return;
            }
            fetchMovies(str, true);
        } else if (this.syncPending) {
            getView().sendSyncMovieMsg();
            this.syncPending = false;
        }
    }
}
