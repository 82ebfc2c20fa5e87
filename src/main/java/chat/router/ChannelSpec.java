/*
 * Plain holder pairing a channel name with an integer priority; it has no behavior.
 */
package chat.router;

public class ChannelSpec {
    public String name;
    public int priority;
    public ChannelSpec(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }
}
