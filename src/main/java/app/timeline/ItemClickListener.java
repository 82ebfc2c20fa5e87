/*
 * Callback that receives the data item of a clicked view, typed by the item model.
 */
package app.timeline;

public interface ItemClickListener<M> {
    void onClick(M item);
}
