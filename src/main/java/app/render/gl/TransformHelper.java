package app.render.gl;

import android.opengl.Matrix;

/**
 * The model matrix that scales the quad to a size, back to identity once released.
 */
public class TransformHelper {

    public final float[] matrix = new float[16];

    public TransformHelper() {
        Matrix.setIdentityM(matrix, 0);
    }

    public void setSize(float scaleX, float scaleY, float scaleZ) {
        Matrix.setIdentityM(matrix, 0);
        Matrix.scaleM(matrix, 0, scaleX, scaleY, scaleZ == 0.0f ? 1.0f : scaleZ);
    }

    public float[] getMatrix() {
        return matrix;
    }

    public void release() {
        Matrix.setIdentityM(matrix, 0);
    }
}
