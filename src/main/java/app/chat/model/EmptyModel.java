/*
 * Stateless object with a constructor that does nothing.
 */
package app.chat.model;

public class EmptyModel {

    public EmptyModel() {

    }
}
