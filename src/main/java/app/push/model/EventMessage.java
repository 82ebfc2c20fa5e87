/*
 * Carries one event as an integer type code with an optional user, an integer value, two flags, an
 * extra int and a Bundle. The static factories fix the type code and fill only the fields that
 * type uses.
 */
package app.push.model;

import android.os.Bundle;

import com.brivotec.domain.ChatUser;

public class EventMessage {
    public ChatUser user;
    public int value;
    public int type;
    public boolean hidden;
    public boolean silent;
    public int extra;
    /**
     * Created with the object, so it is never null; withExtras and withSound add to it rather than
     * replacing it.
     */
    public Bundle extras = new Bundle();

    public EventMessage(int type) {
        this.type = type;
    }

    /**
     * Type 9, with the seat index stored in value.
     */
    public static EventMessage withSeatOn(ChatUser user, int seatIndex) {
        EventMessage message = new EventMessage(9);
        message.user = user;
        message.value = seatIndex;
        return message;
    }

    /**
     * Type 11, with the seat index stored in value, like withSeatOn.
     */
    public static EventMessage withSeatOff(ChatUser user, int seatIndex) {
        EventMessage message = new EventMessage(11);
        message.user = user;
        message.value = seatIndex;
        return message;
    }

    public static EventMessage withExtras(Bundle extras) {
        EventMessage message = new EventMessage(8);
        // putAll copies the caller's entries, so later changes to the caller's Bundle are not seen
        // here.
        message.extras.putAll(extras);
        return message;
    }

    public static EventMessage withUser(ChatUser user) {
        EventMessage message = new EventMessage(100);
        message.user = user;
        return message;
    }

    public static EventMessage withSound(String soundUrl) {
        EventMessage message = new EventMessage(14);
        // Type 14; the URL goes into extras under the "play_sound_effect" key, and value stays 0.
        message.extras.putString("play_sound_effect", soundUrl);

        return message;
    }

    /**
     * Type 10, with the count stored in value.
     */
    public static EventMessage withUserCount(ChatUser user, int count) {
        EventMessage message = new EventMessage(10);
        message.user = user;
        message.value = count;
        return message;
    }
}
