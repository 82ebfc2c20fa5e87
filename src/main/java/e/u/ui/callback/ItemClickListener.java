/*
 * Callback for a click on a list item, passing the item and its position.
 */
package e.u.ui.callback;

public interface ItemClickListener<T> {
    void onClick(T item, int position);
}
