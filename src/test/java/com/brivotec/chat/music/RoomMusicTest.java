/*
 * Plays through the room music flow as the room's owner: entering the own room, taking the host
 * seat, picking a song from the phone through the mixing dialog and the song list, playing it,
 * then playing a sound effect from remote config over it. Songs is a content provider registered
 * under the media store authority, so the song list reads the row the test adds. The mixing()
 * helper reads which file the voice engine mixes, which is how each playback is observed. tearDown
 * stops the player, removes the effect config and closes the RoomPlayStart, because the player and
 * config are shared singletons.
 */
package com.brivotec.chat.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import agora.voice.AgoraAudioMixer;
import app.chat.music.MusicMixPlayer;
import app.chatroom.main.presenter.FloatWindowManager;
import backend.Backend;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.RoomPlayStart;
import com.brivotec.chat.chatroom.panel.soundeffect.SoundEffectPanelDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import music.mixing.MusicMixingDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

/** The room's owner adds a song of the phone to the room's music and plays it, then plays a sound effect. */
@RunWith(RobolectricTestRunner.class)
public class RoomMusicTest {
    /**
     * Helper shared by the test and tearDown, which closes it after each test.
     */
    final RoomPlayStart start = new RoomPlayStart();

    /** The phone's media store, holding the songs that the test puts in. */
    public static class Songs extends ContentProvider {
        /**
         * Static so that the test can add rows before the provider is created; four columns:
         * display name, file path, duration and artist.
         */
        static final MatrixCursor rows = new MatrixCursor(new String[] {"_display_name", "_data", "duration", "artist"});

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Rewinds the one shared cursor before each query so every reader starts before the
            // first row; the same cursor object is returned each time.
            rows.moveToPosition(-1);
            return rows;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @After
    public void tearDown() {
        // The player and remote config are process-wide singletons, so they are reset here or the
        // next test would start with a song playing and the effect configured.
        MusicMixPlayer.getInstance().stop();
        FirebaseRemoteConfig.getInstance().values.remove("sound_effects");
        start.close();
    }

    /** What the voice engine mixes into the room now. */
    static String mixing() {
        // Casts the player's listener to the Agora mixer; a listener of another type would throw
        // ClassCastException.
        return ((AgoraAudioMixer) MusicMixPlayer.getInstance().listener).engine.mixingFile;
    }

    @Test
    public void theOwnerPlaysASongOfThePhoneAndASoundEffect() throws Exception {
        Backend.start();
        RoomPlayStart.user("340001", "Singer");
        Backend.get().room.rooms.put("200950", new JSONObject().put("id", "200950").put("display_id", "200950")
                .put("user_id", "340001").put("url", "").put("name", "Singer's room").put("type", "talk"));
        // The effect's URL lies under the backend's base URL, and this same string is compared
        // with the mixed file later.
        String effect = System.getProperty(Backend.URL_PROPERTY) + "sounds/clap.mp3";
        // Remote config holds the effects as a JSON array; one entry gives the panel one item
        // named Clap.
        FirebaseRemoteConfig.getInstance().values.put("sound_effects", "[{\"url\":\"" + effect + "\",\"name_en\":\"Clap\"}]");
        start.home("340001");
        ChatRoomActivity room = start.enterMyRoom();
        // The owner takes the host's place, whose menu holds the music.
        room.findViewById(R.id.iv_user_avatar).performClick();
        // Waits until the room view reports the user as host, since the music menu belongs to the
        // host.
        RoomPlayStart.until(() -> FloatWindowManager.getInstance().getRoomView().isRoomHost());

        File song = new File(room.getFilesDir(), "Evening.mp3");
        // The file only needs to exist with a short ID3-style header; its path is what the song
        // row and the mixer carry.
        Files.write(song.toPath(), new byte[] {'I', 'D', '3', 3, 0});
        Songs.rows.addRow(new Object[] {song.getName(), song.getPath(), "184000", "Singer"});
        // Registered after the row is added; each query rewinds the cursor, so the row is seen
        // from the start.
        Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);

        // The menu's music opens the mixing dialog; with no music yet, it leads to the phone's songs.
        RoomPlayStart.tapMenu(room, R.string.my_music);
        MusicMixingDialog mixing = RoomPlayStart.shown(MusicMixingDialog.class);
        mixing.emptyView.performClick();
        MusicListActivity songs = start.open(MusicListActivity.class, RoomPlayStart.next(room, MusicListActivity.class));
        // Grants the two permissions the song list asked for by answering its last request
        // directly.
        ShadowActivity.PermissionsRequest asked = shadowOf(songs).getLastRequestedPermission();
        songs.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        RoomPlayStart.until(() -> songs.recyclerView.getChildCount() == 1);
        songs.recyclerView.getChildAt(0).performClick();
        songs.submitButton.performClick();
        // Submitting the choice finishes the list and returns to the room.
        assertTrue(songs.isFinishing());

        // Back in the room, the dialog plays the song through the voice engine.
        RoomPlayStart.until(() -> mixing.controlLayout.getVisibility() == View.VISIBLE);
        assertEquals("Evening.mp3", mixing.audioNameView.getText().toString());
        mixing.playButton.performClick();
        RoomPlayStart.until(() -> MusicMixPlayer.getInstance().isPlaying() && song.getPath().equals(mixing()));
        mixing.dismiss();

        // The sound effect panel plays the configured effect over the song, which resumes after it.
        RoomPlayStart.tapMenu(room, R.string.sound_effect_menu);
        SoundEffectPanelDialog panel = (SoundEffectPanelDialog) room.getSupportFragmentManager().findFragmentByTag("sound_effect");
        RoomPlayStart.until(() -> panel.getView().findViewById(R.id.chat_rv_emoji_list) != null
                && ((RecyclerView) panel.getView().findViewById(R.id.chat_rv_emoji_list)).getChildCount() == 1);
        RecyclerView grid = panel.getView().findViewById(R.id.chat_rv_emoji_list);
        assertEquals("Clap", ((TextView) grid.getChildAt(0).findViewById(R.id.item_tv)).getText().toString());
        grid.getChildAt(0).performClick();
        // While the effect plays, the mixed file switches to the effect URL and the player still
        // reports playing.
        RoomPlayStart.until(() -> effect.equals(mixing()) && MusicMixPlayer.getInstance().isPlaying());
        // The song's path is kept in savedPath so that it can resume after the effect.
        assertEquals(song.getPath(), MusicMixPlayer.getInstance().savedPath);
    }
}
