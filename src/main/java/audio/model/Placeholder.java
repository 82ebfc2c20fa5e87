/*
 * Empty class with only a no-argument constructor; it holds no state.
 */
package audio.model;

public class Placeholder {
    public Placeholder() {
    }
}
