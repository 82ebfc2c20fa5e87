/*
 * Mutable wrapper for a single int position that can be changed after construction.
 */
package app.dialog3;

public class PositionHolder {
    public int position;

    public PositionHolder(int position) {
        this.position = position;
    }
}
