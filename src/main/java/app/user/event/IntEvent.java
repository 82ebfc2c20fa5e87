/*
 * Immutable holder for a single int eventType, set at construction.
 */
package app.user.event;

public class IntEvent {
  public final int eventType;

  public IntEvent(int eventType) {
    this.eventType = eventType;
  }

}
