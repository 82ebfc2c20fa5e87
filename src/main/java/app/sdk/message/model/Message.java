package app.sdk.message.model;

/**
 * Something the message client sends: its content goes out as text.
 */
public abstract class Message<T> {

    public abstract T getContent();
}
