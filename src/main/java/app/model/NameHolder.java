/*
 * Wrapper for one string, built directly or through the static of factory.
 */
package app.model;

public class NameHolder {
    public String text = "";

    public NameHolder(String text) {
        this.text = text;
    }

    public static NameHolder of(String name) {
        return new NameHolder(name);
    }
}
