/*
 * Registers the MRNCamera native component with React Native. createViewInstance builds an
 * MRNCameraView and gives it a permission guard, a file provider backed by the app's external
 * directories and an event dispatcher that drops every event. It then creates a back-facing
 * normal-mode CameraNormalView, adds it as a full-size child, writes it into CameraView's private
 * modeView field by reflection, and defers the camera start to CameraAttachListener. After each
 * prop transaction the view is registered with MRNCameraModule under its React tag, and it is
 * unregistered when React drops it, so the module can find views by tag.
 */
package com.sankuai.mhotel.egg.mrn.component.camera;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.meituan.msi.api.component.camera.CameraParam;
import com.meituan.msi.api.component.camera.CameraView;
import com.meituan.msi.api.component.camera.cameralmode.CameraNormalView;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.dispather.d_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNCameraViewManager extends SimpleViewManager<MRNCameraView> {

    public static final String REACT_CLASS = "MRNCamera";

    private static final String TAG = "MRNDBG";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Overwritten by every createViewInstance, so it holds the context of the most recently
     * created view; getReactContext reads it first.
     */
    private ThemedReactContext mReactContext;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public MRNCameraView createViewInstance(ThemedReactContext reactContext) {
        // Each method opens with the same guard: when PatchProxy.isSupport reports a redirect for
        // this method's key, the call and any return value go through PatchProxy.accessDispatch
        // and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "426dd0ebc639a418c517999f50cf83d7", 4611686018427387904L)) {
            return (MRNCameraView) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "426dd0ebc639a418c517999f50cf83d7");
        }
        Log.e(TAG, "createViewInstance start");

        mReactContext = reactContext;
        // Uses the current Activity when there is one; otherwise the themed React context itself
        // is the Context for the views and the file provider.
        Context context = reactContext.getCurrentActivity() != null
                ? reactContext.getCurrentActivity() : reactContext;

        // These three collaborators are created fresh for each view instance and shared between
        // MRNCameraView and the CameraNormalView built below.
        d_2 eventDispatcher = buildNoopDispatcher();
        com.meituan.msi.privacy.permission.PermissionManager2 permissionGuard = buildPermissionGuard(context);
        com.meituan.msi.provider.FileProvider2 fileProvider = buildFileProvider(context);

        MRNCameraView cameraView = new MRNCameraView(context);
        cameraView.setMsiPermissionGuard(permissionGuard);
        cameraView.setContainerFileProvider(fileProvider);

        // Step 1: build the normal-mode view and inject it into the camera view
        CameraParam cameraParam = new CameraParam();
        // Fixed starting configuration: normal mode, back camera, flash off, medium resolution.
        cameraParam.mode = "normal";
        cameraParam.devicePosition = "back";
        cameraParam.flash = "off";
        cameraParam.resolution = "medium";
        cameraParam._mt = new CameraParam.MtParam();
        Log.e(TAG, "creating CameraNormalView");
        CameraNormalView modeView = new CameraNormalView(
                context, cameraParam, fileProvider, eventDispatcher, permissionGuard);
        modeView.isCameraReady(cameraParam);
        Log.e(TAG, "CameraNormalView created:" + modeView);
        modeView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Added as a child that fills its parent, so the preview covers the whole React view.
        cameraView.addView(modeView);

        cameraView.setDirectModeView(modeView);
        // Reflection writes CameraView's private modeView field. If the field is missing or cannot
        // be set, the error is logged, false is returned and view creation still continues.
        boolean injected = injectModeView(cameraView, modeView);
        Log.e(TAG, "modeView inject result:" + injected + ", cameraView=" + cameraView);

        // Step 2: verify modeView is set
        try {
            // Reads the same field back only to log what it now holds; any failure is caught and
            // does not affect the returned view.
            java.lang.reflect.Field field = CameraView.class.getDeclaredField("modeView");
            field.setAccessible(true);
            Object verify = field.get(cameraView);
            Log.e(TAG, "modeView after inject:" + verify);
        } catch (Exception e) {
            Log.e(TAG, "verify modeView failed", e);
        }

        // Step 3: start the camera once the mode view is attached to a window
        modeView.addOnAttachStateChangeListener(new CameraAttachListener(this, modeView));

        return cameraView;
    }

    @Override
    public void onAfterUpdateTransaction(MRNCameraView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "2a8f908d34fdc18c0d4c8e98dfcceef2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "2a8f908d34fdc18c0d4c8e98dfcceef2");
            return;
        }
        // Registration runs after the base class applies each batch of props, and again after
        // every later batch. As a result, MRNCameraModule.registerCameraView receives the same tag
        // repeatedly over the view's life.
        super.onAfterUpdateTransaction(view);
        registerToModule(view);
    }

    @Override
    public void onDropViewInstance(MRNCameraView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "62f06a5147fdc1c94d815efbd98bd04c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "62f06a5147fdc1c94d815efbd98bd04c");
            return;
        }
        Log.e(TAG, "onDropViewInstance: viewTag=" + view.getId());
        // Unregisters before the base class drop, so the module stops mapping this tag to a view
        // that React is discarding.
        unregisterFromModule(view);
        super.onDropViewInstance(view);
    }

    private void registerToModule(CameraView cameraView) {
        if (PatchProxy.isSupport(new Object[]{cameraView}, this, changeQuickRedirect, false, "c1c9a23e7167fb18d56f0150fb2e5e79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cameraView}, this, changeQuickRedirect, false, "c1c9a23e7167fb18d56f0150fb2e5e79");
            return;
        }
        int viewTag = cameraView.getId();
        // A tag of zero or less means React has not assigned an id yet; registration is skipped
        // and tried again on the next update transaction.
        if (viewTag <= 0) {
            Log.e(TAG, "registerToModule: viewTag not assigned yet, skip");
            return;
        }
        ReactContext reactContext = getReactContext(cameraView);
        if (reactContext == null) {
            Log.e(TAG, "registerToModule: cannot get ReactContext from view");
            return;
        }
        // The module is looked up from the context; if it is missing, the case is logged rather
        // than thrown.
        MRNCameraModule module = reactContext.getNativeModule(MRNCameraModule.class);
        if (module != null) {
            module.registerCameraView(viewTag, cameraView);
        } else {
            Log.e(TAG, "registerToModule: MRNCameraModule not found in ReactContext");
        }
    }

    private void unregisterFromModule(CameraView cameraView) {
        if (PatchProxy.isSupport(new Object[]{cameraView}, this, changeQuickRedirect, false, "b8b03d4565ec33b83ab0b8672dafd09b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cameraView}, this, changeQuickRedirect, false, "b8b03d4565ec33b83ab0b8672dafd09b");
            return;
        }
        int viewTag = cameraView.getId();
        // Same tag guard as registration. An exception from the lookup or the unregister call is
        // logged and swallowed, so it does not stop the base drop.
        if (viewTag <= 0) return;
        try {
            ReactContext reactContext = getReactContext(cameraView);
            if (reactContext == null) return;
            MRNCameraModule module = reactContext.getNativeModule(MRNCameraModule.class);
            if (module != null) {
                module.unregisterCameraView(viewTag);
            }
        } catch (Exception e) {
            Log.e(TAG, "unregisterFromModule failed", e);
        }
    }

    private com.facebook.react.bridge.ReactContext getReactContext(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "7538b1d6baccad6f5b8b1986caaea339", 4611686018427387904L)) {
            return (com.facebook.react.bridge.ReactContext) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "7538b1d6baccad6f5b8b1986caaea339");
        }
        // Once any view has been created, mReactContext is set, so the view's own context is
        // consulted only before that.
        if (mReactContext != null) {
            return mReactContext;
        }
        Context ctx = view.getContext();
        if (ctx instanceof com.facebook.react.bridge.ReactContext) {
            return (com.facebook.react.bridge.ReactContext) ctx;
        }
        // 尝试从 ContextWrapper 向上查找
        while (ctx instanceof android.content.ContextWrapper) {
            ctx = ((android.content.ContextWrapper) ctx).getBaseContext();
            if (ctx instanceof com.facebook.react.bridge.ReactContext) {
                return (com.facebook.react.bridge.ReactContext) ctx;
            }
        }
        return null;
    }

    private boolean injectModeView(CameraView cameraView, CameraNormalView modeView) {
        if (PatchProxy.isSupport(new Object[]{cameraView, modeView}, this, changeQuickRedirect, false, "004467a0c0d9191d8ad23f63d3c21da9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{cameraView, modeView}, this, changeQuickRedirect, false, "004467a0c0d9191d8ad23f63d3c21da9")).booleanValue();
        }
        try {
            java.lang.reflect.Field f = CameraView.class.getDeclaredField("modeView");
            f.setAccessible(true);
            f.set(cameraView, modeView);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "injectModeView FAILED", e);
            return false;
        }
    }

    /**
     * Every callback is empty, so events the camera views send through this dispatcher are
     * discarded.
     */
    private d_2 buildNoopDispatcher() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3afeaae7fe9f8731a93728def92ed355", 4611686018427387904L)) {
            return (d_2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3afeaae7fe9f8731a93728def92ed355");
        }
        return new d_2() {
            @Override public void a(BroadcastEvent event) {}
            @Override public void a(String event, Object key) {}
            @Override public void a(String env, String event) {}
            @Override public void a(String type, String key, Object value) {}
        };
    }

    /**
     * Returns false unless the call is redirected; PermissionCheckHolder.INSTANCE forwards its
     * checks here.
     */
    public static final boolean checkPermission(String[] permissions, String callbackId, StringBuilder requestIdBuilder) {
        if (PatchProxy.isSupport(new Object[]{permissions, callbackId, requestIdBuilder}, null, changeQuickRedirect, true, "fbdf692e80a9685c22375e380e03b48f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{permissions, callbackId, requestIdBuilder}, null, changeQuickRedirect, true, "fbdf692e80a9685c22375e380e03b48f")).booleanValue();
        }
        return false;
    }

    private com.meituan.msi.privacy.permission.PermissionManager2 buildPermissionGuard(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2b55741d40d1ae8212bbbdd56f88a004", 4611686018427387904L)) {
            return (com.meituan.msi.privacy.permission.PermissionManager2) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2b55741d40d1ae8212bbbdd56f88a004");
        }
        // PermissionCheckHolder supplies the host check. The listener agrees to request every
        // permission asked for (shouldRequest returns true) and ignores the grant results.
        return new com.meituan.msi.privacy.permission.PermissionManager2(4097, PermissionCheckHolder.INSTANCE,
                new com.meituan.msi.privacy.permission.PermissionRequestListener() {
                    @Override
                    public boolean shouldRequest(String[] permissions, String callbackId) {
                        return true;
                    }

                    @Override
                    public void onRequestResult(String requestId, String[] permissions, int[] grantResults) {
                    }
                });
    }

    private com.meituan.msi.provider.FileProvider2 buildFileProvider(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a1ad42f6f03109a15b0892e84129571e", 4611686018427387904L)) {
            return (com.meituan.msi.provider.FileProvider2) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a1ad42f6f03109a15b0892e84129571e");
        }
        // Paths come from the app's external files and cache directories. Android may return null
        // for these when external storage is unavailable; getTmpDir and getUsrDir turn that into
        // an empty string.
        return new com.meituan.msi.provider.FileProvider2() {
            @Override
            public java.io.File getMiniAppDir() {
                return context.getExternalFilesDir(null);
            }

            @Override
            public String getTmpDir() {
                java.io.File dir = context.getExternalCacheDir();
                return dir != null ? dir.getAbsolutePath() : "";
            }

            @Override
            public String getContainerTmpFile(String appId) {
                // Joins the temp directory and appId. For example, cache dir /x/cache with appId
                // a1 gives /x/cache/a1; with no cache dir it gives /a1 on Android.
                return getTmpDir() + java.io.File.separator + appId;
            }

            @Override
            public String getTempFileName(String prefix, int index) {
                // The name is the prefix, an underscore and the current epoch milliseconds; for
                // example, prefix img at 12345 ms gives img_12345.
                return prefix + "_" + System.currentTimeMillis();
            }

            @Override
            public String getUsrDir() {
                java.io.File dir = context.getExternalFilesDir(null);
                return dir != null ? dir.getAbsolutePath() : "";
            }

            @Override
            public boolean canRead(String path) {
                // Read and write checks accept every path, and getRealPath returns its input
                // unchanged.
                return true;
            }

            @Override
            public boolean canWrite(String path) {
                return true;
            }

            @Override
            public String getRealPath(String path) {
                return path;
            }
        };
    }

    @ReactProp(name = "devicePosition")
    public void setDevicePosition(MRNCameraView view, String devicePosition) {
    }

    @ReactProp(name = "flash")
    public void setFlash(MRNCameraView view, String flash) {
    }

    @ReactProp(name = "frameSize")
    public void setFrameSize(MRNCameraView view, String frameSize) {
    }

    @ReactProp(name = "resolution")
    public void setResolution(MRNCameraView view, String resolution) {
    }

    @ReactProp(name = "mode")
    public void setMode(MRNCameraView view, String mode) {
        if (PatchProxy.isSupport(new Object[]{view, mode}, this, changeQuickRedirect, false, "063265e62089f3ce2dbfd848a7d0a924", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, mode}, this, changeQuickRedirect, false, "063265e62089f3ce2dbfd848a7d0a924");
            return;
        }
        // Only logs the value; the camera keeps the normal mode set in createViewInstance.
        Log.e(TAG, "setMode:" + mode);
    }
}
