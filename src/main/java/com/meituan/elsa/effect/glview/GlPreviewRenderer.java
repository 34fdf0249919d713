/*
 * Renders an input OpenGL ES texture into an offscreen RGBA texture through a framebuffer object
 * and reads the pixels back into a caller's ByteBuffer. The constructor builds the quad
 * coordinates and calls setup(), which compiles a pass-through shader program and fills one vertex
 * buffer. Callers then set the source with setInput() and call drawToBuffer(), which creates the
 * output texture and framebuffer on first use. Every GL object id lives in a field where 0 means
 * absent; release() deletes them and resets them to 0.
 */
package com.meituan.elsa.effect.glview;

import android.opengl.GLES20;

import com.meituan.android.edfu.edfupreviewer.eglcore.GlesUtil;
import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * 负责OpenGLES绘制工作
 * 将输入纹理绘制到离屏帧缓冲，并读回像素
 **/
public class GlPreviewRenderer {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int vboId;
    private int outputTexture;
    private int framebuffer;
    private int width;
    private int height;

    private int inputTexture;
    private float[] vertexCoords;
    private float[] texCoords;
    private FloatBuffer vertexCoordBuffer;
    private FloatBuffer texCoordBuffer;

    private int program;

    private int positionLocation;
    private int texCoordLocation;
    private int textureLocation;

    public GlPreviewRenderer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "89ad6861ee6adb1d43c8ec6549bae820", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "89ad6861ee6adb1d43c8ec6549bae820");
            return;
        }
        // Corners in strip order top-left, bottom-left, top-right, bottom-right of clip space,
        // paired with texture coordinates (0,1), (0,0), (1,1), (1,0), so the whole input texture
        // covers the whole viewport and clip top maps to texture t = 1.
        vertexCoords = new float[]{-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, -1.0f};
        texCoords = new float[]{0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f};
        vertexCoordBuffer = GlesUtil.createFloatBuffer(vertexCoords);
        texCoordBuffer = GlesUtil.createFloatBuffer(texCoords);
        // Issues GL calls, so constructing this object requires a current GL context on the
        // calling thread.
        setup();
    }

    /**
     * Deletes everything first so the early returns in createProgram and createVertexBuffer cannot
     * keep stale ids, then rebuilds program and VBO; the output texture and framebuffer are left
     * for bindFramebuffer to recreate.
     */
    public void setup() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "62911b4127f48d5bdaff1d15260b4cff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "62911b4127f48d5bdaff1d15260b4cff");
            return;
        }
        deleteGlObjects();
        createProgram();
        createVertexBuffer();
    }

    /**
     * Afterwards program and vboId are 0, so setup() has to run again before a draw can use a
     * program and vertex buffer; bindFramebuffer recreates only the texture and framebuffer.
     */
    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60b7d28660f1d87d7f75119329a68c35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60b7d28660f1d87d7f75119329a68c35");
        } else {
            deleteGlObjects();
        }
    }

    /**
     * createTexture runs on every call and reallocates storage at the current width and height, so
     * a size change from setInput takes effect here; the framebuffer (GL_FRAMEBUFFER 36160) gets
     * the texture as GL_COLOR_ATTACHMENT0 (36064) only when first generated, which holds because
     * the texture id stays the same while nonzero.
     */
    public void bindFramebuffer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c1edc226fd67576cff705c6de065a3a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c1edc226fd67576cff705c6de065a3a7");
            return;
        }
        createTexture(this.width, this.height);
        if (this.framebuffer == 0) {
            int[] buffers = new int[1];
            GLES20.glGenFramebuffers(1, buffers, 0);
            this.framebuffer = buffers[0];
            GLES20.glBindFramebuffer(36160, this.framebuffer);
            GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.outputTexture, 0);
        } else {
            GLES20.glBindFramebuffer(36160, this.framebuffer);
        }
    }

    public void unbindFramebuffer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8c27a2aadb710620451a4c38c3f4658b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8c27a2aadb710620451a4c38c3f4658b");
        } else {
            GLES20.glBindFramebuffer(36160, 0);
        }
    }

    /**
     * Draws the input texture as a full-screen quad into the offscreen texture and reads back RGBA
     * bytes. The viewport uses the size from setInput, while glReadPixels uses this method's width
     * and height from origin (0,0), so buffer needs at least width*height*4 bytes, e.g. 720x1280
     * needs 3,686,400. The call ends with program, texture, attributes and framebuffer unbound.
     */
    public void drawToBuffer(int x, int y, int width, int height, int shiftx, int shifty, ByteBuffer buffer) {
        Object[] objArr = {Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(shiftx), Integer.valueOf(shifty), buffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4527eb0ff272dec9897243cb3622cb93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4527eb0ff272dec9897243cb3622cb93");
            return;
        }
        // Runs before the input texture is bound because createTexture binds and then unbinds a
        // texture on unit 0.
        bindFramebuffer();
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glUseProgram(program);

        // Unit 0 (GL_TEXTURE0) matches the sampler value set below. The VBO holds 8 position
        // floats then 8 texture floats, so each attribute reads 2 GL_FLOAT (5126) values with an
        // 8-byte stride and texture coordinates start at byte 32; the pointers keep referring to
        // the VBO after it is unbound. The quad is drawn as GL_TRIANGLE_STRIP (5) with 4 vertices
        // and read as GL_RGBA (6408) GL_UNSIGNED_BYTE (5121).
        GLES20.glActiveTexture(33984);
        // 绑定纹理
        GLES20.glBindTexture(3553, this.inputTexture);
        // 绑定VBO
        GLES20.glBindBuffer(34962, this.vboId);
        // 激活顶点坐标属性
        GLES20.glEnableVertexAttribArray(positionLocation);
        // 指定顶点坐标属性的解析方式
        GLES20.glVertexAttribPointer(positionLocation, 2, 5126, false, 8, 0);
        // 激活纹理坐标属性
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        // 指定纹理坐标属性的解析方式
        GLES20.glVertexAttribPointer(texCoordLocation, 2, 5126, false, 8, vertexCoords.length * 4);
        // 解绑VBO
        GLES20.glBindBuffer(34962, 0);
        // 设置纹理单元0为片段着色器的纹理采样器参数
        GLES20.glUniform1i(textureLocation, 0);
        // 绘制
        GLES20.glDrawArrays(5, 0, 4);
        // 读取结果
        GLES20.glReadPixels(0, 0, width, height, 6408, 5121, buffer);

        GLES20.glBindTexture(3553, 0);
        // 禁用顶点属性
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        // 解绑
        GLES20.glUseProgram(0);
        unbindFramebuffer();
    }

    /**
     * Only stores values; no GL work happens until drawToBuffer, where the output texture is
     * resized to width x height.
     */
    public void setInput(int textureId, int width, int height) {
        this.inputTexture = textureId;
        this.width = width;
        this.height = height;
    }

    /**
     * Deletes only ids that are nonzero and zeroes each afterwards, so a second call, or a call
     * before anything exists, issues no delete calls.
     */
    private void deleteGlObjects() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6c5c9b00d256302a2bed359e0e340d8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6c5c9b00d256302a2bed359e0e340d8f");
            return;
        }
        if (this.program != 0) {
            GLES20.glDeleteProgram(this.program);
            this.program = 0;
        }
        if (this.vboId != 0) {
            GLES20.glDeleteBuffers(1, new int[]{this.vboId}, 0);
            this.vboId = 0;
        }
        if (this.outputTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{this.outputTexture}, 0);
            this.outputTexture = 0;
        }
        if (this.framebuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{this.framebuffer}, 0);
            this.framebuffer = 0;
        }
    }

    private void createProgram() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "614f5830ba52b21c244882c5e9669975", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "614f5830ba52b21c244882c5e9669975");
            return;
        }
        if (this.program != 0) {
            return;
        }
        // Pass-through shaders: the vertex stage forwards the position unchanged and hands the
        // texture coordinate to the fragment stage, which samples uvTexture at that point.
        String vertexShaderCode = "attribute vec4 aVertexPosition;\n"
                + "    attribute vec2 aTexturePosition;\n"
                + "    varying vec2 vPosition;\n"
                + "    void main() {\n"
                + "        vPosition = aTexturePosition;\n"
                + "        gl_Position = aVertexPosition;\n"
                + "    }";
        String fragmentShaderCode = "precision mediump float;\n"
                + "varying vec2 vPosition;\n"
                + "uniform sampler2D uvTexture;\n"
                + "void main() {\n"
                + "vec2 uv = vPosition;\n"
                + "    gl_FragColor=texture2D(uvTexture, uv);\n"
                + "}";
        this.program = GlesUtil.createProgram(vertexShaderCode, fragmentShaderCode);
        this.positionLocation = GLES20.glGetAttribLocation(this.program, "aVertexPosition");
        this.texCoordLocation = GLES20.glGetAttribLocation(this.program, "aTexturePosition");
        this.textureLocation = GLES20.glGetUniformLocation(this.program, "uvTexture");
    }

    private void createVertexBuffer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "24fd87767f675fd82a7a38a2a5cc68ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "24fd87767f675fd82a7a38a2a5cc68ba");
            return;
        }
        if (this.vboId != 0) {
            return;
        }
        int[] tempVboId = new int[1];
        GLES20.glGenBuffers(1, tempVboId, 0);
        // A zero id is only logged; vboId then stays 0, so the next call passes the guard above
        // and generates again.
        if (tempVboId[0] == 0) {
            LogDispatcher.info("ElsaLog_", "EdfuGLESUtil", "setupCoordinates: vbo create failed.");
        }
        this.vboId = tempVboId[0];
        GLES20.glBindBuffer(34962, this.vboId);
        // Allocates 64 bytes, (8 + 8) floats x 4 bytes, as GL_STATIC_DRAW (35044) on
        // GL_ARRAY_BUFFER (34962), then fills bytes 0-31 with positions and 32-63 with texture
        // coordinates, the layout drawToBuffer's attribute offsets rely on.
        GLES20.glBufferData(34962, (this.vertexCoords.length + this.texCoords.length) * 4, null, 35044);
        GLES20.glBufferSubData(34962, 0, this.vertexCoords.length * 4, this.vertexCoordBuffer);
        GLES20.glBufferSubData(34962, this.vertexCoords.length * 4, this.texCoords.length * 4, this.texCoordBuffer);
        GLES20.glBindBuffer(34962, 0);
    }

    /**
     * Generates the texture id once, then on every call sets GL_REPEAT (10497) wrapping on S and
     * T, GL_LINEAR (9729) minify and magnify filtering, and allocates RGBA unsigned-byte storage
     * of width x height with undefined contents, replacing any earlier image.
     */
    private void createTexture(int width, int height) {
        Object[] objArr = {Integer.valueOf(width), Integer.valueOf(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b106619984e66e04d945b5cf03bf6a30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b106619984e66e04d945b5cf03bf6a30");
            return;
        }
        if (this.outputTexture == 0) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            this.outputTexture = textures[0];
        }
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, this.outputTexture);
        GLES20.glTexParameteri(3553, 10242, 10497);
        GLES20.glTexParameteri(3553, 10243, 10497);
        GLES20.glTexParameteri(3553, 10241, 9729);
        GLES20.glTexParameteri(3553, 10240, 9729);
        GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);
        GLES20.glBindTexture(3553, 0);
    }
}
