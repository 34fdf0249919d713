/*
 * A GLSurfaceView that is also its own renderer: it runs an effect renderer and a preview drawer
 * on the GL thread and draws a frame only when asked. When the surface is created, it makes an
 * external texture, wraps it in a SurfaceTexture and hands it to the output listener. When the
 * surface changes, it creates any missing renderers, sizes the preview and re-applies a stored
 * image buffer. Each frame renders the current render index, draws the result through the preview
 * and reports the texture to the listener. Most setters post their work with queueEvent. init,
 * setImage, setImageWrapper, setFaceCallback, setScale and setRotation call straight through on
 * the caller's thread instead.
 */
package com.meituan.elsa.effect.glview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.bean.effect.ElsaImageBuffer;
import com.meituan.elsa.bean.effect.ElsaModel;
import com.meituan.elsa.bean.egl.EglConfigSize;
import com.meituan.elsa.effect.constants.CropMode;
import com.meituan.elsa.effect.preview.PreviewRenderer;
import com.meituan.elsa.effect.preview.TextureRender;
import com.meituan.elsa.effect.render.EffectRender;
import com.meituan.elsa.effect.render.EffectRenderFactory;
import com.meituan.elsa.effect.render.IFaceDetectCallback;
import com.meituan.elsa.effect.render.RenderOutputListener;
import com.meituan.elsa.effect.resource.EffectItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentHashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The view registers itself as its renderer in setupView, so the three Renderer callbacks below
 * run on the GLSurfaceView's GL thread. Runnables posted with queueEvent run on that same thread,
 * one after another in posting order.
 */
public class EffectGLView extends GLSurfaceView implements GLSurfaceView.Renderer {
    /**
     * Most methods start by asking PatchProxy.isSupport with this field. When that returns true,
     * the call goes to PatchProxy.accessDispatch and the method body is skipped, with the
     * dispatched value returned where the method has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = "EffectGLView";
    public boolean renderPaused;
    public boolean renderReady;
    /**
     * Recreated on each onSurfaceCreated, with the previous instance released first.
     * getSurfaceTexture returns null until the first surface exists.
     */
    private SurfaceTexture surfaceTexture;
    protected EffectRender effectRender;
    /**
     * Starts as an empty EglConfigSize from initRenderers, is replaced by effectRender.render on
     * every drawn frame, and is set to null by release. getResultImage reads this field to decide
     * between producing a bitmap and reporting null.
     */
    protected EglConfigSize texture;
    protected RenderOutputListener renderCallback;
    protected Context context;
    /**
     * Created lazily on the GL thread in onSurfaceCreated or onSurfaceChanged. release nulls it,
     * so the preview setters do nothing until a later surface change rebuilds it.
     */
    protected TextureRender preview;

    /**
     * Only setImageWrapper stores into this field. onSurfaceChanged hands it to the effect
     * renderer again, so an image given before the renderer existed, or before it was rebuilt,
     * still reaches it.
     */
    private ElsaImageBuffer imageBuffer;

    /**
     * Index passed to effectRender.render on each frame. requestFrame writes it on the caller's
     * thread; clearRenderIndexOnGlThread sets it to 0 on the GL thread.
     */
    private int renderIndex;
    public ConcurrentHashMap<String, EffectItem> effectItems;

    private ImageBufferReadyCallback imageBufferReadyCallback;

    /**
     * Static accessor used by the anonymous Runnable in clearRenderIndexOnGlThread to write the
     * private index. It returns the value it stored.
     */
    public static int setCurrentIndex(EffectGLView effectGLView, int i) {
        effectGLView.renderIndex = i;
        return i;
    }


    public static String getLogTag() {
        return logTag;
    }

    /**
     * Delegates to the two-argument constructor, so setupView has already run by the time the
     * patch check below executes.
     */
    public EffectGLView(Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cadbfca80e74b87382ac1f91c7ff699f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cadbfca80e74b87382ac1f91c7ff699f");
        }
    }

    /**
     * Sets the index to 0 and the frame timestamp to 0 before setupView. The zero timestamp is
     * what marks the first frame as having no predecessor in onDrawFrame.
     */
    public EffectGLView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6c86496f9d198b28df876fb050ff8dc3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6c86496f9d198b28df876fb050ff8dc3");
            return;
        }
        this.renderIndex = 0;
        this.effectItems = new ConcurrentHashMap<>();
        this.lastFrameTime = 0;
        setupView(context);
    }

    @Override
    public void onSurfaceCreated(GL10 g, EGLConfig eGLConfig) {
        Object[] objArr = {g, eGLConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c05b00c44c8552427a5a577d1698cee5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c05b00c44c8552427a5a577d1698cee5");
            return;
        }
        LogDispatcher.debug("ElsaLog_", logTag, "onSurfaceCreated");
        // The old SurfaceTexture is released before a new one replaces it. Otherwise a surface
        // created again would leave the previous instance's resources held with no remaining
        // reference.
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
        }
        // createTexture must run here because it issues GL calls, which need the EGL context that
        // is current only on the GL thread during this callback.
        this.surfaceTexture = new SurfaceTexture(createTexture());
        RenderOutputListener renderOutputListener = this.renderCallback;
        if (renderOutputListener != null) {
            // The listener gets the new SurfaceTexture on every surface creation, not only the
            // first, so any producer attached to an earlier one must be re-attached to this one.
            renderOutputListener.onSurfaceTextureReady(this.surfaceTexture);
        }
        // Only a missing preview is built; an existing one is reused across surface re-creations.
        if (this.preview == null) {
            this.preview = new PreviewRenderer(this.context);
            this.preview.create();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 g, int i, int i2) {
        Object[] objArr = {g, Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ebc59cc98d55f1b67a0be4d831ac2921", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ebc59cc98d55f1b67a0be4d831ac2921");
            return;
        }
        LogDispatcher.debug("ElsaLog_", logTag, "onSurfaceChanged width: " + i + " height: " + i2);
        // Runs again here because release sets effectRender to null. A later surface change
        // therefore rebuilds the renderer through the factory.
        initRenderers();
        if (this.preview == null) {
            this.preview = new PreviewRenderer(this.context);
            this.preview.create();
        }
        // Width and height come straight from the callback, so the preview always matches the
        // current surface size in pixels.
        this.preview.setViewSize(i, i2);
        // effectRender is non-null at this point because initRenderers has just created it if it
        // was missing.
        if (this.imageBuffer != null) {
            this.effectRender.setImageBuffer(this.imageBuffer);
        }
        // Hook called after renderers, preview size and image buffer are in place. It is empty
        // here, for subclasses to override.
        onViewportReady();
    }

    /**
     * Invoked at the end of every onSurfaceChanged on the GL thread, so overrides may issue GL
     * calls.
     */
    public void onViewportReady() {
    }

    /**
     * Timestamp of the previous frame from System.nanoTime. Zero means no frame has been drawn
     * yet.
     */
    private long lastFrameTime;

    @Override
    public void onDrawFrame(GL10 g) {
        Object[] objArr = {g};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "22d2ef16d65fe924f35b0e331a92bcf9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "22d2ef16d65fe924f35b0e331a92bcf9");
            return;
        }
        LogDispatcher.debug("ElsaLog_", logTag, "onDrawFrame");


        if (this.effectRender != null) {
            // The returned EglConfigSize becomes the current texture. The preview, the listener
            // and a later getResultImage all read this value.
            this.texture = this.effectRender.render(this.renderIndex);
            if (this.preview != null) {
                // The preview is given the new texture before draw, so each draw shows the frame
                // just rendered.
                this.preview.onEglReady(this.texture);
                this.preview.draw(System.currentTimeMillis(), false, false);
            }
            RenderOutputListener renderOutputListener = this.renderCallback;
            if (renderOutputListener != null) {
                renderOutputListener.onTextureReady(this.texture);
            }
        }

        long nanoTime = System.nanoTime();
        // On the first frame the timestamp is seeded with now, which makes the difference 0. The
        // positive check below then skips the log, avoiding a division by zero.
        if (this.lastFrameTime == 0) this.lastFrameTime = nanoTime;

        // Interval since the previous frame, in nanoseconds
        long diff = nanoTime - this.lastFrameTime;

        if (diff > 0) {
            // Frames per second as one second in nanoseconds divided by the interval. For example,
            // a 16,666,667 ns gap gives 1e9 / 16,666,667 ≈ 60.0.
            double currentFPS = 1e9 / diff;
            LogDispatcher.debug("ElsaLog_", logTag, "elsa render fps cost time " + currentFPS);
        }

        this.lastFrameTime = nanoTime;
    }

    /**
     * Runs on the caller's thread, not through queueEvent. It always returns 0, including when
     * effectRender is null and only an error is logged.
     */
    public int init(ElsaInitConfig elsaInitConfig) {
        Object[] objArr = {elsaInitConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "281bd43672389d72b22c342ce9568d9b", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "281bd43672389d72b22c342ce9568d9b")).intValue();
        } else if (this.effectRender != null) {
            this.effectRender.init(elsaInitConfig);
            return 0;
        } else {
            LogDispatcher.error("ElsaLog_", logTag, "init mEffectRender == null");
            return 0;
        }
    }

    public int addEffect(final ElsaEffectInfo elsaEffectInfo) {
        Object[] objArr = {elsaEffectInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d8c24158c4b258ab20a7e8cd42a57734", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d8c24158c4b258ab20a7e8cd42a57734")).intValue();
        }
        // Queued so that the effect is added on the GL thread, after any earlier queued calls. A
        // null renderer at run time drops the effect silently.
        queueEvent(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "40316e3c3addd64103a086262b316c7e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "40316e3c3addd64103a086262b316c7e");
                    return;
                }
                LogDispatcher.debug("ElsaLog_", EffectGLView.getLogTag(), "addEffect");
                if (EffectGLView.this.effectRender != null) {
                    EffectGLView.this.effectRender.addEffect(elsaEffectInfo);
                }
            }
        });
        // Returns 0 as soon as the event is queued, before the effect has been added, so the value
        // says nothing about success.
        return 0;
    }

    public void setImageWrapper(ElsaImageBuffer elsaImageBuffer) {
        Object[] objArr = {elsaImageBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e1f39ea0b793ebe2bcf8c91419554089", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e1f39ea0b793ebe2bcf8c91419554089");
            return;
        }
        // Stored even when effectRender is null, so onSurfaceChanged can apply it once the
        // renderer exists.
        this.imageBuffer = elsaImageBuffer;
        if (this.effectRender != null) {
            this.effectRender.setImageBuffer(elsaImageBuffer);
        }
    }

    public void setTexture(final EglConfigSize eglConfigSize) {
        Object[] objArr = {eglConfigSize};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ae143f33da3d7e2fa11e04dd23a58c0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ae143f33da3d7e2fa11e04dd23a58c0a");
            return;
        }
        // The EglConfigSize goes to the effect renderer only. The view's own texture field is left
        // alone until the next frame overwrites it from render.
        queueEvent(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d8636db00426c79ff59a6ef4c9feb203", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d8636db00426c79ff59a6ef4c9feb203");
                } else if (EffectGLView.this.effectRender != null) {
                    EffectGLView.this.effectRender.setTexture(eglConfigSize);
                }
            }
        });
    }

    public void setImageWithName(final String str, final Bitmap bitmap) {
        Object[] objArr = {str, bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "814f8829591d3ee4a39d83d66022019c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "814f8829591d3ee4a39d83d66022019c");
            return;
        }
        queueEvent(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d974142f6e7e8565aaea47560beffd3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d974142f6e7e8565aaea47560beffd3");
                } else if (EffectGLView.this.effectRender != null) {
                    // The bitmap is read only when this Runnable runs on the GL thread, so it must
                    // stay valid and unrecycled until then. ByteBuffer.allocate returns a heap
                    // buffer with exactly getByteCount bytes, which copyPixelsToBuffer fills and
                    // array() exposes without another copy.
                    ByteBuffer allocate = ByteBuffer.allocate(bitmap.getByteCount());
                    bitmap.copyPixelsToBuffer(allocate);
                    ElsaImageBuffer elsaImageBuffer = new ElsaImageBuffer();
                    elsaImageBuffer.width = bitmap.getWidth();
                    // Stride is set to the width in pixels, not bytes. A 720-wide bitmap with
                    // channel 4 therefore has stride 720 and 2880 bytes per row.
                    elsaImageBuffer.stride = bitmap.getWidth();
                    elsaImageBuffer.height = bitmap.getHeight();
                    elsaImageBuffer.format = 0;
                    elsaImageBuffer.orientation = 0;
                    elsaImageBuffer.channel = 4;
                    elsaImageBuffer.isMirror = false;
                    // Unlike setImage, the buffer is passed by name through setImageWithName and
                    // is not stored in imageBuffer, so onSurfaceChanged does not re-apply it.
                    elsaImageBuffer.data = allocate.array();
                    EffectGLView.this.effectRender.setImageWithName(str, elsaImageBuffer);
                }
            }
        });
    }

    public void setScale(float f, float f2, float f3) {
        Object[] objArr = {Float.valueOf(f), Float.valueOf(f2), Float.valueOf(f3)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "00cc86b67a46b547adc5a78e00f2d4a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "00cc86b67a46b547adc5a78e00f2d4a8");
        } else if (this.preview != null) {
            this.preview.setScale(f, f2, f3);
        }
    }

    public void setImage(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a5860d45dbdd34d58813a0250da20583", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a5860d45dbdd34d58813a0250da20583");
            return;
        }
        // Builds the same buffer as setImageWithName, but on the caller's thread and without a
        // null check on effectRender.
        ByteBuffer allocate = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(allocate);
        ElsaImageBuffer elsaImageBuffer = new ElsaImageBuffer();
        elsaImageBuffer.width = bitmap.getWidth();
        elsaImageBuffer.stride = bitmap.getWidth();
        elsaImageBuffer.height = bitmap.getHeight();
        elsaImageBuffer.format = 0;
        elsaImageBuffer.orientation = 0;
        elsaImageBuffer.channel = 4;
        elsaImageBuffer.isMirror = false;
        elsaImageBuffer.data = allocate.array();
        LogDispatcher.debug("ElsaLog_", logTag, "before set input image buffer size: " + allocate.array().length);
        // This image is not stored in imageBuffer, so after the renderer is rebuilt by
        // onSurfaceChanged it must be set again.
        this.effectRender.setImageBuffer(elsaImageBuffer);
    }

    public void resetRenderIndex(){
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fbd11d40d9a28c8de24d81eba759665e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fbd11d40d9a28c8de24d81eba759665e");
            return;
        }

        // Unlike clearRenderIndexOnGlThread, this also requests a render, so a frame for index 0
        // is drawn.
        requestFrame(0);
    }


    public void requestFrame(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0809a4bc25274a2279ce2d4310b9823d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0809a4bc25274a2279ce2d4310b9823d");
            return;
        }
        // Written on the caller's thread before requestRender, so the frame drawn on request
        // renders this index.
        this.renderIndex = i;

        LogDispatcher.debug("ElsaLog_", logTag, "requestRender");
        // Because setupView sets render mode 0, frames come from calls such as this one rather
        // than a continuous loop.
        requestRender();
    }

    public void clearRenderIndexOnGlThread() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0ddda14ae80c6ed58fb97875b8eebc3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0ddda14ae80c6ed58fb97875b8eebc3b");
            return;
        }
        // Resets the index on the GL thread without requesting a render. The next frame, whenever
        // it is requested, renders index 0.
        queueEvent(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f38cfc74f5345adf32711db06c529d9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f38cfc74f5345adf32711db06c529d9");
                    return;
                }
                EffectGLView.setCurrentIndex(EffectGLView.this, 0);
            }
        });
    }

    public int setModel(final ElsaModel elsaModel) {
        Object[] objArr = {elsaModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bf5fb76e8733ce0c8fb41e82c84dee9b", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bf5fb76e8733ce0c8fb41e82c84dee9b")).intValue();
        }
        // Like addEffect, returns 0 right after queueing, before the model reaches the renderer.
        queueEvent(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4346dcdfa080c4b0ee0d0667003144b2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4346dcdfa080c4b0ee0d0667003144b2");
                } else if (EffectGLView.this.effectRender != null) {
                    EffectGLView.this.effectRender.setModel(elsaModel);
                }
            }
        });
        return 0;
    }

    /**
     * Applied immediately on the caller's thread and only when a preview already exists. A
     * rotation set before the first surface change is lost.
     */
    public void setRotation(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "280fd7dbfac3a3fae65d61156ef56b61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "280fd7dbfac3a3fae65d61156ef56b61");
        } else if (this.preview != null) {
            this.preview.setRotation(i);
        }
    }

    /**
     * Queued to the GL thread, so it applies only if the preview exists when the event runs. It
     * also runs after any earlier queued events.
     */
    public void setCropRect(final Rect rect) {
        Object[] objArr = {rect};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3f3bde2561b4c8912665a6be9247ab1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3f3bde2561b4c8912665a6be9247ab1e");
            return;
        }
        queueEvent(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bf6537a24f594038d9710fa27a3c221a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bf6537a24f594038d9710fa27a3c221a");
                } else if (EffectGLView.this.preview != null) {
                    EffectGLView.this.preview.setCropRect(rect);
                }
            }
        });
    }

    public void setCropMode(final CropMode cropMode) {
        Object[] objArr = {cropMode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ee4546b2dbd7220d3c4fd0129d057a18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ee4546b2dbd7220d3c4fd0129d057a18");
            return;
        }
        queueEvent(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "767afc7a3035fe151be131ad39a2a4c9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "767afc7a3035fe151be131ad39a2a4c9");
                } else if (EffectGLView.this.preview != null) {
                    EffectGLView.this.preview.setCropMode(cropMode);
                }
            }
        });
    }

    /**
     * Applied immediately on the caller's thread. With no renderer, for example after release, the
     * callback is not registered.
     */
    public void setFaceCallback(IFaceDetectCallback iFaceDetectCallback) {
        Object[] objArr = {iFaceDetectCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6e0b58b921617aaae6ea4c2e030cdbd3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6e0b58b921617aaae6ea4c2e030cdbd3");
        } else if (this.effectRender != null) {
            this.effectRender.setFaceCallback(iFaceDetectCallback);
        }
    }

    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "527a01e8e6ff3abd00c795f37faef877", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "527a01e8e6ff3abd00c795f37faef877");
            return;
        }
        // Teardown runs on the GL thread because both renderers hold GL resources. Fields are
        // nulled after their release calls so later setters and frames skip them.
        queueEvent(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6597de6a631456742c3bd6118828ade2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6597de6a631456742c3bd6118828ade2");
                    return;
                }
                // Preview goes before the effect renderer, since the preview may still reference
                // textures that effectRender owns.
                if (EffectGLView.this.preview != null) {
                    EffectGLView.this.preview.release();
                    EffectGLView.this.preview = null;
                }
                if (EffectGLView.this.effectRender != null) {
                    EffectGLView.this.effectRender.release();
                    EffectGLView.this.effectRender = null;
                }
                // Clearing the texture makes a later getResultImage report a null bitmap instead
                // of reading released resources.
                EffectGLView.this.texture = null;
            }
        });
    }

    /**
     * Plain field assignment with no patch check. The listener gets onSurfaceTextureReady,
     * onTextureReady and onBitmapReady from the GL thread.
     */
    public void setCallback(RenderOutputListener renderOutputListener) {
        this.renderCallback = renderOutputListener;
    }

    /**
     * Must run before the view is attached. GLSurfaceView accepts setEGLContextClientVersion only
     * before setRenderer, and setRenderer only once.
     */
    public void setupView(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6d7c43d60578ec03c324fad9e857e87c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6d7c43d60578ec03c324fad9e857e87c");
            return;
        }
        this.context = context;
        // Requests an OpenGL ES 3 context, which createTexture's GLES30 calls rely on.
        setEGLContextClientVersion(3);
        getHolder().setFormat(-2);
        setBackgroundResource(android.R.color.transparent);
        setDebugFlags(1);
        setRenderer(this);
        setRenderMode(0);
        // Creates the effect renderer early, so setters called before the first surface change
        // already have a renderer.
        initRenderers();
    }

    /**
     * Each object is created only when missing, so calling this from both setupView and
     * onSurfaceChanged is idempotent. A renderer nulled by release is rebuilt here.
     */
    private void initRenderers() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "557d49452b8f64bbf63e4bbd6356a8fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "557d49452b8f64bbf63e4bbd6356a8fd");
            return;
        }
        // The factory's thread-safe render is what allows init, setImage and setFaceCallback to
        // call it from the caller's thread as well.
        if (this.effectRender == null) {
            this.effectRender = EffectRenderFactory.createThreadSafeRender(this.context);
        }
        // A placeholder with default fields, replaced by the first rendered frame.
        if (this.texture == null) {
            this.texture = new EglConfigSize();
        }
    }

    // Creates an external OES texture with linear filtering and edge clamping
    public int createTexture() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ab47a55378b1c4a79b10a284cc6734df", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ab47a55378b1c4a79b10a284cc6734df")).intValue();
        }
        int[] iArr = new int[1];
        // Needs a current GL context; in this class it is called only from onSurfaceCreated.
        GLES30.glGenTextures(1, iArr, 0);
        GLES30.glBindTexture(36197, iArr[0]);
        GLES30.glTexParameterf(36197, 10241, 9729.0f);
        GLES30.glTexParameterf(36197, 10240, 9729.0f);
        GLES30.glTexParameteri(36197, 10242, 33071);
        GLES30.glTexParameteri(36197, 10243, 33071);
        // Unbinding leaves the external texture target clear, so later GL calls on that target
        // cannot change this texture by accident.
        GLES30.glBindTexture(36197, 0);
        return iArr[0];
    }

    /**
     * Null before the first onSurfaceCreated. After a surface is created again, it returns the new
     * instance, not the one handed out earlier.
     */
    public SurfaceTexture getSurfaceTexture() {
        return this.surfaceTexture;
    }

    public void getResultImage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "27f564b6a8532593b1a4b61819e180f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "27f564b6a8532593b1a4b61819e180f4");
            return;
        }
        // The result is delivered through renderCallback.onBitmapReady on the GL thread rather
        // than returned, because reading pixels needs the GL context.
        queueEvent(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Bitmap bitmap;
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "867b6b637b535cf8c2a815ca4c57ea64", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "867b6b637b535cf8c2a815ca4c57ea64");
                } else if (EffectGLView.this.texture == null) {
                    if (EffectGLView.this.renderCallback != null) {
                        EffectGLView.this.renderCallback.onBitmapReady((Bitmap) null);
                    }
                } else {
                    // Four bytes per pixel matches the ARGB_8888 bitmap made below. For example,
                    // 1080 × 1920 × 4 = 8,294,400 bytes.
                    ByteBuffer allocate = ByteBuffer.allocate((EffectGLView.this.texture.width * EffectGLView.this.texture.height) * 4);
                    ((Buffer) allocate).rewind();
                    GlPreviewRenderer glPreviewRenderer = new GlPreviewRenderer();
                    // The depth field is passed together with width and height as the input to the
                    // temporary renderer, which is released right after the read.
                    glPreviewRenderer.setInput(EffectGLView.this.texture.depth, EffectGLView.this.texture.width, EffectGLView.this.texture.height);
                    glPreviewRenderer.drawToBuffer(0, 0, EffectGLView.this.texture.width, EffectGLView.this.texture.height, 6408, 5121, allocate);
                    glPreviewRenderer.release();
                    // Any pending GL error, including one left by earlier calls, turns the result
                    // into a null bitmap instead of copying possibly incomplete pixels.
                    if (GLES20.glGetError() == 0) {
                        bitmap = Bitmap.createBitmap(EffectGLView.this.texture.width, EffectGLView.this.texture.height, Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(allocate);
                    } else {
                        bitmap = null;
                    }
                    if (EffectGLView.this.renderCallback != null) {
                        EffectGLView.this.renderCallback.onBitmapReady(bitmap);
                    }
                }
            }
        });
    }

    /**
     * Overrides the SurfaceHolder callback to queue release before GLSurfaceView's own handling of
     * the destroyed surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Object[] objArr = {surfaceHolder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "885df357616376593755e99461d3c50d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "885df357616376593755e99461d3c50d");
            return;
        }
        // release only queues the teardown; the renderers are cleared when the GL thread runs that
        // event.
        release();
        super.surfaceDestroyed(surfaceHolder);
    }

    /**
     * Only stores the callback; nothing in this class invokes it.
     */
    public void setImageBufferReadyCallback(ImageBufferReadyCallback imageBufferReadyCallback2) {
        this.imageBufferReadyCallback = imageBufferReadyCallback2;
    }

    /**
     * Declares no methods, so an implementation receives no calls through this interface.
     */
    public interface ImageBufferReadyCallback {

    }
}
