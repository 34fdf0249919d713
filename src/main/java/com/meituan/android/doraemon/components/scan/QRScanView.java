/*
 * A FrameLayout that shows a camera preview and viewfinder, runs zxing scanning through
 * MCCaptureHandler and reports decoded text or error codes to a ScanListener. It follows the host
 * activity's lifecycle: attaching to the window registers it as an observer, ON_RESUME builds a
 * new CameraManager and starts the camera once the preview surface exists, and ON_PAUSE quits the
 * handler, stops the auto torch and closes the camera. Starting the camera needs both a surface,
 * tracked in hasSurface through the SurfaceHolder callbacks, and the camera permission, which may
 * be requested asynchronously and completed in its callback.
 */
package com.meituan.android.doraemon.components.scan;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.zxing.client.android.InactivityTimer;
import com.google.zxing.client.android.MCCaptureHandler;
import com.google.zxing.client.android.MCViewfinderView;
import com.google.zxing.client.android.OnScanCallback;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.basic.MCContextManager;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.permission.IPermissionCallback;
import com.meituan.doraemon.api.permission.internal.PermissionRegisterHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class QRScanView extends FrameLayout implements LifecycleObserver, SurfaceHolder.Callback, OnScanCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Viewfinder calls act only when viewId equals this layout, so a subclass whose getViewId
     * returns another layout gets no viewfinderView handling.
     */
    private static int defaultViewId = R.layout.core_scan_capture;
    /**
     * Created in openCamera once the driver opens and set to null on pause or re-init; null means
     * no decoding session is running.
     */
    protected MCCaptureHandler captureHandler;
    private ScanListener scanListener;
    private CameraManager cameraManager;
    /**
     * True between surfaceCreated and surfaceDestroyed; decides whether setupSurfaceCallback can
     * start the camera at once or must wait for the callback.
     */
    private boolean hasSurface;

    private InactivityTimer inactivityTimer;
    private MCViewfinderView viewfinderView;
    private AutoTorchController autoTorchController;
    /**
     * Set from getViewId in the constructor; -1 means no content layout is inflated.
     */
    private int viewId;

    public QRScanView(@NonNull Context context) {
        // Delegates to the two-argument constructor, where all setup happens.
        this(context, null);
        if (PatchProxy.isSupport(new Object[] {context}, this, changeQuickRedirect, false, "814f0ba3a05516232f43781c6ccf23cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {context}, this, changeQuickRedirect, false, "814f0ba3a05516232f43781c6ccf23cb");
            return;
        }
    }

    public QRScanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // In every method guarded like this, a true PatchProxy.isSupport hands the call to
        // accessDispatch and skips the method's own body.
        if (PatchProxy.isSupport(new Object[] {context, attrs}, this, changeQuickRedirect, false, "e29acd54ffd12f0e1fc6339348dea8eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {context, attrs}, this, changeQuickRedirect, false, "e29acd54ffd12f0e1fc6339348dea8eb");
            return;
        }

        // The base layout must provide preview_parent_view and scan_preview_view, which are looked
        // up by id here and later.
        LayoutInflater.from(getContext()).inflate(R.layout.core_base_capture, this);
        Activity activity = getActivity();
        // Keeps the screen on while the scanner is shown; getActivity must find an Activity in the
        // context chain at this point.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ViewGroup parent = (ViewGroup) findViewById(R.id.preview_parent_view);
        viewId = getViewId();

        if (-1 != viewId) {
            // View.inflate with a non-null root attaches the layout to preview_parent_view and
            // returns that root, so setupViewfinder searches the whole parent for viewfinder_view.
            View contentView = inflate(getContext(), viewId, parent);
            if (contentView != null) {
                setupViewfinder(contentView);
            }
        }

        hasSurface = false;
        inactivityTimer = new InactivityTimer(activity);
        // Created once here, but started on each resume with that resume's CameraManager.
        autoTorchController = new AutoTorchController(getContext());
    }

    public void setOnScanListener(ScanListener listener) {
        this.scanListener = listener;
    }

    private Activity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9499e99cd3b99c3d427b969fba23a1b2", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9499e99cd3b99c3d427b969fba23a1b2");
        }

        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity is found; returns null if the chain ends
        // without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    public void setThemeColor(@ColorInt int color) {
        if (PatchProxy.isSupport(new Object[] {color}, this, changeQuickRedirect, false, "d83f9d0ac39f272b17622af656043b84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {color}, this, changeQuickRedirect, false, "d83f9d0ac39f272b17622af656043b84");
            return;
        }
        if (viewfinderView != null) {
            viewfinderView.setThemeColor(color);
        }
    }

    public void setTipsText(String text) {
        if (PatchProxy.isSupport(new Object[] {text}, this, changeQuickRedirect, false, "b7ad9d75cd75789ab0eaf47f1b7cfe70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {text}, this, changeQuickRedirect, false, "b7ad9d75cd75789ab0eaf47f1b7cfe70");
            return;
        }
        if (viewfinderView != null) {
            viewfinderView.setTipsText(text);
        }
    }

    @Override
    public Handler getHandler() {
        // Overrides View.getHandler to return the capture handler, which is null whenever no
        // decoding session is running.
        return captureHandler;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public synchronized void scanBegin() {
        // do nothing
    }

    @Override
    public synchronized void scanSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e2b8ea7f11e33188c9c4f00c2a4bf863", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e2b8ea7f11e33188c9c4f00c2a4bf863");
            return;
        }
        // Gives a 10 ms vibration as feedback; any failure, such as a missing service or
        // permission, is swallowed so the result path continues.
        try {
            Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(10);
        } catch (Throwable e) {
            // do nothing
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6d44568653b0119fd60c8d81510a99f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6d44568653b0119fd60c8d81510a99f0");
            return;
        }
        super.onDetachedFromWindow();
        // Removes the observer added in onAttachedToWindow; if the activity is still resumed, no
        // ON_PAUSE will reach this view, so the pause teardown runs here to release the camera.
        Activity activity = getActivity();
        if (activity instanceof FragmentActivity) {
            Lifecycle lifecycle = ((FragmentActivity)activity).getLifecycle();
            lifecycle.removeObserver(this);
            if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                onActivityPause();
            }
        }
        if(viewId == defaultViewId) {
            viewfinderView.stopAnimation();
        }
        inactivityTimer.shutdown();
    }

    /**
     * Subclasses override this to supply another content layout, or -1 for none.
     */
    public int getViewId() {
        return defaultViewId;
    }

    public void setupViewfinder(View contentView) {
        if (PatchProxy.isSupport(new Object[] {contentView}, this, changeQuickRedirect, false, "df9fb5325b40b11f28cf92fcd3bd38ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {contentView}, this, changeQuickRedirect, false, "df9fb5325b40b11f28cf92fcd3bd38ab");
            return;
        }
        if(viewId == defaultViewId) {
            viewfinderView = (MCViewfinderView) contentView.findViewById(R.id.viewfinder_view);
        }
    }

    private void setupSurfaceCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35c90ca84ac3ba5eba9452cef8529d90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35c90ca84ac3ba5eba9452cef8529d90");
            return;
        }
        SurfaceHolder surfaceHolder = ((SurfaceView)findViewById(R.id.scan_preview_view)).getHolder();

        // On a later resume the surface may already exist and no surfaceCreated will follow, so
        // the camera starts directly; otherwise this view waits for surfaceCreated.
        if (hasSurface) {
            startCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    private void initScanner() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7aae7b5823238a7e282a236cc66eb61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7aae7b5823238a7e282a236cc66eb61");
            return;
        }
        // A fresh CameraManager for each resume, since onActivityPause closed the previous one;
        // captureHandler is reset so openCamera builds a handler for this manager.
        cameraManager = new CameraManager(getContext());
        captureHandler = null;

        showViewfinder();

        setupSurfaceCallback();

        // Passes the same manager so the auto torch acts on the camera opened for this session.
        autoTorchController.start(cameraManager);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onActivityResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aa8eb16d1d2bae1571137d2b2f6aef70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aa8eb16d1d2bae1571137d2b2f6aef70");
            return;
        }
        initScanner();
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3959777cee86df5d34f3e0502abee9d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3959777cee86df5d34f3e0502abee9d8");
            return;
        }
        super.onAttachedToWindow();
        Activity activity = getActivity();
        // Only FragmentActivity hosts get lifecycle-driven start and stop, because initScanner is
        // reached only through the ON_RESUME callback.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity)activity).getLifecycle().addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "13b80cff0916057a4bf68913037ee9d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "13b80cff0916057a4bf68913037ee9d7");
            return;
        }
        // The handler is quit before closeDriver below, so decoding ends before its camera is
        // closed.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }

        autoTorchController.stop();

        // Camera release errors are logged rather than thrown, so the rest of the pause teardown
        // still runs.
        try {
            cameraManager.closeDriver();
        } catch (RuntimeException re) {
            MCLog.codeLog("QRScanView", re);
        }

        // If the surface never appeared, the callback added in setupSurfaceCallback is removed so
        // a later surfaceCreated cannot start the camera while paused.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.scan_preview_view);
            if (surfaceView != null) {
                surfaceView.getHolder().removeCallback(this);
            }
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[] {holder}, this, changeQuickRedirect, false, "dab60d25f77cdefc4b23b675c3f2a918", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {holder}, this, changeQuickRedirect, false, "dab60d25f77cdefc4b23b675c3f2a918");
            return;
        }
        // Guards against starting the camera twice if the callback fires again while a surface is
        // already recorded.
        if (!hasSurface) {
            hasSurface = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // do  nothing
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next resume waits for surfaceCreated instead of using a destroyed
        // surface.
        hasSurface = false;
    }


    public void restartPreviewDelayed(long delayMS) {
        if (PatchProxy.isSupport(new Object[] {delayMS}, this, changeQuickRedirect, false, "6c06a4ae9222ddb3af434e6e0f38e55a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {delayMS}, this, changeQuickRedirect, false, "6c06a4ae9222ddb3af434e6e0f38e55a");
            return;
        }
        if (captureHandler != null) {
            // Sends message what=5 to the capture handler after delayMS; with no handler nothing
            // is sent, but the viewfinder is still shown.
            captureHandler.sendEmptyMessageDelayed(5, delayMS);
        }
        showViewfinder();
    }

    // Returns whether the camera permission is granted; if not, requests it asynchronously.
    private boolean hasCameraPermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c9a364eb628ed0b8dbebf6865a3fed40", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c9a364eb628ed0b8dbebf6865a3fed40");
        }
        Activity activity = getActivity();

        if (activity == null) {
            return false;
        }

        // When permission is missing, the request starts and false returns at once, so startCamera
        // reports scanPermission right away; if the user then grants it, onGranted opens the
        // camera.
        boolean hasPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

        if (!hasPermission) {
            // Without an MCContext for this activity no request can be made, and false is
            // returned.
            MCContext mcContext = MCContextManager.instance().get(activity);
            if(mcContext == null) {
                return false;
            }

            mcContext.requestAPIPermissons("cameraPreview", PermissionRegisterHelper.getCamerPermissions(), new IPermissionCallback() {
                @Override
                public void onGranted(String url) {
                    SurfaceView suf = (SurfaceView) findViewById(R.id.scan_preview_view);
                    SurfaceHolder surfaceHolder = suf.getHolder();
                    // The surface may have been destroyed while the request was pending; the
                    // camera then opens on the next resume instead.
                    if (hasSurface) {
                        openCamera(surfaceHolder);
                    }
                }

                @Override
                public void onDenied(int code, String msg) {
                    if(scanListener != null) {
                        scanListener.onError("scanPermission");
                    }
                }
            });
        }

        return hasPermission;
    }


    private void startCamera(SurfaceHolder surfaceHolder) {
        if (PatchProxy.isSupport(new Object[] {surfaceHolder}, this, changeQuickRedirect, false, "e8632087616f39daab74432330e7d7fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {surfaceHolder}, this, changeQuickRedirect, false, "e8632087616f39daab74432330e7d7fc");
            return;
        }
        // Precondition: a holder is required, and a missing one is an error rather than a silent
        // return.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // An already-open camera is not reopened; only the tip position is refreshed.
        if (cameraManager.isOpen()) {
            setTipViewPosition();
            return;
        }

        if (!hasCameraPermission()) {
            if (scanListener != null) {
                scanListener.onError("scanPermission");
            }
            return;
        }

        openCamera(surfaceHolder);
    }

    private void openCamera(SurfaceHolder surfaceHolder) {
        if (PatchProxy.isSupport(new Object[] {surfaceHolder}, this, changeQuickRedirect, false, "e2e9a5700d1494421ccd12a9224fb519", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {surfaceHolder}, this, changeQuickRedirect, false, "e2e9a5700d1494421ccd12a9224fb519");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // An existing handler is reused; a new one is created only after initScanner or
            // onActivityPause has set it to null.
            if (captureHandler == null) {
                captureHandler = new MCCaptureHandler(this, getCameraManager(), true);
            }

            setTipViewPosition();

        } catch (IOException | RuntimeException e) {
            notifyCameraError();
        }
    }

    public void showViewfinder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d6fbb702a3468bef3be96b4e71a7825", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d6fbb702a3468bef3be96b4e71a7825");
            return;
        }
        if(viewId == defaultViewId) {
            viewfinderView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onScanResult(Result rawResult) {
        if (PatchProxy.isSupport(new Object[] {rawResult}, this, changeQuickRedirect, false, "d6adacbdb088fd43a958b850b83a0dd1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {rawResult}, this, changeQuickRedirect, false, "d6adacbdb088fd43a958b850b83a0dd1");
            return;
        }
        inactivityTimer.onActivity();

        try {
            // Exceptions from the listener are swallowed, and the finally block stops the
            // viewfinder animation whether or not dispatch succeeded.
            dispatchResult(rawResult.getText());
        } catch (Exception e) {} finally {
            if(viewId == defaultViewId) {
                viewfinderView.stopAnimation();
            }
        }
    }

    public void dispatchResult(String scanResult) {
        if (PatchProxy.isSupport(new Object[] {scanResult}, this, changeQuickRedirect, false, "7c0ff0103d6d298c21708864b527d54f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {scanResult}, this, changeQuickRedirect, false, "7c0ff0103d6d298c21708864b527d54f");
            return;
        }
        // Without a listener the decoded text is dropped.
        if (scanListener != null) {
            scanListener.onResult(scanResult);
        }
    }

    @Override
    public void drawViewfinder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac40b4b1812467105e2c5739bcb0a399", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac40b4b1812467105e2c5739bcb0a399");
            return;
        }
        // Only the default layout has a viewfinderView to redraw.
        if(viewId == defaultViewId) {
            viewfinderView.drawViewfinder();
        }
    }

    public void notifyCameraError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee8b48e21471385c6334d7835e676e38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee8b48e21471385c6334d7835e676e38");
            return;
        }
        if (scanListener != null) {
            scanListener.onError("cameraError");
        }
    }

    public void setTipViewPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e57432f3ca1e09ef06f121a827f9950b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e57432f3ca1e09ef06f121a827f9950b");
            return;
        }
        if(viewId == defaultViewId) {
            // Reads the framing rect only for the default layout, and returns early while the
            // camera has not yet computed one.
            Rect framingRect = getCameraManager().getFramingRect();
            if (framingRect == null) {
                return;
            }
        }
    }

    /**
     * onError receives one of two codes from this class: scanPermission when the camera permission
     * is missing or denied, and cameraError when the driver fails to open.
     */
    public interface ScanListener {
        void onResult(String result);
        void onError(String error);
    }


    @Override
    public AssetManager getAssets() {
        // This and the two methods below return null unconditionally.
        return null;
    }

    @Override
    public File getFilesDir() {
        return null;
    }

    @Override
    public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
        return null;
    }

}
