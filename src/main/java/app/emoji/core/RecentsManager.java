package app.emoji.core;

/**
 * The recently used emojis' page, reloaded each time its tab is selected.
 */
public interface RecentsManager {
    void refresh();
}
