/*
 * Runs a per-frame GL pass for a preview surface. drawFrame gives the camera texture to the
 * FrameListener, draws the texture the listener returns into an offscreen FrameBuffer through a
 * CameraTextureRender, and hands the buffer's texture to the RenderSurface.Callback. setEglContext
 * must run first, since it calls init on the buffer and createProgram on the processor before
 * telling the listener and the callback. resize then gives the buffer, the processor, the listener
 * and the viewport the same size. Each method reads listener and callback into a local once, so
 * the reference it checks for null is the one it uses.
 */
package com.meituan.android.elsa.clipper.render;

import android.content.Context;
import android.opengl.EGLContext;
import android.opengl.GLES20;

import com.meituan.android.edfu.edfupreviewer.api.FrameListener;
import com.meituan.android.edfu.edfupreviewer.surface.FrameBuffer;
import com.meituan.android.edfu.edfupreviewer.surface.PreviewRenderer;
import com.meituan.android.edfu.edfupreviewer.surface.RenderSurface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Renderer that hands the incoming texture to a FrameListener, draws the texture it returns
 * back into that buffer, and reports the buffer's texture through the callback.
 */
public class ClipSurfaceRenderer extends PreviewRenderer {
    /**
     * Patch hook: when PatchProxy.isSupport reports a patch for a method, that method hands its
     * arguments to PatchProxy.accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last texture id returned by the listener's onFrame. It is public so callers can read it, and
     * it keeps its old value on frames where the listener is skipped.
     */
    public int textureId;
    /**
     * Passed as the second argument of each clipProcessor.drawFrame call; it defaults to false
     * until setFlipped changes it.
     */
    private boolean flipped;
    private RenderSurface.Callback callback;
    private EGLContext eglContext;
    private FrameBuffer frameBuffer;
    private CameraTextureRender clipProcessor;
    private FrameListener listener;
    /**
     * Volatile, so a setEnabled call from another thread is seen by the next drawFrame. It starts
     * true; when it is false, drawFrame skips the listener and the drawing but still reports the
     * buffer's texture.
     */
    private volatile boolean enabled;

    public ClipSurfaceRenderer(Context context) {
        super(context);
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b8f33c3a24de73893fd16e03a98de0d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b8f33c3a24de73893fd16e03a98de0d7");
            return;
        }
        this.enabled = true;
        this.listener = null;
        // Only the objects are built here; init and createProgram are called later, in
        // setEglContext.
        this.frameBuffer = new FrameBuffer();
        this.clipProcessor = new CameraTextureRender(context);
    }

    @Override // com.meituan.android.edfu.edfupreviewer.surface.PreviewRenderer
    public void onStart() {
    }

    @Override // com.meituan.android.edfu.edfupreviewer.surface.PreviewRenderer
    public void onStop() {
    }

    @Override // com.meituan.android.edfu.edfupreviewer.surface.PreviewRenderer
    public void setEglContext(EGLContext eglContext) {
        Object[] args = {eglContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2c0d69fda49815d6365ce318015b076e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2c0d69fda49815d6365ce318015b076e");
            return;
        }
        // The buffer and the program are set up before the listener's onInit, so both exist by the
        // time it runs; the context is stored and sent to the callback only after that.
        this.frameBuffer.init();
        this.clipProcessor.createProgram();
        FrameListener listener = this.listener;
        if (listener != null) {
            listener.onInit();
        }
        this.eglContext = eglContext;
        RenderSurface.Callback callback = this.callback;
        if (callback != null) {
            callback.onEglContextCreated(this.eglContext);
        }
    }

    @Override // com.meituan.android.edfu.edfupreviewer.surface.PreviewRenderer
    public void resize(int width, int height) {
        Object[] args = {Integer.valueOf(width), Integer.valueOf(height)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fd736c9dedcba72a5f034fde74aec145", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "fd736c9dedcba72a5f034fde74aec145");
            return;
        }
        // The buffer, the processor's view size and the listener all get the same dimensions, for
        // example 720x1280, so the buffer that frames are drawn into matches the viewport set
        // below.
        this.frameBuffer.resize(width, height, true);
        this.clipProcessor.setViewSize(width, height);
        FrameListener listener = this.listener;
        if (listener != null) {
            listener.onSizeChanged(width, height);
        }
        // This is a GLES20 call, so resize must run on the thread where the EGL context is
        // current.
        GLES20.glViewport(0, 0, width, height);
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    @Override // com.meituan.android.edfu.edfupreviewer.surface.PreviewRenderer
    public void drawFrame(int texture, float[] matrix) {
        Object[] args = {Integer.valueOf(texture), matrix};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "44b3d3fbaac897ee818d36c3ad2e14ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "44b3d3fbaac897ee818d36c3ad2e14ac");
            return;
        }
        FrameListener listener = this.listener;
        // This needs both a listener and enabled == true; otherwise nothing is drawn into the
        // buffer this frame.
        if (listener != null && this.enabled) {
            // Let the listener process the incoming texture, then draw its result into the frame buffer
            int frameTexture = texture;
            // The listener reads the incoming texture and returns the texture to draw. The public
            // textureId keeps the last result.
            this.textureId = listener.onFrame(frameTexture);
            // Order matters: the draw reaches the buffer only while it is bound, and finish runs
            // after unbind and before the callback reads the texture.
            this.clipProcessor.setTextureId(this.textureId);
            this.frameBuffer.bind();
            this.clipProcessor.drawFrame(false, this.flipped);
            this.frameBuffer.unbind();
            this.frameBuffer.finish();
        }
        // Runs even when drawing was skipped, so the callback gets the buffer's texture id on
        // every frame.
        RenderSurface.Callback callback = this.callback;
        if (callback != null) {
            callback.onFrameAvailable(this.frameBuffer.getTextureId());
        }
    }

    @Override // com.meituan.android.edfu.edfupreviewer.surface.PreviewRenderer
    public void setMode(int mode) {
        Object[] args = {Integer.valueOf(mode)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "164a212a1925b586a4c288730b130195", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "164a212a1925b586a4c288730b130195");
        } else {
            // The mode value goes unchanged to the processor as its rotation.
            this.clipProcessor.setRotation(mode);
        }
    }

    @Override // com.meituan.android.edfu.edfupreviewer.surface.PreviewRenderer
    public void setCropSize(boolean crop, int x, int y, int width, int height) {
        Object[] args = {Byte.valueOf(crop ? (byte) 1 : 0), Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(width), Integer.valueOf(height)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8033bbfb876528ad2c092f5dd9cd223c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8033bbfb876528ad2c092f5dd9cd223c");
        } else {
            // Only width and height reach the processor, as its texture size.
            this.clipProcessor.setTextureSize(width, height);
        }
    }

    @Override // com.meituan.android.edfu.edfupreviewer.surface.PreviewRenderer
    public void setListener(FrameListener listener) {
        // Takes effect on the next drawFrame. A listener set after setEglContext or resize gets no
        // onInit or onSizeChanged for those earlier calls.
        this.listener = listener;
    }

    @Override // com.meituan.android.edfu.edfupreviewer.surface.PreviewRenderer
    public void setCallback(RenderSurface.Callback callback) {
        this.callback = callback;
    }

    @Override // com.meituan.android.edfu.edfupreviewer.surface.PreviewRenderer
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
