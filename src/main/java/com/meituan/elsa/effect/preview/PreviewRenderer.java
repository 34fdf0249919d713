/*
 * Draws a single texture, whose id comes from the EGL data, as a full-viewport quad in the view,
 * using fields and buffers inherited from TextureRender. onEglReady records the texture id and
 * size, onSizeChanged sets the viewport and reads the attribute and sampler locations from
 * program, and onDraw uses both to draw.
 */
package com.meituan.elsa.effect.preview;

import android.content.Context;
import android.opengl.GLES20;

import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.elsa.bean.egl.EglConfigSize;
import com.meituan.elsa.utils.GlDebugUtils;

/**
 * 预览渲染
 */
public class PreviewRenderer extends TextureRender {
    /**
     * Used both as the log tag and as the prefix of the labels given to checkGlError.
     */
    private static final String TAG = "a";
    /**
     * Sampler location set in onSizeChanged; onDraw points it at texture unit 0.
     */
    private int textureLocation;

    public PreviewRenderer(Context context) {
    }

    @Override
    public void onEglReady(EglConfigSize eglData) {
        // Must run before onDraw, which binds eglData.depth (the texture id) and takes the texture size set
        // here.
        this.eglData = eglData;
        textureWidth = eglData.width;
        textureHeight = eglData.height;
        LogDispatcher.debug("ElsaLog_", TAG, "setInputTextureId mTextureWidth= " + textureWidth + " mTextureHeight= " + textureHeight);
    }



    @Override
    public String getFragmentShader() {
        // Copies the texel at the interpolated coordinate unchanged, so any flip comes from which
        // coordinate buffer onDraw binds.
        return "precision mediump float; " +
                "varying vec2 v_texPosition; " +
                "uniform sampler2D sTexture; " +
                "void main() { " +
                "  gl_FragColor = texture2D(sTexture, vec2(v_texPosition.x, v_texPosition.y)); " +
                "} ";
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onSizeChanged(int width, int height) {
        viewWidth = width;
        viewHeight = height;

        GLES20.glViewport(0, 0, width, height);
        // Looked up after the program exists, so onSizeChanged must run before onDraw for these
        // locations to be valid.
        bufferCount = GLES20.glGetAttribLocation(program, "av_Position");
        frameCount = GLES20.glGetAttribLocation(program, "af_Position");
        textureLocation = GLES20.glGetUniformLocation(program, "sTexture");

        GlDebugUtils.checkGlError(TAG + "onChange");
    }

    @Override
    public void onDraw() {
        LogDispatcher.debug("ElsaLog_", TAG, "mViewWidth: " + viewWidth + " mViewHeight: " + viewHeight + " image with " + textureWidth + " height " + textureHeight);

        LogDispatcher.debug("ElsaLog_", TAG, "enter mProgram=" + program);
        // If any dimension is zero or negative, for example a height of 0 from onSizeChanged,
        // drawing is skipped before clearing.
        if (textureHeight <= 0 || textureWidth <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            LogDispatcher.error("ElsaLog_", TAG, "texture size error !!!" + textureHeight + "  " + textureWidth + "  " + viewWidth + "  " + viewHeight);
            return;
        }

        updateMatrix();

        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        GLES20.glEnableVertexAttribArray(bufferCount);
        GLES20.glEnableVertexAttribArray(frameCount);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexVbo);
        GLES20.glVertexAttribPointer(bufferCount, 2, GLES20.GL_FLOAT, false, 0, 0);
        // Upright coordinates are used only when renderToTexture and flipY are both false;
        // otherwise the flipped buffer is used.
        if (renderToTexture == false && flipY == false){
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordVbo);
        } else {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, flipTexCoordVbo);
        }
        // Takes its data from whatever array buffer is bound at this moment, so it must follow the
        // choice above.
        GLES20.glVertexAttribPointer(frameCount, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, transformMatrix, 0);
        // Each attribute keeps the buffer that was bound when its pointer was set, so unbinding
        // here does not change the draw.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        // Unit 0 matches the value passed to glUniform1i just below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, eglData.depth);
        GLES20.glUniform1i(textureLocation, 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
        // Disabled again so later draws using other programs do not read these arrays.
        GLES20.glDisableVertexAttribArray(bufferCount);
        GLES20.glDisableVertexAttribArray(frameCount);

        GlDebugUtils.checkGlError(TAG + "onDraw");
    }
}
