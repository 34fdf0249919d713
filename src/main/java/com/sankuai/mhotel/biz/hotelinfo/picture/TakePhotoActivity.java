/*
 * Full-screen camera screen that shows a live preview on a SurfaceView, captures JPEG photos,
 * writes each one to a cache file on a background thread and opens a result page for it, then
 * passes that page's image list back to its own caller. onResume checks camera and storage
 * permissions through EasyPermissions before opening and configuring a camera, and onPause
 * releases it again. surfaceCreated reruns the setup when the surface appears after the camera was
 * opened. While a camera is open, the accelerometer triggers autofocus and an
 * OrientationEventListener keeps the JPEG rotation current; both share the mAutoFocus gate and the
 * camera field. Buttons toggle the flash, switch between front and back cameras and take a picture
 * while fewer images than the limit are held. When a stored preference flag asks for it, a guide
 * image slides in, rests and slides out, and a tap can cut it short.
 */
package com.sankuai.mhotel.biz.hotelinfo.picture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.sankuai.common.utils.IoUtils;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.imagepicker.common.ImageFileUtils2;
import com.sankuai.mhotel.egg.component.imagepicker.common.CameraSizes;
import com.sankuai.mhotel.biz.hotelinfo.worker.HopedParams;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.sphelper.SpUtils;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.DateUtils3;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own sensor, surface, click and permission listener, so every callback below works on
 * the same camera, flags and views held in this instance's fields.
 */
public class TakePhotoActivity extends ImagePickBaseActivity implements SensorEventListener, SurfaceHolder.Callback, View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Deep link that getTakePhotoActivity sets as the intent data; that intent names no component,
     * so the system resolves the target from this data.
     */
    public static final String URI = "imhotel://hotel.partner.example/nasa/take/photo";
    /**
     * Checked by PatchProxy.isSupport at the top of every method; when that check passes, the call
     * goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 600 ms, the same length as the slide-in and slide-out steps that playAnimation builds.
     */
    private static final int DEFAULT_INOUT_TIME = 600;
    /**
     * 3000 ms, the same length as the rest in the middle between the two slides of the guide.
     */
    private static final int DEFAULT_STOP_TIME = 3000;
    /**
     * Shared by the request in openCamera and its AfterPermissionGranted annotation, so
     * EasyPermissions can call openCamera again once this request is fully granted.
     */
    private static final int RC_CAMERA_PERM = 203;
    /**
     * Request code of the result page; showResultPage and onActivityResult use the literal 11
     * instead of this name, so all three must change together.
     */
    private static final int REQUEST_CODE_VIEW_IMAGE = 11;
    /**
     * Bundle keys that carry isRquestingPermission and shouldShowRational across recreation of the
     * activity.
     */
    private static final String SAVED_STATE_REQUESTING_PERMISSION = "is_requesting_permission";
    private static final String SAVED_STATE_SHOW_RATIONAL = "is_show_rational";
    /**
     * Accelerometer whose readings drive autofocus; it stays null if the sensor service is
     * unavailable.
     */
    private Sensor accelSensor;
    /**
     * Guide animation set most recently started; each playAnimation call replaces it, and onClick
     * reads its children to cut the guide short.
     */
    private AnimatorSet bouncer;
    private Camera camera;
    private ImageView flashLight;
    private ImageView imageGuide;
    private ViewGroup imageGuideGroup;
    /**
     * Set once a permission request has been sent, so onResume calls made while the system dialog
     * is up do not send new requests; restored from saved state after recreation.
     */
    private boolean isRquestingPermission;
    /**
     * Last accelerometer reading on each axis, compared with every new event to measure movement.
     */
    private float mLastX;
    private float mLastY;
    private float mLastZ;
    private Dialog mDialog;
    private OrientationEventListener orientationEventListener;
    private SensorManager sensorManager;
    /**
     * Latest device angle in degrees reported by the OrientationEventListener, used to compute the
     * JPEG rotation.
     */
    private int sensorOrientation;
    private boolean shouldShowRational;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;

    /**
     * Builds the VIEW intent that opens this screen. It carries the pick limit under the key
     * "lmits", the selected and result Uri lists, and hopedParams as a JSON string made by the
     * shared Gson instance.
     */
    public static Intent getTakePhotoActivity(int limits, ArrayList<Uri> selectedImages, ArrayList<Uri> resultImages, HopedParams hopedParams) {
        if (PatchProxy.isSupport(new Object[]{new Integer(limits), selectedImages, resultImages, hopedParams}, null, changeQuickRedirect, true, "24f276506b4b3254751624d6192f206a", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{new Integer(limits), selectedImages, resultImages, hopedParams}, null, changeQuickRedirect, true, "24f276506b4b3254751624d6192f206a");
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(URI));
        intent.putExtra("lmits", limits);
        intent.putExtra("selected", selectedImages);
        intent.putExtra("results", resultImages);
        intent.putExtra("key_hopedparams", MHotelGsonProvider.getInstance().get().toJson(hopedParams));
        return intent;
    }

    /**
     * True while the back camera is in use. openCameraBypassPermission uses it to choose between
     * Camera.open() and Camera.open(cameraIndex), and turnCamera uses it to decide which facing to
     * look for.
     */
    private boolean usingBackCamera = true;
    /**
     * Whether the guide still has to play; loaded from preferences in onCreate and cleared the
     * first time it plays.
     */
    private boolean isFirstGuide = true;
    /**
     * True between the start and end callbacks of bouncer; a tap on the guide only stops it while
     * this is set.
     */
    private boolean isAnimationing = false;
    /**
     * Allows a tap to stop the guide only once per activity instance; the first such tap clears
     * it.
     */
    private boolean isTouchStopAnimation = true;
    /**
     * Camera id passed to the orientation helpers and to Camera.open when the front camera is
     * chosen; stays 0 until turnCamera switches cameras.
     */
    private int cameraIndex = 0;
    /**
     * False until the first accelerometer event sets a baseline, so that event gives zero deltas
     * instead of a jump from 0.
     */
    private boolean mInitialized = false;
    /**
     * True when no autofocus run is pending. setCameraFocus clears it after starting a run and the
     * focus callback sets it back, so movement, taps and surface changes cannot start overlapping
     * runs.
     */
    private boolean mAutoFocus = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "24843a03d013c1890cae6b735f35871f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "24843a03d013c1890cae6b735f35871f");
            return;
        }
        super.onCreate(savedInstanceState);
        // The status bar is hidden over the preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Created here but only enabled in openCameraBypassPermission and disabled in onPause, so
        // rotation updates reach the camera only while one is open.
        orientationEventListener = new OrientationEventListener(this) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onOrientationChanged(int orientation) {
                if (PatchProxy.isSupport(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, "17a6372f9459c37148017f9d011a18d9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, "17a6372f9459c37148017f9d011a18d9");
                } else if (sensorOrientation != orientation) {
                    sensorOrientation = orientation;
                    setupCameraRotationParameter();
                }
            }
        };
        // fetchView must run before initData and setUpListener, because both of them use
        // surfaceView.
        fetchView();
        // This stored flag decides whether the guide plays; onWindowFocusChanged writes it back as
        // false after the guide has played.
        isFirstGuide = SpUtils.getBoolean("isFirstShowGuideInTakePhoto");
        // Sensor type 1 is the platform's accelerometer constant; if the service lookup returns
        // null, accelSensor stays null.
        sensorManager = (SensorManager) getSystemService("sensor");
        if (sensorManager != null) {
            accelSensor = sensorManager.getDefaultSensor(1);
        }
        initData();
        setUpListener();
        // Restoring the request flag keeps a recreated activity from sending a second permission
        // request while the first is still pending.
        if (savedInstanceState != null) {
            isRquestingPermission = savedInstanceState.getBoolean(SAVED_STATE_REQUESTING_PERMISSION, false);
            shouldShowRational = savedInstanceState.getBoolean(SAVED_STATE_SHOW_RATIONAL, false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "bb992428be16bfa075c1f4fc854cf159", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "bb992428be16bfa075c1f4fc854cf159");
            return;
        }
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVED_STATE_REQUESTING_PERMISSION, isRquestingPermission);
        outState.putBoolean(SAVED_STATE_SHOW_RATIONAL, shouldShowRational);
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_picture_take_photo;
    }

    /**
     * Looks up the preview surface, the flash button and the guide views; a tap on the guide
     * container goes to onClick, where it can stop the guide animation.
     */
    private void fetchView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "305969b569a4ca29b9dd01e5f3555537", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "305969b569a4ca29b9dd01e5f3555537");
            return;
        }
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        flashLight = (ImageView) findViewById(R.id.flash_light);
        imageGuideGroup = (ViewGroup) findViewById(R.id.image_takephoto_guide_container);
        imageGuideGroup.setOnClickListener(this);
        imageGuide = (ImageView) findViewById(R.id.image_takephoto_guide);
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "545161489649a8733d34798947329b9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "545161489649a8733d34798947329b9f");
            return;
        }
        surfaceHolder = surfaceView.getHolder();
        // Registers this activity for surface callbacks, so surfaceCreated can start the preview
        // once the surface exists. Type 3 is SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS, the type
        // used for camera preview surfaces on older platform versions.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(3);
        // Keeps the screen awake while the preview is showing.
        surfaceHolder.setKeepScreenOn(true);
    }

    /**
     * Every control, and a tap on the preview itself, goes to onClick, which branches on the view
     * id.
     */
    private void setUpListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82e9ca2aa84eaf1c94f6ece7e78dad84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82e9ca2aa84eaf1c94f6ece7e78dad84");
            return;
        }
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_turn_camera).setOnClickListener(this);
        findViewById(R.id.btn_take_picture).setOnClickListener(this);
        findViewById(R.id.flash_light).setOnClickListener(this);
        surfaceView.setOnClickListener(this);
    }

    /**
     * Opens the camera only when the camera and both storage permissions are held. Otherwise it
     * asks for all three, but only while no earlier request is recorded in isRquestingPermission.
     * After a grant, EasyPermissions matches the request code and calls this method again, and
     * that call opens the camera.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    private void openCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "935a464c0aa7b48658a490628566db88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "935a464c0aa7b48658a490628566db88");
            return;
        }
        // Storage is requested together with the camera because PhotoSaveThread writes every photo
        // to a file and checks the write permission first.
        String[] perms = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openCameraBypassPermission();
        } else if (!isRquestingPermission) {
            isRquestingPermission = true;
            EasyPermissions.requestPermissions(this, "星桥商户通需要获取您的相机拍摄权限来更好的为您服务", RC_CAMERA_PERM, perms);
        }
    }

    /**
     * Left empty because a grant is handled through openCamera, the AfterPermissionGranted method
     * for this request code.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Shows a one-button notice when a requested permission is refused; its button closes the
     * screen, because no camera was opened.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, "1c0f84292c7b44c2fd9b66586c80fa04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, "1c0f84292c7b44c2fd9b66586c80fa04");
            return;
        }
        this.mDialog = DialogUtils.createSingleButtonDialog(this, "", ResourceUtils.getString(R.string.mh_str_permission_tip), ResourceUtils.getString(R.string.mh_str_permission_know), this::onPermissionDialogConfirmed);
        DialogUtils.showDialog(this.mDialog);
    }

    /**
     * Button handler of that notice: dismisses it and finishes the activity.
     */
    final void onPermissionDialogConfirmed(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ff3e88f48f89751a676e141df9b9beee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ff3e88f48f89751a676e141df9b9beee");
            return;
        }
        DialogUtils.dismissDialog(this.mDialog);
        finish();
    }

    /**
     * Passes the system result on to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied and, when everything is granted, the AfterPermissionGranted method for
     * this request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "d35eccacc7fdbc8fe2166a8a81d91d31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "d35eccacc7fdbc8fe2166a8a81d91d31");
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Opens a camera, configures and starts its preview, then starts orientation and accelerometer
     * listening; callers must already hold the permissions. Camera.open() with no argument opens
     * the first back-facing camera, while the front camera is opened by the id that turnCamera
     * stored in cameraIndex. When onResume is the caller, an exception from Camera.open is caught
     * there and the screen finishes.
     */
    private void openCameraBypassPermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a15fdf5f4697cb846924d70143258a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a15fdf5f4697cb846924d70143258a4");
            return;
        }
        camera = usingBackCamera ? Camera.open() : Camera.open(cameraIndex);
        startCamera(camera);
        orientationEventListener.enable();
        // Rate 2 is SensorManager.SENSOR_DELAY_UI; onPause removes this listener again.
        sensorManager.registerListener(this, accelSensor, 2);
    }

    /**
     * Plays the guide once when the stored flag asks for it. By the time the window gains focus
     * the guide has been laid out, so playAnimation reads its real measured height. The flag is
     * cleared both in memory and in preferences, so later focus changes and later visits skip the
     * guide.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "233305825d448283c1a331b2e9dc0483", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "233305825d448283c1a331b2e9dc0483");
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        if (isFirstGuide) {
            isFirstGuide = false;
            SpUtils.putBoolean("isFirstShowGuideInTakePhoto", false);
            playAnimation(true);
        }
    }

    /**
     * Moves the guide image vertically through translationY. With isFromBottom it goes from just
     * above the top edge to the vertical centre in 600 ms, rests there for 3000 ms and slides back
     * out in 600 ms; without it, only the slide out from the centre plays. Example: with a 1920 px
     * screen and a 400 px guide, topY is -400 and middleY is (1920 - 400) / 2 = 760, so the full
     * run goes -400, 760, 760, -400 over 4200 ms.
     */
    private void playAnimation(boolean isFromBottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFromBottom ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "e1647dbdf655732ea3e5292e65567b50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFromBottom ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "e1647dbdf655732ea3e5292e65567b50");
            return;
        }
        float topY = (float) (-this.imageGuide.getMeasuredHeight());
        float middleY = (float) ((AppInfo2.screenHeight - this.imageGuide.getMeasuredHeight()) / 2);
        ObjectAnimator translationStay = null;
        ObjectAnimator translationUp = null;
        if (isFromBottom) {
            translationUp = ObjectAnimator.ofFloat(this.imageGuide, "translationY", new float[]{topY, middleY});
            translationUp.setInterpolator(new AccelerateInterpolator());
            translationUp.setDuration(600);
            // Animating from middleY to middleY holds the guide still, yet the rest still takes
            // its own place in the sequence.
            translationStay = ObjectAnimator.ofFloat(this.imageGuide, "translationY", new float[]{middleY, middleY});
            translationStay.setDuration(3000);
        }
        ObjectAnimator translationBottom = ObjectAnimator.ofFloat(this.imageGuide, "translationY", new float[]{middleY, topY});
        translationBottom.setInterpolator(new DecelerateInterpolator());
        translationBottom.setDuration(600);
        this.bouncer = new AnimatorSet();
        if (isFromBottom) {
            // Chains the three steps: the rest starts after the slide in, and the slide out starts
            // after the rest.
            this.bouncer.play(translationStay).after(translationUp);
            this.bouncer.play(translationBottom).after(translationStay);
        } else {
            this.bouncer.play(translationBottom);
        }
        // Makes the guide container visible only while the set runs and records this in
        // isAnimationing, which onClick checks before a tap can stop the guide.
        this.bouncer.addListener(new AnimatorListenerAdapter() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "57637a5e8997eda1d6bfa1bde4f83ded", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "57637a5e8997eda1d6bfa1bde4f83ded");
                    return;
                }
                TakePhotoActivity.this.isAnimationing = true;
                TakePhotoActivity.this.imageGuideGroup.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "0a26919dc3d94b1f586b446830cf0592", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "0a26919dc3d94b1f586b446830cf0592");
                    return;
                }
                TakePhotoActivity.this.isAnimationing = false;
                TakePhotoActivity.this.imageGuideGroup.setVisibility(View.INVISIBLE);
            }
        });
        this.bouncer.start();
    }

    /**
     * Opening the camera here and releasing it in onPause holds the device camera only while this
     * screen is in front. Any exception during the permission check or camera opening closes the
     * screen with a failure toast.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "76c235c04bf84777058c03431024fd1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "76c235c04bf84777058c03431024fd1e");
            return;
        }
        super.onResume();
        try {
            openCamera();
        } catch (Exception e) {
            finish();
            ToastUtils.showToast(R.string.mh_str_review_failed_to_open_camera);
        }
    }

    /**
     * Stops the preview, ignoring any error, and releases the camera so other apps can use it
     * while this screen is hidden. Setting camera to null tells setCameraFocus,
     * setupCameraRotationParameter and the flash toggle that no camera is open.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc1d56475c332bd7281a83430ed0a955", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc1d56475c332bd7281a83430ed0a955");
            return;
        }
        super.onPause();
        if (camera != null) {
            // The accelerometer is unregistered only here, when a camera is open, which matches
            // openCameraBypassPermission registering it only after a camera was opened.
            sensorManager.unregisterListener(this, accelSensor);
            try {
                camera.stopPreview();
            } catch (Exception e) {
            }
            camera.release();
            camera = null;
        }
        orientationEventListener.disable();
    }

    /**
     * Configures an opened camera and starts its preview on surfaceHolder. Display orientation
     * starts at 90 degrees and is recomputed for cameraIndex on API 9 and later; a failure there
     * is only logged. The flash button appears, and the camera is set to flash off, only when the
     * camera supports both "on" and "off". Preview and picture sizes are chosen against the screen
     * width and keep the camera default when the helper returns null. Any failure in the second
     * block finishes the screen with a toast.
     */
    private void startCamera(Camera camera2) {
        if (PatchProxy.isSupport(new Object[]{camera2}, this, changeQuickRedirect, false, "12352e92738f243acb9505466b1863b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{camera2}, this, changeQuickRedirect, false, "12352e92738f243acb9505466b1863b6");
            return;
        }
        int camerOrientation = 90;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            camerOrientation = ImageFileUtils2.getPreviewOrientation(this, this.cameraIndex);
        }
        try {
            camera2.setDisplayOrientation(camerOrientation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Camera.Parameters parameters = camera2.getParameters();
            List<String> flashList = parameters.getSupportedFlashModes();
            if (!(flashList == null || !flashList.contains("on") || !flashList.contains("off"))) {
                this.flashLight.setVisibility(View.VISIBLE);
                parameters.setFlashMode("off");
                this.flashLight.setSelected(false);
            } else {
                this.flashLight.setVisibility(View.GONE);
            }
            Camera.Size size = CameraSizes.chooseBestSize(parameters.getSupportedPreviewSizes(), getResources().getDisplayMetrics().widthPixels);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            Camera.Size bestSize = CameraSizes.chooseBestSize(parameters.getSupportedPictureSizes(), getResources().getDisplayMetrics().widthPixels);
            if (bestSize != null) {
                parameters.setPictureSize(bestSize.width, bestSize.height);
            }
            // JPEG rotation derived by ImageFileUtils2 from the camera id and the last device
            // angle; setupCameraRotationParameter recomputes it each time the angle changes.
            parameters.setRotation(ImageFileUtils2.getCaptureOrientation(this.cameraIndex, this.sensorOrientation));
            camera2.setParameters(parameters);
            // surfaceCreated also calls this method, so the preview is bound again when the
            // surface appears after the camera was opened.
            camera2.setPreviewDisplay(this.surfaceHolder);
            camera2.startPreview();
        } catch (Exception e2) {
            finish();
            ToastUtils.showToast(R.string.mh_str_review_failed_to_open_camera);
        }
    }

    /**
     * Called by the orientation listener for each new angle. It rewrites only the JPEG rotation of
     * the open camera, does nothing when no camera is open and ignores any failure.
     */
    private void setupCameraRotationParameter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b797395bd1ee49e9318a171e6390cfb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b797395bd1ee49e9318a171e6390cfb3");
        } else if (this.camera != null) {
            try {
                Camera.Parameters parameters = this.camera.getParameters();
                parameters.setRotation(ImageFileUtils2.getCaptureOrientation(this.cameraIndex, this.sensorOrientation));
                this.camera.setParameters(parameters);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Handles the case where onResume opened the camera before the surface existed: the full setup
     * runs again now that the preview has a surface to draw on.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, "b6cf46705cdb983b8658040ca6ed1e0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, "b6cf46705cdb983b8658040ca6ed1e0e");
        } else if (this.camera != null) {
            startCamera(this.camera);
        }
    }

    /**
     * A change of surface size starts a focus run, unless a run is already pending.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "02ab0c9e4c4661d2e846f6903762a433", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "02ab0c9e4c4661d2e846f6903762a433");
        } else if (this.mAutoFocus) {
            setCameraFocus();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Sends each click to its own action based on the view id.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "1ed1ab08959ea6cbf3455dba3b1f9a4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "1ed1ab08959ea6cbf3455dba3b1f9a4e");
            return;
        }
        int id = v.getId();
        if (id == R.id.flash_light) {
            if (this.camera != null) {
                Camera.Parameters params = this.camera.getParameters();
                // Switches only between "on" and "off"; any other mode is left as it is, but the
                // parameters are still written back.
                if (params != null && !TextUtils.isEmpty(params.getFlashMode())) {
                    if (params.getFlashMode().equals("on")) {
                        params.setFlashMode("off");
                        this.flashLight.setSelected(false);
                    } else if (params.getFlashMode().equals("off")) {
                        params.setFlashMode("on");
                        this.flashLight.setSelected(true);
                    }
                    try {
                        this.camera.setParameters(params);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } else if (id == R.id.surface_view) {
            // A tap on the preview asks for a refocus unless a run is pending; any error is
            // swallowed, so the tap cannot close the screen.
            if (this.camera != null) {
                try {
                    if (this.mAutoFocus) {
                        setCameraFocus();
                    }
                } catch (Throwable th) {
                }
            }
        } else if (id == R.id.btn_turn_camera) {
            turnCamera();
        } else if (id == R.id.btn_cancel) {
            finish();
        } else if (id == R.id.btn_delete) {
            Object tag = v.getTag();
            // Only views tagged with a Uri offer deletion; confirming passes that Uri to
            // onDeleteConfirmed, and cancelling does nothing.
            if (tag != null && (tag instanceof Uri)) {
                new AlertDialog.Builder(this).setMessage(ResourceUtils.getString(R.string.mh_str_review_img_delete_msg)).setPositiveButton(ResourceUtils.getString(R.string.mh_str_review_btn_delete), (dialog, which) -> onDeleteConfirmed(tag, dialog, which)).setNegativeButton(ResourceUtils.getString(R.string.mh_str_review_btn_cancel), null).show();
            }
        } else if (id == R.id.btn_take_picture) {
            // A capture is allowed only while fewer images than selectLimits are held. Example:
            // with a limit of 9 and 9 results already held, no picture is taken and the toast
            // shows 9.
            if (this.resultImages.size() < this.selectLimits) {
                AnalyticsUtils.logClick("b_17gu3eeh", getCid());
                takePicture();
                return;
            }
            ToastUtils.showToast(ResourceUtils.formatString(R.string.mh_str_review_image_take_photo_toast, Integer.valueOf(this.selectLimits)));
        } else if (id == R.id.image_takephoto_guide_container && this.isAnimationing && this.isTouchStopAnimation && this.bouncer.getChildAnimations().size() > 1) {
            // Only the first full three-step run has more than one child animation, and clearing
            // this flag limits the stop to one tap per activity instance.
            this.isTouchStopAnimation = false;
            // The child animators are cancelled only while the second one is still running; after
            // that, a single slide out from the centre starts.
            if (this.bouncer.getChildAnimations().get(1).isRunning()) {
                for (Animator it : this.bouncer.getChildAnimations()) {
                    it.cancel();
                }
            }
            playAnimation(false);
        }
    }

    /**
     * Positive button of the delete dialog: passes the tagged Uri, with false, to selectImage.
     */
    final void onDeleteConfirmed(Object tag, DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{tag, dialog, new Integer(which)}, this, changeQuickRedirect, false, "070a87774f495f78d82b9da7395ff093", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, dialog, new Integer(which)}, this, changeQuickRedirect, false, "070a87774f495f78d82b9da7395ff093");
            return;
        }
        selectImage((Uri) tag, false);
    }

    /**
     * Switches to camera cameraId. The open camera is stopped and released first, freeing the
     * device camera before the next one is opened and set up. The id is stored in cameraIndex so
     * the orientation helpers use the right camera, and usingBackCamera is flipped because
     * turnCamera passes only a camera of the other facing. A failure to open is only logged.
     */
    @SuppressLint({"NewApi"})
    private void restartCamera(int cameraId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cameraId)}, this, changeQuickRedirect, false, "533e40494c70e49c144113d875604995", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cameraId)}, this, changeQuickRedirect, false, "533e40494c70e49c144113d875604995");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if (this.camera != null) {
                this.camera.stopPreview();
                this.camera.release();
                this.camera = null;
            }
            try {
                this.camera = Camera.open(cameraId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.cameraIndex = cameraId;
            startCamera(this.camera);
            this.usingBackCamera = !this.usingBackCamera;
        }
    }

    /**
     * Looks for the first camera facing the other way; in CameraInfo.facing, 1 is
     * CAMERA_FACING_FRONT and 0 is CAMERA_FACING_BACK. If no camera faces the other way, nothing
     * changes, and below API 9 the button does nothing.
     */
    private void turnCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d82ec8e416850a162a51147e63dec382", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d82ec8e416850a162a51147e63dec382");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);
                if (this.usingBackCamera) {
                    if (cameraInfo.facing == 1) {
                        restartCamera(i);
                        return;
                    }
                } else if (cameraInfo.facing == 0) {
                    restartCamera(i);
                    return;
                }
            }
        }
    }

    // Refocuses whenever the device moves noticeably on any axis.
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "791af51e375b1f429621c579f0260c3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "791af51e375b1f429621c579f0260c3f");
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // The first event only sets the baseline, so all three deltas are 0 and no focus run
        // starts.
        if (!this.mInitialized) {
            this.mLastX = x;
            this.mLastY = y;
            this.mLastZ = z;
            this.mInitialized = true;
        }
        float deltaX = Math.abs(this.mLastX - x);
        float deltaY = Math.abs(this.mLastY - y);
        float deltaZ = Math.abs(this.mLastZ - z);
        // Each axis is tested on its own against 0.5. Once setCameraFocus starts a run it clears
        // mAutoFocus, so the checks on the remaining axes in the same event are skipped. Example:
        // last reading (0.1, 9.8, 0.2) and new reading (0.8, 9.7, 0.2) give deltas 0.7, 0.1 and 0,
        // so only the x test fires.
        if (((double) deltaX) > 0.5d && this.mAutoFocus) {
            setCameraFocus();
        }
        if (((double) deltaY) > 0.5d && this.mAutoFocus) {
            setCameraFocus();
        }
        if (((double) deltaZ) > 0.5d && this.mAutoFocus) {
            setCameraFocus();
        }
        // The baseline follows every event, so a slow drift of less than 0.5 per event never
        // triggers focus.
        this.mLastX = x;
        this.mLastY = y;
        this.mLastZ = z;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * mAutoFocus is cleared only after autoFocus returns without throwing, so a failed call leaves
     * focusing allowed; nothing happens when no camera is open.
     */
    private void setCameraFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a6dbcc99c20a4334d3267285d187387d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a6dbcc99c20a4334d3267285d187387d");
        } else if (this.camera != null) {
            try {
                this.camera.autoFocus(this.myAutoFocusCallback);
                this.mAutoFocus = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the gate for the next focus run whether or not focusing succeeded.
     */
    private Camera.AutoFocusCallback myAutoFocusCallback = new Camera.AutoFocusCallback() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : 0), camera}, this, changeQuickRedirect, false, "c9f68c4da7a1bbeeaf757e45fa24ce0f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : 0), camera}, this, changeQuickRedirect, false, "c9f68c4da7a1bbeeaf757e45fa24ce0f");
                return;
            }
            TakePhotoActivity.this.mAutoFocus = true;
        }
    };

    /**
     * Handles the result page that showResultPage started with code 11. On RESULT_OK with data,
     * the returned "results" list replaces resultImages and -1, the value of RESULT_OK, is passed
     * to finishWithResult. Any other outcome keeps the camera screen open for another photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "50777de6cb88b2d9bca1302d869cc826", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "50777de6cb88b2d9bca1302d869cc826");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 11 && data != null) {
            this.resultImages = data.getParcelableArrayListExtra("results");
            finishWithResult(-1);
        }
    }

    @Override
    public String getCid() {
        // Page id sent along with the take-picture click event in onClick.
        return "c_ms5bdxgv";
    }

    /**
     * Asks for a capture with only the JPEG callback set, so no shutter or raw data is handled; an
     * error from takePicture is only logged.
     */
    private void takePicture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a6a77ac05159eadfcc7f19b19ffe4d70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a6a77ac05159eadfcc7f19b19ffe4d70");
            return;
        }
        try {
            if (this.camera != null) {
                this.camera.takePicture(null, null, this::onPictureTaken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Photos with no bytes are not saved. Writing the file happens on a PhotoSaveThread, so disk
     * I/O does not run in this callback. The preview stops after each capture, so it is restarted
     * here to keep the viewfinder live.
     */
    final void onPictureTaken(byte[] data, Camera camera2) {
        if (PatchProxy.isSupport(new Object[]{data, camera2}, this, changeQuickRedirect, false, "84d0c65ac410359afe544c8a3db9999d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, camera2}, this, changeQuickRedirect, false, "84d0c65ac410359afe544c8a3db9999d");
            return;
        }
        if (data != null && data.length > 0) {
            new PhotoSaveThread(data).start();
        }
        if (this.camera != null) {
            try {
                camera2.startPreview();
            } catch (Exception e) {
            }
        }
    }

    // Writes the captured JPEG to a file, then opens the result page for it.
    class PhotoSaveThread extends Thread {
        public ChangeQuickRedirect changeQuickRedirect;
        /**
         * JPEG bytes of one capture, kept until run writes them out.
         */
        private byte[] imageData;

        public PhotoSaveThread(byte[] imageData2) {
            if (PatchProxy.isSupport(new Object[]{TakePhotoActivity.this, imageData2}, this, changeQuickRedirect, false, "272e9ddfa264f8c9813b98f8326361d0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{TakePhotoActivity.this, imageData2}, this, changeQuickRedirect, false, "272e9ddfa264f8c9813b98f8326361d0");
                return;
            }
            this.imageData = imageData2;
        }

        /**
         * Does nothing when the write permission is denied (-1 is PERMISSION_DENIED) or no cache
         * file is returned. The file name is the current time formatted by ImageFileUtils2 plus
         * ".jpg". A failed write returns before the result page opens, and the finally block still
         * closes the stream on that path.
         */
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "48001c310fb63e310085594f6c12cc64", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "48001c310fb63e310085594f6c12cc64");
                return;
            }
            super.run();
            if (ActivityCompat.checkSelfPermission(TakePhotoActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != -1) {
                File newFile = ImageFileUtils2.getCacheFile(ImageFileUtils2.fileNameFormat.format(DateUtils3.currentTime()) + ".jpg");
                if (newFile != null) {
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(newFile);
                        fos.write(this.imageData);
                    } catch (Throwable th) {
                        return;
                    } finally {
                        IoUtils.closeQuietly(fos);
                    }
                    Uri finalUri = Uri.fromFile(newFile);
                    // Starting the result page is posted to the UI thread because this code runs
                    // on the save thread.
                    TakePhotoActivity.this.runOnUiThread(() -> showResultPage(finalUri));
                }
            }
        }

        /**
         * Opens the result page for the saved file, passing the current results list and the new
         * Uri; request code 11 sends its answer to onActivityResult.
         */
        private void showResultPage(Uri finalUri) {
            if (PatchProxy.isSupport(new Object[]{finalUri}, this, changeQuickRedirect, false, "a4f4c0138cdceba73dc72163e0833ef8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{finalUri}, this, changeQuickRedirect, false, "a4f4c0138cdceba73dc72163e0833ef8");
                return;
            }
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("imhotel://hotel.partner.example/nasa/take/photoresult"));
            intent.putExtra("selected", TakePhotoActivity.this.resultImages);
            intent.putExtra("key_uri", finalUri);
            TakePhotoActivity.this.startActivityForResult(intent, 11);
        }
    }
}
