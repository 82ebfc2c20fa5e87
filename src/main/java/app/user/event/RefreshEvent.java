/*
 * Class with no fields or methods, usable as a bare marker type.
 */
package app.user.event;

public class RefreshEvent {
}
