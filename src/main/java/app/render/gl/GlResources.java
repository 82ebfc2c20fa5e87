/*
 * Two GL-side helpers. One reads a raw resource, such as shader source, into a UTF-8 string. The
 * other makes an external OES texture, the kind that camera preview frames are streamed into.
 * createExternalTexture issues GL calls, so it needs a current GL context on the calling thread.
 */
package app.render.gl;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shader sources from raw resources, and the external texture the camera preview draws into.
 */
public class GlResources {

    public static String readRawResource(Context context, int resId) {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads up to 4096 bytes at a time until read returns -1. Decoding only once all the
            // bytes are in keeps intact a multi-byte UTF-8 character that is split across two
            // chunks.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // The failure is thrown unchecked, so callers never get a null source to compile.
            throw new IllegalStateException("can't read shader " + resId, e);
        }
    }

    public static int createExternalTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // External textures take only nearest or linear filtering and clamp-to-edge wrapping, with
        // no mipmaps, which is why these four settings are used.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }
}
