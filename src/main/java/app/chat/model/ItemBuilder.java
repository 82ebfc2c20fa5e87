/*
 * Stateless class whose build call returns a new ItemBuilder each time.
 */
package app.chat.model;

public class ItemBuilder {

    public ItemBuilder build(int tabIndex, String tabName, String tabIcon) {
        return new ItemBuilder();
    }
}
