/*
 * Empty type used as the element type of ItemCache's list.
 */
package app.core;

public class Item {
}
