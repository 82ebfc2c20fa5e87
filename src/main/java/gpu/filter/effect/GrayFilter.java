/*
 * Draws the frame through a grayscale fragment shader read from a raw resource, with a vertex
 * shader the same as the base default. Every hook only calls the BaseFilter version, so only the
 * base attributes and uniforms are set, and only if the shader uses those names. Its type is GRAY,
 * which is not SPECIAL, so GroupFilter.setFilter removes it when another filter is chosen.
 */
package gpu.filter.effect;

import app.filter.factory.FilterType;
import app.render.gl.GlResources;
import com.brivotec.rainbow.R;
import gpu.filter.BaseFilter;

public class GrayFilter extends BaseFilter {

    public GrayFilter() {
        super(VERTEX_SHADER_SOURCE,
                GlResources.readRawResource(BaseFilter.appContext, R.raw.gray_filter_shader));
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
    }

    @Override
    public void onDrawArraysAfter() {
        super.onDrawArraysAfter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public FilterType getType() {
        return FilterType.GRAY;
    }

    /**
     * The shader takes the position through uTransformMatrix and the texture coordinate through
     * the frame's uTextureMatrix.
     */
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
