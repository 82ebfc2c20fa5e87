/*
 * Stateless object; create returns a new instance on each call.
 */
package app.chat.model;

public class Placeholder {

    public Placeholder() {

    }

    public static Placeholder create(int width) {
        Placeholder placeholder = new Placeholder();
        return placeholder;
    }
}
