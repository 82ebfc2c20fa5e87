package com.brivotec.chat.chatroom.panel.soundeffect.domain;

/**
 * A sound effect of the room's panel: the sound to play, its name in the UI language and its icon.
 */
public class SoundEffect {
    public final String sound;
    public final String name;
    public final String icon;

    public SoundEffect(String sound, String name, String icon) {
        this.sound = sound;
        this.name = name;
        this.icon = icon;
    }
}
