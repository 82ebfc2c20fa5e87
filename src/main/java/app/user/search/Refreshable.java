/*
 * Single-method contract for objects that can be asked to refresh.
 */
package app.user.search;

public interface Refreshable {
    void refresh();
}
