/*
 * Contract for a chat's mute flag, read and written, plus its title.
 */
package chat.settings;

public interface ChatSettings {

    // 设置是否免打扰
    void setMuted(boolean muted);

    boolean isMuted();

    String getTitle();
}
