/*
 * Runs a full-screen camera screen that asks for the camera permission, shows a live preview in a
 * SurfaceView, refocuses when the accelerometer reports movement, and hands each shot to a picture
 * callback. onResume checks or requests the permission and opens the camera. onPause releases the
 * camera, unregisters the accelerometer and disables the orientation listener, so the camera is
 * held only while the activity is in the foreground. configureCamera sets orientation, flash,
 * preview and picture sizes, then starts the preview; it runs again when the surface is created
 * and when the camera is switched. Focus requests pass through needsFocus, which autoFocus clears
 * and only enableFocus sets again, and a one-time guide image slides in, waits, slides out, and
 * can be tapped to skip ahead. Most method bodies first let changeQuickRedirect and PatchProxy run
 * a dispatched replacement instead of their own code.
 */
package com.sankuai.mhotel.biz.picture;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.picture.worker.HopedParams;
import com.sankuai.mhotel.egg.global.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import com.sankuai.mhotel.egg.component.imagepicker.common.CameraSizes;
import com.sankuai.mhotel.egg.utils.Analytics;
import com.sankuai.mhotel.egg.service.sphelper.SpUtils;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

/**
 * Serves as its own sensor, permission-result, surface and click listener, so all of the callbacks
 * below share the fields of one instance.
 */
public class TakePhotoActivity extends ImagePickBaseActivity
    implements SensorEventListener, ActivityCompat.OnRequestPermissionsResultCallback,
        SurfaceHolder.Callback, View.OnClickListener {

    /**
     * When non-null, each guarded method asks PatchProxy.isSupport with its own number and, if
     * supported, runs the dispatched body in place of the code that follows.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only the camera permission is requested, with request code 1, which
     * onRequestPermissionsResult checks before acting.
     */
    private static final String[] permissions = new String[]{Manifest.permission.CAMERA};

    /**
     * Sets which facing the camera toggle searches for: true looks for a front camera, false for a
     * back one. switchCamera flips it after each switch. It starts true because openCamera uses
     * Camera.open(), which opens a back-facing camera, so the first toggle goes to the front.
     */
    private boolean frontCamera = true;
    private OrientationEventListener orientationListener;
    /**
     * Latest display rotation, written through setDisplayRotation; configureCamera and
     * updateCameraRotation turn it into the picture rotation.
     */
    private int displayRotation;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private ImageView flashView;
    private ViewGroup guideContainer;
    /**
     * Overwritten in onCreate from the stored preference. When true, onWindowFocusChanged plays
     * the guide once and stores false, so later launches skip it.
     */
    private boolean firstShowGuide = true;
    private ImageView guideImage;
    /**
     * Set through setGuideReady; a tap on the guide container does nothing until this is true.
     */
    private boolean guideReady = false;
    /**
     * The guide animation set most recently started, replaced on each startGuideAnimation call.
     * The click handler reads its child count to tell the first run from a skip.
     */
    private AnimatorSet animatorSet;
    /**
     * Cleared by the first accepted tap on the guide, so the guide can be skipped only once.
     */
    private boolean guideClickable = true;

    /**
     * Non-null only between a successful open and releaseCamera, or the start of switchCamera.
     */
    private Camera camera;
    /**
     * True while a system permission request is outstanding. It is saved in the instance state so
     * a recreated activity does not send a second request from onResume.
     */
    private boolean requestingPermission;
    /**
     * Whether a rationale was due just before the request; after a denial,
     * onRequestPermissionsResult compares it with the value read then.
     */
    private boolean showingRationale;
    /**
     * Follows onResume and onPause, so a permission grant opens the camera only while the activity
     * is in the foreground.
     */
    private boolean resumed;
    /**
     * Camera index given to the orientation and rotation helpers. It starts at 0 and switchCamera
     * sets it to the index it opens.
     */
    private int cameraId = 0;
    /**
     * Makes the first accelerometer event only seed the last readings, so that event gives zero
     * deltas and cannot start a focus.
     */
    private boolean sensorInitialized = false;
    private float lastSensorX;
    private float lastSensorY;
    private float lastSensorZ;
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Gate for autofocus. autoFocus sets it to false before each request and only enableFocus sets
     * it back, so motion, taps and surface changes start at most one focus until it is re-enabled.
     */
    private boolean needsFocus = true;
    /**
     * One shared callback instance, passed to every camera.autoFocus call.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);

    /**
     * These static methods let code that holds an activity reference read or write its private
     * fields; each setter returns the value it stores.
     */
    public static int getDisplayRotation(TakePhotoActivity activity) {
        return activity.displayRotation;
    }

    public static int setDisplayRotation(TakePhotoActivity activity, int rotation) {
        activity.displayRotation = rotation;
        return rotation;
    }

    public static boolean setGuideReady(TakePhotoActivity activity, boolean ready) {
        activity.guideReady = ready;
        return ready;
    }

    // Always clears the flag; the argument is not used.
    public static boolean clearRequestingPermission(TakePhotoActivity activity, boolean requesting) {
        activity.requestingPermission = false;
        return false;
    }

    public static ViewGroup getGuideContainer(TakePhotoActivity activity) {
        return activity.guideContainer;
    }

    // Always re-enables focusing; the argument is not used.
    public static boolean enableFocus(TakePhotoActivity activity, boolean focus) {
        activity.needsFocus = true;
        return true;
    }

    public static Camera getCamera(TakePhotoActivity activity) {
        return activity.camera;
    }

    @Override
    protected final int getContentLayoutId() {
        return R.layout.review_activity_take_picture;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 12867)) {
            PatchProxy.accessDispatchVoid(new Object[]{bundle}, this, changeQuickRedirect, false, 12867);
        } else {
            super.onCreate(bundle);
            getWindow().setFlags(1024, 1024);
            getSupportActionBar().hide();

            orientationListener = new OrientationListener(this, this);
            // initViews must run before initSurfaceView and ClickEventHandling, because both use
            // the surfaceView it looks up. The camera is not opened here; onResume does that.
            initViews();
            // A stored true means the guide has not been shown yet; onWindowFocusChanged writes
            // false once it has shown it.
            firstShowGuide = SpUtils.getBoolean("isFirstShowGuideInTakePhoto");
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            initSurfaceView();
            ClickEventHandling();
            // On recreation the two permission flags are restored, so an outstanding request is
            // not repeated and the later denial check still compares with the value read before
            // the request.
            if (bundle != null) {
                requestingPermission = bundle.getBoolean("is_requesting_permission", false);
                showingRationale = bundle.getBoolean("is_show_rational", false);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 12868)) {
            PatchProxy.accessDispatchVoid(new Object[]{bundle}, this, changeQuickRedirect, false, 12868);
        } else {
            super.onSaveInstanceState(bundle);
            bundle.putBoolean("is_requesting_permission", requestingPermission);
            bundle.putBoolean("is_show_rational", showingRationale);
        }
    }

    private void openCamera() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12873)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12873);
        } else {
            camera = Camera.open();
            configureCamera(camera);
            // The orientation listener and accelerometer are started only after the camera is
            // opened. releaseCamera unregisters the sensor whether or not a camera exists.
            orientationListener.enable();
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(hasFocus)}, this, changeQuickRedirect, false, 12874)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(hasFocus)}, this, changeQuickRedirect, false, 12874);
        } else {
            super.onWindowFocusChanged(hasFocus);
            // Only the first focus gain with the flag set plays the guide, and the flag is cleared
            // at once so later focus changes do not replay it. startGuideAnimation reads
            // guideImage's measured height, which is only known after layout.
            if (firstShowGuide) {
                firstShowGuide = false;
                SpUtils.putBoolean("isFirstShowGuideInTakePhoto", false);
                startGuideAnimation(true);
            }
        }
    }

    private void startGuideAnimation(boolean isFirst) {
        ObjectAnimator enterAnimator = null;
        ObjectAnimator keepanimator = null;
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(isFirst)}, this, changeQuickRedirect, false, 12875)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(isFirst)}, this, changeQuickRedirect, false, 12875);
        } else {
            // start is the negative image height and mid is half of the screen height minus the
            // image height. For a 400px image on a 1920px screen, that gives -400 and 760.
            int start = -guideImage.getMeasuredHeight();
            int mid = (DensityUtils.screenHeight - guideImage.getMeasuredHeight()) / 2;
            // The first run builds an enter animation (600 ms, accelerating from start to mid) and
            // a 3000 ms hold at mid; a skip builds neither.
            if (isFirst) {
                enterAnimator = ObjectAnimator.ofFloat(guideImage, "translationY", start, mid);
                enterAnimator.setInterpolator(new AccelerateInterpolator());
                enterAnimator.setDuration(600);
                keepanimator = ObjectAnimator.ofFloat(guideImage, "translationY", mid, mid);
                keepanimator.setDuration(3000);
            }

            // The exit always runs from mid back to start over 600 ms, decelerating.
            ObjectAnimator quiteanimator = ObjectAnimator.ofFloat(guideImage, "translationY", mid, start);
            quiteanimator.setInterpolator(new DecelerateInterpolator());
            quiteanimator.setDuration(600);
            animatorSet = new AnimatorSet();
            // The first run chains enter, then hold, then exit, which gives three child animations
            // and about 4.2 s in all. A skip plays the exit alone, which gives one child, and the
            // click handler uses that count to refuse further skips.
            if (isFirst) {
                animatorSet.play(keepanimator).after(enterAnimator);
                animatorSet.play(quiteanimator).after(keepanimator);
            } else {
                animatorSet.play(quiteanimator);
            }
            // A new listener is attached to every set, including the exit-only set used for a
            // skip.
            animatorSet.addListener(new GuideAnimatorListener(this));
            animatorSet.start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 12876)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 12876);
        } else {
            // Only request code 1, sent by openCameraAndRequestPermission, is handled, and only
            // the camera entry of the result arrays.
            if (requestCode == 1) {
                for (int i = 0; i < permissions.length; i++) {
                    if (Manifest.permission.CAMERA.equals(permissions[i])) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            // Clearing the flag lets a later onResume check the permission again.
                            // If the grant arrives while the activity is paused, the next onResume
                            // opens the camera instead.
                            requestingPermission = false;
                            if (resumed) {
                                try {
                                    openCamera();
                                } catch (Exception e) {
                                    finish();
                                    Toast.makeText(this, getString(R.string.review_failed_to_open_camera), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        } else {
                            // After a denial, the rationale flag is read again to compare it with
                            // the value taken just before the request.
                            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.CAMERA);
                            // Finishes when a rationale was due before the request, or when the
                            // flag changed across it. For example, false before and true after
                            // finishes, while false before and false after goes on to the dialog.
                            if (showingRationale || (showingRationale != showRationale)) {
                                finish();
                                return;
                            }
                            // Reaching here means both values were false, so a dialog about using
                            // the camera is shown, with separate listeners for OK, cancel and
                            // dismiss.
                            if (!showRationale) {
                                new AlertDialog.Builder(this)
                                        .setMessage(R.string.review_allow_to_use_camera)
                                        .setPositiveButton(R.string.review_request_permission_ok, new PermissionOkListener(this))
                                        .setNegativeButton(R.string.review_request_permission_cancel, new PermissionCancelListener(this))
                                        .setOnCancelListener(new PermissionDismissListener(this))
                                        .show();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 12877)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, changeQuickRedirect, false, 12877);
        } else {
            super.onResume();
            // resumed is set before opening, so a permission result that arrives later can tell
            // that the activity is in the foreground.
            resumed = true;
            // Any exception from opening the camera, such as Camera.open failing while another
            // client holds it, ends the activity with a toast.
            try {
                openCameraAndRequestPermission();
            } catch (Exception e) {
                finish();
                Toast.makeText(this, getString(R.string.review_failed_to_open_camera), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void openCameraAndRequestPermission() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 12872)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, changeQuickRedirect, false, 12872);
        } else {
            // Skipping while a request is outstanding keeps repeated onResume calls from
            // requesting again; the result callback clears the flag on a grant.
            if (!requestingPermission) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    requestingPermission = true;
                    // The rationale flag is read before the request, because its value after a
                    // denial is compared with this one.
                    showingRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);

                    ActivityCompat.requestPermissions(this, permissions, 1);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 12878)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, changeQuickRedirect, false, 12878);
        } else {
            super.onPause();
            // releaseCamera also unregisters the accelerometer, so no focus requests arrive while
            // the activity is paused.
            resumed = false;
            releaseCamera();
            orientationListener.disable();
        }
    }

    /**
     * Works with or without an open camera: the sensor is always unregistered, while stopping,
     * releasing and nulling happen only when a camera exists. A failing stopPreview is swallowed
     * so that release still runs.
     */
    private void releaseCamera() {
        sensorManager.unregisterListener(this, sensor);
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch(Exception e) { }
            camera.release();
            camera = null;
        }
    }

    private void configureCamera(Camera camera) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{camera}, this, changeQuickRedirect, false, 12879)) {
            PatchProxy.accessDispatchVoid(new Object[]{camera}, this, changeQuickRedirect, false, 12879);
        } else {
            int orientation;
            // On API 9 and above, ImageHasher gives the display orientation for cameraId; older
            // versions use a fixed 90 degrees.
            if (Build.VERSION.SDK_INT >= 9) {
                orientation = ImageHasher.getDisplayOrientation(this, cameraId);
            } else {
                orientation = 90;
            }

            // A failure to set the display orientation is ignored, so the rest of the setup still
            // runs.
            try {
                camera.setDisplayOrientation(orientation);
            } catch (Exception e) {
                // ignore
            }

            try {
                Camera.Parameters parameters = camera.getParameters();
                List<String> flashModeList = parameters.getSupportedFlashModes();
                // The flash button appears only when both on and off are supported, since the
                // click handler toggles between exactly those two. Each configuration starts the
                // flash off and the button unselected.
                if (flashModeList != null && flashModeList.contains("on") && flashModeList.contains("off")) {
                    flashView.setVisibility(View.VISIBLE);
                    parameters.setFlashMode("off");
                    flashView.setSelected(false);
                } else {
                    flashView.setVisibility(View.GONE);
                }

                // Preview and picture sizes are each picked from the supported lists against the
                // screen width in pixels; a null pick keeps the camera's default size.
                Camera.Size previewsize = CameraSizes.chooseBestSize(parameters.getSupportedPreviewSizes(),
                        getResources().getDisplayMetrics().widthPixels);
                if (previewsize != null) {
                    parameters.setPreviewSize(previewsize.width, previewsize.height);
                }
                Camera.Size picsize = CameraSizes.chooseBestSize(parameters.getSupportedPictureSizes(),
                        getResources().getDisplayMetrics().widthPixels);
                if (picsize != null) {
                    parameters.setPictureSize(picsize.width, picsize.height);
                }
                // The picture rotation comes from cameraId and the current display rotation;
                // updateCameraRotation later rewrites just this value without restarting the
                // preview.
                parameters.setRotation(ImageHasher.getPictureRotation(cameraId, displayRotation));
                camera.setParameters(parameters);
                // The preview is attached and started only after all parameters are set. Any
                // failure in this block finishes the activity with a toast.
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
            } catch (Exception e) {
                finish();
                Toast.makeText(this, getString(R.string.review_failed_to_open_camera), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initViews() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12869)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12869);
        } else {
            surfaceView = (SurfaceView) findViewById(R.id.surface_view);
            flashView = (ImageView)findViewById(R.id.flash_light);
            guideContainer = (ViewGroup) findViewById(R.id.image_takephoto_guide_container);
            // The guide container is its own click target; onClick uses it to skip the guide.
            guideContainer.setOnClickListener(this);
            guideImage = (ImageView) findViewById(R.id.image_takephoto_guide);
        }
    }

    private void initSurfaceView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12870)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12870);
        } else {
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            // Keeping the screen on stops the device from sleeping while the preview surface is
            // shown.
            surfaceHolder.setKeepScreenOn(true);
        }
    }

    private void ClickEventHandling() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12871)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12871);
        } else {
            // All buttons and the preview surface share onClick, which tells them apart by view
            // id; a tap on the surface asks for focus.
            findViewById(R.id.btn_cancel).setOnClickListener(this);
            findViewById(R.id.btn_turn_camera).setOnClickListener(this);
            findViewById(R.id.btn_take_picture).setOnClickListener(this);
            findViewById(R.id.flash_light).setOnClickListener(this);
            surfaceView.setOnClickListener(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 12881)) {
            PatchProxy.accessDispatchVoid(new Object[]{holder}, this, changeQuickRedirect, false, 12881);
        } else {
            // The camera may already be open from onResume, and configuring it again attaches the
            // preview to this new surface. With no camera yet, openCamera configures it later.
            if (camera != null) {
                configureCamera(camera);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{holder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12883)) {
            PatchProxy.accessDispatchVoid(new Object[]{holder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12883);
        } else if (needsFocus) {
            autoFocus();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Rewrites only the picture rotation of an open camera from cameraId and displayRotation. It
     * does nothing without a camera and swallows errors.
     */
    public static void updateCameraRotation(TakePhotoActivity activity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], activity, changeQuickRedirect, false, 12880)) {
            PatchProxy.accessDispatchVoid(new Object[0], activity, changeQuickRedirect, false, 12880);
        } else if (activity.camera != null) {
            try {
                Camera.Parameters parameters = activity.camera.getParameters();
                parameters.setRotation(ImageHasher.getPictureRotation(activity.cameraId, activity.displayRotation));
                activity.camera.setParameters(parameters);
            } catch (Exception e) { }
        }
    }

    @Override
    public void onClick(View v) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12885)) {
            PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 12885);
        } else {
            int id = v.getId();
            // The flash toggles only between on and off. Any other mode is left as it is, but the
            // parameters are still written back, and a write failure is only printed.
            if (id == R.id.flash_light) {
                if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    if (parameters != null && !TextUtils.isEmpty(parameters.getFlashMode())) {
                        if (parameters.getFlashMode().equals("on")) {
                            parameters.setFlashMode("off");
                            flashView.setSelected(false);
                        } else if (parameters.getFlashMode().equals("off")) {
                            parameters.setFlashMode("on");
                            flashView.setSelected(true);
                        }
                        try {
                            camera.setParameters(parameters);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else if (id == R.id.surface_view) {
                // A tap on the preview asks for focus only when a camera is open and no focus is
                // pending; any throwable is dropped.
                try {
                    if (camera != null && needsFocus) {
                        autoFocus();
                    }
                } catch (Throwable ignored) {
                    // ignores the exception
                }
            } else if (id == R.id.btn_turn_camera) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12887)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12887);
                } else {
                    // Scans cameras in index order and switches to the first one whose facing
                    // matches frontCamera. With no match, as on a device with a single back
                    // camera, nothing changes.
                    if (Build.VERSION.SDK_INT >= 9) {
                        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                            Camera.CameraInfo info = new Camera.CameraInfo();
                            Camera.getCameraInfo(i, info);
                            if (frontCamera) {
                                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                    switchCamera(i);
                                    break;
                                }
                            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                                switchCamera(i);
                                break;
                            }
                        }
                    }
                }

            } else if (id == R.id.btn_cancel) {
                finish();

            } else if (id == R.id.btn_delete) {
                // Deletion needs the view's tag to be a Uri. The confirm button passes it to
                // DeletePhotoListener, and the cancel button just closes the dialog.
                Object tag = v.getTag();
                if (tag != null && tag instanceof Uri) {
                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.review_img_delete_msg))
                            .setPositiveButton(getString(R.string.review_btn_delete), new DeletePhotoListener(this, tag))
                            .setNegativeButton(getString(R.string.review_btn_cancel), null)
                            .show();
                }

            } else if (id == R.id.btn_take_picture) {
                // Shots are allowed while fewer than pickLimit results exist. With a limit of 5
                // and 5 results, only the toast showing the limit appears.
                if (resultUris.size() < pickLimit) {
                    Analytics.logEvent(getString(R.string.cid_review_take_photo), getString(R.string.act_review_take_photo_take));
                    takePicture();
                } else {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.review_image_take_photo_toast, pickLimit),
                            Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.image_takephoto_guide_container) {
                // A skip is accepted only when the guide is ready, has not been skipped yet, and
                // the current set is the three-part first run. The exit-only set has one child, so
                // later taps do nothing.
                if (guideReady && guideClickable && animatorSet.getChildAnimations().size() > 1) {
                    guideClickable = false;
                    // The running set and its children are cancelled; the exit animation then
                    // restarts from mid.
                    if (animatorSet.isRunning()) {
                        animatorSet.cancel();
                        for (Animator child : animatorSet.getChildAnimations()) {
                            child.cancel();
                        }
                    }
                    startGuideAnimation(false);
                }
            }   
        }
    }

    @SuppressLint("NewApi")
    private void switchCamera(int id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 12886)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 12886);
        } else {
            // The old camera is released before the new one is opened, since a device camera can
            // be held by only one client. If open fails, camera stays null, and configureCamera's
            // failure path finishes the activity with a toast.
            if (Build.VERSION.SDK_INT >= 9) {
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
                try {
                    camera = Camera.open(id);
                } catch (Exception e) {
                    // ignore
                }
                cameraId = id;
                configureCamera(camera);
                frontCamera = !frontCamera;
            }
        }
    }

    private void takePicture() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 12892)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, changeQuickRedirect, false, 12892);
        } else {
            try {
                if (camera != null) {
                    // No shutter or raw callback is passed; only the JPEG data goes to
                    // TakePictureCallback. Any exception from the call is ignored.
                    camera.takePicture(null, null, new TakePictureCallback(this));
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 12888)) {
            PatchProxy.accessDispatchVoid(new Object[]{event}, this, changeQuickRedirect, false, 12888);
        } else {
            float x = event.values[SensorManager.DATA_X];
            float y = event.values[SensorManager.DATA_Y];
            float z = event.values[SensorManager.DATA_Z];

            // Seeding the readings from the first event makes all three deltas zero for that
            // event.
            if (!sensorInitialized) {
                lastSensorX = x;
                lastSensorY = y;
                lastSensorZ = z;
                sensorInitialized = true;
            }

            // A change above 0.5 on any axis since the previous event asks for focus; for example,
            // x going from 9.8 to 9.2 gives 0.6 and starts one. The first autoFocus clears
            // needsFocus, so the later checks in the same event are skipped.
            float dx = Math.abs(lastSensorX - x);
            float dy = Math.abs(lastSensorY - y);
            float dz = Math.abs(lastSensorZ - z);
            if (dx > 0.5) {
                if (needsFocus) {
                    autoFocus();
                }
            }
            if (dy > 0.5) {
                if (needsFocus) {
                    autoFocus();
                }
            }
            if (dz > 0.5) {
                if (needsFocus) {
                    autoFocus();
                }
            }

            // The reference moves with every event, so slow drift spread over many events never
            // passes the threshold.
            lastSensorX = x;
            lastSensorY = y;
            lastSensorZ = z;
        }
    }

    private void autoFocus() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12889)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12889);
        } else {
            // needsFocus is cleared even when no camera is open or the call throws, so focusing
            // stays off until enableFocus runs.
            needsFocus = false;
            if (camera != null) {
                try {
                    camera.autoFocus(autoFocusCallback);
                } catch (Exception ignored) {
                    // ignores the exception
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 12891)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 12891);
        } else {
            super.onActivityResult(requestCode, resultCode, data);

            // Only an OK result for request code 11 that carries data is used: its results list
            // replaces resultUris, and the activity finishes with those results.
            if (resultCode == RESULT_OK) {
                if (requestCode == 11) {
                    if (data != null) {
                        resultUris = data.getParcelableArrayListExtra("results");
                        finishWithResults(Activity.RESULT_OK);
                    }
                }
            }
        }
    }

    public static Intent createIntent(int limits,
                                      ArrayList<Uri> selectedUris,
                                      ArrayList<Uri> resultUris,
                                      HopedParams params) {
        Intent intent = null;
        // Builds a VIEW intent for this screen. It packs the limit under the key lmits, the two
        // Uri lists, and the params serialized to JSON with the shared Gson instance; a dispatched
        // replacement may return its own intent instead.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(limits), selectedUris, resultUris, params}, null, changeQuickRedirect, true, 12894)) {
            intent = (Intent) PatchProxy.accessDispatch(new Object[]{new Integer(limits), selectedUris, resultUris, params}, null, changeQuickRedirect, true, 12894);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("imhotel://app.example/nasa/take/photo"));
            intent.putExtra("lmits", limits);
            intent.putExtra("selected", selectedUris);
            intent.putExtra("results", resultUris);
            intent.putExtra("key_hopedparams", MHotelGsonProvider.getInstance().get().toJson(params));
        }
        return intent;
    }

}
