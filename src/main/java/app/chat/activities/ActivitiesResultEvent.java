/*
 * EventBus payload carrying a result code, posted by ActivitiesManager after deletion.
 */
package app.chat.activities;

public class ActivitiesResultEvent {
    public int code;
    public ActivitiesResultEvent(int code) {
        this.code = code;
    }
}
