package com.brivotec.chat.chatroom.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.chatroom.main.presenter.FloatWindowManager;
import app.video.player.YoutubePlayer;
import backend.Backend;

import com.belvalin.library.video.iframe.IFramePlayerJsBridge;
import com.belvalin.library.video.iframe.youtube.IFramePlayerView;
import com.brivotec.chat.chatroom.main.RoomPlayStart;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** The owner of a movie room enters it: its player plays the room's playlist, in step with the room. */
@RunWith(RobolectricTestRunner.class)
public class MovieRoomTest {
    final RoomPlayStart start = new RoomPlayStart();

    @After
    public void tearDown() {
        start.close();
        Backend.get().roomPlay.skipped = 0;
    }

    @Test
    public void theMovieRoomOpensWithItsPlayerPlayingThePlaylist() throws Exception {
        Backend.start();
        RoomPlayStart.user("370001", "Eva");
        Backend.get().room.rooms.put("200980", new JSONObject().put("id", "200980").put("display_id", "200980")
                .put("user_id", "370001").put("url", "").put("name", "Film night").put("type", "video"));
        Backend.get().roomPlay.playlists.put("200980", new java.util.ArrayList<>(java.util.List.of(
                new JSONObject().put("id", "vid-1").put("title", "Film").put("contentDetails", new JSONObject().put("duration", 600)))));
        start.home("370001");
        start.enterMyRoom();

        // The room opens as a movie room with the first video of the playlist; the sync button
        // brings its player in step with the room (entering the room may have reset it).
        ChatMovieRoomView room = (ChatMovieRoomView) FloatWindowManager.getInstance().getRoomView();
        RoomPlayStart.until(() -> "vid-1".equals(room.getCurrentId()));
        room.syncLayout.performClick();
        RoomPlayStart.until(() -> YoutubePlayer.getInstance().getPlayerView() != null
                && YoutubePlayer.getInstance().getPlayerView().getParent() == room.playerViewContainer);
        IFramePlayerView player = (IFramePlayerView) YoutubePlayer.getInstance().getPlayerView();

        // Once the player's page is ready, it loads the video; when it plays, the room tells where the room is.
        ShadowWebView page = shadowOf(player.player);
        IFramePlayerJsBridge bridge = (IFramePlayerJsBridge) page.getJavascriptInterface("YouTubePlayerBridge");
        bridge.onReady();
        // A task at a time: the room's answer to the sync may resume the player just after the video loads.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 2000 && !"javascript:loadVideo('vid-1', 0.0)".equals(page.getLastLoadedUrl()); i++) {
            Thread.sleep(main.isIdle() ? 5 : 0);
            main.runOneTask();
        }
        assertEquals("javascript:loadVideo('vid-1', 0.0)", page.getLastLoadedUrl());
        assertTrue(YoutubePlayer.getInstance().isPlayerReady());
        Backend.get().roomPlay.skipped += 90_000;
        bridge.onVideoDuration(600);
        bridge.onStateChange(3);
        RoomPlayStart.until(() -> page.getLastLoadedUrl().startsWith("javascript:seekTo("));
        int at = Integer.parseInt(page.getLastLoadedUrl().replaceAll("\\D", ""));
        assertTrue("seek to " + at, at >= 90 && at < 120);
        assertEquals(3, YoutubePlayer.getInstance().playerState);
    }
}
