/*
 * Exposes a single accessor that hands callers an AudioEngine instance.
 */
package app.audio.engine;

public interface AudioEngineProvider {
    AudioEngine getEngine();
}
