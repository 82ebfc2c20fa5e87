/*
 * Holds two ints: mode, which defaults to 257, and code, which the constructor sets.
 */
package app.chat.model;

public class SelectionState {

    public int mode = 257;
    public int code;

    public SelectionState(int mode) {
        this.code = mode;
    }
}
