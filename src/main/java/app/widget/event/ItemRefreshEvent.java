package app.widget.event;

/**
 * Asks the lists showing an item to redraw the row at the position.
 */
public class ItemRefreshEvent {

    public final int position;

    public ItemRefreshEvent(int position) {
        this.position = position;
    }
}
