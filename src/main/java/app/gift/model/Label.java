/*
 * Immutable text label attached to a gift as its effect.
 */
package app.gift.model;

public class Label {

    public final String text;

    public Label(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
