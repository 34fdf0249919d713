/*
 * Shows a camera preview on a SurfaceView and passes decoded barcodes out through
 * handleDecodeResult. Each resume checks the camera permission. With it, the camera opens at once
 * if the surface already exists, or later from surfaceCreated. With the permission held, each
 * pause stops the CaptureHandler and closes feedback and the camera driver. The hasSurface flag is
 * shared by the surface callbacks, the permission callback and the lifecycle methods, so the
 * camera is opened from one place per live surface. After the camera opens, computeCropRect maps
 * the on-screen crop frame into camera-resolution pixels, which getCropRect exposes and
 * handleDecodeResult reports.
 */
package com.sankuai.mhotel.egg.component.fragment;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.Result;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.verify.barcode.camera.CameraManager2;
import com.sankuai.mhotel.biz.verify.barcode.decoding.CaptureHandler;
import com.sankuai.mhotel.biz.verify.barcode.decoding.InactivityTimer;
import com.sankuai.mhotel.biz.verify.barcode.decoding.ScanFeedbackManager;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.sankuai.mhotel.egg.utils.SystemUtils;

import java.io.IOException;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Registers itself through addCallback(this) and requestPermissions(this, ...), so surface and
 * permission events both come back to this instance.
 */
public class BaseScanCodeFragment extends RxBaseFragment implements SurfaceHolder.Callback, EasyPermissions.PermissionCallbacks {
    /**
     * Static hook read at the top of the patched methods: when PatchProxy.isSupport accepts it,
     * the call goes to PatchProxy.accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in initViews. startCamera, onPause and onPermissionsGranted all read its holder, so
     * onCreateView must have run before them.
     */
    private SurfaceView previewView;
    /**
     * Kept so onAlertConfirmed dismisses the same dialog that showCameraErrorDialog showed.
     */
    private Dialog alertDialog;
    /**
     * Rebuilt on every resume that has the camera permission. initCamera opens its driver and
     * onPause closes it.
     */
    protected CameraManager2 cameraManager;
    /**
     * While this dialog is showing, startCamera does not request the permission again.
     */
    private Dialog permissionDialog;
    /**
     * Cleared on each resume and pause and created only after openDriver succeeds, so getHandler
     * can return null.
     */
    protected CaptureHandler captureHandler;
    protected InactivityTimer inactivityTimer;
    protected ScanFeedbackManager scanFeedbackManager;
    protected RelativeLayout captureContainer; //相机的根布局
    protected RelativeLayout captureCropView; //相机的裁剪（扫描）框
    /**
     * Crop frame in camera-resolution pixels. It stays null until computeCropRect first runs after
     * a successful openDriver.
     */
    private Rect cropRect = null;
    /**
     * Set by surfaceCreated or a valid surface found on grant, and cleared by surfaceDestroyed. It
     * decides whether startCamera opens the camera now or waits for the callback.
     */
    private boolean hasSurface = false;

    public BaseScanCodeFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ddbcc4942efb38f0ef193efdc9caa773", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ddbcc4942efb38f0ef193efdc9caa773");
            return;
        }
        this.previewView = null;
        this.permissionDialog = null;
    }

    public Handler getHandler() {
        return this.captureHandler;
    }

    public CameraManager2 getCameraManager() {
        return this.cameraManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "74c9cc51b1ba0f6f735f1d0a16e7dd50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "74c9cc51b1ba0f6f735f1d0a16e7dd50");
            return;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Views and helpers are bound here through initViews, and every later camera step reads them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object[] objArr = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "667fcab514162d487e8b2c65ed608aa8", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "667fcab514162d487e8b2c65ed608aa8");
        }
        View inflate = inflater.inflate(R.layout.mh_fragment_verify_scan_barcode, container, false);
        initViews(inflate);
        return inflate;
    }

    /**
     * Reopens the camera on every return to the foreground, which mirrors the teardown in onPause.
     */
    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ffe7d20d1924434daa3662c51908fbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ffe7d20d1924434daa3662c51908fbb");
            return;
        }
        super.onResume();
        startCamera();
    }

    /**
     * Runs on every resume. Without the camera permission it only asks for it with request code
     * 100, unless the denial dialog is showing. The answer comes back through
     * onRequestPermissionsResult.
     */
    public void startCamera() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "894e4af3adc3a592bea3cc96d8c638ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "894e4af3adc3a592bea3cc96d8c638ab");
        } else if (EasyPermissions.hasPermissions(getContext(), "android.permission.CAMERA")) {
            // Built on the Application context, not the activity.
            this.cameraManager = new CameraManager2(getActivity().getApplication());
            // Cleared so that initCamera builds a new CaptureHandler for this new manager.
            this.captureHandler = null;
            // A surface that already exists gets no new surfaceCreated call, so the camera is
            // opened directly. Otherwise surfaceCreated does it.
            if (this.hasSurface) {
                initCamera(this.previewView.getHolder());
            } else {
                this.previewView.getHolder().addCallback(this);
            }
            this.inactivityTimer.onResume();
        } else if (this.permissionDialog == null || !this.permissionDialog.isShowing()) {
            EasyPermissions.requestPermissions(this, "示例应用需要获取您手机的摄像头权限来扫描二维码信息", 100, "android.permission.CAMERA");
        }
    }

    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "87ed608d5099837c97c0a78a8687620c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "87ed608d5099837c97c0a78a8687620c");
            return;
        }
        // Teardown runs only under the same permission check as startCamera, which otherwise
        // creates no manager.
        if (EasyPermissions.hasPermissions(getContext(), "android.permission.CAMERA")) {
            if (this.captureHandler != null) {
                // Stopped before closeDriver below. The null makes the next initCamera build a
                // fresh handler.
                this.captureHandler.quitSynchronously();
                this.captureHandler = null;
            }
            this.inactivityTimer.onPause();
            this.scanFeedbackManager.close();
            this.cameraManager.closeDriver();
            // With no surface, the callback added in startCamera is still registered. Removing it
            // keeps a later surfaceCreated from opening the camera while paused.
            if (!this.hasSurface) {
                this.previewView.getHolder().removeCallback(this);
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0f57a0a99c96ae3f8b9e6c90bbce06b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0f57a0a99c96ae3f8b9e6c90bbce06b5");
            return;
        }
        // onPause only pauses the timer so that onResume can continue it. The final shutdown
        // therefore happens here.
        this.inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Object[] objArr = {holder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ad575ddbd725db756a3659c663e52084", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ad575ddbd725db756a3659c663e52084");
            return;
        }
        // A null holder is only logged here. initCamera then throws IllegalStateException for it.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Guards against opening twice if the callback repeats. Only surfaceDestroyed clears the
        // flag again.
        if (!this.hasSurface) {
            this.hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag changes here. The camera itself is closed in onPause.
        this.hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Restarts the inactivity timer, plays scan feedback, puts the crop frame size into extras and
     * returns the decoded text. Example: a cropRect from (270,600) to (810,1140) stores width 540
     * and height 540.
     */
    public String handleDecodeResult(Result rawResult, Bundle extras) {
        Object[] objArr = {rawResult, extras};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e738c599bdb013848c408e8e502720d6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e738c599bdb013848c408e8e502720d6");
        }
        this.inactivityTimer.onActivity();
        this.scanFeedbackManager.playFeedback();
        extras.putInt("width", this.cropRect.width());
        extras.putInt("height", this.cropRect.height());
        return rawResult.getText();
    }

    /**
     * Order matters: openDriver first, then the handler, then computeCropRect. A failure in
     * openDriver skips both later steps and leaves the handler null.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        Object[] objArr = {surfaceHolder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bf836bf0e5145387976077d00b4d4459", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bf836bf0e5145387976077d00b4d4459");
        } else if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        } else if (this.cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
        } else {
            try {
                this.cameraManager.openDriver(surfaceHolder);
                if (this.captureHandler == null) {
                    this.captureHandler = new CaptureHandler(this, this.cameraManager, 768);
                }
                computeCropRect();
            } catch (IOException ioe) {
                Log.w(TAG, ioe);
                showCameraErrorDialog();
            } catch (RuntimeException e) {
                Log.w(TAG, "Unexpected error initializing camera", e);
                showCameraErrorDialog();
            }
        }
    }

    /**
     * The dialog is stored in alertDialog before it is shown, and its button is bound through
     * ScanCodeTapListener to this fragment.
     */
    private void showCameraErrorDialog() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2244dd51bce6d572286c73d8a8a585fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2244dd51bce6d572286c73d8a8a585fa");
            return;
        }
        this.alertDialog = DialogUtils.createSimpleAlertDialog(getActivity(), "摄像头出现错误", "请您查看系统设置是否禁止app使用摄像头", 0, "我知道了", new ScanCodeTapListener(this));
        DialogUtils.showDialog(this.alertDialog);
    }

    public final void onAlertConfirmed(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "059b4c80646a11d57de139b6294e7992", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "059b4c80646a11d57de139b6294e7992");
            return;
        }
        DialogUtils.dismissDialog(this.alertDialog);
        // The dialog is dismissed now, and ScanCodeRunnable runs 300 ms later rather than inside
        // this click.
        MainThreadPostUtils.postDelayed(new ScanCodeRunnable(this), 300L);
    }

    /**
     * Does nothing if the fragment is no longer added to an activity. Otherwise it finishes the
     * host activity.
     */
    public final void finishActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "50ddac4534d29e29a69bf78f31eaa6ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "50ddac4534d29e29a69bf78f31eaa6ed");
        } else if (!isAdded()) {
        } else {
            getActivity().finish();
        }
    }

    public Rect getCropRect() {
        return this.cropRect;
    }

    /**
     * Scales the crop view's position and size from container pixels to camera pixels, using
     * integer division, which truncates.
     */
    private void computeCropRect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f21bd22088ff94a888a2b6aa8565270e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f21bd22088ff94a888a2b6aa8565270e");
            return;
        }
        // Swapping the resolution's x and y treats the camera frame as turned a quarter relative
        // to the view: 1920x1080 gives a viewfinder 1080 wide and 1920 tall.
        int viewfinderWidth = this.cameraManager.getCameraResolution().y;
        int viewfinderHeight = this.cameraManager.getCameraResolution().x;
        int[] point = new int[2];
        this.captureCropView.getLocationInWindow(point);
        int x = point[0];
        // Window coordinates include the status bar, so its height is subtracted to measure y from
        // below it.
        int y = point[1] - SystemUtils.getStatusBarHeight(getContext());
        int cropWidth = this.captureCropView.getWidth();
        int cropHeight = this.captureCropView.getHeight();
        int containerWidth = this.captureContainer.getWidth();
        int containerHeight = this.captureContainer.getHeight();
        // Example: crop view at window (180,460), status bar 60, crop 360x360, container 720x1280,
        // viewfinder 1080x1920. Then x2=180*1080/720=270, y2=400*1920/1280=600, x1=540+270=810 and
        // y1=540+600=1140.
        int x2 = (x * viewfinderWidth) / containerWidth;
        int y2 = (y * viewfinderHeight) / containerHeight;
        int x1 = ((cropWidth * viewfinderWidth) / containerWidth) + x2;
        int y1 = ((cropHeight * viewfinderHeight) / containerHeight) + y2;
        this.cropRect = new Rect(x2, y2, x1, y1);
    }

    /**
     * Also creates the timer and feedback helpers that startCamera, onPause, onDestroy and
     * handleDecodeResult use without null checks.
     */
    public void initViews(View root) {
        Object[] objArr = {root};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c28afb40e082b7a95683b73540e79079", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c28afb40e082b7a95683b73540e79079");
            return;
        }
        // The screen stays on while the scanner is shown.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.previewView = (SurfaceView) root.findViewById(R.id.capture_preview);
        this.captureContainer = (RelativeLayout) root.findViewById(R.id.capture_container);
        this.captureCropView = (RelativeLayout) root.findViewById(R.id.capture_crop_view);
        ImageView scanLine = (ImageView) root.findViewById(R.id.capture_scan_line);
        this.inactivityTimer = new InactivityTimer(getActivity());
        this.scanFeedbackManager = new ScanFeedbackManager(getActivity());
        // The scan line slides down by 90% of its parent's
        // height. Each pass takes 4.5 s, and it restarts forever.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(4500L);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(animation);
    }

    /**
     * EasyPermissions turns the raw result into a call to onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Object[] objArr = {new Integer(requestCode), permissions, grantResults};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "518fa63a4a1fa7cf7db0bc1db9e914e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "518fa63a4a1fa7cf7db0bc1db9e914e9");
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The camera is not opened here. hasSurface records whether a valid surface already exists,
     * and the added callback catches a surface created later.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Object[] objArr = {new Integer(requestCode), perms};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f2916333f4876584bb8cdc735bd065f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f2916333f4876584bb8cdc735bd065f2");
            return;
        }
        // Some holders give no Surface object at all.
        this.hasSurface = this.previewView.getHolder().getSurface() != null && this.previewView.getHolder().getSurface().isValid();
        this.previewView.getHolder().addCallback(this);
    }

    /**
     * The title is empty, and the text and button come from string resources. The dialog is stored
     * so startCamera and onPermissionDialogConfirmed can reach it.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Object[] objArr = {new Integer(requestCode), perms};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f880a5bba2c67b6bc197f0505e904b0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f880a5bba2c67b6bc197f0505e904b0d");
            return;
        }
        this.permissionDialog = DialogUtils.createSingleButtonDialog(getActivity(), "", StringUtils2.getString(R.string.mh_str_permission_tip), StringUtils2.getString(R.string.mh_str_permission_know), new ScanCodeClickListener(this));
        DialogUtils.showDialog(this.permissionDialog);
    }

    /**
     * A refusal ends the screen: the dialog closes and the activity finishes, without asking
     * again.
     */
    public final void onPermissionDialogConfirmed(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "695e7911b6570b6ca71808468594b1c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "695e7911b6570b6ca71808468594b1c6");
            return;
        }
        DialogUtils.dismissDialog(this.permissionDialog);
        getActivity().finish();
    }
}
