/*
 * Mutable int box whose value starts at 0 and is written directly.
 */
package app.chat.model;

public class Counter {

    public int value;
}
