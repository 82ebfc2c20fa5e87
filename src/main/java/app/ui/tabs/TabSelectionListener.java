/*
 * Single callback invoked when a tab becomes selected.
 */
package app.ui.tabs;

public interface TabSelectionListener {

    void onTabSelected();
}
