/*
 * Draws the frame through a fragment shader read from a raw resource and feeds it three extra
 * uniforms, recomputed on every draw from RenderConfig statics. The params vec4 comes from the
 * level and intensity, singleStepOffset from the preview size, and brightness from the strength
 * setting. The locations are looked up in onInit, after the base has compiled the program.
 */
package gpu.filter.effect;

import android.opengl.GLES20;
import android.util.Log;

import app.render.gl.GlResources;
import app.render.gl.RenderConfig;
import com.brivotec.rainbow.R;
import gpu.filter.BaseFilter;

public class MagicBeautyFilter extends BaseFilter {
    public int mSingleStepOffsetLocation;
    public int mParamsLocation;
    public int mBrightnessLocation;

    /**
     * Feeds the z and w parts of params; 0.5 gives 0.6 * 0.5 - 0.2 = 0.1.
     */
    public float intensity = 0.5f;

    public MagicBeautyFilter() {
        super(VERTEX_SHADER_SOURCE,
                GlResources.readRawResource(BaseFilter.appContext, R.raw.beauty_change));
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Runs on every draw after glUseProgram, so the uniforms land on this program and follow
        // any RenderConfig change.
        setBeautyLevel(RenderConfig.sampleCount);
        setSingleStepOffset(RenderConfig.previewWidth, RenderConfig.previewHeight);
        setBrightness(RenderConfig.strength);
    }

    @Override
    public void onInit() {
        super.onInit();
        mSingleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        mParamsLocation = GLES20.glGetUniformLocation(getProgram(), "params");
        mBrightnessLocation = GLES20.glGetUniformLocation(getProgram(), "brightness");
        Log.i("MagicBeautyFilter", "mParamsLocation = " + mParamsLocation);
    }

    /**
     * Levels 1 to 5 pick a factor; any other value sends nothing, and the program keeps its last
     * params. Example: level 3 gives 0.9, so x = 1.6 - 1.08 = 0.52 and y = 1.3 - 0.54 = 0.76.
     */
    public void setBeautyLevel(int level) {
        switch (level) {
            case 1:
                setParams(0.3f, intensity);
                break;
            case 2:
                setParams(0.7f, intensity);
                break;
            case 3:
                setParams(0.9f, intensity);
                break;
            case 4:
                setParams(1.2f, intensity);
                break;
            case 5:
                setParams(1.3f, intensity);
                break;
            default:
                break;
        }
    }

    public void setBrightness(float brightness) {
        // Maps 0..1 to -0.3..0.3; for example 0.5 gives 0 and 1.0 gives 0.3.
        brightness = (brightness - 0.5f) * 0.6f;
        setFloat(mBrightnessLocation, brightness);
    }

    public void setParams(final float beautyLevel, final float ratio) {
        setFloatVec4(mParamsLocation, new float[]{
                1.6f - 1.2f * beautyLevel,
                1.3f - 0.6f * beautyLevel,
                0.6f * ratio - 0.2f,
                0.6f * ratio - 0.2f});
    }

    /**
     * Two texels in normalized coordinates; a width of 720 gives 2/720 ≈ 0.00278, and a width of 0
     * gives infinity.
     */
    public final void setSingleStepOffset(float w, float h) {
        setFloatVec2(mSingleStepOffsetLocation, new float[]{
                2.0f / w,
                2.0f / h
        });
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
