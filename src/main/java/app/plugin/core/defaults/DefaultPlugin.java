package app.plugin.core.defaults;

/**
 * The plug-in that the audio lifecycle registers; it adds nothing beyond its registration.
 */
public class DefaultPlugin {
}
