/*
 * Callback applied to one MessageChannel at a time by ChannelRouter's dispatch and forEachChannel.
 */
package chat.router;

public interface ChannelAction {
    void accept(MessageChannel channel);
}
