/*
 * Mutable holder for one int value, starting at zero.
 */
package audio.model;

public class Counter {
    public int value;

    public Counter() {
    }
}
