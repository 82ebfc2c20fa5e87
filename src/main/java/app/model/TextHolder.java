/*
 * Class with a constructor that takes a string and a static of factory that calls it.
 */
package app.model;

public class TextHolder {

    public static TextHolder of(String text) {
        return new TextHolder(text);
    }

    public TextHolder(String text) {

    }
}
