/*
 * Robolectric end-to-end tests of the party tab's Games page, run against the in-process Backend
 * and the bundled game platform screens. gamesPage signs a user in and seeds the page's entries
 * plus two platform games whose ids, 12 and 13, match the entries' cocos ids. It then launches the
 * app through its language screen into the home and opens the Games tab. Each test taps an entry
 * and follows the intents started, opening each next screen itself with AppStart.open. Backend
 * state is shared across tests, so tearDown removes what the tests add and resets the platform's
 * launch counter.
 */
package app.chatroom.gamedialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.userconfig.UserSession;
import e.u.ui.ClickGuard;
import app.vs.sdk.core.widget.giftview.gift.GiftPresenter;
import app.vs.sdk.core.widget.giftview.gift.GiftView;
import backend.Backend;

import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.list.main.ChatGamingTabFragment;
import com.brivotec.domain.ChatRoom;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.cocos.vs.core.bean.GameGiftListBean;
import com.cocos.vs.core.utils.Router;
import com.cocos.vs.core.widget.giftview.GameCoreView;
import com.cocos.vs.core.widget.giftview.gift.GiftFragment;
import com.cocos.vs.core.widget.giftview.gift.GiftItem;
import com.cocos.vs.core.widget.giftview.moregame.MoreGameItem;
import com.cocos.vs.runtime.GameActivity;
import com.share.max.app.AppStart;
import com.share.max.mvp.browser.TGBrowserActivity;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.main.bottomnav.chat.TGChatRoomFragment;
import com.share.max.mvp.splash.SelectLanguageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The party tab's Games page, from the start: a cocos game opens in the game platform's runtime (and its in-game overlay),
 * the "more" item opens the platform's home, Ludo quick-joins a room, a single game opens in the browser; the page lists the
 * rooms playing a game, under the top Ludo winners.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesPageTest {
    /**
     * The home screen that gamesPage opens, kept for reading the intents it starts and its
     * permission requests.
     */
    MainActivity home;
    /**
     * Cocos entries whose ids "12" and "13" match the gameId of the platform games seeded in
     * gamesPage. The runtime intent carries those games' names and links.
     */
    static final JSONObject SPACE_RUN = game("Space Run", "12", 30);
    static final JSONObject FRUIT_CUT = game("Fruit Cut", "13", 8);

    /**
     * JSONObject.put declares a checked JSONException, so it is rethrown unchecked to let the
     * static fields be built with this method.
     */
    static JSONObject game(String name, String cocosId, int players) {
        try {
            return new JSONObject().put("name", name).put("scene", "cocos").put("cocos_game_id", cocosId).put("user_count", players);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The two rooms removed are the ones ludoNight adds, and the party style goes back to "v1",
     * which most tests use.
     */
    @After
    public void tearDown() {
        AppStart.closeScreens();
        AppStart.signOut();
        Backend.get().im.partyStyle = "v1";
        Backend.get().im.partyConfig.remove("gaming");
        Backend.get().game.games.clear();
        Backend.get().room.rooms.remove("200951");
        Backend.get().room.rooms.remove("200952");
        // The platform's Router alternates its two runtime screens, counting launches.
        Router.count = 0;
        Backend.get().game.gifts.clear();
        Backend.get().game.redeemCodes.clear();
        Backend.get().room.ludoWins.clear();
    }

    /** Two rooms of a host: one playing Ludo, one where they talk. */
    static void ludoNight() throws Exception {
        Backend.get().user.users.put("320002", new JSONObject().put("id", "320002").put("name", "Host").put("country", "US").put("lang", "en"));
        // Only 200951 is a game room, with game_type ludo; 200952 is a talk room. This lets the
        // tests check that just the game room is joined or listed.
        Backend.get().room.rooms.put("200951", new JSONObject().put("id", "200951").put("display_id", "200951").put("user_id", "320002")
                .put("url", "").put("name", "Ludo night").put("type", "game").put("game", new JSONObject().put("game_type", "ludo")));
        Backend.get().room.rooms.put("200952", new JSONObject().put("id", "200952").put("display_id", "200952").put("user_id", "320002")
                .put("url", "").put("name", "Just talking").put("type", "talk"));
    }

    /** A signed-in user, the games of the Games page, two cocos games on the game platform; the home's Games page, shown. */
    RecyclerView gamesPage(String style, JSONObject... gaming) throws Exception {
        Backend.start();
        AppStart.awaitDatabase();
        Backend.get().user.users.put("320001", new JSONObject().put("id", "320001").put("name", "Player").put("country", "US").put("lang", "en"));
        Backend.get().user.userByToken.put("token-320001", "320001");
        // The saved user is a parsed copy of the backend's record, so adding the token and account
        // type leaves the record itself unchanged.
        UserSession.getInstance().saveUser(new JSONObject(Backend.get().user.users.get("320001").toString())
                .put("token", "token-320001").put("account_type", "sms"));
        // style sets the backend's party style, and the gaming entries become the party config's
        // "gaming" list. The page shows that list in the given order.
        Backend.get().im.partyStyle = style;
        Backend.get().im.partyConfig.put("gaming", List.of(gaming));
        Backend.get().game.games.add(new JSONObject().put("gameId", 12).put("gameName", "Space Run").put("gameMode", 1)
                .put("gameType", 0).put("gameVer", "1.0.2").put("gameLinkUrl", "https://games.example/space-run.zip"));
        Backend.get().game.games.add(new JSONObject().put("gameId", 13).put("gameName", "Fruit Cut").put("gameMode", 1)
                .put("gameType", 0).put("gameVer", "2.0.0").put("gameLinkUrl", "https://games.example/fruit-cut.zip"));
        // Granted up front, so the launch runs with the phone-state permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ChatRoomGameManager.getInstance().config = null; // a new install has fetched no games config yet
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e0a1c2d3b4f6071");

        // The language screen is the launcher, and the home is opened from the MainActivity intent
        // that the launcher starts.
        SelectLanguageActivity launcher = AppStart.open(SelectLanguageActivity.class, null);
        home = AppStart.open(MainActivity.class, SmsLoginFlowTest.started(launcher, MainActivity.class));
        TGChatRoomFragment party = (TGChatRoomFragment) home.feedController.partyFragment;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The user opens the Games page once the party tab's first page has fetched the games config that the page shows.
        AppStart.runUntil(() -> ChatRoomGameManager.getInstance().config != null);
        // Tab index 2 holds the Games page. Its list is waited on until it has an adapter and at
        // least two children.
        party.tabLayout.getTabAt(2).select();
        RecyclerView games = party.gamingFragment.getView().findViewById(com.brivotec.chat.R.id.rl_game_list);
        AppStart.runUntil(() -> games.getAdapter() != null && games.getChildCount() >= 2);
        ClickGuard.lastClickTime = 0; // the user's first tap comes seconds after an earlier test's
        return games;
    }

    @Test
    public void aCocosGameOnTheGamesPageOpensInTheRuntime() throws Exception {
        // The first child is the first gaming entry, Space Run. A cocos entry goes to the
        // platform's entry screen first, which then starts the runtime.
        gamesPage("v1", SPACE_RUN, FRUIT_CUT).getChildAt(0).performClick();

        // The game platform's entry logs the user in and starts the game from the platform's game list.
        com.cocos.vs.home.presenter.MainActivity platform = AppStart.open(com.cocos.vs.home.presenter.MainActivity.class,
                SmsLoginFlowTest.started(home, com.cocos.vs.home.presenter.MainActivity.class));
        Intent game = SmsLoginFlowTest.started(platform, GameActivity.class);
        // The runtime's extras come from platform game 12: its id, name and package link.
        assertEquals("12", game.getStringExtra("app_id"));
        assertEquals("Space Run", game.getStringExtra("name"));
        assertEquals("https://games.example/space-run.zip", game.getStringExtra("url"));
        GameActivity runtime = AppStart.open(GameActivity.class, game);
        assertTrue(runtime.gameText.getText().toString().contains("name: Space Run"));
    }

    @Test
    public void theGamesPagesMoreItemOpensThePlatformsHomeWithItsGames() throws Exception {
        // Two players of game 13, which the platform home reports as "2 playing".
        Backend.get().game.players.put(13, new java.util.HashSet<>(List.of(100050, 100051)));
        RecyclerView games = gamesPage("v2", SPACE_RUN, FRUIT_CUT);
        // In the "v2" style, the last child is the more item that opens the platform's home.
        games.getChildAt(games.getChildCount() - 1).performClick();

        com.cocos.vs.home.presenter.MainActivity platform = AppStart.open(com.cocos.vs.home.presenter.MainActivity.class,
                SmsLoginFlowTest.started(home, com.cocos.vs.home.presenter.MainActivity.class));
        com.cocos.vs.main.module.main.MainActivity platformHome = AppStart.open(com.cocos.vs.main.module.main.MainActivity.class,
                SmsLoginFlowTest.started(platform, com.cocos.vs.main.module.main.MainActivity.class));
        // With both games listed, the platform home's list has four children, and index 2 is Fruit
        // Cut's item.
        AppStart.runUntil(() -> platformHome.gameList.getChildCount() == 4);
        MoreGameItem second = (MoreGameItem) platformHome.gameList.getChildAt(2);
        assertEquals("Fruit Cut", second.nameView.getText().toString());
        assertEquals("2 playing", ((TextView) platformHome.gameList.getChildAt(3)).getText().toString());

        // Its open button starts that game in the runtime.
        second.openButton.performClick();
        assertEquals("13", SmsLoginFlowTest.started(platformHome, GameActivity.class).getStringExtra("app_id"));
    }

    @Test
    public void ludoAsksForTheMicrophoneAndQuickJoinsARoomPlayingIt() throws Exception {
        ludoNight();
        // A "moba" entry with game_type ludo, the only entry on the page.
        gamesPage("v1", new JSONObject().put("name", "Ludo").put("scene", "moba").put("game_type", "ludo")).getChildAt(0).performClick();

        // The room needs the microphone: once the user allows it, the room playing Ludo is entered.
        AppStart.runUntil(() -> shadowOf(home).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // The room entered is 200951, the room playing Ludo, not the host's talk room 200952.
        ChatRoom room = SmsLoginFlowTest.started(home, ChatRoomActivity.class).getParcelableExtra("chat_item");
        assertEquals("200951", room.roomId);
    }

    @Test
    public void thePagesRoomsAreThosePlayingAGameUnderItsTopLudoWinnersAndATapEntersOne() throws Exception {
        ludoNight();
        long now = System.currentTimeMillis();
        // Two Ludo wins timed now, one by the host and one by the player, to fill the top-winner
        // slots above the rooms.
        Backend.get().room.ludoWins.add(new Object[] {"320002", now});
        Backend.get().room.ludoWins.add(new Object[] {"320001", now});
        gamesPage("v1", SPACE_RUN, FRUIT_CUT);
        ChatGamingTabFragment page = ((TGChatRoomFragment) home.feedController.partyFragment).gamingFragment;
        // Waits until the list holds just the one room playing a game and the second top slot is
        // shown. With two winners, the third slot stays hidden.
        AppStart.runUntil(() -> page.chatListFragment.adapter2.getItemCount() == 1
                && page.getView().findViewById(com.brivotec.chat.R.id.fl_top2).getVisibility() == View.VISIBLE);
        assertEquals("200951", page.chatListFragment.adapter2.getItem(0).roomId);
        assertEquals(View.GONE, page.getView().findViewById(com.brivotec.chat.R.id.fl_top3).getVisibility());

        // Granted before the tap, so entering the room needs no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        page.chatListFragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        ChatRoom room = SmsLoginFlowTest.started(home, ChatRoomActivity.class).getParcelableExtra("chat_item");
        assertEquals("200951", room.roomId);
    }

    @Test
    public void theInGameOverlayShowsTheRecommendedGamesAndGiftPacksAreRedeemed() throws Exception {
        // Game 12 has one pack with one left, so a single redeem empties it.
        Backend.get().game.gifts.put(12, new ArrayList<>(List.of(
                new JSONObject().put("giftId", 7).put("giftName", "Rocket pack").put("giftContent", "3 rockets")
                        .put("category", "unique").put("remainAmount", 1).put("way", "Enter it in the game's shop"))));
        gamesPage("v1", SPACE_RUN, FRUIT_CUT).getChildAt(0).performClick();
        com.cocos.vs.home.presenter.MainActivity platform = AppStart.open(com.cocos.vs.home.presenter.MainActivity.class,
                SmsLoginFlowTest.started(home, com.cocos.vs.home.presenter.MainActivity.class));
        GameActivity runtime = AppStart.open(GameActivity.class, SmsLoginFlowTest.started(platform, GameActivity.class));

        // The platform's overlay on the running game: its more-game page recommends the other game.
        GameCoreView overlay = new GameCoreView(runtime);
        runtime.addContentView(overlay, new ViewGroup.LayoutParams(-1, -1));
        List<Integer> started = new ArrayList<>();
        // Game 12 is the running game, and started receives each game id that the overlay's open
        // buttons ask to start.
        overlay.setup(runtime.getSupportFragmentManager(), 12, isGetAll -> { }, started::add);
        overlay.refresh();
        // The more-game page lists only the other game, Fruit Cut.
        AppStart.idleUntil(() -> overlay.moreGameFragment.recyclerView.getChildCount() == 1);
        MoreGameItem other = (MoreGameItem) overlay.moreGameFragment.recyclerView.getChildAt(0);
        assertEquals("Fruit Cut", other.nameView.getText().toString());
        other.openButton.performClick();
        assertEquals(List.of(13), started);

        // Its gift page: the game's pack, taken once; then the pack is all taken.
        GameGiftListBean[] loaded = new GameGiftListBean[1];
        new GiftPresenter(runtime, new GiftView() {
            public void showGiftList(GameGiftListBean giftList) {
                loaded[0] = giftList;
            }

            public void showMessage(String message) {
            }
        }).refreshGifts(12);
        AppStart.idleUntil(() -> loaded[0] != null);
        GiftFragment gifts = new GiftFragment();
        gifts.gameId = 12;
        gifts.giftList = loaded[0];
        // The fragment's game id and list are set before it is added. Executing pending
        // transactions creates its views at once, so its first item can be read.
        runtime.getSupportFragmentManager().beginTransaction().add(android.R.id.content, gifts).commit();
        runtime.getSupportFragmentManager().executePendingTransactions();
        GiftItem pack = (GiftItem) gifts.recyclerView.getChildAt(0);
        assertEquals("Rocket pack", pack.titleView.getText().toString());
        ClickGuard.lastClickTime = 0; // the user's taps, seconds apart
        // Querying the pack gets a redeem code from the backend. The item's status then turns 1,
        // and the dialog shows the platform's fixed prefix, the code, then the pack's way.
        pack.queryView.performClick();
        AppStart.idleUntil(() -> pack.status == 1);
        String code = Backend.get().game.redeemCodes.values().iterator().next();
        assertEquals("兑换码:" + code + "\nEnter it in the game's shop",
                shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // Taking the pack lowers its remaining amount from 1 to 0.
        assertEquals(0, Backend.get().game.gifts.get(12).get(0).optInt("remainAmount"));
    }

    @Test
    public void aSingleGameOpensInTheBrowserWithTheGame() throws Exception {
        // A "single" entry carries its own url. The browser screen receives that url, along with
        // the entry as a room game labelled with its name.
        gamesPage("v1", new JSONObject().put("name", "Quiz").put("scene", "single").put("url", "https://games.example/quiz/"))
                .getChildAt(0).performClick();
        Intent browser = SmsLoginFlowTest.started(home, TGBrowserActivity.class);
        assertEquals("https://games.example/quiz/", browser.getStringExtra("url"));
        assertEquals("Quiz", ((com.brivotec.domain.ChatRoomGame) browser.getParcelableExtra("room_game")).label);
    }
}
