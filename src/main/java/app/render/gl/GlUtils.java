/*
 * Wraps common GLES 2.0 steps: compiling and linking a shader program, putting a bitmap into a 2D
 * texture, and reading a drawn rectangle back into a Bitmap. createProgram compiles each stage
 * through loadShader. loadTexture decodes a drawable and hands it to uploadTexture. Every method
 * issues GL calls, so each must run on the thread whose GL context is current.
 */
package app.render.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Shader programs, 2D textures from bitmaps, and reading back what was drawn.
 */
public class GlUtils {

    /**
     * Passed as textureId to ask uploadTexture for a new texture instead of replacing the pixels
     * of an existing one.
     */
    public static final int NO_TEXTURE = -1;

    /** The linked program, or 0 when a shader doesn't compile or the program doesn't link. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // A stage that failed has already been logged and deleted by loadShader, so no program is
        // made.
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // Deleting attached shaders only flags them. GL frees them when the program that holds
        // them is deleted.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (linked[0] == 0) {
            // The info log is read before the program is deleted, because the log goes with the
            // program.
            Log.e("GlUtils", "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // Zero is the failure value that createProgram checks for. The compiler log is read before
        // the shader is deleted.
        if (compiled[0] == 0) {
            Log.e("GlUtils", "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public static int loadTexture(Context context, int drawableId, int textureId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        // A drawable that can't be decoded leaves any texture as it was and returns the id passed
        // in, which may be NO_TEXTURE.
        return bitmap == null ? textureId : uploadTexture(bitmap, textureId, true);
    }

    /** Puts the bitmap into the given texture, or a new one when the id is NO_TEXTURE. */
    public static int uploadTexture(Bitmap bitmap, int textureId, boolean recycle) {
        int[] textures = {textureId};
        // A new texture gets linear filtering and edge clamping, and texImage2D sizes its storage
        // to the bitmap.
        if (textureId == NO_TEXTURE) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // texSubImage2D writes into the existing storage without resizing it, so the bitmap
            // must fit within the size the texture got at its first upload.
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        }
        // Recycling frees the bitmap's pixels; callers that still need the bitmap pass false.
        if (recycle) {
            bitmap.recycle();
        }
        return textures[0];
    }

    /** The drawn pixels of the rectangle, the right way up. */
    public static Bitmap captureBitmap(int x, int y, int width, int height) {
        // Four bytes per pixel for RGBA. For example, a 100×50 rectangle takes 20,000 bytes.
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        int[] pixels = new int[width * height];
        buffer.rewind();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // The bytes arrive in R, G, B, A order. Masking with 0xFF stops bytes above 127
                // from sign-extending into the higher bits.
                int r = buffer.get() & 0xFF, g = buffer.get() & 0xFF, b = buffer.get() & 0xFF, a = buffer.get() & 0xFF;
                // GL rows start at the bottom and Bitmap rows at the top, so read row r goes to
                // bitmap row height−1−r. With a height of 50, row 0 lands at row 49. The channels
                // are repacked as ARGB.
                pixels[(height - 1 - row) * width + col] = (a << 24) | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
