package app.core.audio.events;

/**
 * Posted on the event bus to stop the recording and the playback of the record screen.
 */
public class AudioStopEvent {
}
