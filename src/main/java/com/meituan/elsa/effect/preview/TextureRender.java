/*
 * Draws a texture onto a quad spanning clip space from -1 to 1, using an OpenGL ES 2.0 program
 * whose vertex shader is fixed here and whose fragment shader a subclass supplies. create() builds
 * the program and the three VBOs on the current GL context. The setters store the view size,
 * rotation, scale and crop, and updateMatrix turns them into transformMatrix and, for a valid
 * crop, into new coordinates in texCoordVbo. draw() can redirect output to an offscreen texture;
 * it then clears, sets the viewport to the view size and hands drawing to the subclass's onDraw.
 * release() deletes the GL objects and zeroes their ids; all GL calls need the context current on
 * the calling thread.
 */
package com.meituan.elsa.effect.preview;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.meituan.android.edfu.edfupreviewer.eglcore.EglCore;
import com.meituan.android.edfu.edfupreviewer.surface.ScaleType;
import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.elsa.bean.egl.EglConfigSize;
import com.meituan.elsa.effect.constants.CropMode;
import com.meituan.elsa.utils.GlDebugUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 材质渲染器.
 */
public abstract class TextureRender {
    /**
     * Shared by all instances and passed to every PatchProxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "b";

    /**
     * 绘制时使用的着色器Program对象
     */
    protected int program;

    /**
     * 顶点块对象
     */
    protected int vertexVbo;

    /**
     * 材质坐标块对象
     */
    protected int texCoordVbo;

    /**
     * 顶点坐标缓存
     */
    private FloatBuffer vertexBuffer;

    /**
     *  材质坐标缓存
     */
    private FloatBuffer texCoordBuffer;

    /**
     * FlipTexCoord 缓存
     */
    private FloatBuffer flipTexCoordBuffer;

    /**
     * FlipTexCoord VBO
     */
    protected int flipTexCoordVbo;

    /**
     * 顶点坐标
     */
    protected float[] vertexCoords = new float[] {
        -1.0f, -1.0f,
         1.0f, -1.0f,
        -1.0f,  1.0f,
         1.0f,  1.0f,
    };

    /**
     * 材质坐标，x/y互换并翻转
     */
    protected float[] texCoordsRot90 = new float[] {
        1.0f, 1.0f,
        1.0f, 0.0f,
        0.0f, 1.0f,
        0.0f, 0.0f
    };

    /**
     * 材质坐标，旋转90度
     */
    protected float[] texCoordsRot270 = new float[] {
        0.0f, 1.0f,
        0.0f, 0.0f,
        1.0f, 1.0f,
        1.0f, 0.0f
    };

    /**
     * 材质坐标，上下翻转
     */
    protected float[] texCoordsFlipV = new float[] {
        0.0f, 1.0f,
        1.0f, 1.0f,
        0.0f, 0.0f,
        1.0f, 0.0f
    };

    /**
     * 材质坐标，不做变换
     */
    protected float[] texCoordsNormal = new float[] {
        0.0f, 0.0f,
        1.0f, 0.0f,
        0.0f, 1.0f,
        1.0f, 1.0f,
    };

    protected int bufferCount;

    /**
     * 顶点坐标个数
     */
    protected int coordsPerVertex = 2;

    /**
     * 顶点个数
     */
    protected int vertexCount = vertexCoords.length / 2;

    /**
     * 顶点数据步长(byte)
     */
    protected int vertexStride = 2 * 4;

    /**
     * 材质坐标数
     */
    protected int texCoordsPerVertex = 2;

    /**
     * 材质坐标步长(bytes)
     */
    protected int texStride = 2 * 4;

    /**
     * 逻辑尺寸
     */
    protected int viewWidth, viewHeight;

    /**
     * 纹理宽高度
     */
    protected int textureWidth, textureHeight;

    /**
     * 缩放模式
     */
    private ScaleType scaleMode = ScaleType.CENTER_INSIDE;

    /**
     * 视频变换矩阵
     */
    protected float[] transformMatrix = new float[16];

    /**
     * mvpMatrix 的 uniform 位置
     */
    protected int mvpMatrixLocation;

    /**
     * 旋转角度
     */
    protected int rotation = 0;

    /**
     * 裁剪矩形
     */
    protected Rect cropRect = new Rect();

    /**
     * 是否绘制到纹理
     */
    protected boolean renderToTexture = false;

    /**
     * 是否绘制到Surface时，Y反转
     */
    protected boolean flipY = false;

    /**
     * FrameBuffer
     */
    protected int framebuffer = 0;

    /**
     * 输出纹理
     */
    protected int outputTexture;

    /**
     * Size the current outputTexture was created with, compared in bindFramebuffer to decide
     * whether it must be recreated.
     */
    private int outputTextureWidth, outputTextureHeight;

    protected int frameCount;

    /**
     * x、y、z方向的缩放系数
     */
    protected float scaleX = 1.0f;
    protected float scaleY = 1.0f;
    protected float scaleZ = 1.0f;

    /**
     * Egl 配置
     */
    protected EglConfigSize eglData;

    /**
     * Like most methods here, it first asks PatchProxy.isSupport with this object,
     * changeQuickRedirect and an id string; when that is true it passes the same arguments to
     * accessDispatch and returns without running its own body.
     */
    public TextureRender() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7401bc77d7f2e587526e46f11b014e15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7401bc77d7f2e587526e46f11b014e15");
            return;
        }
    }

    /**
     * 创建着色器程序并初始化缓存.
     */
    public void create() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5ffb61daff5d18fd1a753b722a289a0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5ffb61daff5d18fd1a753b722a289a0b");
            return;
        }

        // 创建程序，设置buffer
        program = EglCore.createProgram(getVertexShader(), getFragmentShader());

        // The program is made current before initBuffers and onInitialized, so uniform calls made
        // in onInitialized go to this program.
        GLES20.glUseProgram(program);
        
        initBuffers();
        
        // onInitialized runs before mvpMatrixLocation is looked up and before transformMatrix is
        // reset, so the hook must not depend on either.
        onInitialized();

        // 顶点坐标变换
        mvpMatrixLocation = GLES20.glGetUniformLocation(program, "mvpMatrix");
        // Identity leaves the quad as given until updateMatrix runs.
        Matrix.setIdentityM(transformMatrix, 0);
        GlDebugUtils.log(TAG + " create ");
    }

    /**
     * 获取顶点着色器代码
     */
    public String getVertexShader() {
        // Copies the texture coordinate from af_Position into v_texPosition and places each vertex
        // at mvpMatrix times av_Position; a fragment shader that wants the coordinate must declare
        // the varying v_texPosition with the same type.
        return "attribute vec4 av_Position; "
                + "attribute vec2 af_Position; "
                + "varying vec2 v_texPosition; "
                + "uniform mat4 mvpMatrix; "
                + "void main() {     "
                + "v_texPosition = af_Position;     "
                + "gl_Position = mvpMatrix * av_Position; }";
    }

    /**
     * 获取片段着色器代码
     */
    public abstract String getFragmentShader();

    /**
     * 设置视图尺寸
     */
    public void setViewSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[] {new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "d89f6e7891d38cbf7d837562e034801d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "d89f6e7891d38cbf7d837562e034801d");
            return;
        }

        // draw uses this size for both the viewport and the offscreen texture; transformMatrix is
        // not recomputed here, so updateMatrix must run again for the new aspect ratio to apply.
        this.viewWidth = width;
        this.viewHeight = height;
        onSizeChanged(width, height);
    }

    /**
     * 绘制
     * @param renderToTexture 是否渲染至纹理
     */
    public void draw(long timeStampNs, boolean renderToTexture, boolean flipY) {
        // The booleans are boxed as Byte 1 or 0 for the dispatch check.
        if (PatchProxy.isSupport(new Object[] {new Long(timeStampNs), new Byte(renderToTexture ? (byte)1 : (byte)0), new Byte(flipY ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "0af1a65b5aa3c2425a2693dfc8c1b7f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {new Long(timeStampNs), new Byte(renderToTexture ? (byte)1 : (byte)0), new Byte(flipY ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "0af1a65b5aa3c2425a2693dfc8c1b7f8");
            return;
        }

        // Kept in fields so onDraw can read how the current frame is being drawn.
        this.flipY = flipY;
        this.renderToTexture = renderToTexture;
        if (renderToTexture) {
            // Binding first makes the clear and the viewport below apply to the offscreen texture,
            // sized to the view, rather than to the current surface.
            bindFramebuffer(viewWidth, viewHeight);
        }
        clear();
        useProgram();
        setViewport(0, 0, viewWidth, viewHeight);
        // The subclass draws here with the program already in use and the viewport set.
        onDraw();
        if (renderToTexture) {
            // Restores framebuffer 0 so later drawing goes to the EGL surface again.
            unbindFramebuffer();
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5be229869ac32167ed89de31c13a4ac9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5be229869ac32167ed89de31c13a4ac9");
            return;
        }

        // Where nothing is drawn, the result is white with alpha 0, so it stays fully transparent
        // when alpha is kept.
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    /**
     * Eglcontext Ready
     */
    public abstract void onEglReady(EglConfigSize eglDataIn);

    /**
     * 准备完成
     */
    public abstract void onInitialized();

    /**
     * Surface尺寸变化
     */
    public abstract void onSizeChanged(int width, int height);

    /**
     * 每帧回调
     */
    public abstract void onDraw();

    /**
     * Program使能
     */
    public void useProgram() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "90784a9b1c8958ca2c9658315f5be473", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "90784a9b1c8958ca2c9658315f5be473");
            return;
        }

        GLES20.glUseProgram(program);
    }

    /**
     * 设置视图
     */
    public void setViewport(int x, int y, int width, int height) {
        if (PatchProxy.isSupport(new Object[] {new Integer(x), new Integer(y), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "329d02804a7a79061a2389129b8c5db2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {new Integer(x), new Integer(y), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "329d02804a7a79061a2389129b8c5db2");
            return;
        }

        GLES20.glViewport(x, y, width, height);
    }

    /**
     * 准备顶点/材质坐标缓存
     */
    public void initBuffers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc1b1830c21f7700cd33d46c7844ee88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc1b1830c21f7700cd33d46c7844ee88");
            return;
        }

        // 申请VBO
        int[] vboIds = new int[5];
        // Five ids are generated. Slot 0 holds the vertices, slot 3 texCoordVbo and slot 4
        // flipTexCoordVbo. Slots 1 and 2 are unused and deleted at once.
        GLES20.glGenBuffers(5, vboIds, 0);
        GLES20.glDeleteBuffers(2, vboIds, 1);
        
        // 顶点坐标
        vertexBuffer = ByteBuffer
                .allocateDirect(vertexCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(vertexCoords);
        // put advances the position to the end; resetting it to 0 makes glBufferData read from the
        // first float. Direct, native-order storage lets GL read the floats as the platform lays
        // them out.
        vertexBuffer.position(0);
        vertexVbo = vboIds[0];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexVbo);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertexCoords.length * 4, vertexBuffer, GLES20.GL_DYNAMIC_DRAW);

        // 材质坐标
        texCoordBuffer = ByteBuffer
                .allocateDirect(texCoordsFlipV.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(texCoordsFlipV);
        texCoordBuffer.position(0);
        texCoordVbo = vboIds[3];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordVbo);
        // texCoordVbo starts with the vertically flipped coordinates; updateMatrix overwrites it
        // with a crop's coordinates, which is why it is uploaded with GL_DYNAMIC_DRAW.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, texCoordsFlipV.length * 4, texCoordBuffer, GLES20.GL_DYNAMIC_DRAW);

        // 材质坐标
        flipTexCoordBuffer = ByteBuffer
                .allocateDirect(texCoordsNormal.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(texCoordsNormal);
        flipTexCoordBuffer.position(0);
        // flipTexCoordVbo holds texCoordsNormal, which maps v = 0 to the lower vertices, the
        // reverse of texCoordVbo's initial data.
        flipTexCoordVbo = vboIds[4];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, flipTexCoordVbo);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, texCoordsNormal.length * 4, flipTexCoordBuffer, GLES20.GL_DYNAMIC_DRAW);

        // Leaves no array buffer bound, so a later glBufferData cannot land in flipTexCoordVbo by
        // accident.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    private boolean isValidRect(Rect rect) {
        if (PatchProxy.isSupport(new Object[] {rect}, this, changeQuickRedirect, false, "e6d8c195ffed1dedbb2da8a34ead95bb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[] {rect}, this, changeQuickRedirect, false, "e6d8c195ffed1dedbb2da8a34ead95bb")).booleanValue();
        }

        // Requires a positive width and height and a non-negative left and top; right and bottom
        // are not checked against the texture size. The default empty Rect fails, so no crop
        // applies until one is set; a null rect throws NullPointerException on the first field
        // read.
        return rect.left < rect.right && rect.top < rect.bottom && rect.left >= 0 && rect.top >= 0;
    }

    /**
     * Rebuilds transformMatrix from the texture size, crop, rotation, view size and scale fields.
     * It divides by textureWidth, textureHeight, viewWidth and viewHeight, so those must be set
     * and nonzero first, and it uploads to a VBO, so it must run with the GL context current.
     */
    public void updateMatrix() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3d3188d03ae66b319a84fee4fc932233", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3d3188d03ae66b319a84fee4fc932233");
            return;
        }

        Matrix.setIdentityM(transformMatrix, 0);

        int videoWidth = textureWidth;
        int videoHeight = textureHeight;
        // Only a valid rectangle rewrites texCoordVbo; otherwise it keeps the coordinates uploaded
        // last, and the full texture size is used for the fit below.
        if (isValidRect(cropRect)) {
            // Example: a 1920x1080 texture with crop (420,0,1500,1080) gives videoWidth 1080 and
            // videoHeight 1080.
            videoWidth = cropRect.right - cropRect.left;
            videoHeight = cropRect.bottom - cropRect.top;

            // The same example gives texLeft 0.21875, texRight 0.78125, texTop 0 and texBottom
            // 1.
            float texLeft = (float)cropRect.left / (float)textureWidth * 1.0f;
            // texTop and texBottom turn the Rect's downward y into distances from the bottom edge;
            // newTex takes 1 minus each, so the vertex rows end up at bottom/H and top/H.
            float texTop = (float)(textureHeight - cropRect.bottom) / (float)textureHeight * 1.0f;
            float texRight = ((float)cropRect.right) / (float)textureWidth * 1.0f;
            float texBottom =(float)(textureHeight - cropRect.top) / (float)textureHeight * 1.0f;
            LogDispatcher.debug("ElsaLog_", "TextureRender", "left: " + texLeft + " right: " + texRight + " top: " + texTop + " bottom: " + texBottom);

            // 按裁剪区域更新材质坐标
            float[] newTex = new float[]{texLeft, 1.0f - texTop, texRight, 1.0f - texTop, texLeft, 1.0f - texBottom, texRight, 1.0f - texBottom};
            // newTex pairs with vertexCoords: the two lower vertices get v = bottom/H and the two
            // upper ones v = top/H, the same vertical flip as texCoordsFlipV but limited to the
            // crop. The example above gives 0.21875,1, 0.78125,1, 0.21875,0, 0.78125,0.
            texCoordBuffer.clear();
            // clear resets position and limit so the eight floats overwrite from index 0;
            // position(0) then rewinds for the upload.
            texCoordBuffer.put(newTex).position(0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordVbo);
            // The byte count uses texCoordsFlipV's length, 8 floats or 32 bytes, which equals
            // newTex's length.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, texCoordsFlipV.length * 4, texCoordBuffer, GLES20.GL_DYNAMIC_DRAW);
        }

        LogDispatcher.debug("ElsaLog_", "TextureRender", "crop w: "+ videoWidth + " crop h: " + videoHeight);
        
        LogDispatcher.debug("ElsaLog_", "TextureRender", "rotation: " + rotation);
        
        // 旋转90/270度时交换宽高
        int normalizedRotation = (rotation + 360) % 360;
        // Normalizing maps -90 to 270 and 450 to 90. After the swap the fit uses the on-screen
        // orientation: at 90 degrees a 1920x1080 video counts as 1080x1920, so in a 1080x1080 view
        // ratioWidth is about 0.563 and ratioHeight 1.
        if (normalizedRotation == 90 || normalizedRotation == 270) {
            int tempWidth = videoHeight;
            videoHeight = videoWidth;
            videoWidth = tempWidth;
        }

        // Example: a 1920x1080 video in a 1080x1080 view gives scale = min(0.5625, 1) = 0.5625 and
        // target 1080x608. That makes ratioWidth 1 and ratioHeight about 0.563.
        float scaleByWidth = viewWidth / ((float)videoWidth);
        float scaleByHeight = viewHeight / ((float)videoHeight);
        float scale = Math.min(scaleByWidth, scaleByHeight);
        int targetWidth = Math.round(videoWidth * scale);
        int targetHeight = Math.round(videoHeight * scale);

        // Rounding to whole pixels first makes each ratio match an integer target size; one ratio
        // of 1 and one below 1 fits the video inside the view with bars on the other axis.
        float ratioWidth = ((float)targetWidth) / viewWidth;
        float ratioHeight = ((float)targetHeight) / viewHeight;
        
        LogDispatcher.debug("ElsaLog_", "TextureRender", "ratioWidth: " + ratioWidth + " ratioHeight: " + ratioHeight + " rotation " + rotation);

        // 设置变换矩阵
        if (this.scaleMode == ScaleType.CENTER_INSIDE) {
            // android.opengl.Matrix post-multiplies, so the result is ratioScale × rotation ×
            // userScale: a vertex is scaled by scaleX/Y/Z, rotated about z by rotation degrees,
            // then fitted by the ratios, which is why the ratios come from the rotated size. Other
            // scale modes skip the fit and keep the quad at full view size.
            Matrix.scaleM(transformMatrix, 0, ratioWidth, ratioHeight, 1.0f);
        }

        // 应用旋转和缩放
        Matrix.rotateM(transformMatrix, 0, rotation, 0f, 0f, 1f);
        // User scale acts in the quad's own axes, so scaleX stretches the video's width even when
        // it is rotated 90 degrees.
        Matrix.scaleM(transformMatrix, 0, scaleX, scaleY, scaleZ);

    }

    /**
     * 设置裁剪比例
     */
    public void setCropMode(CropMode cropMode) {
        if (PatchProxy.isSupport(new Object[] {cropMode}, this, changeQuickRedirect, false, "88ea931142ec2227660fd5912e487547", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {cropMode}, this, changeQuickRedirect, false, "88ea931142ec2227660fd5912e487547");
            return;
        }

        // Reads textureWidth and textureHeight now, so the rect matches the texture size at call
        // time; with both still 0 each crop case yields an empty Rect, which isValidRect rejects.
        // A null cropMode throws NullPointerException at the switch.
        switch (cropMode) {
            case CROP_MODE_1v1: {
                // Example: 1920x1080 gives side 1080, left 420, top 0 and the rect
                // (420,0,1500,1080).
                int side = Math.min(textureHeight, textureWidth);
                int leftPad = Math.round((textureWidth - side) / 2.0f);
                int left = leftPad;
                int right = left + side;

                int topPad = Math.round((textureHeight - side) / 2.0f);
                int top = topPad;
                int bottom = top + side;
                
                cropRect = new Rect(left, top, right, bottom);
                LogDispatcher.debug("ElsaLog_", "TextureRender", "setCropMode left: " + left + " right: " + right + " top: " + top + " bottom: " + bottom);
            }
            break;
            
            case CROP_MODE_16v9:
            case CROP_MODE_9v16: {
                // Both constants give the same rect: full width, height = width × 9/16, centred
                // vertically. Example: 720x1280 gives height 405, top round(437.5) = 438 and rect
                // (0,438,720,843); if the texture is shorter than that height, top goes negative
                // and isValidRect rejects the rect.
                int height = Math.round(textureWidth / (16.0f / 9.0f));
                int left = 0;
                int right = textureWidth;

                int topPad = Math.round((textureHeight - height) / 2.0f);
                int top = topPad;
                int bottom = top + height;

                cropRect = new Rect(left, top, right, bottom);
                break;
            }
            
            case CROP_MODE_3v4:
            case CROP_MODE_4v3: {
                // Example: 720x1280 gives height 540, top 370 and rect (0,370,720,910); a 1920x800
                // texture gives height 1440 and top -320, an invalid rect.
                int height = Math.round(textureWidth / (4.0f / 3.0f));
                int left = 0;
                int right = textureWidth;

                int topPad = Math.round((textureHeight - height) / 2.0f);
                int top = topPad;
                int bottom = top + height;
                
                cropRect = new Rect(left, top, right, bottom);
                break;
            }
            // Any other mode leaves cropRect as it was.
            default:
        }
    }

    /**
     * 设置旋转角度
     */
    public void setRotation(int rotation) {
        if (PatchProxy.isSupport(new Object[] {new Integer(rotation)}, this, changeQuickRedirect, false, "23910ce8ee3f39f82299413a524e6cb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {new Integer(rotation)}, this, changeQuickRedirect, false, "23910ce8ee3f39f82299413a524e6cb1");
            return;
        }

        // Only stored; it affects transformMatrix on the next updateMatrix call, which normalizes
        // it for the width/height swap.
        this.rotation = rotation;
        LogDispatcher.debug("ElsaLog_", TAG, "setRotation rotation " + rotation);
    }

    /**
     * 设置矩阵的scale参数
     */
    public void setScale(float scaleX, float scaleY, float scaleZ) {
        // Stored without a PatchProxy check and used only when updateMatrix next runs.
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.scaleZ = scaleZ;
    }

    /**
     * 设置矩阵的crop参数
     */
    public void setCropRect(Rect cropRect) {
        // Keeps a reference to the caller's Rect rather than a copy, so later changes to that
        // object show up in the next updateMatrix.
        this.cropRect = cropRect;
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d6bbf78d327414dd957a7e00c673a62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d6bbf78d327414dd957a7e00c673a62");
            return;
        }

        // Each id is deleted only if nonzero and then zeroed, so a second release does nothing,
        // and bindFramebuffer creates a new framebuffer and texture afterwards.
        if (this.program != 0) {
            GLES20.glDeleteProgram(this.program);
            this.program = 0;
        }

        if (this.vertexVbo != 0) {
            GLES20.glDeleteBuffers(1, new int[]{this.vertexVbo}, 0);
            this.vertexVbo = 0;
        }

        if (this.texCoordVbo != 0) {
            GLES20.glDeleteBuffers(1, new int[]{this.texCoordVbo}, 0);
            this.texCoordVbo = 0;
        }

        if (this.flipTexCoordVbo != 0) {
            GLES20.glDeleteBuffers(1, new int[]{this.flipTexCoordVbo}, 0);
            this.flipTexCoordVbo = 0;
        }

        if (this.outputTexture > 0) {
            GLES20.glDeleteTextures(1, new int[]{this.outputTexture}, 0);
            this.outputTexture = 0;
        }

        if (this.framebuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{this.framebuffer}, 0);
            this.framebuffer = 0;
        }
    }

    public void bindFramebuffer(int width, int height) {
        if (PatchProxy.isSupport(new Object[] {new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "e9f17420a665862e4998a61923450539", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "e9f17420a665862e4998a61923450539");
            return;
        }

        // The framebuffer id is created on first use and kept across calls and sizes.
        if (this.framebuffer <= 0) {
            this.framebuffer = GlDebugUtils.genFramebuffer();
        }
        // The texture is created at the size given and recreated when a later call passes a
        // different size.
        if (outputTexture > 0 && (outputTextureWidth != width || outputTextureHeight != height)) {
            GLES20.glDeleteTextures(1, new int[]{this.outputTexture}, 0);
            this.outputTexture = 0;
        }
        if (outputTexture <= 0) {
            // The recorded size lets the next call detect a change and recreate the texture.
            this.outputTexture = GlDebugUtils.createTexture(width, height);
            this.outputTextureWidth = width;
            this.outputTextureHeight = height;
        }
        // The texture is attached on each call, which covers one just recreated, and the
        // framebuffer is bound last so draw's clear, viewport and onDraw target it.
        GlDebugUtils.attachTexture(this.framebuffer, this.outputTexture);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffer);
    }

    public void unbindFramebuffer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "008498260e25a3c1433fd74ecb937e35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "008498260e25a3c1433fd74ecb937e35");
        } else {
            // The offscreen texture keeps what was drawn into it after this unbind.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }
}
