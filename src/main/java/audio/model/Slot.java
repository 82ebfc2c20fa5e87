/*
 * Empty class whose constructor takes a position but stores nothing.
 */
package audio.model;

public class Slot {
    public Slot(int position) {
    }
}
