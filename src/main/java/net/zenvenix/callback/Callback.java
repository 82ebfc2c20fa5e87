/*
 * Declares an empty interface with no methods to implement.
 */
package net.zenvenix.callback;

public interface Callback {
}
