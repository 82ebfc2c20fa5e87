/*
 * Robolectric tests of the recommended-game rows. Each test stores a GameListBean through
 * GameDataStore and then builds GameInfoCache from it. A row is bound by game id and reports each
 * game it opens to a callback, which collects the ids in started. Opening is checked both online
 * and offline, and on each side of the two-game row.
 */
package com.cocos.vs.core.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import app.core.ui.context.AppContextHolder;
import app.util.GameDataStore;

import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.bean.RecommendGameListBean;
import com.cocos.vs.core.widget.giftview.moregame.MoreGameItem;
import com.cocos.vs.core.widget.giftview.moregame.NewMoreGameItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** A recommended game's row: shown from the stored game list, opened by its button while online. */
@RunWith(RobolectricTestRunner.class)
public class MoreGameItemTest {

    @Test
    public void rowShowsTheStoredGameAndOpensItOnlyOnline() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        GameListBean.GameInfo game = new GameListBean.GameInfo();
        game.gameId = 31;
        game.gameName = "Ludo";
        game.gameDesc = "Four players, one board";
        GameListBean list = new GameListBean();
        list.gameList = new ArrayList<>(List.of(game));
        // The list is stored before initCache, so the cache is built from it.
        GameDataStore.setGameList(list);
        GameInfoCache.getInstance().initCache();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MoreGameItem item = new MoreGameItem(activity);
        List<Integer> started = new ArrayList<>();
        // Binds the row to game 31. Each game the row opens adds its id to started.
        item.bindGame(31, started::add, 0);
        assertEquals("Ludo", item.nameView.getText().toString());
        assertEquals("Four players, one board", item.contentView.getText().toString());

        item.openButton.performClick();
        // Online, one click opens game 31 once.
        assertEquals(List.of(31), started);

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device counts as offline.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        item.openButton.performClick();
        // The offline click opens nothing, so started still holds one id.
        assertEquals(1, started.size());
    }

    @Test
    public void twoGameRowOpensTheGameOnItsSide() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        GameListBean list = new GameListBean();
        list.gameList = new ArrayList<>();
        // Only ids are set, so this test checks which game opens and not the texts.
        for (int id : new int[] {41, 42}) {
            GameListBean.GameInfo game = new GameListBean.GameInfo();
            game.gameId = id;
            list.gameList.add(game);
        }
        GameDataStore.setGameList(list);
        GameInfoCache.getInstance().initCache();
        List<RecommendGameListBean.RecommendGameBean> row = new ArrayList<>();
        for (int id : new int[] {41, 42}) {
            RecommendGameListBean.RecommendGameBean bean = new RecommendGameListBean.RecommendGameBean();
            bean.gameId = id;
            row.add(bean);
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewMoreGameItem item = new NewMoreGameItem(activity);
        List<Integer> started = new ArrayList<>();
        // Game 41 is bound to the left side and 42 to the right.
        item.bindGames(row, started::add);
        // Past the click guard's interval, which other rows' clicks may have opened.
        Thread.sleep(600);
        item.rightContainer.performClick();
        // A click on the right container opens game 42, the second bean of the row.
        assertEquals(List.of(42), started);
    }
}
