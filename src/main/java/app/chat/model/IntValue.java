/*
 * Mutable int box; create returns one already holding the given value.
 */
package app.chat.model;

public class IntValue {
    public int value;

    public static IntValue create(int value) {
        IntValue intValue = new IntValue();
        intValue.value = value;
        return intValue;
    }
}
