/*
 * Pairs a count with an enabled flag; create sets both on a new instance.
 */
package app.chat.model;

public class ToggleState {

    public int count;
    public boolean enabled;

    public static ToggleState create(int count, boolean enabled) {
        ToggleState toggleState = new ToggleState();
        toggleState.count = count;
        toggleState.enabled = enabled;
        return toggleState;
    }
}
