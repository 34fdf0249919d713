/*
 * Runs a barcode and QR scanning camera view on top of QRScanView. It reports readiness, scan
 * results, torch changes, page-pause stops and permission errors as events tagged with the view id
 * through an EventDispatcher2. The constructor turns a CameraParam into a ScanConfig through
 * applyConfig, and applyCameraParam runs the same path again later. Attaching checks the camera
 * permission and opens the camera, and detaching stops the preview; a nested page-lifecycle
 * callback releases the preview on pause and rechecks permission on resume. The attached flag also
 * marks whether a preview is running: onScanResult clears it, and scheduleRestart restarts the
 * preview only while keepScanning is set and the flag is clear. Most methods first ask PatchProxy
 * whether a patch takes over the call; if so they forward the arguments and skip their own body.
 */
package com.meituan.msi.api.component.camera.scanmode;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;

import com.meituan.android.edfu.mbar.camera.decode.MBarResult;
import com.meituan.android.edfu.mbar.camera.decode.impl.MBarDecoder;
import com.meituan.android.edfu.mbar.util.ScanResult;
import com.meituan.android.edfu.mbar.util.ScanConfig;
import com.meituan.android.edfu.mbar.view.QRScanView;
import com.meituan.msi.api.component.camera.CameraApi;
import com.meituan.msi.api.component.camera.CameraControl;
import com.meituan.msi.api.component.camera.CameraParam;
import com.meituan.msi.api.component.camera.cameralmode.event.CameraOnErrorEvent;
import com.meituan.msi.api.component.camera.cameralmode.options.FlashMode;
import com.meituan.msi.api.component.camera.event.CameraReadyEvent;
import com.meituan.msi.api.component.camera.event.CameraStopEvent;
import com.meituan.msi.bean.PageInfo2;
import com.meituan.msi.dispather.EventDispatcher2;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.lifecycle.LifecycleAware;
import com.meituan.msi.privacy.permission.PermissionManager2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CollectionUtils;

import java.util.ArrayList;

public class CameraScanView extends QRScanView
        implements QRScanView.OnHandleScanResult, CameraControl, LifecycleAware {
    /**
     * Handed to PatchProxy at the top of most methods of this class so that a patch can take over
     * the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Id stamped on each dispatched event; it stays -1 when the param carries no originViewId.
     */
    private int viewId;
    /**
     * Set on attach, by startScan and by a posted restart, and cleared on detach, by closeCamera
     * and at the start of each scan result; startScan and scheduleRestart read it to decide
     * whether the preview must be started again.
     */
    private boolean attached;
    /**
     * Copied from the _mt part of the param by applyConfig; when true, each scan result is
     * followed by a posted restart of the preview.
     */
    private boolean keepScanning;
    /**
     * Read once in the constructor and passed into the ScanConfig and into every permission check
     * and request.
     */
    private String sceneToken;
    /**
     * May be null; every dispatch in this class checks it first and silently skips the event when
     * it is absent.
     */
    private EventDispatcher2 eventDispatcher;

    /**
     * Used only to request the camera permission when hasPermission reports it missing.
     */
    private PermissionManager2 permissionManager;

    public CameraScanView(Context context, CameraParam cameraParam, EventDispatcher2 eventDispatcher, PermissionManager2 permissionManager) {
        super(context);
        Object[] objArr = {context, cameraParam, eventDispatcher, permissionManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6e4ee876f5ef633f8ab969859496add7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6e4ee876f5ef633f8ab969859496add7");
            return;
        }
        this.viewId = -1;
        this.attached = false;
        this.keepScanning = false;
        // An empty or null originViewId keeps -1; a non-numeric one makes Integer.valueOf throw
        // NumberFormatException and construction fails.
        if (!TextUtils.isEmpty(cameraParam.originViewId)) {
            this.viewId = Integer.valueOf(cameraParam.originViewId);
        }
        // The token is stored before the config is applied below, because applyConfig puts it into
        // the ScanConfig.
        this.sceneToken = cameraParam._mt.sceneToken;
        this.eventDispatcher = eventDispatcher;
        this.permissionManager = permissionManager;
        // Registers this view as the result handler, so decoded codes arrive in onScanResult.
        setOnHandleScanResult(this);
        // Called only for its side effect of applying the initial config; its result is always
        // true and is ignored here.
        isCameraReady(cameraParam);
    }

    @Override
    public void onAttachedToWindow() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5c1c840a413266d0f9c3dc54d1f804d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5c1c840a413266d0f9c3dc54d1f804d3");
            return;
        }
        super.onAttachedToWindow();
        this.attached = true;
        // Opens the camera at once if permission is already granted; otherwise it asks for
        // permission and opens the camera or reports the denial in the callback.
        checkCameraPermission();

        // The ready event goes out right after the permission check starts, without waiting for a
        // pending permission request to finish.
        if (eventDispatcher != null) {
            CameraReadyEvent cameraReadyEvent = new CameraReadyEvent(this.viewId);
            cameraReadyEvent.viewId = this.viewId;
            eventDispatcher.dispatchEvent(cameraReadyEvent.getEventName(), cameraReadyEvent);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7725732b9a83bc01a408f5a9664fb769", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7725732b9a83bc01a408f5a9664fb769");
            return;
        }
        super.onDetachedFromWindow();
        // Stops the preview before clearing the flag; a later attach, startScan, page resume or
        // scheduleRestart starts it again.
        releaseCamera();
        attached = false;
    }

    @Override
    public boolean isCameraReady(CameraParam cameraParam) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = {cameraParam};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "55bda344297aed783d7e79c079e83cf2", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "55bda344297aed783d7e79c079e83cf2");
        }
        // Delegates to applyConfig and reports true even when applyConfig returns false for a null
        // param.
        applyConfig(cameraParam);
        return true;
    }

    private boolean applyConfig(CameraParam cfg) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = {cfg};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3f2b67ed471523fcbe6cbbbc14267f54", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3f2b67ed471523fcbe6cbbbc14267f54");
        }
        // A null param leaves the current config in place and skips flash setup.
        if (cfg == null) return false;
        CameraParam.MtParam callback = cfg._mt;
        // Each call starts from a new builder; with a null _mt, only the scene token is set on it
        // before it is built.
        ScanConfig.Builder update = new ScanConfig.Builder();
        update.setSceneToken(sceneToken);
        if (callback != null) {
            update.setDarkOpen(callback.isDarkOpen).setAutoZoomerOpen(callback.isAutoZoomerOpen).setZoomRestoreOpen(callback.isZoomRestoreOpen).setMultiCodeScanTrigger(callback.multiCodeScanTrigger).setMaxNumber(callback.maxNumber).setMultiFrameNumber(callback.multiFrameNumber);
            applyScanFormat(callback, update);
            applyScanRect(callback, update);
            // With a null _mt, keepScanning keeps whatever value an earlier call gave it.
            this.keepScanning = callback.keepScanning;
        }
        setConfig(update.build());
        // Flash is handled even when _mt is null, because the flash mode comes from the top level
        // of the param.
        setupFlashLight(cfg.flash);
        return true;
    }

    private void setupFlashLight(String str) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = {str};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e23f5a50991809bf3cd0a9c240dee9a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e23f5a50991809bf3cd0a9c240dee9a6");
            return;
        }
        // toggleFlashLight runs only when the requested mode differs from the current torch state.
        // With no decoder stored yet, TORCH or ON toggles once. With a decoder, TORCH or ON
        // toggles only while the torch is off, and OFF only while it is on. For example, a lit
        // torch with OFF gives true and one toggle, while a lit torch with TORCH gives false. Any
        // other parsed mode never toggles.
        FlashMode on = FlashMode.parse(str);
        boolean status = (decoder == null && (on == FlashMode.TORCH || on == FlashMode.ON))
                || ((decoder != null && !decoder.isTorchOn() && (on == FlashMode.TORCH || on == FlashMode.ON))
                || (decoder != null && decoder.isTorchOn() && on == FlashMode.OFF));
        if (status) toggleFlashLight();
    }

    private void applyScanRect(CameraParam.MtParam param, ScanConfig.Builder params) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = {param, params};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cbc38206b6eaad6f0b05c506d875b571", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cbc38206b6eaad6f0b05c506d875b571");
            return;
        }
        // A valid rect is used as given; a null or out-of-range rect falls back to the full frame
        // (0,0,1,1). For example, (0.2,0.2,0.8,0.8) passes, but (0,0,1.2,1) fails because right
        // exceeds 1.
        RectF rectF = param.scanRect;
        if (isValidRect(rectF)) {
            params.setScanRect(rectF);
        } else {
            params.setScanRect(new RectF(0f, 0f, 1f, 1f));
        }
    }

    private static void applyScanFormat(CameraParam.MtParam callback, ScanConfig.Builder update) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = {callback, update};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "71b37fa7bf6f45c51a449e16dd73d7d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "71b37fa7bf6f45c51a449e16dd73d7d2");
            return;
        }
        // Values 1 and 2 pass straight through. Values 3 and 4 set format 0 with sub-format 1 or 2
        // respectively. Any other value, 0 included, sets format 0 and never calls
        // setScanSubFormat.
        int config = callback.scanFormat;
        if (config == 1) {
            update.setScanFormat(1);
        } else if (config == 2) {
            update.setScanFormat(2);
        } else if (config == 3) {
            update.setScanFormat(0);
            update.setScanSubFormat(1);
        } else if (config == 4) {
            update.setScanFormat(0);
            update.setScanSubFormat(2);
        } else {
            update.setScanFormat(0);
        }
    }

    private boolean isValidRect(RectF rect) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = {rect};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "03cb6857970db78c3af9065e1261d6b9", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "03cb6857970db78c3af9065e1261d6b9");
        }
        if (rect == null) return false;
        // Coordinates are fractions of the frame: left and top must be at least 0, right and
        // bottom at most 1, and both sides must have positive length, so a zero-width rect with
        // left = right = 0.5 fails.
        return rect.left >= 0f && rect.top >= 0f && rect.bottom > rect.top && rect.right > rect.left && rect.bottom <= 1f && rect.right <= 1f;
    }

    @Override
    public boolean applyCameraParam(CameraParam cameraParam) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = {cameraParam};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f613e44caa24aaa2672dad0cdbd1f9f7", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f613e44caa24aaa2672dad0cdbd1f9f7");
        }
        // Runs the same path as construction, and reports true whatever applyConfig returns.
        applyConfig(cameraParam);
        return true;
    }

    @Override
    public void prepareCamera() {
        // Unless a patch takes over, preparing the camera means calling destroyCamera inherited
        // from QRScanView.
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c167888897beab320d08e062d02ac08b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c167888897beab320d08e062d02ac08b");
        } else
            destroyCamera();
    }

    @Override
    public IPageLifecycleCallback getPageLifecycleCallback() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b7122de4cc2e35553f9f8b666a74f5a", 4611686018427387904L)) {
            return (IPageLifecycleCallback) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b7122de4cc2e35553f9f8b666a74f5a");
        }
        // Created once and then reused, so repeated calls hand out the same instance.
        if (pageLifecycleCallback == null) {
            pageLifecycleCallback = new PageLifecycleCallback();
        }
        return pageLifecycleCallback;
    }

    /**
     * Holds the single callback made by getPageLifecycleCallback; it stays null until first
     * requested.
     */
    private PageLifecycleCallback pageLifecycleCallback;

    /**
     * Maps page lifecycle to camera work: resume rechecks permission and reopens, pause releases
     * the preview and emits a stop event, destroy calls destroyCamera, and stop only runs the base
     * handler.
     */
    public class PageLifecycleCallback extends IPageLifecycleCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Private, so only getPageLifecycleCallback in the outer view creates it.
         */
        private PageLifecycleCallback() {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            Object[] objArr = {CameraScanView.this};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b64a71e272729a61e4f45446bf81b2da", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b64a71e272729a61e4f45446bf81b2da");
            }
        }

        @Override
        public void onPageResume(int pageId, PageInfo2 pageInfo) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            Object[] objArr = {Integer.valueOf(pageId), pageInfo};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6e374301142a4f740a2626f859cbdf2d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6e374301142a4f740a2626f859cbdf2d");
                return;
            }
            // Goes through checkCameraPermission, so a resume after the permission was revoked
            // triggers a new request instead of opening the camera.
            resumeScan(CameraScanView.this);
        }

        @Override
        public void onPagePaused(int pageId, PageInfo2 pageInfo) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            Object[] objArr = {Integer.valueOf(pageId), pageInfo};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bc5e2fa2d38d7164a1f2772bf0b06ff8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bc5e2fa2d38d7164a1f2772bf0b06ff8");
                return;
            }
            pauseScan(CameraScanView.this);
            // Outer fields are reached through the static accessors at the end of the class; the
            // stop event is skipped when no dispatcher was supplied.
            if (CameraScanView.getEventDispatcher(CameraScanView.this) != null) {
                CameraStopEvent cameraStopEvent = new CameraStopEvent(CameraScanView.getViewId(CameraScanView.this));
                cameraStopEvent.reason = "page Paused";
                CameraScanView.getEventDispatcher(CameraScanView.this).dispatchEvent(cameraStopEvent.getEventName(), cameraStopEvent);
            }
        }

        @Override
        public void onPageStop(int pageId, PageInfo2 pageInfo) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            Object[] objArr = {Integer.valueOf(pageId), pageInfo};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "092a4c9ac3be02f2bb765889aad9fbcb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "092a4c9ac3be02f2bb765889aad9fbcb");
                return;
            }
            // Nothing camera-specific is done on stop; only the base handler runs.
            super.onPageStop(pageId, pageInfo);
        }

        @Override
        public void onPageDestroy(int pageId, PageInfo2 pageInfo) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            Object[] objArr = {Integer.valueOf(pageId), pageInfo};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "81731e817f14c4ff09d86d7febc5ff0c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "81731e817f14c4ff09d86d7febc5ff0c");
                return;
            }
            // destroyCamera comes from QRScanView; no event is dispatched on destroy.
            destroyCamera();
        }
    }

    public void startScan(CameraApi.ResultCallback resultCallback) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = {resultCallback};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "953074e0e571525ffee1e14401592f57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "953074e0e571525ffee1e14401592f57");
            return;
        }
        // Starts the preview only when none is marked running; otherwise it does nothing but still
        // reports success.
        if (!attached) {
            attached = true;
            startPreview();
        }
        // resultCallback must be non-null. Success carries a null payload and is reported before
        // the preview has necessarily come up.
        resultCallback.onSuccess(null);
    }

    public void stopScan(CameraApi.ResultCallback resultCallback) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = {resultCallback};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "84cb4b6c3d8a24997fdbeaef71576a2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "84cb4b6c3d8a24997fdbeaef71576a2e");
            return;
        }
        // Releases the preview only when it is marked running, and leaves attached unchanged. It
        // then runs checkCameraPermission, which opens the camera when permission is granted and
        // requests permission otherwise.
        if (attached) releaseCamera();
        this.checkCameraPermission();
        resultCallback.onSuccess(null);
    }

    private void checkCameraPermission() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f68cbe0c1cb58bd6e4eccc54a12e0f4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f68cbe0c1cb58bd6e4eccc54a12e0f4a");
            return;
        }
        // When permission is missing, getContext() must be an Activity; the cast below throws
        // ClassCastException otherwise.
        if (!PermissionManager2.hasPermission(getContext(), "Camera", sceneToken)) {
            permissionManager.requestPermissions((Activity) getContext(), new String[]{"Camera"}, sceneToken, new PermissionManager2.PermissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPermissionResult(String msiContext, String[] permissionList, int[] grantResults, String description) {
                    Object[] objArr = {msiContext, permissionList, grantResults, description};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "baadf92c583873258acb74d4fe09389d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "baadf92c583873258acb74d4fe09389d");
                        return;
                    }
                    // A grant opens the camera; a denial only dispatches a CameraOnErrorEvent
                    // through reportPermissionDenied, without opening anything.
                    if (PermissionManager2.isGranted(grantResults)) {
                        openCamera();
                    } else {
                        reportPermissionDenied(CameraScanView.this);
                    }
                }
            });
        } else {
            // 权限校验和相机初始化
            openCamera();
        }
    }

    public void getFlashLight(CameraApi.ResultCallback<FlashLightResp> resultCallback) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = {resultCallback};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f9c0c35db6cce45fa7c33baa582dd5eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f9c0c35db6cce45fa7c33baa582dd5eb");
        } else {
            // Reports false until onTorchStateChanged has stored a decoder, because that is the
            // only place in this class that assigns decoder.
            boolean torchOpen = decoder != null && decoder.isTorchOn();
            FlashLightResp flashLightResp = new FlashLightResp();
            flashLightResp.isTorchOpen = torchOpen;
            resultCallback.onSuccess(flashLightResp);
        }
    }

    public void closeCamera(CameraApi.ResultCallback resultCallback) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = {resultCallback};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8ff0816e3a99d6129d09bf535f9d941c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8ff0816e3a99d6129d09bf535f9d941c");
            return;
        }
        // Unlike stopScan, this always stops the preview and clears attached, so a later startScan
        // starts the preview again.
        releaseCamera();
        attached = false;
        resultCallback.onSuccess(null);
    }

    private void releaseCamera() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3a2a976cf97d62b52cb52e48bb37bae3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3a2a976cf97d62b52cb52e48bb37bae3");
            return;
        }
        // Only stops the preview. The camera is destroyed only through prepareCamera and page
        // destroy.
        stopPreview();
    }

    /**
     * Assigned by onTorchStateChanged and read by setupFlashLight and getFlashLight to learn the
     * torch state; it is null until the first torch change.
     */
    public MBarDecoder decoder;

    @Override
    public void onScanResult(ScanResult barViewResult) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = {barViewResult};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "afb5d8073356d37eb4379bb815499881", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "afb5d8073356d37eb4379bb815499881");
            return;
        }
        // Clearing the flag marks the preview as no longer running, which is what allows
        // scheduleRestart to start it again.
        if (attached) attached = false;
        // A null result dispatches nothing but still restarts scanning when keepScanning is on.
        if (barViewResult == null) {
            scheduleRestart();
            return;
        }
        String text = barViewResult.getText();
        int imgHeight = barViewResult.imgHeight;
        int imgWidth = barViewResult.imgWidth;
        boolean isMultiCodeScan = barViewResult.multiCodeScan;
        int format = barViewResult.getFormat();
        int[] coord = null;

        ArrayList<OnScanCodeEvent.MultiCodeResult> multiCodeResults = null;
        // Per-code entries are built only for multi-code results with a non-empty list; otherwise
        // multiCodeResult and coord both stay null in the event.
        if (isMultiCodeScan && !CollectionUtils.isEmpty(barViewResult.results)) {
            multiCodeResults = new ArrayList<>();
            for (int i = 0, n = barViewResult.results.size(); i < n; ++i) {
                MBarResult result = barViewResult.results.get(i);
                OnScanCodeEvent.MultiCodeResult item = new OnScanCodeEvent.MultiCodeResult();
                item.x0 = result.x0;
                item.y0 = result.y0;
                item.x1 = result.x1;
                item.y1 = result.y1;
                item.confidence = result.confidence;
                item.isNative = result.isNative;
                item.type = result.type;
                item.result = result.result;
                multiCodeResults.add(item);
                // Only the first code supplies the on-screen rectangle, and it also supplies the
                // text when the top-level text is empty.
                if (i == 0) {
                    coord = computeScanRect(imgHeight, imgWidth, result);
                    if (TextUtils.isEmpty(text)) text = result.result;
                }
            }
        }

        if (eventDispatcher != null) {
            OnScanCodeEvent.MTParam mtParam = new OnScanCodeEvent.MTParam();
            mtParam.imgHeight = imgHeight;
            mtParam.imgWidth = imgWidth;
            mtParam.text = text;
            mtParam.isMultiCodeScan = isMultiCodeScan;
            mtParam.multiCodeResult = multiCodeResults;
            // The format goes out as its decimal string and the charset as the fixed value
            // "Unicode".
            OnScanCodeEvent ev = new OnScanCodeEvent(viewId, String.valueOf(
                    format), text, "Unicode", coord, mtParam);
            eventDispatcher.dispatchEvent(ev.getEventName(), ev);
        }

        // The restart is requested after the dispatch, so listeners get this event before the next
        // preview is posted.
        scheduleRestart();
    }

    // Restarts scanning on the UI thread when keepScanning is enabled.
    public void scheduleRestart() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e1db9fc008db811bc04495eb0ecd781f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e1db9fc008db811bc04495eb0ecd781f");
            return;
        }
        // The restart is skipped when keepScanning is off or when a preview is already marked
        // running, for example after startScan set attached.
        if (keepScanning && !attached) {
            post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    Object[] objArr = new Object[0];
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "90cfa9787c6acd75a8339d5a0d8038ab", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "90cfa9787c6acd75a8339d5a0d8038ab");
                        return;
                    }
                    // Marks the preview running before starting it, so a further scheduleRestart
                    // does nothing until the next result clears the flag.
                    attached = true;
                    startPreview();
                }
            });
        }
    }

    /**
     * Maps the code's box from decoded-image pixels to view pixels and returns {x, y, width,
     * height}. It assumes the image fills one view dimension and is centred along the other; casts
     * to int truncate toward zero.
     */
    private int[] computeScanRect(
            int scaledHeight,
            int scaledWidth,
            MBarResult result
    ) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = {new Integer(scaledHeight), new Integer(scaledWidth), result};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "51ec29d81282a7bbf213e54810766783", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "51ec29d81282a7bbf213e54810766783");
        }
        int[] coord;
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Sizes come from absolute corner differences, so corners given in either order still
        // yield positive sizes.
        float qrCodeWidth = Math.abs((float) (result.x1 - result.x0));
        float qrCodeHeight = Math.abs((float) (result.y1 - result.y0));
        // The aspect ratios decide which side fills the view. For example, with image 600x800 and
        // view 1080x1080, 0.75 < 1 takes the first branch. The mapped width is 800 and the
        // horizontal padding is (800-600)*0.5 = 100. A box from (100,200) to (300,400) becomes
        // x=(100+100)/800*1080=270, y=200/800*1080=270, width=200/800*1080=270, height=270.
        if (((float) scaledWidth / (float) scaledHeight) < ((float) viewWidth / (float) viewHeight)) {
            // 图片高比较大，会顶格渲染
            float scaledHeightNonZero = Math.max((float) scaledHeight, 1);
            double xOffset = (result.x0
                    + (Math.max(scaledHeightNonZero * ((float) viewWidth / (float) viewHeight), 1) - scaledWidth) * 0.5);
            float mappedScaledWidth = Math.max(scaledHeightNonZero * ((float) viewWidth / (float) viewHeight), 1);
            coord = new int[]{
                    (int) (xOffset / mappedScaledWidth * viewWidth),
                    (int) (result.y0 / (float) scaledHeight * viewHeight),
                    (int) (qrCodeWidth / mappedScaledWidth * viewWidth),
                    (int) (qrCodeHeight / scaledHeightNonZero * viewHeight)
            };
        } else {
            // 宽比较大
            float scaledWidthNonZero = Math.max((float) scaledWidth, 1);
            double yOffset = (result.y0
                    + (Math.max(scaledWidthNonZero / ((float) viewWidth / (float) viewHeight), 1) - scaledHeight) * 0.5);
            float mappedScaledHeight = Math.max(scaledWidthNonZero / ((float) viewWidth / (float) viewHeight), 1);
            coord = new int[]{
                    (int) (result.x0 / (float) scaledWidth * viewWidth),
                    (int) (yOffset / mappedScaledHeight * viewHeight),
                    (int) (qrCodeWidth / scaledWidthNonZero * viewWidth),
                    (int) (qrCodeHeight / mappedScaledHeight * viewHeight)
            };
        }

        return coord;
    }

    @Override
    public void onTorchStateChanged(MBarDecoder decoder) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = {decoder};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b2133a817b26ffe88e040094cf25434", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b2133a817b26ffe88e040094cf25434");
            return;
        }
        // Stores the decoder so that later flash queries and flash setup read its torch state.
        this.decoder = decoder;
        if (eventDispatcher != null) {
            // isTorchOn is called without a null check, so this callback expects a non-null
            // decoder.
            OnSwitchTorchEvent onSwitchTorchEvent = new OnSwitchTorchEvent(viewId, decoder.isTorchOn());
            eventDispatcher.dispatchEvent(onSwitchTorchEvent.getEventName(), onSwitchTorchEvent);
        }
    }

    private void dispatchPermissionError() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "673fba3a1411b46fe4f097e65986f30f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "673fba3a1411b46fe4f097e65986f30f");
            return;
        }
        // Only dispatches the error; camera and preview state are left as they are.
        if (eventDispatcher != null) {
            CameraOnErrorEvent ev = new CameraOnErrorEvent(this.viewId,
                    "permission denied");
            eventDispatcher.dispatchEvent(ev.getEventName(), ev);
        }
    }

    /**
     * Static helpers that let PageLifecycleCallback and the permission callback reach private
     * members of the outer view; resumeScan rechecks permission and opens the camera if granted.
     */
    public static void resumeScan(CameraScanView cameraScanView) {
        cameraScanView.checkCameraPermission();
    }

    /**
     * Writes attached directly, without starting or stopping the preview, and returns the value it
     * stored.
     */
    public static boolean setAttached(CameraScanView cameraScanView, boolean z) {
        cameraScanView.attached = z;
        return z;
    }

    /**
     * Stops the preview exactly as releaseCamera does, leaving attached unchanged.
     */
    public static void pauseScan(CameraScanView cameraScanView) {
        cameraScanView.releaseCamera();
    }

    public static EventDispatcher2 getEventDispatcher(CameraScanView cameraScanView) {
        return cameraScanView.eventDispatcher;
    }

    /**
     * Returns -1 when the param carried no originViewId.
     */
    public static int getViewId(CameraScanView cameraScanView) {
        return cameraScanView.viewId;
    }

    /**
     * Dispatches the permission-denied CameraOnErrorEvent through dispatchPermissionError.
     */
    public static void reportPermissionDenied(CameraScanView cameraScanView) {
        cameraScanView.dispatchPermissionError();
    }
}
