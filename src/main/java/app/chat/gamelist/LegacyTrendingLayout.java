/*
 * Adapts a TrendingGameView to the trending layout contract. attachView creates the view once and
 * wires its game and more listeners, and bindItems passes the config straight to that view.
 */
package app.chat.gamelist;

import android.view.ViewGroup;

import com.brivotec.chat.R;
import com.brivotec.domain.GameConfig;

import app.chat.analytics.EventTracker;
import chat.ui.mode.ChatTabMode;
import chat.ui.trending.TrendingGameView;
import app.chatroom.gamedialogs.ChatGameLauncher;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;
import de.greenrobot.event.EventBus;

public class LegacyTrendingLayout extends TrendingGameLayout {
    public TrendingGameView view;

    @Override
    public void attachView(ViewGroup parentView) {
        // The view is built only on the first call, so later render calls keep the same view and
        // listeners.
        if (this.view == null) {
            TrendingGameView trendingGameView = new TrendingGameView(parentView);
            trendingGameView.setListener((game, i) -> {
                // A null game shows the game-removed toast instead of launching.
                if (game != null) {
                    ChatGameLauncher.launchGameByType(game, "trending", "v1");
                } else {
                    ToastUtils.showShort(AppContextHolder.getContext(), R.string.game_has_benn_removed);
                }
            });
            // The more action switches the chat tab and records the more-games click.
            trendingGameView.setClickListener(v -> {
                EventBus.getDefault().post(ChatTabMode.ofType2());
                EventTracker.clickTrendingMoreGames();
            });
            this.view = trendingGameView;
        }
    }

    @Override
    public void bindItems(GameConfig config) {
        TrendingGameView trendingGameView = this.view;
        // Before attachView has created the view, binding does nothing.
        if (trendingGameView != null) {
            trendingGameView.setGameConfig(config);
        }
    }
}
