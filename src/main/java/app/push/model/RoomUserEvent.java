package app.push.model;

/**
 * Posted when the users of the room the user is in have changed, so that the room reloads them.
 */
public class RoomUserEvent {
}
