/*
 * Mutable box for a single int index set at construction.
 */
package app.chat.model;

public class IndexHolder {

    public int index;

    public IndexHolder(int index) {
        this.index = index;
    }
}
