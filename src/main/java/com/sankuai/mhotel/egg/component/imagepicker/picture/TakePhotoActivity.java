/*
 * Runs a full-screen camera screen for the image picker on the legacy android.hardware.Camera API.
 * On each resume it checks camera and storage permissions, opens and configures the camera, and
 * streams the preview into a SurfaceView. A shutter click captures a JPEG, and a background
 * PhotoSaveThread writes it to a cache file. The file's Uri goes, on the UI thread, to a result
 * page started for request code 11, whose returned list becomes this screen's result. The
 * needsFocus flag is shared by the sensor listener, surface callbacks, taps and the focus
 * callback, so a new autoFocus request is issued only after the previous one called back or the
 * camera was released.
 */
package com.sankuai.mhotel.egg.component.imagepicker.picture;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.IOUtils;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.imagepicker.common.CameraSizes;
import com.sankuai.mhotel.egg.component.imagepicker.common.ImageFileUtils2;
import com.sankuai.mhotel.egg.component.imagepicker.worker.HopedParams;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.sphelper.SpUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.sankuai.mhotel.egg.utils.TimeUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own sensor, surface, click and permission listener, so all these callbacks run on
 * this one object and share its camera and focus state.
 */
public class TakePhotoActivity extends ImagePickBaseActivity implements SensorEventListener, SurfaceHolder.Callback, View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Checked at the top of most methods here: when PatchProxy.isSupport reports a patch for the
     * method, the call is dispatched through PatchProxy and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Default accelerometer, looked up in onCreate; stays null when the sensor service is
     * unavailable.
     */
    private Sensor accelerometer;
    /**
     * The open camera, or null while released; only startCamera and switchCamera open it and only
     * onPause and switchCamera release it, and most users return early when it is null.
     */
    private Camera camera;
    private ImageView flashLight;
    private ImageView guideImage;

    private ViewGroup guideContainer;
    /**
     * Allows a single early dismissal of the guide: it is set false by the first tap that ends the
     * guide and never set back.
     */
    private boolean guideClickable;
    /**
     * Camera id used for preview and capture orientation; stays 0 until switchCamera opens another
     * camera, while startCamera always opens the default camera regardless of this value.
     */
    private int cameraId;

    /**
     * Despite the name, switchCamera looks for a front camera while this is true and a back camera
     * while false, then flips it; starting at true makes the first switch go to the front camera.
     */
    private boolean isFrontCamera;
    private boolean isShowRational;
    private boolean isRequestingPermission;
    /**
     * Loaded from preferences in onCreate; when true, the first window focus plays the guide and
     * clears both this field and the stored value.
     */
    private boolean isFirstShowGuide;
    /**
     * True from the start to the end of the guide animation set; the guide tap handler only acts
     * while it is set.
     */
    private boolean isGuideAnimating;
    private OrientationEventListener orientationListener;
    /**
     * Last raw angle from the orientation listener, fed to ImageFileUtils2.getCaptureOrientation
     * to set the rotation written into captured JPEGs.
     */
    private int orientation;
    /**
     * Focus gate: cleared when a focus request is accepted, set again when the focus callback
     * fires, successful or not, or when the camera is released, so repeated movement cannot stack
     * focus requests.
     */
    private boolean needsFocus;


    private SensorManager sensorManager;
    /**
     * False until the first accelerometer event, which seeds lastX, lastY and lastZ so that the
     * first deltas are zero.
     */
    private boolean hasSensorBaseline;
    /**
     * Previous accelerometer reading per axis, compared with each new event to detect movement of
     * the device.
     */
    private float lastX;
    private float lastY;
    private float lastZ;

    /**
     * The guide animation set in play; replaced by each playGuideAnimation call and inspected by
     * the guide tap handler.
     */
    private AnimatorSet guideAnimator;
    /**
     * Kept so onPermissionDialogConfirmed can dismiss the dialog it shows.
     */
    private Dialog permissionDialog;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    public TakePhotoActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3ad7df612360cf32ae27320be995e06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3ad7df612360cf32ae27320be995e06");
            return;
        }
        // Field defaults are assigned here, and autoFocusCallback is created here so it exists
        // before any surface, sensor or tap callback can call autoFocus.
        this.isFrontCamera = true;
        this.isFirstShowGuide = true;
        this.isGuideAnimating = false;
        this.guideClickable = true;
        this.cameraId = 0;
        this.hasSensorBaseline = false;
        this.needsFocus = true;
        this.autoFocusCallback = new Camera.AutoFocusCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (PatchProxy.isSupport(new Object[]{(byte) (success ? 1 : 0), camera}, this, changeQuickRedirect, false, "92b96e0fe6a97dd097881413e13c35f5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{(byte) (success ? 1 : 0), camera}, this, changeQuickRedirect, false, "92b96e0fe6a97dd097881413e13c35f5");
                    return;
                }
                // Reopens the focus gate whatever the outcome, so a failed focus is retried on the
                // next movement, surface change or preview tap.
                needsFocus = true;
            }
        };
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_picture_take_photo;
    }

    @Override
    public String getCid() {
        // Page id passed to StatisticsReporter together with the shutter click.
        return "c_ms5bdxgv";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8f3e50af7621d621c7db43d44a18c13d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8f3e50af7621d621c7db43d44a18c13d");
            return;
        }
        super.onCreate(savedInstanceState);
        // Full-screen window with the action bar hidden gives the preview the whole screen, whose
        // pixel width configureCamera uses to pick preview and picture sizes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Created here but enabled only in startCamera and disabled in onPause, so rotation
        // updates arrive only around an open camera.
        this.orientationListener = new OrientationEventListener(this) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onOrientationChanged(int orientation) {
                if (PatchProxy.isSupport(new Object[]{orientation}, this, changeQuickRedirect, false, "41eb51282c35c517bd4235217be7e72b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{orientation}, this, changeQuickRedirect, false, "41eb51282c35c517bd4235217be7e72b");
                    return;
                }
                // Only a changed angle triggers updateRotation, which rewrites the camera
                // parameters; repeated equal readings do nothing.
                if (TakePhotoActivity.this.orientation != orientation) {
                    TakePhotoActivity.this.orientation = orientation;
                    TakePhotoActivity.this.updateRotation();
                }
            }
        };
        // initViews must run before initSurface and initClicks, which both use the surfaceView it
        // looks up.
        initViews();
        this.isFirstShowGuide = SpUtils.getBoolean("isFirstShowGuideInTakePhoto");
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // getSystemService can return null; accelerometer then stays null.
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        initSurface();
        initClicks();
        // Restores the permission flags written by onSaveInstanceState when the activity is
        // recreated.
        if (savedInstanceState != null) {
            isRequestingPermission = savedInstanceState.getBoolean("is_requesting_permission", false);
            isShowRational = savedInstanceState.getBoolean("is_show_rational", false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "9c6c5c7c17499c2e8d7f31aa50438cf8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "9c6c5c7c17499c2e8d7f31aa50438cf8");
            return;
        }
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_requesting_permission", isRequestingPermission);
        outState.putBoolean("is_show_rational", isShowRational);
    }

    /**
     * Surface
     */
    private void initSurface() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "41108aa0e1adbea8643f302687032b07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "41108aa0e1adbea8643f302687032b07");
            return;
        }
        // Registers this activity for surface callbacks, so surfaceCreated can bind the preview
        // once the surface exists; keep-screen-on stops the display from sleeping while the
        // preview runs.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Push buffers were required for camera preview on old platform versions and are ignored
        // on newer ones.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6aa7771e19fb3650a03a7797d2b8876f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6aa7771e19fb3650a03a7797d2b8876f");
            return;
        }
        surfaceView = findViewById(R.id.surface_view);
        flashLight = findViewById(R.id.flash_light);
        guideContainer = findViewById(R.id.image_takephoto_guide_container);
        // Taps on the guide container end the guide early; see the guide branch in onClick.
        guideContainer.setOnClickListener(this);
        guideImage = findViewById(R.id.image_takephoto_guide);
    }

    private void initClicks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7c94f29321fa9bad43fa804bbea85a5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7c94f29321fa9bad43fa804bbea85a5e");
            return;
        }
        // All these views route taps to onClick, which dispatches on the view id; tapping the
        // preview surface requests focus.
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_turn_camera).setOnClickListener(this);
        findViewById(R.id.btn_take_picture).setOnClickListener(this);
        findViewById(R.id.flash_light).setOnClickListener(this);
        surfaceView.setOnClickListener(this);
    }

    /**
     * EasyPermissions calls this method again by itself once all permissions for request code 203
     * are granted, so the camera starts without waiting for another resume.
     */
    @AfterPermissionGranted(203)
    private void openCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "789e5609eb696c111674de834cd867d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "789e5609eb696c111674de834cd867d1");
            return;
        }
        // Storage permissions are requested together with the camera because PhotoSaveThread
        // writes each capture to a file; all three must be held before the camera starts.
        String[] neededPermissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Runs on every onResume; when everything is granted, startCamera's null check keeps an
        // open camera from being opened again.
        if (EasyPermissions.hasPermissions(this, neededPermissions)) {
            startCamera();
        } else {
            // Asks for all three permissions under request code 203, the code the method
            // annotation listens for, showing the given rationale text when needed.
            EasyPermissions.requestPermissions(this, "星河客栈助手需要获取您的相机拍摄权限来更好的为您服务", 203, neededPermissions);
        }
    }

    // 用户点击了权限申请的“禁止”按钮，需要给出提示
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PatchProxy.isSupport(new Object[]{requestCode, perms}, this, changeQuickRedirect, false, "c9e6f35be0186068ec1fee97bab6248e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, perms}, this, changeQuickRedirect, false, "c9e6f35be0186068ec1fee97bab6248e");
            return;
        }
        // Any denial shows a one-button notice; onPermissionDialogConfirmed dismisses this dialog
        // and finishes the activity, so the screen is not usable without the permissions.
        permissionDialog = DialogUtils.createSingleButtonDialog(this, "", StringUtils2.getString(R.string.mh_str_permission_tip), StringUtils2.getString(R.string.mh_str_permission_know), new TakePhotoClickListener(this));
        DialogUtils.showDialog(permissionDialog);
    }

    public final void onPermissionDialogConfirmed(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "94c20137309e4b52cdb3e3541cd9a74c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "94c20137309e4b52cdb3e3541cd9a74c");
            return;
        }
        DialogUtils.dismissDialog(permissionDialog);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, "0a3c91d3a9c53115c3f85e3d1fd37707", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, "0a3c91d3a9c53115c3f85e3d1fd37707");
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied and rerun openCamera through its annotation.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because the granted path restarts the camera through openCamera's annotation.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }


    /**
     * 初始化相机
     */
    private void startCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "499e7d6239334b329defe4f56111bcb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "499e7d6239334b329defe4f56111bcb1");
            return;
        }
        // Guard keeps repeated resumes or permission callbacks from opening a second camera.
        if (camera != null) {
            return;
        }
        // Camera.open() with no id opens the first back-facing camera, whatever cameraId currently
        // holds.
        camera = Camera.open();
        configureCamera(camera); // 配置camera的属性
        // Orientation and accelerometer listeners start only after a camera exists; onPause undoes
        // both.
        orientationListener.enable();
        //注册加速度传感器
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * 设置摄像头为竖屏
     *
     * @param camera
     */
    private void configureCamera(Camera camera) {
        if (PatchProxy.isSupport(new Object[]{camera}, this, changeQuickRedirect, false, "020c41b10cb4914c22132fbca831c7fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{camera}, this, changeQuickRedirect, false, "020c41b10cb4914c22132fbca831c7fc");
            return;
        }
        // Per-camera information needs API 9; below that a fixed 90 degrees turns the landscape
        // sensor image upright on a portrait screen.
        int previewOrientation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                ? ImageFileUtils2.getPreviewOrientation(this, cameraId)
                : 90;
        // A failure to rotate the preview is only logged, and the rest of the setup still runs.
        try {
            camera.setDisplayOrientation(previewOrientation);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Camera.Parameters parameters = camera.getParameters();
            // 设置闪光灯状态
            List<String> flashModes = parameters.getSupportedFlashModes();
            // The flash toggle is shown only when both ON and OFF are supported, because onClick
            // flips between exactly those two modes; the flash always starts off after
            // configuration.
            if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_ON)
                    && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                flashLight.setVisibility(View.VISIBLE);
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);   //默认为关闭
                flashLight.setSelected(false);
            } else {
                flashLight.setVisibility(View.GONE);
            }
            // 根据屏幕宽度选择预览和拍照分辨率
            int minDimension = getResources().getDisplayMetrics().widthPixels;
            Camera.Size bestPreviewSize = CameraSizes.chooseBestSize(parameters.getSupportedPreviewSizes(), minDimension);
            if (bestPreviewSize != null) {
                parameters.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
            }

            Camera.Size bestPictureSize = CameraSizes.chooseBestSize(parameters.getSupportedPictureSizes(), minDimension);
            if (bestPictureSize != null) {
                parameters.setPictureSize(bestPictureSize.width, bestPictureSize.height);
            }

            // Sets the rotation recorded for captured JPEGs from the current device orientation;
            // updateRotation keeps it current afterwards.
            int rotation = ImageFileUtils2.getCaptureOrientation(cameraId, orientation);
            parameters.setRotation(rotation);

            camera.setParameters(parameters);
            // When called from startCamera before the surface exists, surfaceCreated calls this
            // method again so the preview is bound to the live surface.
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure in parameter setup or preview start ends the screen with a toast instead
            // of leaving a broken preview.
            finish();
            ToastUtils.showToast(R.string.mh_str_review_failed_to_open_camera);
        }
    }

    // 屏幕方向变化时更新拍照旋转角度
    private void updateRotation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "26576417c0b676bb7d715fdd21bfa9bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "26576417c0b676bb7d715fdd21bfa9bf");
            return;
        }
        // Orientation events can still arrive while no camera is open; there is nothing to update
        // then.
        if (camera == null) {
            return;
        }
        // Failures are swallowed, so a rejected rotation leaves the previous value in place.
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setRotation(ImageFileUtils2.getCaptureOrientation(cameraId, orientation));
            camera.setParameters(parameters);
        } catch (Exception e) {
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{(byte) (hasFocus ? 1 : 0)}, this, changeQuickRedirect, false, "f1f4584c2ea1a8f26e8dfb8aca7a24e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (hasFocus ? 1 : 0)}, this, changeQuickRedirect, false, "f1f4584c2ea1a8f26e8dfb8aca7a24e8");
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        // Window focus is gained on every resume, but the guide plays only once: the flag is
        // cleared in memory and in preferences before the animation starts.
        if (isFirstShowGuide) {
            isFirstShowGuide = false;
            SpUtils.putBoolean("isFirstShowGuideInTakePhoto", false);
            playGuideAnimation(true);
        }
    }

    private void playGuideAnimation(boolean isEnter) {
        if (PatchProxy.isSupport(new Object[]{(byte) (isEnter ? 1 : 0)}, this, changeQuickRedirect, false, "bd36f1a9b082c8cbf3f458138a163a0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (isEnter ? 1 : 0)}, this, changeQuickRedirect, false, "bd36f1a9b082c8cbf3f458138a163a0e");
            return;
        }
        // Values are translationY offsets: topHideY lifts the image fully above its layout
        // position and visibleY centres it on screen; with screen height 1920 and image height 600
        // they are -600 and 660.
        int topHideY = -guideImage.getMeasuredHeight();
        int visibleY = (AppInfo2.screenHeight - guideImage.getMeasuredHeight()) / 2;
        ObjectAnimator enterAnimator = null;
        ObjectAnimator keepAnimator = null;
        // Entering plays a 600 ms drop-in, a 3000 ms hold at the same position and then the quit;
        // a non-enter call builds only the quit and is used for early dismissal.
        if (isEnter) {
            /**
             * 独立动画，进场动画
             */
            enterAnimator = ObjectAnimator.ofFloat(guideImage, "translationY", topHideY, visibleY);
            enterAnimator.setInterpolator(new AccelerateInterpolator());
            enterAnimator.setDuration(600);
            /**
             * 保持动画
             */
            keepAnimator = ObjectAnimator.ofFloat(guideImage, "translationY", visibleY, visibleY);
            keepAnimator.setDuration(3000);
        }
        /**
         * 离场动画
         */
        ObjectAnimator quitAnimator = ObjectAnimator.ofFloat(guideImage, "translationY", visibleY, topHideY);
        quitAnimator.setInterpolator(new DecelerateInterpolator());
        quitAnimator.setDuration(600);

        guideAnimator = new AnimatorSet();
        if (isEnter) {
            // play/after chains the three parts in sequence, hold after drop-in and quit after
            // hold, for 4200 ms in total.
            guideAnimator.play(keepAnimator).after(enterAnimator);
            guideAnimator.play(quitAnimator).after(keepAnimator);
        } else {
            guideAnimator.play(quitAnimator);
        }
        // The listener shows the container for the whole run, hides it again at the end, and keeps
        // isGuideAnimating in step for the tap handler.
        guideAnimator.addListener(new AnimatorListenerAdapter() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "a9e70047b5736bfb7cce02508fe71546", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "a9e70047b5736bfb7cce02508fe71546");
                    return;
                }
                isGuideAnimating = true;
                guideContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "e38624f6dda39d147258a088a3d33816", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "e38624f6dda39d147258a088a3d33816");
                    return;
                }
                isGuideAnimating = false;
                guideContainer.setVisibility(View.INVISIBLE);
            }
        });
        guideAnimator.start();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "076e9a53b09fb538ee54236bf721a770", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "076e9a53b09fb538ee54236bf721a770");
            return;
        }
        super.onResume();
        // openCamera runs on every resume because onPause releases the camera; any exception
        // thrown on the way ends the screen with a toast.
        try {
            openCamera();
        } catch (Exception e) {
            finish();
            ToastUtils.showToast(R.string.mh_str_review_failed_to_open_camera);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b7451a8597c8856f9d427a45d9ee766", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b7451a8597c8856f9d427a45d9ee766");
            return;
        }
        super.onPause();
        // The sensor is unregistered only while a camera is open, which is when startCamera
        // registered it.
        if (camera != null) {
            sensorManager.unregisterListener(this, accelerometer);
            // stopPreview errors are ignored so that release still runs; the camera must be freed
            // here for other apps and for the reopen in onResume.
            try {
                camera.stopPreview();
            } catch (Exception e) {
            }
            camera.release();
            camera = null;
            // Resets the focus gate, since a released camera's focus callback may never arrive.
            needsFocus = true;
        }
        orientationListener.disable();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, "d5ba3d8e4a7e48c6040f88f40ab83db7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, "d5ba3d8e4a7e48c6040f88f40ab83db7");
            return;
        }
        // Binds the preview once the surface exists; if no camera is open yet, startCamera
        // configures it later with this same holder.
        if (camera != null) {
            configureCamera(camera);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{holder, format, width, height}, this, changeQuickRedirect, false, "f847f59ef5b692b72949dd538219da16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, format, width, height}, this, changeQuickRedirect, false, "f847f59ef5b692b72949dd538219da16");
            return;
        }
        // A surface size change requests focus unless a focus request is already pending.
        if (needsFocus) {
            autoFocus();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "7b07d3f6f9e4953626c709c8ea554602", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "7b07d3f6f9e4953626c709c8ea554602");
            return;
        }
        int id = v.getId();
        if (id == R.id.flash_light) {
            // Flips only between ON and OFF; any other current mode is left as is, though the
            // parameters are still written back, and a null or empty mode skips the toggle.
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters != null && !TextUtils.isEmpty(parameters.getFlashMode())) {
                    if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_ON)) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        flashLight.setSelected(false);
                    } else if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                        flashLight.setSelected(true);
                    }
                    // Errors from setParameters are logged only.
                    try {
                        camera.setParameters(parameters);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (id == R.id.surface_view) {//surfaceview
            // A tap focuses only when no request is pending; Throwable is caught so a failing
            // focus call cannot crash the tap.
            if (camera != null) {
                try {
                    if (needsFocus) {
                        autoFocus();
                    }
                } catch (Throwable t) {
                }
            }
        } else if (id == R.id.btn_turn_camera) {
            switchCamera();

        } else if (id == R.id.btn_cancel) {
            finish();

        } else if (id == R.id.btn_delete) {
            // 这边tag是Uri
            Object tag = v.getTag();
            // Only a Uri tag opens the confirm dialog; its positive button gets a
            // TakePhotoDialogClickListener holding this activity and the tag, and the negative
            // button just closes the dialog.
            if (tag != null && tag instanceof Uri) {
                new AlertDialog.Builder(this)
                        .setMessage(StringUtils2.getString(R.string.mh_str_review_img_delete_msg))
                        .setPositiveButton(StringUtils2.getString(R.string.mh_str_review_btn_delete), new TakePhotoDialogClickListener(this, tag))
                        .setNegativeButton(StringUtils2.getString(R.string.mh_str_review_btn_cancel),
                                null)
                        .show();
            }

        } else if (id == R.id.btn_take_picture) {
            // Capture is allowed only while the inherited results hold fewer than limit photos;
            // with limit 9 and 9 results the toast shows the limit instead.
            if (results.size() < limit) {
                StatisticsReporter.reportClickWithPage("b_17gu3eeh", getCid());
                takePicture();
            } else {
                ToastUtils.showToast(StringUtils2.getFormattedString(R.string.mh_str_review_image_take_photo_toast, new Object[]{Integer.valueOf(limit)}));
            }

        } else if (id == R.id.image_takephoto_guide_container) {
            // 引导动画播放中点击可提前结束
            if (isGuideAnimating && guideClickable && guideAnimator.getChildAnimations().size() > 1) {
                // The size check passes only for the three-part enter set, not a quit-only set;
                // clearing guideClickable limits the early exit to one per screen instance.
                guideClickable = false;
                // All children are cancelled only while the second child animation runs; in every
                // case a fresh quit-only set then replaces guideAnimator.
                if (guideAnimator.getChildAnimations().get(1).isRunning()) {
                    for (Animator animator : guideAnimator.getChildAnimations()) {
                        animator.cancel();
                    }
                }
                playGuideAnimation(false);
            }
        }
    }

    public final void onDeleteConfirmed(Object tag, DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{tag, dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, "7cb86e4c80195ba154d6813e89721f45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, "7cb86e4c80195ba154d6813e89721f45");
            return;
        }
        updateSelection((Uri) tag, false);
    }


    /**
     * Closes the current camera, opens the one with the given id and reconfigures it, then flips
     * isFrontCamera so the next switch looks for the other facing.
     */
    @SuppressLint("NewApi")
    private void switchCamera(int id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, "3a50036e21e114566c4d82ee355b34c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, "3a50036e21e114566c4d82ee355b34c9");
            return;
        }
        // Camera.open(int) and camera info exist only from API 9, which the lint suppression
        // covers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
                // Focus gate reset as in onPause, since the old camera's callback will not return.
                needsFocus = true;
            }
            try {
                camera = Camera.open(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stored before configureCamera so preview and capture orientation are computed for
            // the newly opened camera.
            cameraId = id;
            configureCamera(camera);
            isFrontCamera = !isFrontCamera;
        }
    }

    private void switchCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d411050403a16ddd2a30f16db912b14f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d411050403a16ddd2a30f16db912b14f");
            return;
        }
        // Scans the cameras for the first one facing the wanted side; when none matches, nothing
        // changes, including isFrontCamera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            int cameraCount = Camera.getNumberOfCameras();
            for (int i = 0; i < cameraCount; i++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);
                // On the first tap the flag is true, so the first front-facing camera opens and
                // the flag becomes false; the next tap then opens the first back-facing camera.
                if (isFrontCamera) {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        switchCamera(i);
                        break;
                    }
                } else {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        switchCamera(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "afeb98af3bb8b768b284343431ed0c4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "afeb98af3bb8b768b284343431ed0c4d");
            return;
        }
        // DATA_X, DATA_Y and DATA_Z index the three acceleration axes, in m/s².
        float x = e.values[SensorManager.DATA_X];
        float y = e.values[SensorManager.DATA_Y];
        float z = e.values[SensorManager.DATA_Z];

        // The first event only seeds the baseline, so its deltas below are all zero.
        if (!hasSensorBaseline) {
            lastX = x;
            lastY = y;
            lastZ = z;
            hasSensorBaseline = true;
        }

        // Absolute change on each axis since the previous event.
        float dx = Math.abs(lastX - x);
        float dy = Math.abs(lastY - y);
        float dz = Math.abs(lastZ - z);

        // A change above 0.5 on any axis counts as movement and requests focus; after the first
        // accepted request clears needsFocus, later checks in the same event do nothing. For
        // example, x moving from 0.1 to 0.8 gives dx 0.7 and triggers focus.
        if (dx > 0.5 && needsFocus) {
            autoFocus();
        }

        if (dy > 0.5 && needsFocus) {
            autoFocus();
        }

        if (dz > 0.5 && needsFocus) {
            autoFocus();
        }
        // The baseline follows every event, so slow drift below 0.5 per event never triggers
        // focus.
        lastX = x;
        lastY = y;
        lastZ = z;
    }

    /**
     * Shared callback created in the constructor; its only effect is to reopen needsFocus.
     */
    private Camera.AutoFocusCallback autoFocusCallback;

    /**
     * 相机自动聚焦
     */
    private void autoFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f696ed283db76d9482856ffeb076b56b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f696ed283db76d9482856ffeb076b56b");
            return;
        }
        // needsFocus is cleared only after autoFocus is accepted; if the call throws, the gate
        // stays open and the next trigger retries.
        if (camera != null) {
            try {
                camera.autoFocus(autoFocusCallback);
                needsFocus = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "3ab37664553448a52928d4f0c9d1f2d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "3ab37664553448a52928d4f0c9d1f2d2");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 is the result page started by sendResult; only an OK result with data
        // replaces results with the returned list and finishes this screen with it, while a cancel
        // keeps the camera screen open.
        if (resultCode == RESULT_OK && requestCode == 11 && data != null) {
            results = data.getParcelableArrayListExtra("results");
            finishWithResult(RESULT_OK);
        }
    }

    /**
     * Take picture from camera
     */
    private void takePicture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3269865e8e23dffffcdf36e119f34416", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3269865e8e23dffffcdf36e119f34416");
            return;
        }
        // The shutter and raw callbacks are null, so only the JPEG callback, PictureTakenCallback,
        // gets data.
        try {
            if (camera == null) {
                return;
            }
            camera.takePicture(null, null, new PictureTakenCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onPictureTaken(byte[] data, Camera camera) {
        if (PatchProxy.isSupport(new Object[]{data, camera}, this, changeQuickRedirect, false, "f88d8afcca502e824944dfaac3ba47d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, camera}, this, changeQuickRedirect, false, "f88d8afcca502e824944dfaac3ba47d8");
            return;
        }
        // Null or empty JPEG data saves nothing, but the preview is still restarted.
        if (data != null && data.length > 0) {
            PhotoSaveThread thread = new PhotoSaveThread(data);
            thread.start();
        }
        // The preview stops after a capture, so it is restarted here; the check reads the field,
        // while startPreview is called on the camera passed to this callback.
        if (this.camera != null) {
            try {
                camera.startPreview();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 后台保存拍照摄影图片
     */
    public class PhotoSaveThread extends Thread {

        public ChangeQuickRedirect changeQuickRedirect;
        /**
         * JPEG bytes of one capture, written to disk away from the UI thread.
         */
        private byte[] data;

        public PhotoSaveThread(byte[] data) {
            if (PatchProxy.isSupport(new Object[]{TakePhotoActivity.this, data}, this, changeQuickRedirect, false, "f00351ede0adb3a13cfe985f37e81065", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{TakePhotoActivity.this, data}, this, changeQuickRedirect, false, "f00351ede0adb3a13cfe985f37e81065");
                return;
            }
            this.data = data;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45b36cf68360d419e616d444a1cd24f8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "45b36cf68360d419e616d444a1cd24f8");
                return;
            }
            // Thread.run with no Runnable does nothing; the work follows below.
            super.run();
            // Without write permission the photo is dropped with no message to the user.
            if (ActivityCompat.checkSelfPermission(TakePhotoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_DENIED) {
                // Fail to write SDCards
                return;
            }

            // The name comes from the current time formatted by ImageFileUtils2.fileNameFormat
            // plus .jpg; a null cache file drops the photo.
            File file = ImageFileUtils2.getCacheFile(ImageFileUtils2.fileNameFormat.format(TimeUtils.getCurrentDate()) + ".jpg");
            if (file == null) {
                return;
            }

            FileOutputStream fos = null;
            // Any write error drops the photo silently, while the finally block still closes the
            // stream.
            try {
                fos = new FileOutputStream(file);
                fos.write(data);
            } catch (Throwable ignored) {
                return;
            } finally {
                IOUtils.closeQuietly(fos);
            }

            // Result handling is posted to the UI thread through UriRunnable, built from this
            // thread and the saved file's Uri.
            Uri uri = Uri.fromFile(file);
            runOnUiThread(new UriRunnable(this, uri));
        }

        public final void sendResult(Uri uri) {
            if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, "64f07a153ae536142a3328b459a63503", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, "64f07a153ae536142a3328b459a63503");
                return;
            }
            // 打开拍照结果页
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Opens the result page through a custom-scheme VIEW intent, passing the current
            // results as selected and the new photo under key_uri; its answer returns to
            // onActivityResult under request code 11.
            intent.setData(Uri.parse("imhotel://mhotel.example/nasa/take/photoresult"));
            intent.putExtra("selected", results);
            intent.putExtra("key_uri", uri);
            startActivityForResult(intent, 11);
        }
    }

    public static Intent createIntent(int limit, ArrayList<Uri> selected, ArrayList<Uri> results, HopedParams hopedParams) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(limit), selected, results, hopedParams}, null, changeQuickRedirect, true, "5464cd1ed9ea424cf34decb94c7ae165", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(limit), selected, results, hopedParams}, null, changeQuickRedirect, true, "5464cd1ed9ea424cf34decb94c7ae165");
        }
        // Builds the intent that opens this screen through its custom-scheme address: the limit
        // goes under the key lmits, both Uri lists as they are, and hopedParams as JSON from the
        // shared Gson instance.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("imhotel://mhotel.example/nasa/take/photo"));
        intent.putExtra("lmits", limit);
        intent.putExtra("selected", selected);
        intent.putExtra("results", results);
        intent.putExtra("key_hopedparams", MHotelGsonProvider.getInstance().get().toJson(hopedParams));
        return intent;
    }
}
