package app.render.gl;

/**
 * How far a texture is turned, clockwise.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
