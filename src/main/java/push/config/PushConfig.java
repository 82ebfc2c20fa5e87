/*
 * Read-only settings: an enabled flag, a title and a channel id.
 */
package push.config;

public interface PushConfig {

  boolean isEnabled();

  String getTitle();

  String getChannelId();
}
