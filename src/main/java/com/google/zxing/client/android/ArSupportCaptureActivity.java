/*
 * Runs a camera scanner screen in one of two modes, barcode decoding or AR capture, picked from
 * the launch URI's query parameters and toggled by two buttons. onResume builds a fresh
 * CameraManager and either opens the camera at once, if the surface survived, or waits for
 * surfaceCreated. initCamera checks the camera permission, opens the driver and creates
 * ArSupportCaptureActivityHandler, which later calls back handleDecode, handleAr, drawViewfinder
 * and drawArView. onPause quits that handler and closes the camera, so each resume starts over.
 * currentMode is the shared state that resetStatusView and resetTipViewPosition read to choose
 * overlays, and it is saved across recreation.
 */
package com.google.zxing.client.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.ResultMetadataType;
import com.google.zxing.client.android.ar.ArView;
import com.meituan.hotel.shutter.PointsLoopView;
import com.google.zxing.client.android.camera.CameraManager;

import java.io.IOException;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread. It draws a viewfinder to help the user place the barcode correctly
 * and can switch between QR scanning and AR scanning.
 */
public class ArSupportCaptureActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback, SurfaceHolder.Callback, CaptureActivityProvider {

    private static final String TAG = ArSupportCaptureActivity.class.getSimpleName();

    private static final Collection<ResultMetadataType> DISPLAYABLE_METADATA_TYPES = EnumSet.of(ResultMetadataType.ISSUE_NUMBER, ResultMetadataType.SUGGESTED_PRICE,
            ResultMetadataType.ERROR_CORRECTION_LEVEL, ResultMetadataType.POSSIBLE_COUNTRY);

    /**
     * Request code that onRequestPermissionsResult matches; CAMERA is the only permission
     * requested.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 1;
    private static final String [] REQUEST_PERMISSIONS = new String[]{Manifest.permission.CAMERA};

    /**
     * Bundle keys written in onSaveInstanceState and read back at the end of onCreate.
     */
    private static final String SAVED_STATE_REQUESTING_PERMISSION = "is_requesting_permission";
    private static final String SAVED_STATE_SHOW_RATIONAL = "is_show_rational";

    /**
     * True from requestPermissions until the request is resolved, so checkCameraPermission does
     * not fire a second request while the system dialog is up and onResume runs again.
     */
    private boolean isRquestingPermission;
    /**
     * Rationale flag sampled just before the request; it is compared with the flag after a denial
     * to tell an ordinary denial from one where the system no longer shows its dialog.
     */
    private boolean shouldShowRational;

    /**
     * Bundle key for currentMode.
     */
    private static final String SAVED_STATE_CURRENT_MODE = "cureent_mode";

    private static final int SCAN_QR = 0;
    private static final int SCAN_AR = 1;


    /**
     * Entered by handelArResult after an AR frame is captured; isCurrentAr still counts it as AR,
     * and onCreate restores it as SCAN_AR.
     */
    private static final int SCAN_AR_UP_LOADING = 2;

    private InactivityTimer inactivityTimer;
    private AmbientLightManager ambientLightManager;

    private CameraManager cameraManager;
    private MCViewfinderView viewfinderView;
    private TextView tipTextView;
    private ArView arView;
    private TextView arTitleView;
    private PointsLoopView arUploadingView;
    private ViewGroup scanSwitchContainer;
    private View qrBtn;
    private View arBtn;


    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; onResume reads it to decide whether
     * to open the camera now or wait for the callback.
     */
    private boolean hasSurface;

    /**
     * Null while paused: created in initCamera, quit and dropped in onPause.
     */
    private ArSupportCaptureActivityHandler handler;

    /**
     * Lets a permission grant open the camera only while resumed; otherwise the next onResume does
     * it.
     */
    private boolean isResumed;

    private View maskView;


    private ImageView backBtn;
    private ImageView flashlightBtn;

    /**
     * True only when the launch URI has a non-empty id; without it the mode switch stays hidden
     * and display=ar is ignored.
     */
    private boolean hasAr;
    private int currentMode = SCAN_QR;
    private String arTitle;
    private String arStrategyTitle;
    private String arStrategyUrl;
    /**
     * Mask view height captured at first layout and used to place the AR tip and title; it stays 0
     * until then, and resetTipViewPosition falls back to the AR view's height.
     */
    private int viewHeight;

    /**
     * Optional listener, told about entering, user exit, parse start and success.
     */
    private ScanStatusObserver mScanStatusObserver;

    private String mReportImageDeviceId;

    private String mReportImageToken;

    /**
     * Value of the launch URI's id parameter, set only when non-empty.
     */
    public String arId;

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        if (mScanStatusObserver != null) {
            mScanStatusObserver.scanActivityEnter();
        }

        Intent intent = getIntent();
        Uri uri = intent.getData();
        // URI parameters are read before layout; for example, ?display=ar without an id leaves the
        // mode as SCAN_QR because hasAr is still false.
        if (uri != null) {
            String id = uri.getQueryParameter("id");
            if (!TextUtils.isEmpty(id)) {
                arId = id;
                hasAr = true;
            }
            String display = uri.getQueryParameter("display");
            currentMode = "ar".equals(display) && hasAr ? SCAN_AR : SCAN_QR;
            arTitle = uri.getQueryParameter("title");
            arStrategyTitle = uri.getQueryParameter("strategyTitle");
            arStrategyUrl = uri.getQueryParameter("strategyUrl");
        }
        Window window = getWindow();
        // Keeps the display awake while the preview runs.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_ar_support_capture);


        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        ambientLightManager = new AmbientLightManager(this);

        viewfinderView = findViewById(R.id.viewfinder_view);
        backBtn = findViewById(R.id.iv_back);
        flashlightBtn = findViewById(R.id.iv_flashlight);
        // The observer hears of the user exit before the activity finishes.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mScanStatusObserver != null) {
                    mScanStatusObserver.scanActivityUserExit();
                }
                finish();
            }
        });
        // flashHandler returns the new torch state, and the icon and description follow it; with
        // no CameraManager the state stays false and the off icon shows. Any exception is only
        // printed.
        flashlightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean state = false;
                    if (cameraManager != null) {
                        state = cameraManager.flashHandler();
                    }
                    flashlightBtn.setContentDescription(state ? getString(R.string.zxing_turn_off_flash_button) : getString(R.string.zxing_turn_on_flash_button));
                    flashlightBtn.setImageResource(state ? R.drawable.scanner_flashlight_on : R.drawable.scanner_flashlight_off);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Devices without a flash never show the toggle.
        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH)) {
            flashlightBtn.setVisibility(View.GONE);
        }
        tipTextView = findViewById(R.id.tv_tip);
        // Hidden until resetTipViewPosition has a position for it.
        tipTextView.setVisibility(View.GONE);
        arView = findViewById(R.id.ar_view);
        maskView = findViewById(R.id.mask_view);
        // One-shot listener: it removes itself on the first layout pass, so viewHeight is recorded
        // once.
        maskView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                maskView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewHeight = maskView.getHeight();
            }
        });
        arTitleView = findViewById(R.id.ar_title);
        arUploadingView = findViewById(R.id.ar_uploading);
        scanSwitchContainer = findViewById(R.id.scan_switch_container);
        qrBtn = findViewById(R.id.qr_scan);
        // Taps in the current mode are ignored. The handler is switched before the views are
        // reset, so decoding restarts in the new mode; the switchToQr hook runs last.
        qrBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMode != SCAN_QR) {
                    if (handler != null) {
                        handler.switchScanMode(false);
                    }
                    currentMode = SCAN_QR;
                    resetStatusView();
                    resetTipViewPosition();
                    switchToQr();
                }
            }
        });
        arBtn = findViewById(R.id.ar_scan);
        // Mirror of the QR button: the handler moves to AR capture, then the views and the
        // switchToAr hook follow.
        arBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMode != SCAN_AR) {
                    if (handler != null) {
                        handler.switchScanMode(true);
                    }
                    currentMode = SCAN_AR;
                    resetStatusView();
                    resetTipViewPosition();
                    switchToAr();
                }
            }
        });

        // Runs after the URI parsing, so a saved mode overrides the display parameter. A saved
        // uploading state is reopened as plain SCAN_AR so capture can run again.
        if (icicle != null) {
            isRquestingPermission = icicle.getBoolean(SAVED_STATE_REQUESTING_PERMISSION, false);
            shouldShowRational = icicle.getBoolean(SAVED_STATE_SHOW_RATIONAL, false);
            currentMode = icicle.getInt(SAVED_STATE_CURRENT_MODE, SCAN_QR);
            if (currentMode == SCAN_AR_UP_LOADING) {
                currentMode = SCAN_AR;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the inactivity timer and both overlay animations.
        inactivityTimer.shutdown();
        viewfinderView.stopAnimation();
        arView.stopAnimation();
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        // The handler is quit first; it stops the preview and waits for the decode thread before
        // the driver closes, so no frame request reaches a closed camera.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }

        ambientLightManager.stop();
        cameraManager.closeDriver();
        // Without a surface the callback is removed because onResume adds it again. With a surface
        // it stays registered, so surfaceDestroyed can still clear hasSurface.
        if (!hasSurface) {
            SurfaceView surfaceView = findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        isResumed = false;
        super.onPause();

    }

    /**
     * Handles only the first CAMERA entry in the result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.CAMERA.equals(permissions[i])) {
                    // Denial path. If the rationale flag was true before the request, or has
                    // changed since, the user denied in the system dialog, and the screen
                    // finishes. For example, false before and true after gives finish. Only when
                    // both are false does the custom dialog point to the app settings. This branch
                    // returns with isRquestingPermission still true, so no new request is made
                    // until the settings button clears it.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        final boolean isNeedShowRequestPermissionRational = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                        if (shouldShowRational || shouldShowRational != isNeedShowRequestPermissionRational) {
                            finish();
                        } else {
                            if (!isNeedShowRequestPermissionRational) {
                                new AlertDialog.Builder(ArSupportCaptureActivity.this)
                                        .setMessage(R.string.zxing_request_camera_permission_desc)
                                        .setPositiveButton(R.string.zxing_request_camera_permission_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Clearing the flag lets the next onResume, after
                                                // returning from settings, check the permission
                                                // again.
                                                isRquestingPermission = false;
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                intent.setData(Uri.parse("package:" + getPackageName()));
                                                startActivity(intent);
                                            }
                                        })
                                        .setNegativeButton(R.string.zxing_request_camera_permission_cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        })
                                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                finish();
                                            }
                                        })
                                        .show();
                            }
                            return;
                        }
                    } else {
                        // Granted: the camera opens now only while resumed; otherwise onResume
                        // will open it.
                        isRquestingPermission = false;
                        if (isResumed) {
                            SurfaceView surfaceView = findViewById(R.id.preview_view);
                            SurfaceHolder surfaceHolder = surfaceView.getHolder();
                            initCamera(surfaceHolder);
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new CameraManager on every resume, because onPause closed the previous driver.
        cameraManager = new CameraManager(getApplication());
        viewfinderView.setCameraManager(cameraManager);

        handler = null;

        // Overlays are set from currentMode before the camera opens; the tip is positioned later
        // by initCamera.
        resetStatusView();
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists.
            // Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
        }

        // Ambient light monitoring uses the new CameraManager and is stopped again in onPause.
        ambientLightManager.start(cameraManager);
        isResumed = true;

        // The icon is reset to off for the new CameraManager.
        flashlightBtn.setImageResource(R.drawable.scanner_flashlight_off);
    }

    /**
     * Returns true only when CAMERA is already granted. Otherwise it starts one request, sampling
     * the rationale flag first, and returns false; a grant later reaches initCamera through
     * onRequestPermissionsResult. While a request is pending it returns false without asking
     * again.
     */
    private boolean checkCameraPermission() {
        if (!isRquestingPermission) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                isRquestingPermission = true;
                shouldShowRational = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                ActivityCompat.requestPermissions(this, REQUEST_PERMISSIONS, REQUEST_PERMISSIONS_CODE);
            }
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVED_STATE_REQUESTING_PERMISSION, isRquestingPermission);
        outState.putBoolean(SAVED_STATE_SHOW_RATIONAL, shouldShowRational);
        outState.putInt(SAVED_STATE_CURRENT_MODE, currentMode);
    }

    /**
     * Callers pass the preview SurfaceView's holder; a null holder throws.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // When the camera is already open, for example after the surface is recreated, only the
        // tip is moved.
        if (cameraManager.isOpen()) {
            resetTipViewPosition();
            return;
        }
        if (!checkCameraPermission()) {
            return;
        }
        // openDriver and the handler constructor, which starts the preview, can both fail; either
        // failure goes to handleOpenCameraException, which does nothing by default.
        try {
            cameraManager.openDriver(surfaceHolder);
            // Creating the handler starts the preview, which can also throw a
            // RuntimeException.
            if (handler == null) {
                // No formats, hints or character set are passed; the AR flag comes from
                // currentMode.
                handler = new ArSupportCaptureActivityHandler(this, null, null, null, cameraManager, currentMode == SCAN_AR);
            }
            // Placed after openDriver so the framing rect used for the QR tip exists.
            resetTipViewPosition();
        } catch (IOException | RuntimeException ioe) {
            handleOpenCameraException();
        }
    }

    protected void handleOpenCameraException() {
    }

    /**
     * Two passes. The first picks the QR viewfinder or the AR view and the selected button. The
     * second either turns the screen into the uploading state (dimmed mask, loop animation, every
     * other overlay hidden) or restores a clear mask, showing the switch only when hasAr.
     * SCAN_AR_UP_LOADING matches neither branch of the first pass.
     */
    private void resetStatusView() {
        if (currentMode == SCAN_AR) {
            viewfinderView.setVisibility(View.GONE);
            viewfinderView.stopAnimation();
            arView.setVisibility(View.VISIBLE);
            qrBtn.setSelected(false);
            arBtn.setSelected(true);
            if (!TextUtils.isEmpty(arTitle)) {
                arTitleView.setText(arTitle);
                arTitleView.setVisibility(View.VISIBLE);
            }
        } else if (currentMode == SCAN_QR) {
            viewfinderView.setVisibility(View.VISIBLE);
            arView.setVisibility(View.GONE);
            arView.stopAnimation();
            qrBtn.setSelected(true);
            arBtn.setSelected(false);
            arTitleView.setVisibility(View.GONE);
        }
        if (currentMode == SCAN_AR_UP_LOADING) {
            maskView.setBackground(new ColorDrawable(getResources().getColor(R.color.viewfinder_mask)));
            arUploadingView.setVisibility(View.VISIBLE);
            arUploadingView.startLoop();
            scanSwitchContainer.setVisibility(View.GONE);
            viewfinderView.setVisibility(View.GONE);
            viewfinderView.stopAnimation();
            arView.setVisibility(View.GONE);
            arView.stopAnimation();
            tipTextView.setVisibility(View.GONE);
            arTitleView.setVisibility(View.GONE);
        } else {
            if (!hasAr) {
                scanSwitchContainer.setVisibility(View.GONE);
            } else {
                scanSwitchContainer.setVisibility(View.VISIBLE);
            }
            maskView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            arUploadingView.setVisibility(View.GONE);
            arUploadingView.stopLoop();
        }
    }

    /**
     * Layout params are changed in place. In QR mode the tip goes 22dp below the framing rect, and
     * nothing changes while the rect or CameraManager is missing. In the uploading state nothing
     * is touched.
     */
    private void resetTipViewPosition() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tipTextView.getLayoutParams();
        if (currentMode == SCAN_QR) {
            if (cameraManager != null) {
                Rect frame = cameraManager.getFramingRect();
                if (frame != null) {
                    layoutParams.topMargin = frame.bottom + dp2px(22);
                    tipTextView.setText(getText(R.string.scanner_tip));
                    tipTextView.setCompoundDrawablePadding(0);
                    tipTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    tipTextView.setOnClickListener(null);
                    tipTextView.setVisibility(View.VISIBLE);
                    arTitleView.setVisibility(View.GONE);
                }
            }
        } else if (currentMode == SCAN_AR) {
            if (viewHeight <= 0) {
                viewHeight = arView.getHeight();
            }
            if (TextUtils.isEmpty(arStrategyTitle)) {
                tipTextView.setVisibility(View.GONE);
            } else {
                // Worked example: viewHeight 1920 at density 3 gives 960 + 405 + 66 = 1431 px from
                // the top.
                layoutParams.topMargin = viewHeight / 2 + dp2px(135) + dp2px(22);
                tipTextView.setVisibility(View.VISIBLE);
                tipTextView.setText(arStrategyTitle);
                tipTextView.setCompoundDrawablePadding(dp2px(2));
                tipTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ar_strategy_arrow), null);
                tipTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a strategy URL, tapping only shows a failure toast.
                        if (!TextUtils.isEmpty(arStrategyUrl)) {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(arStrategyUrl));
                            intent.addCategory("android.intent.category.DEFAULT");
                            startActivity(intent);
                        } else {
                            Toast.makeText(ArSupportCaptureActivity.this, getString(R.string.zxing_ar_server_fail_msg), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                tipTextView.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(arTitle)) {
                arTitleView.setVisibility(View.GONE);
            } else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) arTitleView.getLayoutParams();
                // The same example gives 1920 - (960 + 405 + 126) = 429 px. Note dp2px truncates
                // each term separately.
                params.topMargin = viewHeight - (viewHeight / 2 + dp2px(135) + dp2px(42));
                arTitleView.setText(arTitle);
                arTitleView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void sendReplyMessage(int what, Object obj, long delayMS) {
        if (handler != null) {
            Message message = Message.obtain(handler, what, obj);
            if (delayMS > 0L) {
                handler.sendMessageDelayed(message, delayMS);
            } else {
                handler.sendMessage(message);
            }
        }
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    public void drawArView() {
        arView.invalidate();
    }

    /**
     * The uploading state counts as AR.
     */
    public boolean isCurrentAr() {
        return currentMode == SCAN_AR || currentMode == SCAN_AR_UP_LOADING;
    }

    /**
     * A valid barcode has been found; pass its contents on to handleDecodeResult.
     *
     * @param rawResult The contents of the barcode.
     */
    public void handleDecode(String rawResult) {
        // Resets the inactivity timer and stops the scan animation before the hook runs.
        // Exceptions from the hook are dropped so the handler's message loop keeps running. The
        // default hook just finishes.
        inactivityTimer.onActivity();
        viewfinderView.stopAnimation();
        try {
            handleDecodeResult(rawResult);
        } catch (Exception ignored) {
        }
    }

    protected void handleDecodeResult(String rawResult) {
        finish();
    }

    @Deprecated
    protected void handleDecodeResult(String rawResult, List<String> schemes) {
        Uri uri = Uri.parse(rawResult);
        if (uri.getScheme() != null
                && schemes.contains(uri.getScheme().toLowerCase())) {
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addCategory("android.intent.category.BROWSABLE");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Called by the handler with the frame bytes, and the width and height from arg1 and arg2. It
     * is skipped when no CameraManager exists, since the preview format comes from it.
     */
    protected void handleAr(byte[] data, int width, int height) {
        arView.stopAnimation();
        if (getCameraManager() != null) {
            handelArResult(data, width, height, getCameraManager().getPreviewFormat());
        }
    }

    protected void handelArResult(byte[] data, int width, int height, int previewFormat) {
        // The default only switches the screen to the uploading overlay.
        currentMode = SCAN_AR_UP_LOADING;
        resetStatusView();
    }
    /**
     * Message 5 makes the handler run restartPreview after the delay, but the views are reset
     * immediately.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(5, delayMS);
        }
        resetStatusView();
    }


    protected void switchToQr() {

    }

    protected void switchToAr() {

    }
    /**
     * Returns from the uploading state to live AR capture through the same switch the AR button
     * uses.
     */
    public void restartArCapture() {
        if (handler != null) {
            handler.switchScanMode(true);
        }
        currentMode = SCAN_AR;
        resetStatusView();
        resetTipViewPosition();
    }

    /**
     * The result is truncated, not rounded: 22dp at density 2.625 gives 57.75, then 57.
     */
    public int dp2px(int dpVal) {
        return (int)(getResources().getDisplayMetrics().density * dpVal);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public String getReportImageDeviceId() {
        return mReportImageDeviceId;
    }

    @Override
    public String getReportImageToken() {
        return mReportImageToken;
    }

    public void setReportImageDeviceId(String mReportImageDeviceId) {
        this.mReportImageDeviceId = mReportImageDeviceId;
    }

    public void setReportImageToken(String mReportImageToken) {
        this.mReportImageToken = mReportImageToken;
    }

    /**
     * Shares the activity's lock with scanBegin and scanSuccess, so swapping the observer does not
     * interleave with a notification.
     */
    public synchronized void setScanStatusObserver(ScanStatusObserver mScanStatusObserver) {
        this.mScanStatusObserver = mScanStatusObserver;
    }

    @Override
    public synchronized void scanBegin() {
        if (mScanStatusObserver != null) {
            mScanStatusObserver.scanParseBegin();
        }
    }

    @Override
    public synchronized void scanSuccess() {
        if (mScanStatusObserver != null) {
            mScanStatusObserver.scanSuccess();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Repeated callbacks are ignored; hasSurface is set before initCamera so onResume will not
        // also open the camera.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume then waits for surfaceCreated instead of opening the camera directly.
        hasSurface = false;
    }
}
