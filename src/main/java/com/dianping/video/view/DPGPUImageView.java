/*
 * Shows one Bitmap through an OpenGL ES 2.0 filter chain and sizes the view to the picture's
 * aspect ratio, with optional crop and rotation. Callers set the bitmap, filter, maximum size and
 * crop or rotate parameters. GL work such as the texture upload and the filter-group rebuild is
 * queued with runOnDraw and drained on the render thread at the start of onDrawFrame. Layout sizes
 * are computed into surfaceWidth and surfaceHeight, applied by posting requestLayout to the UI
 * thread, and then reported by onMeasure. Crop and rotation move the vertices of the drawn quad
 * (cropVertices, copied into cubeBuffer), while textureBuffer holds texture coordinates that only
 * the scaling mode rewrites.
 */
package com.dianping.video.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.dianping.codelog.NovaCodeLog;
import com.dianping.util.exception.ExceptionUtil;
import com.dianping.video.log.VideoLogger;
import com.dianping.video.videofilter.gpuimage.GPUImageFilter;
import com.dianping.video.videofilter.gpuimage.GPUImageFilterGroup;
import com.dianping.video.videofilter.gpuimage.OpenGlUtils;
import com.dianping.video.videofilter.gpuimage.Rotation;
import com.dianping.video.videofilter.gpuimage.TextureRotationUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The view is its own renderer, so the GLSurfaceView callbacks below run on the GL thread while
 * the setters run on the caller's thread; runOnDrawQueue is the hand-off between the two.
 */
public class DPGPUImageView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private final static String TAG = "DPGPUImageView";
    /**
     * Read by every PatchProxy.isSupport guard in this class; when a guard reports support, the
     * call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Full-viewport quad in normalized device coordinates, with corners ordered bottom-left,
     * bottom-right, top-left, top-right; cropVertices and setCropRotateParams keep the same order.
     */
    private static final float CUBE[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    private FloatBuffer cubeBuffer;
    private FloatBuffer textureBuffer;
    private int surfaceWidth, surfaceHeight;
    /**
     * Chooses the mode in updateLayoutSize: true crops texture coordinates through
     * updateTextureCoords, false shrinks the view to the image or crop aspect ratio. Both
     * constructors set it to false.
     */
    private boolean needsTextureScale;
    private GPUImageFilter filter;
    private GPUImageFilterGroup filterGroup;
    private Bitmap bitmap;
    private int imageWidth, imageHeight;
    /**
     * Zero means the measured size of the view is used instead, in either layout mode.
     */
    private int maxWidth, maxHeight;
    /**
     * -1 means no texture is uploaded; the task queued by setBitmap deletes a texture only when
     * the id differs from -1.
     */
    protected int textureId;
    /**
     * Guarded by its own monitor, because runOnDraw may be called from any thread while
     * runPendingTasks drains the queue on the render thread.
     */
    private Queue<Runnable> runOnDrawQueue;
    protected Rotation rotation;
    /**
     * Size of the crop region, with width and height swapped for quarter-turn rotations. Zero
     * means the full bitmap size is used for the aspect ratio.
     */
    private int cropWidth, cropHeight;

    /**
     * Quad positions currently in effect, possibly cropped and rotated; this array is the source
     * that gets copied into cubeBuffer.
     */
    private float[] cropVertices;

    /**
     * Angle in degrees already applied to cropVertices, so rotate2 can turn them by the difference
     * only.
     */
    private float rotationAngle;

    public DPGPUImageView(Context context) {
        super(context);
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "10021e97cf9b27830c581ff0d77a4340", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "10021e97cf9b27830c581ff0d77a4340");
            return;
        }
        // -1 is the no-texture marker. CUBE is cloned so crop and rotation edits never change the
        // shared constant. In RENDERMODE_WHEN_DIRTY, frames and therefore queued tasks run only
        // when a render is requested or the surface needs a redraw.
        textureId = -1;
        runOnDrawQueue = new LinkedList<Runnable>();
        rotation = Rotation.NORMAL;
        needsTextureScale = false;
        cropVertices = CUBE.clone();
        rotationAngle = 0;
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public DPGPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f118b8628c02a51079920256b793643d", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f118b8628c02a51079920256b793643d");
            return;
        }
        // Same initialisation as the single-argument constructor, used when the view is inflated
        // with attributes.
        textureId = -1;
        runOnDrawQueue = new LinkedList<Runnable>();
        rotation = Rotation.NORMAL;
        needsTextureScale = false;
        cropVertices = CUBE.clone();
        rotationAngle = 0;
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * 图片最大可用宽/高
     */
    public void setMaxSize(int maxWidth, int maxHeight) {
        // Only stores the limits and triggers nothing; they take effect the next time
        // updateLayoutSize runs, for example from setBitmap or onSurfaceCreated.
        this.maxHeight = maxHeight;
        this.maxWidth = maxWidth;
    }

    public void setBitmap(Bitmap bitmap) {
        if(PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, "93d1e383c8d6f19f3b9587e2cb94a015", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, "93d1e383c8d6f19f3b9587e2cb94a015");
            return;
        }
        // Same as setBitmap(bitmap, true), so the view is resized to fit the new image.
        setBitmap(bitmap, true);
    }

    /**
     * 刷新截帧贴图
     *
     * @param autoUpdateLayoutSize 是否自动调整layoutSize
     */
    public void setBitmap(Bitmap bitmap, boolean autoUpdateLayoutSize) {
        if(PatchProxy.isSupport(new Object[]{bitmap, new Byte(autoUpdateLayoutSize ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0e967965fc84bd067c0032dbe6566001", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{bitmap, new Byte(autoUpdateLayoutSize ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0e967965fc84bd067c0032dbe6566001");
            return;
        }
        // Width and height are read at once, so bitmap must not be null. The GL upload happens
        // later on the render thread and reads the field through getBitmap.
        this.bitmap = bitmap;
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        // Resets the texture coordinates to the unrotated default before any resize.
        // updateTextureCoords writes the buffer only when scale_set differs from 1, so without
        // this reset a crop from an earlier bitmap would stay in place.
        textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtils.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer.put(TextureRotationUtils.TEXTURE_NO_ROTATION).position(0);

        //需要更新背景View大小时进行更新
        if (autoUpdateLayoutSize) {
            updateLayoutSize();
        }

        // Queued rather than run here because GLES calls need the render thread's context; the
        // task runs at the start of the next onDrawFrame.
        runOnDraw(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b60a5b3c400c8844561b6b8514fec4cb", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b60a5b3c400c8844561b6b8514fec4cb");
                    return;
                }
                try {
                    // -1 marks "no texture". Resetting it makes loadTexture create a new texture
                    // instead of reusing the id.
                    if (textureId != -1) {
                        GLES20.glDeleteTextures(1, new int[]{
                                textureId
                        }, 0);
                        textureId = -1;
                        OpenGlUtils.checkGlError();
                    }
                    textureId = OpenGlUtils.loadTexture(getBitmap(), textureId, false);
                } catch (Exception e) {
                    // Failures are only logged, and drawing goes on with whatever value textureId
                    // holds at that point.
                    VideoLogger.getInstance().log(DPGPUImageView.class, "load bitmap error " + ExceptionUtil.throwable2string(e));
                }
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if(PatchProxy.isSupport(new Object[]{gl, config}, this, changeQuickRedirect, false, "7239503ee6e016397458cbc82bb40c5d", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{gl, config}, this, changeQuickRedirect, false, "7239503ee6e016397458cbc82bb40c5d");
            return;
        }
        // Builds cubeBuffer from cropVertices as they stand, so a crop or rotation set before the
        // surface existed is applied; setCropRotateParams and rotate2 skip the buffer while it is
        // null.
        initCubeBuffer();
        // Runs on the GL thread; updateLayoutSize itself posts any requestLayout to the UI thread.
        updateLayoutSize();
        // Queues a filter group for the stored filter, or a pass-through group if none is set.
        // A filter set before the surface existed is kept.
        setFilter(filter);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if(PatchProxy.isSupport(new Object[]{gl, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "31a6a58089d6b2c7b5d9d1b10b244f58", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{gl, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "31a6a58089d6b2c7b5d9d1b10b244f58");
            return;
        }
        // Draws over the whole surface. Because onMeasure gives the view exactly surfaceWidth by
        // surfaceHeight, the quad fills the fitted area.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {

        if(PatchProxy.isSupport(new Object[]{gl}, this, changeQuickRedirect, false, "b21d70425ace66e4729c59374a989d6f", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{gl}, this, changeQuickRedirect, false, "b21d70425ace66e4729c59374a989d6f");
            return;
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
                | GLES20.GL_DEPTH_BUFFER_BIT);

        // Drained before drawing, so a texture or filter group queued since the last frame is
        // already used in this one. When filterGroup is null, the frame shows only the clear
        // colour.
        runPendingTasks();
        if (filterGroup != null) {
            filterGroup.draw(textureId, cubeBuffer, textureBuffer);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "30a64daf63b2818da16a23b55a5bcdbf", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "30a64daf63b2818da16a23b55a5bcdbf");
            return;
        }
        // Once a layout size has been computed, the view takes exactly that size and ignores the
        // parent's measure specs. While either value is zero, the default measurement applies.
        if (surfaceHeight != 0 && surfaceWidth != 0) {
            setMeasuredDimension(surfaceWidth, surfaceHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void initCubeBuffer() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aedf5b9a4a9f9c1f9cdb1f64c39eefce", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aedf5b9a4a9f9c1f9cdb1f64c39eefce");
            return;
        }
        // Direct buffer in native byte order, 4 bytes per float, as the GLES20 attribute pointers
        // on Android need.
        cubeBuffer = ByteBuffer.allocateDirect(cropVertices.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        cubeBuffer.put(cropVertices).position(0);
    }

    /**
     * 按等比原则进行截取
     */
    private void updateTextureCoords() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1df3875164b28728c95f0360a9c499ea", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1df3875164b28728c95f0360a9c499ea");
            return;
        }
        // Both values stay zero until setBitmap has run, which also ensures textureBuffer exists
        // before the write below.
        if (imageWidth == 0 || imageHeight == 0) {
            return;
        }

        int outputWidth = maxWidth == 0 ? getMeasuredWidth() : maxWidth;

        int outputHeight = maxHeight == 0 ? getMeasuredHeight() : maxHeight;

        // Height the image would have at outputWidth. Example: a 1000x2000 image with output
        // 500x800 gives static_h = 2000*500/1000 = 1000 > 800, so scale_set = 0.8 and the surface
        // becomes 500x800. A 1000x1000 image gives static_h 500, scale_set 1 and a 500x500
        // surface.
        int static_h = (int) (imageHeight * outputWidth * 1.0f / imageWidth);
        float scale_set = static_h <= outputHeight ? 1.0f : outputHeight * 1.0f / static_h;

        //　调整自定义View尺寸
        if (surfaceWidth != outputWidth || surfaceHeight != (scale_set >= 1.0f ? static_h : outputHeight)) {
            surfaceWidth = outputWidth;
            surfaceHeight = scale_set >= 1.0f ? static_h : outputHeight;
            final Activity mContext = (Activity) getContext();
            mContext.runOnUiThread(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void run() {
                    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d197611b2d0f86f8b9c8d4ef13dacec2", 4611686018427387904L)){
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d197611b2d0f86f8b9c8d4ef13dacec2");
                        return;
                    }
                    requestLayout();
                }
            });
        }

        //等比处理
        if (scale_set != 1.0f) {
            // Trims a band of (1 - scale_set)/2 from each vertical end. With scale_set 0.8,
            // multiple is 0.1: flipCoord keeps x at 0 or 1 (multiple 0) and maps y to 0.1 or 0.9,
            // so the middle 80% of the image height is sampled.
            float multiple = (1 - scale_set) / 2.0f;
            float[] textureCords = TextureRotationUtils.getRotation(Rotation.NORMAL, false, false);
            float[] newTextureCords = new float[]{
                    flipCoord(textureCords[0], 0), flipCoord(textureCords[1], multiple),
                    flipCoord(textureCords[2], 0), flipCoord(textureCords[3], multiple),
                    flipCoord(textureCords[4], 0), flipCoord(textureCords[5], multiple),
                    flipCoord(textureCords[6], 0), flipCoord(textureCords[7], multiple),
            };
            textureBuffer.clear();
            textureBuffer.put(newTextureCords).position(0);
        }
    }

    private float flipCoord(float value, float multiple) {
        if(PatchProxy.isSupport(new Object[]{value, multiple}, this, changeQuickRedirect, false, "e7b7b9faa79f66c656f7e7e3370d8dfc", 4611686018427387904L)){
            return (Float) PatchProxy.accessDispatch(new Object[]{value, multiple}, this, changeQuickRedirect, false, "e7b7b9faa79f66c656f7e7e3370d8dfc");
        }
        // Collapses a coordinate to one of two values: any non-zero input becomes 1 - multiple and
        // zero becomes multiple. For example, (0.5, 0.1) gives 0.9.
        return value != 0 ? 1 - multiple : multiple;
    }

    /**
     * 自适应控件宽高
     */
    private void updateLayoutSize() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1fb195c21a6be73fa40ddd247bc9714c", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1fb195c21a6be73fa40ddd247bc9714c");
            return;
        }
        // Scale mode keeps the output width and crops the texture; the other branch keeps the
        // whole picture and shortens one side of the view.
        if (needsTextureScale) {
            updateTextureCoords();
        } else {
            if (imageWidth == 0 || imageHeight == 0) {
                return;
            }

            // 适配自定义View尺寸
            int outputWidth = maxWidth == 0 ? getMeasuredWidth() : maxWidth;
            int outputHeight = maxHeight == 0 ? getMeasuredHeight() : maxHeight;

            // A crop size set by setCropRotateParams replaces the bitmap size when computing the
            // aspect ratio.
            int w = cropWidth == 0 ? imageWidth : cropWidth;
            int h = cropHeight == 0 ? imageHeight : cropHeight;
            float targetRatio = h * 1.0f / w;
            float viewRatio = outputHeight * 1.0f / outputWidth;
            // Both ratios are height over width. Example: a 1000x2000 image (target 2.0) in
            // 500x800 (view 1.6) is narrower than the view, so width becomes 800/2.0 = 400, giving
            // 400x800. In 500x1200 (view 2.4), height becomes 2.0*500 = 1000. Equal ratios keep
            // the output size as it is.
            if (viewRatio < targetRatio) {
                outputWidth = (int) (outputHeight / targetRatio);
            } else if (viewRatio != targetRatio) {
                outputHeight = (int) (targetRatio * 1.0f * outputWidth);
            }

            // Returns without a layout pass when the size is unchanged, so repeated calls do not
            // request relayouts.
            if (surfaceHeight == outputHeight && surfaceWidth == outputWidth) {
                return;
            }
            surfaceWidth = outputWidth;
            surfaceHeight = outputHeight;
            final Activity mContext = (Activity) getContext();
            mContext.runOnUiThread(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void run() {
                    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a7f5c0dd26ad3a4413b7e382cab665dd", 4611686018427387904L)){
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a7f5c0dd26ad3a4413b7e382cab665dd");
                        return;
                    }
                    requestLayout();
                }
            });
        }
    }

    public void setFilter(final GPUImageFilter filter) {
        if(PatchProxy.isSupport(new Object[]{filter}, this, changeQuickRedirect, false, "0f3b40053aa65b29a93d35820aacd27d", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{filter}, this, changeQuickRedirect, false, "0f3b40053aa65b29a93d35820aacd27d");
            return;
        }
        // Stored so that onSurfaceCreated can rebuild the chain when the GL context is created
        // again; null selects a plain GPUImageFilter.
        this.filter = filter;
        runOnDraw(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c53918b92e8f22a03fa37729893087ae", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c53918b92e8f22a03fa37729893087ae");
                    return;
                }
                // The surface size is read when the task runs on the render thread, not when it is
                // queued, so a layout computed in between is used.
                DPGPUImageView.setupFilterOnView(DPGPUImageView.this, getViewSurfaceWidth(DPGPUImageView.this), getViewSurfaceHeight(DPGPUImageView.this), filter);
            }
        });
    }

    public void runOnDraw(final Runnable runnable) {
        if(PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "3707f93ec8be8264740f1c869e67fb6b", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "3707f93ec8be8264740f1c869e67fb6b");
            return;
        }
        // Callable from any thread; the lock on the queue pairs with the one held in
        // runPendingTasks.
        synchronized (runOnDrawQueue) {
            runOnDrawQueue.add(runnable);
        }
    }

    private void runPendingTasks() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8371168fd5546b1dc09525b5e086e255", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8371168fd5546b1dc09525b5e086e255");
            return;
        }
        // Holds the lock for the whole drain, so other threads calling runOnDraw wait until it
        // ends. A task that queues another from the render thread re-enters the lock, and the new
        // task runs in this same loop.
        synchronized (runOnDrawQueue) {
            while (!runOnDrawQueue.isEmpty()) {
                runOnDrawQueue.poll().run();
            }
        }
    }

    private Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Static accessors the setFilter task uses to read the enclosing view's surface size.
     */
    private static int getViewSurfaceWidth(DPGPUImageView imageView) {
        return imageView.surfaceWidth;
    }

    private static int getViewSurfaceHeight(DPGPUImageView imageView) {
        return imageView.surfaceHeight;
    }

    private static void setupFilterOnView(DPGPUImageView imageView, int width, int height, GPUImageFilter filter) {
        imageView.setupFilterGroup(width, height, filter);
    }

    /**
     * 构造处理filterGroup
     */
    private void setupFilterGroup(int width, int height, GPUImageFilter filter) {

        if(PatchProxy.isSupport(new Object[]{width, height, filter}, this, changeQuickRedirect, false, "247e3b3eb86de152971f36ec5a6f979a", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{width, height, filter}, this, changeQuickRedirect, false, "247e3b3eb86de152971f36ec5a6f979a");
            return;
        }
        // Destroys the previous group before replacing it. This only runs from a queued task, so
        // it is on the render thread where the GL context is current.
        if (filterGroup != null) {
            filterGroup.destroy();
            filterGroup = null;
        }
        filterGroup = new GPUImageFilterGroup();
        // A group passed in is flattened one level: its filters are added to a new group instead
        // of nesting the group itself. A null filter becomes a plain GPUImageFilter.
        if (filter instanceof GPUImageFilterGroup) {
            for (GPUImageFilter f : ((GPUImageFilterGroup) filter).getFilters()) {
                filterGroup.addFilter(f);
            }
        } else {
            if (filter != null) {
                filterGroup.addFilter(filter);
            } else {
                filterGroup.addFilter(new GPUImageFilter());
            }
        }
        // 重置OpenGL状态
        GLES20.glClearColor(0, 0, 0, 1); // 设置清屏颜色
        GLES20.glDisable(GLES20.GL_DEPTH_TEST); // 关闭深度测试
        // 初始化滤镜组
        filterGroup.init();
        // 在draw前显式调用useProgram
        GLES20.glUseProgram(filterGroup.getProgram());
        // 设置输出尺寸
        filterGroup.onOutputSizeChanged(width, height);
    }

    /**
     * Size chosen by the last layout computation; zero until an image has been fitted.
     */
    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    /**
     * @param x      贴图区域左上角在view中点x坐标
     * @param y      贴图区域左上角在view中点y坐标
     * @param w      贴图区域宽
     * @param h      贴图区域高
     * @param degree 旋转角度
     */
    public void setCropRotateParams(int x, int y, int w, int h, double degree) {
        if(PatchProxy.isSupport(new Object[]{x, y, w, h, new Double(degree)}, this, changeQuickRedirect, false, "452b4bd072bd52716731fe82d013a0f0", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{x, y, w, h, new Double(degree)}, this, changeQuickRedirect, false, "452b4bd072bd52716731fe82d013a0f0");
            return;
        }
        NovaCodeLog.i(DPGPUImageView.class, "setCropRotateParams() called with: x = [" + x + "], y = [" + y + "], w = [" + w + "], h = [" + h + "], degree = [" + degree + "]");
        /**修改CropWidth & CropHeight参与计算layoutsize*/
        cropWidth = w;
        // Set before the angle mapping below, which swaps these for quarter turns so
        // updateLayoutSize uses the rotated aspect ratio.
        cropHeight = h;

        /**OpenGL坐标系和view坐标系y轴方向相反，以坐标系中点为原点*/

        /** 贴图四个顶点 (x1, y2)(x2, y2)
         *            (x1, y1)(x2, y1)
         *这里y轴进行坐标系变换为OpenGL
         */
        float width = (float) bitmap.getWidth();
        float height = (float) bitmap.getHeight();
        // w, h are the crop size and x, y its offset, all in bitmap pixels; each pixel spans 2/w
        // of the -1..1 range. Example: bitmap 400x100 with x 50, y 0, w 200, h 100 gives x1 -1.5,
        // x2 2.5, y2 1, y1 -1, so bitmap columns 50 to 250 fill the viewport. The bitmap must
        // already be set.
        float x1 = (-1 - (x * 2) * 1.0f / w);
        float y2 = (1 + (y * 2) * 1.0f / h);
        float x2 = (x1 + width * 2 / w);
        float y1 = (y2 - height * 2 / h);

        // Rebuilt from scratch in CUBE's corner order, which discards any earlier rotation; this
        // is why rotationAngle is reset below.
        cropVertices[0] = x1;
        cropVertices[1] = y1;
        cropVertices[2] = x2;
        cropVertices[3] = y1;
        cropVertices[4] = x1;
        cropVertices[5] = y2;
        cropVertices[6] = x2;
        cropVertices[7] = y2;

        /**底层OpenGL方法对旋转角度的定义是 逆时针 0 - 90 - 180 - 270
         * 前端认为顺时针 0 - 90 - 180 - 270*/
        if (degree == -90) {
            // Maps caller angles to what rotate2 receives: -90 becomes 90, -180 becomes 180 and 90
            // becomes 270. Any other value passes through unchanged.
            degree = 90;
            cropWidth = h;
            cropHeight = w;
        } else if (degree == -180) {
            degree = 180;
        } else if (degree == 90) {
            degree = 270;
            cropWidth = h;
            cropHeight = w;
        }

        // Skipped before the surface exists; initCubeBuffer picks up cropVertices at that point.
        if (cubeBuffer != null) {
            cubeBuffer.put(cropVertices).position(0);
        }

        /**处理旋转角度*/
        rotationAngle = 0;
        // The vertices are unrotated again and rotationAngle is zero, so rotate2 applies the full
        // mapped angle.
        rotate2((float)degree);
        // Relayout after rotating, so the possibly swapped crop size decides the view's aspect
        // ratio.
        updateLayoutSize(); // 使用不变形模式
    }

    public void rotate2(float targetDegree) {
        if(PatchProxy.isSupport(new Object[]{new Float(targetDegree)}, this, changeQuickRedirect, false, "2fa54cc1d3cd65ebf68122b81316de15", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{new Float(targetDegree)}, this, changeQuickRedirect, false, "2fa54cc1d3cd65ebf68122b81316de15");
            return;
        }
        // Rotation is relative: only the difference from the angle already applied is added. So
        // rotate2(90) followed by rotate2(180) turns the vertices by 90 degrees, then by 90 more.
        float realDegree = targetDegree - rotationAngle;
        NovaCodeLog.i(DPGPUImageView.class, "rotate() called with: targetDegree = [" + targetDegree + "],realDegree:" + realDegree);

        //角度转弧度
        float radian = realDegree * (float) (Math.PI / 180);
        //以（0，0）为中心旋转
        for(int i =0;i<cropVertices.length;i+=2){
            // Each x, y pair is turned about the origin of normalized coordinates, which is the
            // centre of the view. At 90 degrees cos is 0 and sin is 1, so (1, 0) becomes (0, -1)
            // and (0, 1) becomes (1, 0).
            float x = cropVertices[i];
            float y = cropVertices[i+1];

            // 绕原点旋转公式
            cropVertices[i] = (float) (x * Math.cos(radian) + y * Math.sin(radian));
            cropVertices[i+1] = (float)(-x * Math.sin(radian) + y * Math.cos(radian))  ;
        }
        // Copied into the buffer the renderer reads. The buffer is null before the surface is
        // created, and initCubeBuffer copies the array at that point instead.
        if(cubeBuffer!=null) {
            cubeBuffer.put(cropVertices).position(0);
        }

        /**更新角度*/
        rotationAngle = targetDegree;
    }
}
