/*
 * Base for game list renderers that fill a RecyclerView from a GameConfig. The shared factory
 * picks the concrete layout by view style.
 */
package app.chat.gamelist;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.domain.GameConfig;

public abstract class GameListLayout {
    public static final GameListLayoutFactory FACTORY = new GameListLayoutFactory();

    public abstract void bindItems(GameConfig gameConfig);

    public abstract void setupRecycler(RecyclerView recyclerView);

    public GameListLayout() {
    }

    /**
     * setupRecycler runs before bindItems so the adapter is attached and its view types are
     * registered before items arrive.
     */
    public final void render(RecyclerView recyclerView, GameConfig config) {
        setupRecycler(recyclerView);
        bindItems(config);
    }

    public static final class GameListLayoutFactory {
        public GameListLayoutFactory() {
        }

        public final GameListLayout create(String viewStyle) {
            // Only "v2" selects the more-game layout; any other value, including null, falls back
            // to the grid.
            if ("v2".equals(viewStyle)) {
                return new MoreGameListLayout();
            }
            return new GridGameListLayout();
        }
    }
}
