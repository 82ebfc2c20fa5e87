/*
 * Draws the frame through a shader read from a raw resource that also samples two 2D textures
 * loaded from drawables, bound to units 3 and 4 around each draw. onInit looks up the two samplers
 * and a strength uniform. onInitialized sets strength to 1.0 once and loads the textures, and the
 * value stays in the program between draws. onDestroy deletes both textures and sets the ids back
 * to -1 for a later init.
 */
package gpu.filter.effect;

import android.opengl.GLES20;

import app.render.RenderFrame;
import app.render.gl.GlResources;
import app.render.gl.GlUtils;
import com.brivotec.rainbow.R;
import gpu.filter.BaseFilter;

public class XproIIFilter extends BaseFilter {
    public int[] textureIds = {-1, -1};
    public int[] textureLocations = {-1, -1};
    public int strengthLocation;

    public XproIIFilter() {
        super(VERTEX_SHADER_SOURCE,
                GlResources.readRawResource(BaseFilter.appContext, R.raw.xproii_filter_shader));
    }

    @Override
    public void onInitialized() {
        super.onInitialized();

        // Sent only once; a uniform keeps its value in the program, so it is not sent again on
        // each draw.
        setFloat(strengthLocation, 1.0f);

        // Each load is given the current id, which is -1 the first time.
        textureIds[0] = GlUtils.loadTexture(BaseFilter.appContext, R.drawable.xpromap, textureIds[0]);
        textureIds[1] = GlUtils.loadTexture(BaseFilter.appContext, R.drawable.vignettemap_new, textureIds[1]);
    }

    @Override
    public void onInit() {
        super.onInit();
        for (int i = 0; i < textureLocations.length; ++i) {
            textureLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (2 + i));
            // Runs on each pass of the loop and finds the same location every time.
            strengthLocation =
                    GLES20.glGetUniformLocation(programId, "strength");
        }

    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        for (int i = 0; i < textureIds.length; ++i) {
            // The first id still at -1 ends the loop, so no later texture is bound.
            if (textureIds[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(textureLocations[i], 3 + i);
        }
    }

    @Override
    public int onDraw(RenderFrame frame) {
        // The base result is ignored, so this returns 1 even when the base returned -1 because it
        // was not initialized.
        super.onDraw(frame);
        return 1;
    }

    @Override
    public void onDrawArraysAfter() {
        super.onDrawArraysAfter();
        for (int i = 0; i < textureIds.length; ++i) {
            if (textureIds[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Sets the active unit back to 0 after each unbind.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both ids are deleted and then set to -1, which the draw hooks treat as not loaded.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; ++i) {
            textureIds[i] = -1;
        }
    }

    private static final String VERTEX_SHADER_SOURCE =
            "attribute vec4 position;\n" +
            "uniform mat4 uTextureMatrix;\n" +
            "uniform mat4 uTransformMatrix;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = uTransformMatrix * position;\n" +
            "    textureCoordinate = (uTextureMatrix * inputTextureCoordinate).xy;\n" +
            "}";
}
