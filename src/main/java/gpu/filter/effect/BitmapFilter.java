/*
 * Draws a still Bitmap as a quad sampled from a GL_TEXTURE_2D texture on unit 1, instead of the
 * external frame texture. The bitmap is uploaded in onInit if one is present, and uploaded again
 * each time setBitmap replaces it. recycleTexture and onDestroy delete the texture and set
 * textureId back to -1, and onDraw then draws nothing. On each draw the quad is scaled by
 * TransformHelper from the frame's effect ratios. Its type is SPECIAL, so GroupFilter.setFilter
 * keeps it when other filters are swapped.
 */
package gpu.filter.effect;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.factory.FilterType;
import app.render.RenderFrame;
import app.render.gl.GlResources;
import app.render.gl.GlUtils;
import app.render.gl.Rotation;
import app.render.gl.TextureVertices;
import app.render.gl.TransformHelper;
import com.brivotec.rainbow.R;
import gpu.filter.BaseFilter;

public class BitmapFilter extends BaseFilter {
    /**
     * -1 means no texture is uploaded; onDraw uses this value to skip drawing.
     */
    public int textureId = -1;
    public Bitmap bitmap = null;
    public TransformHelper transformHelper = null;

    public BitmapFilter(Bitmap bitmap) {
        super(GlResources.readRawResource(BaseFilter.appContext, R.raw.normal_vertex_shader),
                GlResources.readRawResource(BaseFilter.appContext, R.raw.normal_fragment_shader));
        this.bitmap = bitmap;
        // Replaces the ROTATION_180 coordinates written by the base constructor with NORMAL ones
        // and no flip.
        texCoordBuffer.put(TextureVertices.getTextureCoords(Rotation.NORMAL, false, false)).position(0);
        transformHelper = new TransformHelper();
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
    }

    @Override
    public void onInit() {
        super.onInit();
        // Skips the upload if a texture already exists or there is no bitmap; a later setBitmap
        // call performs it.
        if(textureId != -1 || bitmap == null) return;
        textureId = GlUtils.uploadTexture(bitmap, textureId, true);
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        if(textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        }
    }

    @Override
    public void onDrawArraysAfter() {
        super.onDrawArraysAfter();
        if(textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }
    @Override
    public int onDraw(RenderFrame renderFrame) {
        if(textureId == -1) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            return 1;
        }
        GLES20.glUseProgram(programId);
        if (!initialized) {
            return -1;
        }
        // The matrix is rebuilt on every draw from the current effect ratios with z 0, and it
        // replaces mvpMatrix.
        transformHelper.setSize(renderFrame.getEffectRatioX(), renderFrame.getEffectRatioY(), 0.0f);
        mvpMatrix = transformHelper.getMatrix();
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glUniformMatrix4fv(transformMatrixLocation, 1, false, mvpMatrix, 0);
        // Unit 1 is used, and the sampler uniform is set to 1 so that it reads the same unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(inputTextureLocation, 1);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        transformHelper.release();
        //释放Bind的纹理，避免串纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return 1;
    }

    @Override
    public FilterType getType() {
        return FilterType.SPECIAL;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes the texture and sets the id to -1, leaving the bitmap reference in place.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        textureId = -1;
    }

    /**
     * Only the texture is freed; init() will not upload it again once initialized, so it returns
     * only through setBitmap.
     */
    public void recycleTexture() {
        if(textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }

    /**
     * Uploads at once, so it must run on the GL thread; both branches upload with -1 as the
     * existing id, since the else branch runs only when textureId is already -1.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if(textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
            textureId = GlUtils.uploadTexture(this.bitmap, -1, true);
        } else {
            textureId = GlUtils.uploadTexture(bitmap, textureId, true);
        }
    }
}
