/*
 * Declares a class with no fields or methods.
 */
package app.verify.login;

public class EmptyPlaceholder {
}
