/*
 * Gives the quad that covers clip space as a four-vertex triangle strip, plus texture coordinates
 * for it. Rotation turns each corner a quarter at a time, and any mirroring is applied after the
 * rotation.
 */
package app.render.gl;

/**
 * The full-screen quad drawn as a triangle strip, and its texture coordinates turned and flipped.
 */
public class TextureVertices {

    public static final float[] CUBE = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    public static final float[] TEXTURE_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    public static float[] getTextureCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] coords = new float[8];
        // Depends on the enum's order: NORMAL through ROTATION_270 give 0 to 3 quarter turns.
        int turns = rotation.ordinal();
        for (int i = 0; i < 4; i++) {
            float x = TEXTURE_COORDS[i * 2];
            float y = TEXTURE_COORDS[i * 2 + 1];
            for (int t = 0; t < turns; t++) {
                // One turn maps (x, y) to (y, 1−x). The corner (0, 0) becomes (0, 1), then (1, 1)
                // after a second turn.
                float turned = y;
                y = 1.0f - x;
                x = turned;
            }
            coords[i * 2] = flipHorizontal ? 1.0f - x : x;
            coords[i * 2 + 1] = flipVertical ? 1.0f - y : y;
        }
        return coords;
    }
}
