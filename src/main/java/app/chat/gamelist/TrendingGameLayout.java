/*
 * Base for the trending game block, which attaches its views to a parent and then binds a
 * GameConfig; the static factory chooses the style.
 */
package app.chat.gamelist;

import android.view.ViewGroup;

import com.brivotec.domain.GameConfig;

public abstract class TrendingGameLayout {

    public abstract void attachView(ViewGroup viewGroup);

    public abstract void bindItems(GameConfig gameConfig);

    public TrendingGameLayout() {
    }

    /**
     * attachView runs first because both subclasses need their views in place before binding.
     */
    public final void render(ViewGroup parentView, GameConfig config) {
        attachView(parentView);
        bindItems(config);
    }

    public static TrendingGameLayout create(String trendingLayout) {
        // Only "v2" selects the carousel; any other value, including null, gives the legacy view.
        if ("v2".equals(trendingLayout)) {
            return new CarouselTrendingLayout();
        }
        return new LegacyTrendingLayout();
    }
}
