/*
 * Draws one quad over the whole viewport, sampling an external (OES) frame texture through a GLSL
 * program, and gives subclasses hook methods for extra uniforms and textures. init() compiles the
 * program once through onInit() and then calls onInitialized(). onDraw() sets the attributes, the
 * transform matrix and the frame texture, calls onDrawArraysPre(), draws, and then calls
 * onDrawArraysAfter(). destroy() clears the initialized flag, deletes the program and calls
 * onDestroy(). Every method issues GLES calls, so a GL context must be current on the calling
 * thread.
 */
package gpu.filter;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import app.filter.factory.FilterType;
import app.render.RenderFrame;
import app.render.gl.GlUtils;
import app.render.gl.Rotation;
import app.render.gl.TextureVertices;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

public class BaseFilter<R> implements Filter<R> {

    /**
     * Both shader sources are stored so that onInit can compile them later, once a GL context
     * exists, instead of in the constructor.
     */
    public final String vertexShaderSource;
    public final String fragmentShaderSource;
    public int programId;
    /**
     * Each location is looked up by name in onInit and is -1 when the shader does not declare that
     * name; GL silently ignores uniform calls made with location -1.
     */
    public int positionLocation;
    public int inputTextureLocation;
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    /**
     * Column-major identity matrix, so positions pass through unchanged unless a subclass replaces
     * it, as BitmapFilter does on each draw.
     */
    public float[] mvpMatrix = {1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f};
    public int transformMatrixLocation;
    public int ratioXLocation;
    public int ratioYLocation;
    public int texCoordLocation;
    public int textureMatrixLocation;
    /**
     * Set at the end of onInit and cleared by destroy; init checks it so the program is compiled
     * only once, and onDraw checks it to refuse drawing.
     */
    public boolean initialized = false;

    public BaseFilter() {
        this(VERTEX_SHADER_SOURCE, FRAGMENT_SHADER_SOURCE);
    }

    /**
     * The buffers are direct and in native byte order because GL reads them outside the Java heap;
     * the size is 4 bytes per float.
     */
    public BaseFilter(String vertexShaderSource, String fragmentShaderSource) {
        new LinkedList<>();
        this.vertexShaderSource = vertexShaderSource;
        this.fragmentShaderSource = fragmentShaderSource;
        // 初始化顶点坐标
        vertexBuffer = ByteBuffer.allocateDirect(TextureVertices.CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // Rewinds to 0 after the put so that GL reads from the first vertex.
        vertexBuffer.put(TextureVertices.CUBE).position(0);
        // 初始化纹理坐标
        texCoordBuffer = ByteBuffer.allocateDirect(TextureVertices.TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // The buffer is filled with coordinates for ROTATION_180 and flags (true, false);
        // subclasses may overwrite it, as BitmapFilter does with NORMAL.
        texCoordBuffer.put(TextureVertices.getTextureCoords(Rotation.ROTATION_180, true, false)).position(0);
    }


    @Override
    public FilterType getType() {
        // NONE is not SPECIAL, so GroupFilter.setFilter destroys and removes this filter when
        // another filter replaces it.
        return FilterType.NONE;
    }

    @Override
    public int onDraw(RenderFrame frame) {
        GLES20.glUseProgram(programId);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        if (!initialized) {
            return -1;
        }
        // Each buffer is rewound before glVertexAttribPointer because GL reads from the buffer's
        // current position; 2 floats per vertex with stride 0 means tightly packed x,y pairs.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glUniformMatrix4fv(transformMatrixLocation, 1, false, mvpMatrix, 0);
        // A texture id of -1 means the frame has no input texture; binding and the ratio and
        // matrix uniforms are skipped, and the quad is drawn with whatever state is already bound.
        if(frame.getTextureId() != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // The OES target matches samplerExternalOES in the default fragment shader, and the
            // sampler is pointed at unit 0.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, frame.getTextureId());
            GLES20.glUniform1i(inputTextureLocation, 0);
            // The fragment shader multiplies the coordinates by these ratios; for example, ratioX
            // 0.5 maps x in 0..1 to 0..0.5, so only the left half of the texture is sampled.
            GLES20.glUniform1f(ratioXLocation, frame.getViewRatioX());
            GLES20.glUniform1f(ratioYLocation, frame.getViewRatioY());
            GLES20.glUniformMatrix4fv(textureMatrixLocation, 1, false, frame.getTexMatrix(), 0);
        }
        // The hook runs after the program and the standard uniforms are set and before the draw,
        // so whatever a subclass binds here affects this draw.
        onDrawArraysPre();
        // Four vertices as a triangle strip form two triangles that cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        onDrawArraysAfter();
        // Unbinds only the GL_TEXTURE_2D target of the active texture unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return 1;
    }

    public void onDrawArraysAfter() {

    }

    public void onDrawArraysPre() {

    }

    @Override
    public final void destroy() {
        initialized = false;
        GLES20.glDeleteProgram(programId);
        onDestroy();
    }

    public void onDestroy() {

    }

    /**
     * These setters write to the program currently in use, so they are meant to be called after
     * glUseProgram, for example from onDrawArraysPre; the vector versions read the first 4 or 2
     * floats of the array.
     */
    public void setFloat(final int location, final float value) {
        GLES20.glUniform1f(location, value);
    }

    public void setFloatVec4(final int location, final float[] arrayValue) {
        GLES20.glUniform4fv(location, 1, FloatBuffer.wrap(arrayValue));
    }

    public void setFloatVec2(final int location, final float[] arrayValue) {
        GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(arrayValue));
    }

    @Override
    public void init() {
        if (!initialized) {
            onInit();
            onInitialized();
        }
    }

    /**
     * Subclasses call super.onInit() first, because they look up their own uniforms with the
     * programId that is set here.
     */
    public void onInit() {
        programId = GlUtils.createProgram(vertexShaderSource, fragmentShaderSource);
        positionLocation = GLES20.glGetAttribLocation(programId, "position");
        inputTextureLocation = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        textureMatrixLocation = GLES20.glGetUniformLocation(programId, "uTextureMatrix");
        transformMatrixLocation = GLES20.glGetUniformLocation(programId, "uTransformMatrix");
        ratioXLocation = GLES20.glGetUniformLocation(programId, "ratioX");
        ratioYLocation = GLES20.glGetUniformLocation(programId, "ratioY");
        initialized = true;
    }

    public void onInitialized() {

    }

    public int getProgram() {
        return programId;
    }

    /**
     * Must be set before any subclass is constructed, because the subclass constructors read
     * shader sources from raw resources through it.
     */
    public static Context appContext;

    /**
     * Applies uTransformMatrix to the vertex position and the frame's texture matrix to the
     * texture coordinate.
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

    /**
     * Samples the external texture at the coordinate scaled by ratioX and ratioY.
     */
    private static final String FRAGMENT_SHADER_SOURCE =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
             "varying vec2 textureCoordinate;\n" +
            " \n" +
            "uniform samplerExternalOES inputImageTexture;\n" +
            "uniform float ratioX;\n" +
            "uniform float ratioY;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "  vec2 vCoordExt = vec2(textureCoordinate.x * ratioX, textureCoordinate.y * ratioY);\n" +
            "  gl_FragColor = texture2D(inputImageTexture, vCoordExt);\n" +
            "}";
}
