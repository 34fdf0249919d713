/*
 * Draws one 2D texture (textureId) as a full-view quad with an OpenGL ES 2.0 program, either to
 * the bound framebuffer or into an offscreen texture. Calls must come in order on the thread that
 * owns the GL context. createProgram builds and uses the shaders and uploads the vertex buffers.
 * setViewSize, through onSurfaceChanged, looks up the attribute and uniform locations.
 * setTextureId and setTextureSize supply the source before drawFrame. drawFrame clears the target,
 * sets the viewport and calls drawTexture, which rebuilds the MVP matrix on each draw from the
 * rotation field and the aspect ratios of the view and the texture.
 */
package com.meituan.android.elsa.clipper.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.meituan.android.edfu.edfupreviewer.eglcore.ShaderProgramUtils;
import com.meituan.android.edfu.edfupreviewer.surface.ScaleType;
import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.elsa.utils.GlDebugUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class CameraTextureRender {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * View size in pixels, used for the viewport and for the aspect ratio in updateProjection; it
     * stays 0 until setViewSize or onSurfaceChanged runs, and drawTexture draws nothing while it
     * is 0.
     */
    protected int viewWidth;
    protected int viewHeight;

    /**
     * Source size from setTextureSize; drawTexture logs an error and returns while either side is
     * zero or negative.
     */
    protected int textureWidth;
    protected int textureHeight;

    /**
     * Copied from forRecord on every drawFrame; when true, drawTexture uses the flipped texture
     * coordinates.
     */
    protected boolean useFramebuffer;

    //frambuffer索引
    protected int framebuffer;
    //离屏纹理
    protected int texture;
    /**
     * Size the offscreen texture was last created with; bindOffscreenFramebuffer compares it with
     * the requested size to decide whether to recreate the texture.
     */
    private int offscreenTextureWidth;
    private int offscreenTextureHeight;


    /**
     * Angle in degrees that drawTexture applies about the Z axis on each draw; set by setRotation.
     */
    protected int rotation;

    /**
     * Program handle assigned in createProgram; it keeps the int default 0 until then.
     */
    protected int program;

    /**
     * 主要用作喂入帧···
     */
    protected int textureId;

    /**
     * mvpMatrixLocation is read in createProgram and the other locations in onSurfaceChanged;
     * drawTexture returns early until the view size is set, and setting it always refreshes these
     * locations.
     */
    protected int vertexPositionLocation;
    private int textureUniformLocation;
    protected int texCoordLocation;
    protected int mvpMatrixLocation;

    private Context context;

    private ScaleType scaleType = ScaleType.CENTER_INSIDE;

    /**
     * 是否进行翻转
     */
    protected boolean flipped = false;


    /**
     * Clip-space quad ordered bottom-left, bottom-right, top-left, top-right, so GL_TRIANGLE_STRIP
     * draws it as two triangles.
     */
    protected float[] vertexCoords = {
            -1, -1,
            1, -1,
            -1, 1,
            1, 1};

    /**
     * Pairs with vertexCoords in order: the bottom-left vertex samples (0,1) and the top-left
     * samples (0,0). flippedTexCoords swaps these two rows.
     */
    protected float[] texCoords = {
            0, 1,
            1, 1,
            0, 0,
            1, 0,
    };

    /**
     * 上下翻转片元坐标
     */
    protected float[] flippedTexCoords = {
            0, 0,
            1, 0,
            0, 1,
            1, 1
    };
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private FloatBuffer flippedTexCoordBuffer;
    protected int positionSize = 2;
    /**
     * 8 floats / 2 per vertex = 4 vertices, the count passed to glDrawArrays; vertexCoords is
     * declared above, so it is already set when this initializer runs.
     */
    protected int vertexCount = vertexCoords.length / positionSize;
    protected int texCoordSize = 2;
    /**
     * GL buffer names that createBuffers takes from a single glGenBuffers call.
     */
    protected int vertexBufferId;
    protected int texCoordBufferId;
    protected int flippedTexCoordBufferId;

    protected float[] identityMatrix = new float[16];
    /**
     * These three are reset to identity and recomputed in every drawTexture, so they carry nothing
     * from one frame to the next.
     */
    private float[] projectionMatrix = new float[16];
    private float[] rotationMatrix = new float[16];
    private float[] mvpMatrix = new float[16];

    public CameraTextureRender(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "145f14483ea54858619c7d0a02b151ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "145f14483ea54858619c7d0a02b151ba");
            return;
        }
        this.context = context;
    }

    /**
     * Only stores the name; drawTexture binds it as GL_TEXTURE_2D on unit 0, matching the
     * sampler2D in the fragment shader.
     */
    public void setTextureId(int id) {
        this.textureId = id;
    }

    /**
     * Used only for the aspect ratio. drawTexture passes flipAspect false, so the frame ratio is
     * height over width, with the texture's sides swapped.
     */
    public void setTextureSize(int width, int height) {
        this.textureWidth = width;
        this.textureHeight = height;
    }

    public void createProgram() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9b16312a364b67311c55d9b049f1b1fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9b16312a364b67311c55d9b049f1b1fa");
            return;
        }
        // The shaders come from getVertexShader and getFragmentShader, which a subclass can
        // override; they must still declare the names looked up below and in onSurfaceChanged.
        program = ShaderProgramUtils.buildProgram(getVertexShader(), getFragmentShader());
        // 启用着色器
        GLES20.glUseProgram(program);
        createBuffers();
        // Only the mvpMatrix uniform is looked up here; the other locations wait for
        // onSurfaceChanged.
        mvpMatrixLocation = GLES20.glGetUniformLocation(program, "mvpMatrix");
        Matrix.setIdentityM(identityMatrix, 0);
        GlDebugUtils.checkGlError("CameraTextureRender create ");
    }

    public void setViewSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{width, height}, this, changeQuickRedirect, false, "a054358199d7b8a4c6ba80d09f6c6f5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{width, height}, this, changeQuickRedirect, false, "a054358199d7b8a4c6ba80d09f6c6f5c");
            return;
        }
        viewWidth = width;
        viewHeight = height;
        // onSurfaceChanged stores the size again and queries locations on program, so
        // createProgram must already have run.
        onSurfaceChanged(width, height);
    }

    /**
     * @param forRecord 是否绘制到离屏帧缓冲
     * @param flipped   是否进行翻转
     */
    public void drawFrame(boolean forRecord, boolean flipped) {
        if (PatchProxy.isSupport(new Object[]{new Byte(forRecord ? (byte) 1 : (byte) 0), new Byte(flipped ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7660bda589c7fa4b3a742a216ebfb1a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(forRecord ? (byte) 1 : (byte) 0), new Byte(flipped ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7660bda589c7fa4b3a742a216ebfb1a8");
            return;
        }

        // Both flags are kept in fields because drawTexture reads them to pick the
        // texture-coordinate buffer.
        this.flipped = flipped;
        this.useFramebuffer = forRecord;
        // The offscreen texture is created again whenever the view size changes, so it always
        // matches the viewport.
        if (forRecord) {
            //开启frambuffer
            bindOffscreenFramebuffer(viewWidth, viewHeight);
        }

        //清空屏幕
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        //着色器
        GLES20.glUseProgram(program);
        //视区
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        //执行绘制
        drawTexture();

        // Binds the default framebuffer again, so a later drawFrame with forRecord false draws
        // there; the frame stays in the texture field.
        if (forRecord) {
            unbindFramebuffer();
        }
    }

    public void onSurfaceChanged(int width, int height) {

        if (PatchProxy.isSupport(new Object[]{width, height}, this, changeQuickRedirect, false, "b2e2a5ca83c6b08d98602136169b341f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{width, height}, this, changeQuickRedirect, false, "b2e2a5ca83c6b08d98602136169b341f");
            return;
        }

        // The location lookups depend only on program, so repeated size changes give the same
        // values; glGetAttribLocation returns -1 for a name the shaders lack.
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
        //顶点
        vertexPositionLocation = GLES20.glGetAttribLocation(program, "av_Position");
        //纹理
        texCoordLocation = GLES20.glGetAttribLocation(program, "af_Position");
        //getUniformLocation: 解析位于程序内的uniform名称
        textureUniformLocation = GLES20.glGetUniformLocation(program, "sTexture");
        GlDebugUtils.checkGlError("CameraTextureRenderonChange");
    }

    /**
     * 绑定Frame buffer
     */
    public void bindOffscreenFramebuffer(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{width, height}, this, changeQuickRedirect, false, "e8b7b63818708ecbefeb2539a7349baa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{width, height}, this, changeQuickRedirect, false, "e8b7b63818708ecbefeb2539a7349baa");
            return;
        }
        // create a new framebuffer object
        if (framebuffer <= 0) {
            // Created once and reused; a value of 0 or less means it does not exist yet.
            framebuffer = GlDebugUtils.createFramebuffer();
        }
        // create a new texture
        if (texture <= 0 || width != offscreenTextureWidth || height != offscreenTextureHeight) {
            // Example: a change from 1080x1920 to 720x1280 deletes the old texture and creates a
            // 720x1280 one, and a repeat call at 720x1280 keeps it.
            if (texture > 0) {
                GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            }
            texture = GlDebugUtils.createTexture(width, height);
            offscreenTextureWidth = width;
            offscreenTextureHeight = height;
        }
        // The texture is attached on every bind, not only when it is recreated, so the framebuffer
        // always renders into the current texture.
        GlDebugUtils.attachTexture(framebuffer, texture);
        //绑定frambuffer对象
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
    }

    public void unbindFramebuffer() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "10eb74bf5c98b03c43b154a64687e2d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "10eb74bf5c98b03c43b154a64687e2d1");
            return;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * @param rotation 旋转角度
     */
    public void setRotation(int rotation) {
        if (PatchProxy.isSupport(new Object[]{rotation}, this, changeQuickRedirect, false, "2e1645d3dc79aecd670354dd21454c7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rotation}, this, changeQuickRedirect, false, "2e1645d3dc79aecd670354dd21454c7f");
            return;
        }
        // Only stored; it takes effect on the next drawTexture, where resetMatrices clears the
        // earlier rotation first, so calls do not add up.
        this.rotation = rotation;
        LogDispatcher.debug("ElsaClipper_", "CameraTextureRender", "setRotation rotation " + rotation);
    }

    public void drawTexture() {
        // Per draw, mvp = projection × rotation: the quad is turned about Z and then cropped to
        // the view's aspect ratio. The buffers and uniforms are then bound and 4 vertices are
        // drawn as a strip.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "fb189e96b13f4adfcfd741c79aea6574", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "fb189e96b13f4adfcfd741c79aea6574");
            return;
        }

        // A zero size would make updateProjection divide by zero in float math and produce an
        // infinite or NaN projection.
        if (textureHeight <= 0 || textureWidth <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            LogDispatcher.error("ElsaClipper_", "CameraTextureRender", "texture size error !!!" + textureHeight + "  " + textureWidth + "  " + viewWidth + "  " + viewHeight);
            return;
        }
        // Initialize the model/projection/view matrices.
        resetMatrices();
        // Apply the scene rotation.
        applyRotation(rotation);
        //计算投影和视图变化
        updateProjection(false, viewWidth, viewHeight, textureWidth, textureHeight);
        // 设置变化矩阵
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, rotationMatrix, 0);
        // 启用顶点，开启顶点属性..
        GLES20.glEnableVertexAttribArray(vertexPositionLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        // glVertexAttribPointer reads from the buffer bound when it is called, so each bind must
        // come before its pointer call; stride 0 and offset 0 fit the tightly packed 2-float data.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
        //参数
        //indx	指定要修改的顶点属性的索引值
        //size	指定每个顶点属性的组件数量。必须为1、2、3或者4。初始值为4。
        //type	指定数组中每个组件的数据类型。可用的符号常量有GL_BYTE, GL_UNSIGNED_BYTE, GL_SHORT,GL_UNSIGNED_SHORT, GL_FIXED, 和 GL_FLOAT，初始值为GL_FLOAT。
        //normalized	指定当被访问时，固定点数据值是否应该被归一化（GL_TRUE）或者直接转换为固点值（GL_FALSE）。
        //stride	指定连续顶点属性之间的偏移量。如果为0，那么顶点属性会被理解为：它们是紧密排列在一起的。初始值为0。
        //ptr	指定第一个组件在数组的第一个顶点属性中的偏移量。该数组与GL_ARRAY_BUFFER绑定，储存于缓冲区中。初始值为0
        GLES20.glVertexAttribPointer(vertexPositionLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        // Offscreen drawing always uses the flipped coordinates; example: drawFrame(true, false)
        // still samples flippedTexCoords.
        if (useFramebuffer || flipped) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, flippedTexCoordBufferId);
        } else {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordBufferId);
        }
        // Unbinding GL_ARRAY_BUFFER right after this does not clear the pointers; each keeps the
        // buffer it was set with.
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        // 变化矩阵
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        // 关闭顶点、片元绑定
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        //激活纹理单元
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        //绑定纹理ID到纹理单元 textureId--> GL_TEXTURE0
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        //使用纹理单元索引(0)进行初始化(相关联)  textureUniformLocation --> GL_TEXTURE0
        GLES20.glUniform1i(textureUniformLocation, 0);


        //渲染三角形 vertexCount表示这个正方形包含的图形定点个数
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);

        // Disabling the arrays again keeps their enabled state from carrying into other draws on
        // this context.
        GLES20.glDisableVertexAttribArray(vertexPositionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);

        GlDebugUtils.checkGlError("CameraTextureRenderonDraw");
    }


    /**
     * Builds an orthographic window that crops the unit quad so it fills a w×h view. The frame
     * ratio is prevWidth/prevHeight when flipAspect is true and prevHeight/prevWidth otherwise.
     * Near 1 and far -1 only reverse z, and the quad sits at z = 0 because av_Position receives 2
     * components.
     */
    public void updateProjection(boolean flipAspect, int w, int h, int prevWidth, int prevHeight) {
        if (PatchProxy.isSupport(new Object[]{new Byte(flipAspect ? (byte) 1 : (byte) 0), w, h, prevWidth, prevHeight}, this, changeQuickRedirect, false, "3a2afb57f38a6ebbc2b89f78021a1d68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flipAspect ? (byte) 1 : (byte) 0), w, h, prevWidth, prevHeight}, this, changeQuickRedirect, false, "3a2afb57f38a6ebbc2b89f78021a1d68");
            return;
        }
        // Example: a 1080x1920 view gives ar = 0.5625; a 1280x720 texture with flipAspect false
        // gives frameAr = 720/1280 = 0.5625, so the else branch sets y2 = 1 and nothing is
        // cropped.
        float ar = w / (float) h;

        float frameAr;
        if (flipAspect) {
            frameAr = (float) prevWidth / prevHeight;
        } else {
            frameAr = (float) prevHeight / prevWidth;
        }
        //按宽高比居中裁剪，使纹理填满视区
        float x1;
        float x2;
        float y1;
        float y2;
        // A frame that is relatively taller than the view narrows the x window and pushes the
        // sides of the quad out of view. Example: ar 0.5 and frameAr 1.0 give x in [-0.5, 0.5],
        // keeping the middle half of the width.
        if (frameAr > ar) {
            x1 = -ar / frameAr;
            x2 = -x1;
            y1 = -1;
            y2 = 1;
        } else {
            // Otherwise the y window narrows to ±frameAr/ar and the top and bottom are cropped.
            // Example: ar 1.0 and frameAr 0.5 give y in [-0.5, 0.5].
            y2 = 1.0f / ar * frameAr;
            y1 = -y2;
            x1 = -1;
            x2 = 1;
        }

        //设置投影矩阵
        Matrix.orthoM(projectionMatrix, 0, x1, x2, y1, y2, 1f, -1f);
    }


    public void resetMatrices() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3e91ba9cee73eb9d1c6a36abf2e24d4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3e91ba9cee73eb9d1c6a36abf2e24d4f");
            return;
        }
        //初始化projection矩阵
        Matrix.setIdentityM(projectionMatrix, 0);
        // All three matrices restart from identity on each frame, so the rotateM in applyRotation
        // never compounds rotations from earlier frames.
        Matrix.setIdentityM(rotationMatrix, 0);
        Matrix.setIdentityM(mvpMatrix, 0);
    }

    /**
     * rotateM multiplies onto the current contents of rotationMatrix, angle in degrees about +Z,
     * so resetMatrices must run first.
     */
    public void applyRotation(int angle) {


        if (PatchProxy.isSupport(new Object[]{angle}, this, changeQuickRedirect, false, "d8e828bf1935fcf649462b0489d52f4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{angle}, this, changeQuickRedirect, false, "d8e828bf1935fcf649462b0489d52f4b");
            return;
        }
        //将原始矩阵视，为模型矩阵，进行angle角度的饶Z轴的旋转
        Matrix.rotateM(rotationMatrix, 0, angle, 0.0f, 0.0f, 1.0f);

    }

    /**
     * 创建缓存
     */
    public void createBuffers() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "bcb619005f5c6499165a58fa317a1abd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "bcb619005f5c6499165a58fa317a1abd");
            return;
        }
        int[] buffers = new int[5];
        //生产缓存用于定点数据传递给着色器
        GLES20.glGenBuffers(5, buffers, 0);
        // Slots 0, 3 and 4 are used below; slots 1 and 2 are unused and deleted at once.
        GLES20.glDeleteBuffers(2, buffers, 1);


        // Each array is copied into a direct buffer in native byte order at 4 bytes per float;
        // position(0) rewinds it after put so glBufferData uploads from the first float.
        vertexBuffer = ByteBuffer
                .allocateDirect(vertexCoords.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer()
                .put(vertexCoords);
        vertexBuffer.position(0);
        //buffer绑定id
        vertexBufferId = buffers[0];
        //绑定缓冲区对象vertexBufferID
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
        //创建GL_ARRAY_BUFFER的数据存储缓冲区，并初始化该存储空间的数据，参数size表示存储空间的字节大小
        //参数usage的几种常用可选值如下：
        //GL_STATIC_DRAW：表示应用程序一次指定数据，后续会重复使用。
        //GL_STATIC_DRAW的使用例子如：顶点信息，通常用来绘制静态物体，例如地形等。
        //GL_DYNAMIC_DRAW：表示应用程序会重复指定数据供图形渲染系统使用。
        //GL_DYNAMIC_DRAW的使用例子如：纹理坐标，在移动的角色要经常通过更新坐标来实现移动
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertexCoords.length * 4, vertexBuffer, GLES20.GL_DYNAMIC_DRAW);

        // The unflipped coordinates go into slot 3: 8 floats make 32 bytes.
        texCoordBuffer = ByteBuffer
                .allocateDirect(texCoords.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer()
                .put(texCoords);
        texCoordBuffer.position(0);
        texCoordBufferId = buffers[3];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordBufferId);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, texCoords.length * 4, texCoordBuffer, GLES20.GL_DYNAMIC_DRAW);


        //翻转后的坐标
        flippedTexCoordBuffer = ByteBuffer.allocateDirect(flippedTexCoords.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer()
                .put(flippedTexCoords);
        flippedTexCoordBuffer.position(0);
        // Slot 4 holds the flipped coordinates, which drawTexture selects when drawing offscreen
        // or flipped.
        flippedTexCoordBufferId = buffers[4];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, flippedTexCoordBufferId);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, flippedTexCoords.length * 4, flippedTexCoordBuffer, GLES20.GL_DYNAMIC_DRAW);
        //取消绑定的缓存对象ID
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    /**
     * Samples sTexture at the interpolated coordinate without changing the color; an override must
     * keep the sTexture uniform and the v_texPosition varying.
     */
    public String getFragmentShader() {
        return "precision mediump float; varying vec2 v_texPosition; uniform sampler2D sTexture; void main() {   gl_FragColor = texture2D(sTexture, vec2(v_texPosition.x, v_texPosition.y)); } ";
    }

    /**
     * Passes af_Position through as the texture coordinate and transforms av_Position by
     * mvpMatrix; these are the names createProgram and onSurfaceChanged look up.
     */
    public String getVertexShader() {

        return "attribute vec4 av_Position; attribute vec2 af_Position; varying vec2 v_texPosition; uniform mat4 mvpMatrix; void main() {     v_texPosition = af_Position;     gl_Position = mvpMatrix * av_Position; }";
    }
}
