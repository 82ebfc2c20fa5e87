// Stand-in for the emoji library's store of recent emoji under the long name the tab layout imports.
package app.emoji.core;

/**
 * Keeps the recently used emoji; the tab layout has it reload them when the recent tab is shown.
 */
public interface RecentsManager {
    void refresh();
}
