/*
 * Connects an Edfu camera view to an ElsaClipper effect renderer and to the inherited recorder.
 * setCameraView registers the view's callbacks and starts creating the renderer asynchronously.
 * From then on, frames travel two ways: raw byte frames go through cameraDataCallback into
 * renderBuffer, and preview textures go through algorithmsCallback into renderEffect, whose
 * timings feed reportRenderCost. Surface callbacks create the renderer when a surface appears and
 * release it when the surface is destroyed. The volatile flags previewing and switchAllowed gate
 * focus, zoom, level and facing changes across threads, and initialize with a non-null config,
 * focus, zoom and level calls all need setCameraView to have run first.
 */
package com.meituan.android.elsa.clipper.encoder.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGLContext;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;

import com.meituan.android.edfu.camerainterface.cameraDevice.CameraController;
import com.meituan.android.edfu.camerainterface.cameraDevice.CameraDeviceListener;
import com.meituan.android.edfu.camerainterface.camera.CameraSize;
import com.meituan.android.edfu.camerainterface.cameraOrientation.OrientationListener;
import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;
import com.meituan.android.edfu.edfupreviewer.api.AlgorithmsCallback;
import com.meituan.android.edfu.edfupreviewer.api.SurfaceCallbacks;
import com.meituan.android.edfu.edfupreviewer.surface.PreviewSurfaceListener;
import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.android.elsa.clipper.core.ClipperInitializer;
import com.meituan.android.elsa.clipper.encoder.avs.EncoderParams;
import com.meituan.android.elsa.clipper.render.CameraOrientation;
import com.meituan.android.elsa.clipper.render.ElsaClipper;
import com.meituan.android.elsa.clipper.utils.ClipperDeviceUtils;
import com.meituan.android.elsa.clipper.utils.ClipperStatisticsUtil;
import com.meituan.elsa.bean.clipper.CameraMode;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.config.ParamConfig;
import com.meituan.elsa.bean.effect.ElsaImageBuffer;
import com.meituan.elsa.bean.effect.ElsaModel;
import com.meituan.elsa.bean.egl.EglConfigSize;
import com.meituan.elsa.intf.cameracontrol.ImageCallback;
import com.meituan.elsa.intf.cameracontrol.CameraConfigListener;
import com.meituan.elsa.intf.cameracontrol.PhotoCallback;
import com.meituan.elsa.intf.recorder.Recorder2;
import com.meituan.elsa.intf.recorder.RecorderListener;
import com.meituan.elsa.intf.resource.ResourcePathListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.HashMap;
import java.util.Map;

/**
 * 该类封装了相机与渲染操作的底层实现，对于上层来说是透明的。
 *
 * 该类需要处理以下逻辑：
 *
 * 1.关联渲染上下文 ElsaClipper，将相机数据交给渲染上下文处理。
 * 2.控制 EdfuCameraView，切换镜头方向、对焦、缩放等。
 * 3.EdfuCameraView 中会控制 Surface 生命周期，在渲染上下文中，得知什么时候可以立即渲染。
 *
 */
public class ElsaCamcorderImpl extends RecorderDelegate implements OrientationListener.OrientationCallback, PreviewSurfaceListener, Recorder2 {

    /**
     * Most methods here begin with the same check. When PatchProxy.isSupport matches the method's
     * signature string, the arguments go to PatchProxy.accessDispatch and the method returns that
     * result, or returns early, without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private EdfuCameraView cameraView;
    /**
     * Created only after resources load in initRender and set to null by releaseRender. Every use
     * checks it for null, so render, buffer, model and texture calls that arrive before loading or
     * after the surface is destroyed are skipped.
     */
    private ElsaClipper effectRender;
    /**
     * Cached from the view in setCameraView. Initialize, setOrientation, setZoom and
     * stopCameraIfPreviewing use it without a null check.
     */
    private CameraController cameraController;
    /**
     * Cast from the view's previewer, so setCameraView throws ClassCastException if the view
     * returns any other type. It also supplies the bitmap for photo capture.
     */
    private CameraOrientation previewer;

    /**
     * Receives a fresh ParamConfig each time the camera reports ready. It is set through
     * setEglListener(CameraConfigListener).
     */
    private CameraConfigListener cameraControl;
    /**
     * Upstream listener that recorderProxy forwards to. While it is null, recorder events are
     * dropped.
     */
    private RecorderListener recorderCallback;
    private AlgorithmsCallback frameProcessor;

    private Context context;
    /**
     * True from the moment stopPreview starts the view until release or surface destruction.
     * Focus, zoom and level requests are ignored while it is false, and onFrameRendered is only
     * signalled while it is true.
     */
    private volatile boolean previewing;
    /**
     * Cleared when a facing change begins. It is set again only by stopPreview starting the view,
     * or by onFrameData seeing the sensor orientation change, so switch requests in between are
     * rejected.
     */
    private volatile boolean switchAllowed;

    /**
     * Display rotation in degrees from setRotation, combined with the sensor orientation for every
     * raw frame in onFrameData.
     */
    private int rotation;
    /**
     * Last sensor orientation seen in onFrameData. A value of 0 is treated as not yet recorded, so
     * the next frame's value is adopted.
     */
    private int lastOrientation;

    private OrientationListener orientationListener;

    //记录每帧渲染时延
    private int frameCount;
    /**
     * Sum of whole milliseconds spent in renderTexture since the last report. Divided by
     * frameCount, it gives the average that reportRenderCost sends.
     */
    private int totalCostMillis;

    /**
     * Filled by syncCameraState on each camera-ready event, and setZoom clamps into this range.
     * Both stay 0 until the first ready event.
     */
    private float minZoom, maxZoom;
    /**
     * Filled the same way as the zoom bounds, and setOrientation clamps into this range.
     */
    private int minLevel, maxLevel;

    /**
     * Set to true under renderLock when a surface becomes available and set to false when it is
     * destroyed.
     */
    private volatile boolean renderReady;
    /**
     * Monitor held while the surface-ready state changes. Its notifyAll wakes any thread waiting
     * on it.
     */
    private Object renderLock;

    public ElsaCamcorderImpl(Context context, EncoderParams params) {
        super(EncoderParams.GL_RECORDER);
        if (PatchProxy.isSupport(new Object[]{context, params}, this, changeQuickRedirect, false, "7395fb4ff5b7a3cc49fd943e11e28487", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, params}, this, changeQuickRedirect, false, "7395fb4ff5b7a3cc49fd943e11e28487");
            return;
        }
        // Starts with no preview, no render surface and facing switches allowed. The orientation
        // listener is built here, so setDisplay and stopRecording work even before a view is
        // attached.
        previewing = false;
        switchAllowed = true;
        renderReady = false;
        renderLock = new Object();
        LogDispatcher.debug("ElsaClipper_", "ElsaCamcorderImpl", "ElsaCamcorderImpl: constructor");
        this.context = context;
        orientationListener = new OrientationListener(context, this);
    }

    /**
     * 给控件绑定必要的监听器。
     * @param cameraView 相机控件。
     */
    @Override
    public void setCameraView(@NonNull EdfuCameraView cameraView) {
        if (PatchProxy.isSupport(new Object[]{cameraView}, this, changeQuickRedirect, false, "27d767ef71115a60698477a12914c2e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cameraView}, this, changeQuickRedirect, false, "27d767ef71115a60698477a12914c2e3");
            return;
        }
        // Registers the texture, raw-frame, render and camera-state callbacks on the view.
        // cameraController and previewer are cached here, and later methods rely on both being
        // set.
        this.cameraView = cameraView;
        this.cameraView.setOrientationSensitive(true);
        this.cameraView.setAutoFocus(true, true);
        this.cameraView.setAgorithmsRender(algorithmsCallback);
        this.cameraView.setCameraDataCallback(cameraDataCallback);
        // This object is the view's render callback until setPreviewListener replaces it with
        // another listener.
        this.cameraView.setRenderCallback(this);

        cameraController = this.cameraView.getCameraController();
        cameraController.setEnabled(true);
        cameraController.setCameraStateCallback(cameraStateCallback);

        previewer = (CameraOrientation) this.cameraView.getPreviewer();
        previewer.setSurfaceTextureListener(surfaceListener);
        // Renderer creation starts here and again on every surface-available event. The null check
        // in onPathReady keeps the first instance and ignores later ones.
        initRender(context);
    }

    /**
     * 初始化渲染上下文。
     * @param context
     */
    public void initRender(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b2610b35ef6d32de95fb647f4b529e57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b2610b35ef6d32de95fb647f4b529e57");
            return;
        }
        LogDispatcher.debug("ElsaClipper_", "ElsaCamcorderImpl", "initRender");
        // The listener may be called later, so the renderer exists only after onPathReady runs.
        // Until then, initialize returns 0 and render calls pass frames through.
        ClipperInitializer.loadResources(context, new ResourcePathListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPathReady(String path) {
                if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "440f91c4c540812635f2b18e55d9d584", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "440f91c4c540812635f2b18e55d9d584");
                    return;
                }
                // Because both setCameraView and onSurfaceAvailable call initRender, this guard
                // keeps a second ready callback from replacing a live renderer.
                if (effectRender == null) {
                    LogDispatcher.debug("ElsaClipper_", "ElsaCamcorderImpl", "onLoadSuccess: init render wrapper.");
                    effectRender = new ElsaClipper(context);
                }
            }

            @Override
            public void onPathFailed(String path) {
            }
        });
    }

    /**
     * 初始化相机配置与渲染上下文。
     *
     * @param config 初始化配置，可为空。
     * @return 渲染上下文的初始化状态；渲染上下文尚未创建时返回 0。
     */
    @Override
    public int initialize(ElsaInitConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "fd03ecd3cf2aebfe663c3a52236a8d92", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "fd03ecd3cf2aebfe663c3a52236a8d92")).intValue();
        }
        LogDispatcher.debug("ElsaClipper_", "ElsaCamcorderImpl", "init edfu camera render.");

        // A null config skips the camera token and facing setup, but it is still passed to the
        // renderer's init below.
        if (config != null) {
            // Dereferences cameraController, which exists only after setCameraView.
            cameraController.setCameraToken(config.getCameraToken());
            cameraView.setFacing(config.getCameraFacing());
            LogDispatcher.debug("ElsaClipper_", "ElsaCamcorderImpl", "init camera:" + config.getCameraFacing() + " ,isDebug:" + config.isDebug());
        }

        if (effectRender != null) {
            return effectRender.init(config);
        } else {
            LogDispatcher.error("ElsaClipper_", "ElsaCamcorderImpl", "init mEffectRender == null");
            return 0;
        }
    }

    /**
     * 切换前后摄像头。
     */
    @Override
    public void startPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66e70128d84692cfed732a066fdcf052", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66e70128d84692cfed732a066fdcf052");
            return;
        }
        // Toggles facing: front becomes back, and any other facing becomes front. The call is
        // ignored before a view is attached or while an earlier switch is still in progress.
        if (cameraView == null) {
            return;
        }
        if (!switchAllowed) { //前后摄切换中
            LogDispatcher.info("ElsaClipper_", "ElsaCamcorderImpl", "switching camera return.");
            return;
        }
        // Locks out further switches and turns rendering off. Both stay that way until onFrameData
        // sees the sensor orientation change, or until stopPreview starts the view.
        switchAllowed = false;
        cameraView.setRenderEnable(false);

        int result = cameraView.getFacing();
        if (result == EdfuCameraView.FACING_FRONT) {
            cameraView.setFacing(EdfuCameraView.FACING_BACK);
        } else {
            cameraView.setFacing(EdfuCameraView.FACING_FRONT);
        }
        // After the switch, the inherited recorder is prepared again in VIDEO mode with a new
        // build of the current record configuration, including any quality or bitrate set since.
        recorder.prepare(CameraMode.VIDEO, recordConfig.build());
        // result holds the facing from before the switch.
        LogDispatcher.debug("ElsaClipper_", "ElsaCamcorderImpl", "switch camera, current facing is " + result);
    }

    /**
     * Rejects the call while a switch is in progress, or when facing is neither front nor back. If
     * the requested facing equals the current one, nothing changes beyond a log line.
     */
    @Override
    public void setFacing(int facing) {
        if (PatchProxy.isSupport(new Object[]{new Integer(facing)}, this, changeQuickRedirect, false, "2eab0c047466b7081e4c40bf0ce2e18a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(facing)}, this, changeQuickRedirect, false, "2eab0c047466b7081e4c40bf0ce2e18a");
            return;
        }
        if (cameraView == null) {
            return;
        }
        if (!switchAllowed || (facing != EdfuCameraView.FACING_BACK && facing != EdfuCameraView.FACING_FRONT)) {
            LogDispatcher.info("ElsaClipper_", "ElsaCamcorderImpl", "switching camera return.");
            return;
        }
        int result = cameraView.getFacing();
        if (result != facing) {
            // The switch lock and render disable apply only while preview is running. Otherwise
            // the facing is simply changed.
            if (cameraView.getPreviewStart()) {
                switchAllowed = false;
                cameraView.setRenderEnable(false);
            }
            cameraView.setFacing(facing);
        } else {
            LogDispatcher.info("ElsaClipper_", "ElsaCamcorderImpl", "switching camera return facing unchanged.");
        }
        // Logs the facing as it was before any change.
        LogDispatcher.debug("ElsaClipper_", "ElsaCamcorderImpl", "switch camera, current facing is " + result);
    }

    /**
     * 开始预览。
     */
    @Override
    public void stopPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d69c4ea260961b5e39624e13648541f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d69c4ea260961b5e39624e13648541f5");
            return;
        }
        if (cameraView == null) {
            return;
        }
        LogDispatcher.debug("ElsaClipper_", "ElsaCamcorderImpl", "startPreview");
        // Starts the view only when its preview is not already running, so a second call does
        // nothing. Starting also marks previewing and clears any pending switch lock.
        if (!cameraView.getPreviewStart()) {
            cameraView.start();
            previewing = true;
            switchAllowed = true;
        }
    }

    /**
     * 停止预览并上报渲染时延。
     */
    @Override
    public synchronized void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1c2502fabbc90509af9586a0ecee0401", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1c2502fabbc90509af9586a0ecee0401");
            return;
        }
        // Synchronized with renderEffect, so the timing counters are not read while a frame is
        // being timed. Stops the view, clears previewing, then reports and resets the average
        // render cost. The renderer itself is left alive.
        if (cameraView == null) {
            return;
        }
        LogDispatcher.debug("ElsaClipper_", "ElsaCamcorderImpl", "stopPreview");
        previewing = false;
        cameraView.stop();
        reportRenderCost();
    }

    private AlgorithmsCallback algorithmsCallback = new AlgorithmsCallback() {

        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int processTexture(int texture) {
            if (PatchProxy.isSupport(new Object[]{new Integer(texture)}, this, changeQuickRedirect, false, "beb333604060272f88540f0fae3e81a8", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(texture)}, this, changeQuickRedirect, false, "beb333604060272f88540f0fae3e81a8")).intValue();
            }
            // Draws the effect first and then signals the controller that a frame was rendered.
            // The returned id is the renderer's output texture, or the input texture when no
            // renderer exists.
            int result = renderEffect(texture);
            stopCameraIfPreviewing();
            return result;
        }

        @Override
        public void onSizeChanged(int width, int height) {
            if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "5e854dd4a59de8d3b49d646351d81b20", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "5e854dd4a59de8d3b49d646351d81b20");
                return;
            }
            // Read once, so a releaseRender on another thread cannot null it after the check.
            ElsaClipper render = effectRender;
            if (render != null) {
                render.resize(width, height);
            }
        }

        @Override
        public void onStop() {
        }
    };

    /**
     * Only renderTexture is timed, in wall-clock milliseconds. For example, a 12 ms frame adds 12
     * to totalCostMillis and 1 to frameCount, while a sub-millisecond frame adds 0 but still
     * counts.
     */
    private synchronized int renderEffect(int texture) {
        if (PatchProxy.isSupport(new Object[]{new Integer(texture)}, this, changeQuickRedirect, false, "f1b1effc139d3bffb14e6c5ad720f678", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(texture)}, this, changeQuickRedirect, false, "f1b1effc139d3bffb14e6c5ad720f678")).intValue();
        }
        EglConfigSize textureSize;
        if (effectRender != null) {
            long startTime = System.currentTimeMillis();
            textureSize = effectRender.renderTexture(texture);
            totalCostMillis += (int)(System.currentTimeMillis() - startTime);
            frameCount++;

            // The depth field of the returned size carries the texture id that goes back to the
            // view. When frameProcessor is set, it may replace that id with its own output.
            if (frameProcessor != null) {
                textureSize.depth = frameProcessor.processTexture(textureSize.depth);
            }
            return textureSize.depth;
        }
        // Without a renderer, the camera texture passes through untouched.
        return texture;
    }

    private synchronized void stopCameraIfPreviewing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b060a32978e024c8d54e7a7f17ae761f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b060a32978e024c8d54e7a7f17ae761f");
            return;
        }
        // Signals onFrameRendered only while previewing. Being synchronized, it cannot interleave
        // with release.
        if (previewing) {
            cameraController.onFrameRendered();
        }
    }

    private SurfaceCallbacks.SurfaceTextureCallback surfaceListener = new SurfaceCallbacks.SurfaceTextureCallback() {

        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSurfaceAvailable(Object surface) {
            if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, "dd0728bc71bfae97963241cbdae72bad", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, "dd0728bc71bfae97963241cbdae72bad");
                return;
            }
            // renderReady and renderer creation change together under renderLock, and notifyAll
            // wakes any thread waiting for a surface.
            synchronized (renderLock) {
                renderReady = true;
                initRender(context);
                LogDispatcher.debug("ElsaClipper_", "ElsaCamcorderImpl", "render thread is ready!");
                renderLock.notifyAll();
            }
        }

        @Override
        public void onSurfaceDestroyed(Object surface) {
            if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, "3e06e8609ee331f2931c2be7cc61a9fd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, "3e06e8609ee331f2931c2be7cc61a9fd");
                return;
            }
            LogDispatcher.debug("ElsaClipper_", "ElsaCamcorderImpl", "onSurfaceDestroy");
            // Clears readiness and previewing before the renderer goes away, so focus, zoom and
            // level requests stop reaching the camera from then on.
            renderReady = false;
            previewing = false;
            releaseRender();
        }

        @Override
        public void onSurfaceSizeChanged(Object surface, int width, int height) {
        }
    };

    /**
     * 接收 ElsaBuffer，将其分发给渲染上下文。
     * @param buffer ElsaBuffer。
     */
    private synchronized  void renderBuffer(ElsaImageBuffer buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeQuickRedirect, false, "ecbffc5974f3834c5ab4b67a18e45646", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{buffer}, this, changeQuickRedirect, false, "ecbffc5974f3834c5ab4b67a18e45646");
            return;
        }
        // Synchronized with releaseRender, so the renderer cannot be released between this null
        // check and the setImageBuffer call.
        if (effectRender != null) {
            effectRender.setImageBuffer(buffer);
        }
    }

    /**
     * 计算上报渲染时延。
     */
    private void reportRenderCost() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51d1c86eb2eb051f37b13f3e3375e6cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "51d1c86eb2eb051f37b13f3e3375e6cc");
            return;
        }
        // With no frames since the last report, the average would be 0/0 (NaN), so nothing is
        // sent.
        if (frameCount == 0) {
            return;
        }
        // Example: 450 ms spread over 30 frames gives 15.0 ms per frame.
        float perFrameCost = totalCostMillis * 1.0f / frameCount;
        LogDispatcher.debug("ElsaClipper_", "ElsaCamcorderImpl", "render cost:" + perFrameCost);
        Map<String, String> tags = new HashMap<>(3);
        // The metric is tagged with brand and model joined by an underscore, plus the device
        // level.
        tags.put("MODEL", Build.BRAND + "_" + Build.MODEL);
        tags.put("LEVEL", ClipperDeviceUtils.getDeviceLevel(context));
        ClipperStatisticsUtil.getInstance(context).sendValueWithExtra("elsaclipper_render_cost", perFrameCost, tags);
        // Resetting the counters makes each report cover only the frames since the previous one.
        frameCount = 0;
        totalCostMillis = 0;
    }

    /**
     * 释放相机控件。
     */
    @Override
    public void switchCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d92bd1464b544afc3fb5297426d15ffb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d92bd1464b544afc3fb5297426d15ffb");
            return;
        }
        // Releases the camera view only. The renderer is released separately, by releaseRender
        // when the surface is destroyed.
        LogDispatcher.debug("ElsaClipper_", "ElsaCamcorderImpl", "release camera view.");
        if (cameraView != null) {
            cameraView.release();
        }
    }

    /**
     * 销毁渲染上下文。在 Surface 销毁的时候调用。
     */
    public synchronized void releaseRender() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f77870b23fa992e678a14a5c9643ba0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f77870b23fa992e678a14a5c9643ba0d");
            return;
        }
        // Called from onSurfaceDestroyed. Nulling the field after release makes later render,
        // buffer, model and texture calls skip it, and lets the next initRender create a new
        // renderer.
        LogDispatcher.debug("ElsaClipper_", "ElsaCamcorderImpl", "release camera render.");
        if (effectRender != null) {
            effectRender.release();
            effectRender = null;
        }
    }

    public void onInfo(int maxLength) {
    }

    @Override
    public void setPreviewListener(PreviewSurfaceListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "4ef157aede67ea864d99b0fd2cfbc712", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "4ef157aede67ea864d99b0fd2cfbc712");
            return;
        }
        // Ignored before setCameraView. Otherwise the given listener replaces this object as the
        // view's render callback.
        if (cameraView == null) {
            return;
        }
        cameraView.setRenderCallback(listener);
    }

    @Override
    public void setEglListener(EglConfigSize size) {
        if (PatchProxy.isSupport(new Object[]{size}, this, changeQuickRedirect, false, "31cdc8277e19f1e249090ac641ee9473", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{size}, this, changeQuickRedirect, false, "31cdc8277e19f1e249090ac641ee9473");
            return;
        }
        // The size goes to the renderer as its texture setting and is ignored while no renderer
        // exists.
        if (effectRender != null) {
            effectRender.setTexture(size);
        }
    }

    @Override
    public void setPaused(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2717da5d72c51ee3054d85d872577407", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2717da5d72c51ee3054d85d872577407");
            return;
        }
        if (cameraView == null) {
            return;
        }
        // The flag is passed straight through as render-enable, so true turns rendering on and
        // false turns it off.
        cameraView.setRenderEnable(enable);
    }

    @Override
    public void setModel(ElsaModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "33953292d580e73facb33852ed7d91d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "33953292d580e73facb33852ed7d91d3");
            return;
        }
        // model must not be null, because modelPath is read for the log before the renderer check.
        LogDispatcher.debug("ElsaClipper_", "ElsaCamcorderImpl", "setModel:" + model.modelPath);
        if (effectRender != null) {
            effectRender.setModel(model.modelPath, model.modelType);
        }
    }

    @Override
    public void setFocus(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, "21cf5fb4342b4f1740057cb698fba6b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, "21cf5fb4342b4f1740057cb698fba6b4");
            return;
        }
        if (!previewing || cameraView == null) {
            return;
        }
        // Focuses at view coordinates, using the view's current width and height for mapping. It
        // passes false where setFocusPoint passes its touch flag.
        cameraController.focusAt(x, y, cameraView.getWidth(), cameraView.getHeight(), false);
    }

    @Override
    public void setFocusPoint(float x, float y, boolean touch) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y), new Byte(touch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3b522c1804b205c492580b008deb3984", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y), new Byte(touch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3b522c1804b205c492580b008deb3984");
            return;
        }
        if (!previewing || cameraView == null) {
            return;
        }
        cameraController.focusAt(x, y, cameraView.getWidth(), cameraView.getHeight(), touch);
    }

    @Override
    public void setOrientation(int orientation) {
        if (PatchProxy.isSupport(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, "f7301203c06e0430f41a19a4131cf57c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, "f7301203c06e0430f41a19a4131cf57c");
            return;
        }
        if (!previewing) {
            return;
        }
        // Clamps into [minLevel, maxLevel]: with bounds 0 and 5, 7 becomes 5 and -2 becomes 0.
        // Before the first camera-ready event both bounds are 0, so every level becomes 0.
        int result = orientation;
        if (orientation <= minLevel) {
            result = minLevel;
        }
        if (result >= maxLevel) {
            result = maxLevel;
        }
        cameraController.setLevel(result);
    }

    @Override
    public void setZoom(float zoom) {
        if (PatchProxy.isSupport(new Object[]{new Float(zoom)}, this, changeQuickRedirect, false, "457aadabc5fac2a2c3e5378e7d523acd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(zoom)}, this, changeQuickRedirect, false, "457aadabc5fac2a2c3e5378e7d523acd");
            return;
        }
        if (!previewing) {
            return;
        }
        // Requests are dropped when the controller reports no zoom support.
        if (!cameraController.isZoomSupported()) {
            return;
        }
        // Clamps into [minZoom, maxZoom]: with bounds 1.0 and 4.0, 6.5 becomes 4.0 and 0.5 becomes
        // 1.0.
        float result = zoom;
        if (zoom < minZoom) {
            result = minZoom;
        }
        if (result > maxZoom) {
            result = maxZoom;
        }
        cameraController.zoomTo(result);
    }

    /**
     * 用于应用层和下游进度回调。
     * @param listener 上游回调实现。
     */
    @Override
    public void setListener(RecorderListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "f6bb90f5dfb7efaba71f6e04c8ddced5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "f6bb90f5dfb7efaba71f6e04c8ddced5");
            return;
        }
        // Each call stores the new listener and re-registers the same proxy. Events then reach
        // whichever listener was stored last.
        this.recorderCallback = listener;
        recorder.setListener(recorderProxy);
    }

    /**
     * Reads recorderCallback at each event rather than capturing it, so replacing or clearing the
     * listener takes effect at once.
     */
    private RecorderListener recorderProxy = new RecorderListener() {

        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStart() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a8b456bf488d3e4e6c805f2dac5f8848", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a8b456bf488d3e4e6c805f2dac5f8848");
                return;
            }
            if (recorderCallback != null) {
                recorderCallback.onStart();
            }
        }

        @Override
        public void onFinish(String filePath) {
            if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, "1f9467220822b58225d6829cd7f675ae", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, "1f9467220822b58225d6829cd7f675ae");
                return;
            }
            if (recorderCallback != null) {
                recorderCallback.onFinish(filePath);
            }
        }

        @Override
        public void onError(int code, String message) {
            if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, "c27a79e54d3713b908726fa8c2cc9eec", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, "c27a79e54d3713b908726fa8c2cc9eec");
                return;
            }
            if (recorderCallback != null) {
                recorderCallback.onError(code, message);
            }
        }
    };

    /**
     * 透传 EGL Context。
     * @param eglContext 上下文。
     */
    public void setEglContext(EGLContext eglContext) {
        if (PatchProxy.isSupport(new Object[]{eglContext}, this, changeQuickRedirect, false, "8eb58eee729bf179fd00b5c20dc0e983", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{eglContext}, this, changeQuickRedirect, false, "8eb58eee729bf179fd00b5c20dc0e983");
            return;
        }
        // Passes the EGL context unchanged to the inherited shared-context setter.
        setSharedContext(eglContext);
    }

    @Override
    public void onFrameAvailable(int i, long l) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Long(l)}, this, changeQuickRedirect, false, "9616a18d224db0d184ca3f4fe05904c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Long(l)}, this, changeQuickRedirect, false, "9616a18d224db0d184ca3f4fe05904c5");
            return;
        }
        // Records the frame's integer argument as the inherited state, then pauses.
        setState(i);
        pause();
    }

    /**
     * 监听触摸事件。
     * @param touchListener
     */
    @Override
    public void setTouchListener(View.OnTouchListener touchListener) {
        if (PatchProxy.isSupport(new Object[]{touchListener}, this, changeQuickRedirect, false, "a4d5898f18dc65a4b44a43924dbf93c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{touchListener}, this, changeQuickRedirect, false, "a4d5898f18dc65a4b44a43924dbf93c0");
            return;
        }
        if (cameraView == null) {
            return;
        }
        // Ignored before setCameraView; otherwise the listener is installed directly on the view.
        cameraView.setOnTouchListener(touchListener);
    }

    @Override
    public CameraController getCameraDevice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "009c43a6eb931c78fc8d48a4cf19007b", 4611686018427387904L)) {
            return (CameraController) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "009c43a6eb931c78fc8d48a4cf19007b");
        }
        // With no view, returns the cached controller, which may be null. With a view, the cached
        // controller wins, and the view is asked only when nothing is cached.
        return cameraView == null ? cameraController : cameraController == null ? cameraView.getCameraController() : cameraController;
    }

    @Override
    public void setRotation(int rotation) {
        // Plain field store; onFrameData uses the new value from the next raw frame on.
        this.rotation = rotation;
    }

    @Override
    public void setCameraListener(CameraSize surfaceSize) {
        if (PatchProxy.isSupport(new Object[]{surfaceSize}, this, changeQuickRedirect, false, "efc31e81a20d630bcaa06f9584e81917", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{surfaceSize}, this, changeQuickRedirect, false, "efc31e81a20d630bcaa06f9584e81917");
            return;
        }
        if (cameraView != null) {
            // Ignored before setCameraView; otherwise the view receives the preview size directly.
            cameraView.setPreviewSize(surfaceSize);
        }
    }

    @Override
    public void setDisplay(Display display) {
        if (PatchProxy.isSupport(new Object[]{display}, this, changeQuickRedirect, false, "1fd1231b2118e588ca243609296abbc3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{display}, this, changeQuickRedirect, false, "1fd1231b2118e588ca243609296abbc3");
            return;
        }
        if (orientationListener != null) {
            orientationListener.updateDisplay(display);
        }
    }

    @Override
    public void stopRecording() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3a0fce4056730f2b0de32426d8294134", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3a0fce4056730f2b0de32426d8294134");
            return;
        }
        if (orientationListener != null) {
            // Only the orientation listener is disabled; camera and renderer keep running.
            orientationListener.disable();
        }
    }

    @Override
    public void setEglListener(CameraConfigListener listener) {
        // Stores the listener that receives a ParamConfig on every camera-ready event.
        this.cameraControl = listener;
    }

    /**
     * 拍摄图片。
     * @param callback 拍摄回调。
     */
    @Override
    public void setCameraEventListener(final PhotoCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "ad252fdfe4b6f0847f67e598998ee0fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "ad252fdfe4b6f0847f67e598998ee0fe");
            return;
        }
        // Capture runs on a Jarvis executor thread, and the callback is invoked on that thread,
        // not on the caller's.
        Jarvis.obtainExecutor().execute(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "48450e88b1d88590a405b16e68e7ce66", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "48450e88b1d88590a405b16e68e7ce66");
                    return;
                }
                // A missing previewer goes through errorOrThrow and the callback is never called.
                // A null callback is only logged.
                if (previewer == null) {
                    LogDispatcher.errorOrThrow("ElsaClipper_", "ElsaCamcorderImpl", "takePicture: preview render is null.", true);
                    return;
                }
                if (callback == null) {
                    LogDispatcher.warn("ElsaClipper_", "ElsaCamcorderImpl", "take picture callback is null.");
                    return;
                }
                // The preview is read back at the controller's picture size. Without a controller
                // or a size, the callback receives null instead of a bitmap.
                if (getCameraDevice() != null && getCameraDevice().getPictureSize() != null) {
                    int picWidth = getCameraDevice().getPictureSize().getWidth();
                    int picHeight = getCameraDevice().getPictureSize().getHeight();
                    LogDispatcher.info("ElsaClipper_", "ElsaCamcorderImpl", "takePicture width is " + picWidth + " height is " + picHeight);

                    Bitmap bitmap = previewer.getBitmap(picWidth, picHeight);
                    callback.onPhotoTaken(bitmap);
                } else {
                    LogDispatcher.warn("ElsaClipper_", "ElsaCamcorderImpl", "take picture camera controller is null.");
                    callback.onPhotoTaken(null);
                }
            }
        });
    }

    private CameraDeviceListener.CameraStateCallback cameraStateCallback = new CameraDeviceListener.CameraStateCallback() {

        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCameraReady(Object surface, CameraSize size) {
            if (PatchProxy.isSupport(new Object[]{surface, size}, this, changeQuickRedirect, false, "0fd6c516ceed0c3216d2bbb060d6729b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{surface, size}, this, changeQuickRedirect, false, "0fd6c516ceed0c3216d2bbb060d6729b");
                return;
            }
            // Bounds are refreshed before the config is built, so the listener sees the current
            // camera's zoom and level ranges.
            syncCameraState();
            if (cameraControl != null) {
                cameraControl.onConfigReady(createParamConfig());
            }
        }

        @Override
        public void onError(int code, String message) {
            //no op.
        }

        private ParamConfig createParamConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3a9c36b2a1a3fe3416620187e834e891", 4611686018427387904L)) {
                return (ParamConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3a9c36b2a1a3fe3416620187e834e891");
            }
            // Zoom bounds map to minValue and maxValue, and level bounds map to mode (the minimum)
            // and level (the maximum). The three flags come straight from the controller.
            ParamConfig config = new ParamConfig();
            config.smoothEnabled = cameraController.isZoomSupported();
            config.beautyEnabled = cameraController.isBeautyEnabled();
            config.lutEnabled = cameraController.isLutEnabled();
            config.minValue = minZoom;
            config.maxValue = maxZoom;
            config.mode = minLevel;
            config.level = maxLevel;
            return config;
        }

        private void syncCameraState() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e46ccce9395ebfb956968543a7f12691", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e46ccce9395ebfb956968543a7f12691");
                return;
            }
            // With no controller, the bounds from the previous camera-ready event are kept.
            if (cameraController == null) {
                return;
            }
            minZoom = cameraController.getMinZoom();
            maxZoom = cameraController.getMaxZoom();
            minLevel = cameraController.getMinLevel();
            maxLevel = cameraController.getMaxLevel();
        }
    };

    private CameraDeviceListener.EnvRegistryListener cameraDataCallback = new CameraDeviceListener.EnvRegistryListener() {

        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onFrameData(byte[] data, int width, int height, int format, int extra, int sensorOrientation) {
            if (PatchProxy.isSupport(new Object[]{data, new Integer(width), new Integer(height), new Integer(format), new Integer(extra), new Integer(sensorOrientation)}, this, changeQuickRedirect, false, "e2ec42167362e837dc2b81f46d597438", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{data, new Integer(width), new Integer(height), new Integer(format), new Integer(extra), new Integer(sensorOrientation)}, this, changeQuickRedirect, false, "e2ec42167362e837dc2b81f46d597438");
                return;
            }
            // Each raw frame is wrapped in a new buffer that references the camera's array
            // directly. Stride equals width, and format and channel are fixed values.
            ElsaImageBuffer elsaBuffer = new ElsaImageBuffer();
            elsaBuffer.width = width;
            elsaBuffer.stride = width;
            elsaBuffer.height = height;
            elsaBuffer.format = 1;
            elsaBuffer.channel = 3;
            // For the front camera the display rotation is added; for the back camera it is
            // subtracted and wrapped into 0 to 359. With rotation 90 and sensor 270, front gives 0
            // and back gives 180. With rotation 270 and sensor 90, back gives (-180 + 360) % 360 =
            // 180.
            elsaBuffer.orientation = (cameraView.getFacing() == EdfuCameraView.FACING_FRONT) ? (rotation + sensorOrientation) % 360 : ((sensorOrientation - rotation) % 360 + 360) % 360;
            // Only front-camera frames are marked as mirrored.
            elsaBuffer.isMirror = (cameraView.getFacing() == EdfuCameraView.FACING_FRONT);
            elsaBuffer.data = data;

            // The buffer is built on every frame but reaches the renderer only when one exists and
            // data is non-null.
            if (effectRender != null && data != null) {
                renderBuffer(elsaBuffer);
            }
            // Adopts the first nonzero sensor orientation as the baseline, so the comparison below
            // does not fire on the first frame.
            if (lastOrientation == 0) {
                lastOrientation = sensorOrientation;
            }
            // A change in sensor orientation is what ends a facing switch here: rendering is
            // re-enabled and switching allowed again. If both cameras report the same sensor
            // orientation, this branch does not fire, and only stopPreview restores switching.
            if (lastOrientation != sensorOrientation) {
                cameraView.setRenderEnable(true);
                switchAllowed = true;
                lastOrientation = sensorOrientation;
                if (clipType == CameraMode.LIVE_PHOTO) {
                    ElsaCamcorderImpl.this.prepare(clipType); //实况拍摄中，设备方向变化时重新应用拍摄类型
                }
            }
        }
    };

    // The members below stand in for the recording engine's own calls (no engine build is served):
    // they keep the value for the next prepare or report that the device can't do it.
    private String audioToken;

    @Override
    public void setCameraQuality(int quality) {
        // Stored in the record configuration builder. It takes effect the next time the
        // configuration is built, as the facing toggle in startPreview does.
        recordConfig.qualityLevel(quality);
    }

    @Override
    public void setAudioBitrate(int bitrate) {
        // Same as quality: applied when the record configuration is next built.
        recordConfig.audioBitRate(bitrate);
    }

    @Override
    public void setAudioToken(String token) {
        // Only stored.
        this.audioToken = token;
    }

    @Override
    public void stopRender() {
        // Turns rendering off. A later setPaused(true), or a sensor-orientation change seen in
        // onFrameData, turns it back on.
        if (cameraView != null) {
            cameraView.setRenderEnable(false);
        }
    }

    @Override
    public void stopCapture() {
        // Same effect as stopRecording: only the orientation listener is disabled.
        stopRecording();
    }

    @Override
    public void saveLivePhoto(String videoFilePath, ImageCallback callback) {
        // Every call fails with code -103. With a null callback, nothing happens.
        if (callback != null) {
            callback.onFailed(-103, "当前设备不支持实况照片");
        }
    }
}
