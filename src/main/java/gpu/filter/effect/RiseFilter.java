/*
 * Draws the frame with a shader read from a raw resource that also samples three 2D textures
 * loaded from drawables. onInit looks up the samplers inputImageTexture2 to inputImageTexture4
 * after the program is built, and onInitialized loads the textures. Each draw binds them to units
 * 3 to 5 before the draw and unbinds them afterwards, leaving unit 0 for the frame. onDestroy
 * deletes them and sets the ids back to -1 so that a later init loads them again.
 */
package gpu.filter.effect;

import android.opengl.GLES20;

import app.render.gl.GlResources;
import app.render.gl.GlUtils;
import com.brivotec.rainbow.R;
import gpu.filter.BaseFilter;

public class RiseFilter extends BaseFilter {
    public int[] textureIds = {-1, -1, -1};
    public int[] textureLocations = {-1, -1, -1};

    public RiseFilter() {
        super(VERTEX_SHADER_SOURCE,
                GlResources.readRawResource(BaseFilter.appContext, R.raw.rise));
    }

    @Override
    public void onInit() {
        super.onInit();
        for (int i = 0; i < textureLocations.length; ++i) {
            // i = 0 looks up "inputImageTexture2", so index i pairs with texture unit 3 + i.
            textureLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (2 + i));
        }
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Runs once per init, after the program exists; each call is given the current id, which
        // is -1 on the first load.
        textureIds[0] = GlUtils.loadTexture(BaseFilter.appContext, R.drawable.blackboard1024, textureIds[0]);
        textureIds[1] = GlUtils.loadTexture(BaseFilter.appContext, R.drawable.overlaymap, textureIds[1]);
        textureIds[2] = GlUtils.loadTexture(BaseFilter.appContext, R.drawable.risemap, textureIds[2]);
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        for (int i = 0; i < textureIds.length; ++i) {
            // Stops at the first id that is still -1, so every texture after it goes unbound as
            // well.
            if (textureIds[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            // The sampler value 3 + i must match the unit chosen through GL_TEXTURE3 + i.
            GLES20.glUniform1i(textureLocations[i], 3 + i);
        }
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
            // Sets the active unit back to 0 so that later binds without glActiveTexture act on
            // the frame's unit.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three ids are deleted together and then set to -1, which onDrawArraysPre treats as
        // not loaded.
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
