package app.render.gl;

/**
 * The camera preview's size and the beauty filter's level and strength, shared by the renderer and
 * its filters.
 */
public class RenderConfig {
    public static int previewWidth;
    public static int previewHeight;
    /** The beauty level, 1 to 5. */
    public static int sampleCount = 3;
    public static float strength = 0.5f;
}
