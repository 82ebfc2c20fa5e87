/*
 * Declares an empty class with no fields or methods.
 */
package app.main.message;

public class MessageStub {
}
