/*
 * Runs a camera screen where a quick tap takes a photo or live photo, and a press held past 500 ms
 * records video until release or until the maximum duration is reached. applyArguments reads
 * duration limits, media type, camera index, album saving and live-photo opt-in from the Intent.
 * onViewReady then builds the viewfinder block and wires the buttons. Touches go through
 * scheduleRecordStart and onCaptureRelease, which share the main-thread handler and the
 * recording/stopPending flags to choose between a picture and a recording. Capture is delegated to
 * the CaptureHandler from findHandler. Results arrive through onImageCaptured, onVideoCaptured,
 * the live-photo callback or onActivityResult and leave through processMedia or submitMedia.
 */
package com.sankuai.waimai.ugc.creator.ability.camera;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.elsa.bean.clipper.CameraMode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.waimai.ugc.creator.base.BaseFragment2;
import com.sankuai.waimai.ugc.creator.component.ViewfinderBlock;
import com.sankuai.waimai.ugc.creator.config.FeatureConfig;
import com.sankuai.waimai.ugc.creator.entity.LivePhotoData;
import com.sankuai.waimai.ugc.creator.entity.inner.ImageData;
import com.sankuai.waimai.ugc.creator.entity.inner.MediaData;
import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;
import com.sankuai.waimai.ugc.creator.handler.CaptureHandler;
import com.sankuai.waimai.ugc.creator.handler.MediaCallback;
import com.sankuai.waimai.ugc.creator.handler.PageCallback;
import com.sankuai.waimai.ugc.creator.livephoto.LivePhotoManager;
import com.sankuai.waimai.ugc.creator.utils.AlbumUtils;
import com.sankuai.waimai.ugc.creator.utils.PageStatistics;
import com.sankuai.waimai.ugc.creator.utils.RouteUtils;
import com.sankuai.waimai.ugc.creator.utils.UgcLogger;
import com.sankuai.waimai.ugc.creator.widget.RecordCircleProgressView;
import com.squareup.picasso.v;

import java.io.File;
import java.util.ArrayList;

/**
 * 拍照/录制页
 */
public class CameraCaptureFragment extends BaseFragment2 implements PageCallback, MediaCallback {

    /**
     * Maximum recording length in milliseconds. It is static, so every instance shares it and the
     * last applyArguments call overwrites it. The tick loop stops recording once elapsed time
     * reaches this value.
     */
    private static int maxCaptureDuration = 60000;
    // 默认最短录制时长
    private static int minCaptureDuration = 3000;

    /**
     * Consulted at the top of every method: when PatchProxy.isSupport reports a replacement, the
     * call goes through accessDispatch and the body below it does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewfinderBlock cameraComponent;
    private FrameLayout captureContainer;
    private FrameLayout recordContainer;
    private TextView hintText;
    private boolean flashOn = false;
    /**
     * True only when the Intent's camera index is 0. The flash button is hidden when it is false,
     * and switchCamera flips it.
     */
    private boolean flashEnabled = true;
    private boolean recording = false;
    /**
     * Cleared on each press-down and set once a recording starts. A release after a recording that
     * already stopped on its own therefore does not fall through to takePicture.
     */
    private boolean stopPending = false;
    /**
     * Selects the capture mode: 1 allows photos only (no hold-to-record), 2 allows video only
     * (release never takes a picture), and any other value allows both.
     */
    private int mediaType = 0;
    private ImageView flashButton;
    private RecordCircleProgressView progressView;
    /**
     * Single main-thread handler for both the delayed record start and the progress ticks.
     * removeCallbacksAndMessages(null) cancels both together.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Wall-clock start in milliseconds, compared against maxCaptureDuration by the tick loop.
     */
    private long recordStartTime;
    /**
     * Static flag passed as the last processMedia argument for both images and videos.
     */
    private static boolean saveToAlbum = false;
    private ImageView livePhotoButton;
    /**
     * livePhotoEnabled is the Intent opt-in. livePhotoSupported also requires a photo-capable
     * media type and device support. livePhotoOn is the current toggle and starts true whenever
     * support is found.
     */
    private boolean livePhotoEnabled = false;
    private boolean livePhotoSupported = false;
    private boolean livePhotoOn = false;

    /**
     * Reads launch options before the view exists. Durations arrive in seconds and are stored in
     * milliseconds, so the defaults 60 and 3 become 60000 and 3000.
     */
    @Override
    public void applyArguments(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "9ae01f3bd48b005ec94a75f490459b69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "9ae01f3bd48b005ec94a75f490459b69");
            return;
        }
        maxCaptureDuration = RouteUtils.getIntIntent(intent,"maxCaptureDuration",60) * 1000;
        minCaptureDuration = RouteUtils.getIntIntent(intent,"minCaptureDuration",3) * 1000;
        int camera = RouteUtils.getIntIntent(intent,"camera",0);
        flashEnabled = camera == 0;
        saveToAlbum = RouteUtils.getBooleanIntent(intent,"saveToAlbum",false);
        // An absent mediaType falls back to MediaTypes.defaultType(), which decides whether
        // hold-to-record and tap-to-shoot are active.
        mediaType = RouteUtils.getIntIntent(intent, "mediaType",MediaTypes.defaultType());
        livePhotoEnabled = RouteUtils.getBooleanIntent(intent,"enableLivePhoto",false);
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{inflater, container}, this, changeQuickRedirect, false, "02950801dab114b7dec1c686f4e7038b", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container}, this, changeQuickRedirect, false, "02950801dab114b7dec1c686f4e7038b");
        }

        return inflater.inflate(R.layout.activity_ugc_camera, container, false);
    }

    /**
     * Live-photo support is resolved before initControls because that method picks the live-photo
     * icon from livePhotoOn. The button's visibility and the camera mode are applied afterwards
     * because livePhotoButton and cameraComponent are assigned only by initPreview and
     * initControls.
     */
    @Override
    public void onViewReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a21e4c0a0a2b3419f500cd9b077f8534", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a21e4c0a0a2b3419f500cd9b077f8534");
            return;
        }
        super.onViewReady();
        // Only media types 0 and 1 qualify, so a video-only screen (type 2) never enters
        // live-photo mode even when the Intent enables it.
        livePhotoSupported = livePhotoEnabled && (mediaType == 1 || mediaType == 0) && LivePhotoManager.isSupported(getActivityContext());
        if (livePhotoSupported) {
            livePhotoOn = true;
        }
        initPreview();
        initControls();
        if (livePhotoButton != null) {
            livePhotoButton.setVisibility(livePhotoSupported ? View.VISIBLE : View.GONE);
        }
        if (livePhotoOn && cameraComponent != null) {
            cameraComponent.setCameraMode(CameraMode.LIVE_PHOTO);
        }
    }

    /**
     * Creates the viewfinder with the current flashEnabled value and attaches it to the preview
     * container. cameraComponent stays null until this runs.
     */
    private void initPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd5968842c28adf967b256c1e246a58c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd5968842c28adf967b256c1e246a58c");
            return;
        }
        ViewGroup previewContainer = (ViewGroup) findViewById(R.id.ugc_camera_preview_container);
        cameraComponent = new ViewfinderBlock(flashEnabled);
        addBlock(previewContainer, cameraComponent);
    }

    private void initControls() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "23965460eb571136a60527087757cdc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "23965460eb571136a60527087757cdc7");
            return;
        }
        ImageView closeButton = (ImageView) findViewById(R.id.ugc_camera_close_btn);
        v.k(getActivityContext()).d("ugc_ic_close_white.png").a(closeButton);
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "9b23f154896bce61e04829ac5ae34993", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "9b23f154896bce61e04829ac5ae34993");
                        return;
                    }
                    closeCamera();
                }
            });
        }

        hintText = (TextView) findViewById(R.id.tv_hint);
        // Only types 1 and 2 get a specific hint. For other types the hint keeps its layout text
        // and still fades after three seconds.
        if (mediaType == 1) {
            hintText.setText("轻触拍照");
        } else if (mediaType == 2) {
            hintText.setText("按住摄像");
        }
        showHintBriefly();
        flashButton = (ImageView) findViewById(R.id.ugc_camera_flash_btn);
        if (!flashEnabled) {
            flashButton.setVisibility(View.GONE);
        }
        v.k(getActivityContext()).d("ugc_ic_flash_off.png").a(flashButton);
        if (flashButton != null) {
            flashButton.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "b0a20335ac59d78bc71455291872184e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "b0a20335ac59d78bc71455291872184e");
                        return;
                    }
                    toggleFlash();
                }
            });
        }
        ImageView switchButton = (ImageView) findViewById(R.id.ugc_camera_switch_btn);
        v.k(getActivityContext()).d("ugc_ic_camera_switch.png").a(switchButton);
        if (switchButton != null) {
            switchButton.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "76df3035f9717acf6bcc42c1f3db2b6e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "76df3035f9717acf6bcc42c1f3db2b6e");
                        return;
                    }
                    switchCamera();
                }
            });
        }

        captureContainer = (FrameLayout) findViewById(R.id.ugc_camera_capture_container);
        recordContainer = (FrameLayout) findViewById(R.id.ugc_camera_record_container);
        progressView = (RecordCircleProgressView) findViewById(R.id.ugc_camera_progress_view);

        // ACTION_DOWN returns true so the view keeps receiving the matching UP or CANCEL. Other
        // actions such as moves return false and change nothing. CANCEL is handled like UP, so an
        // interrupted press still stops a recording or cancels the pending start.
        View.OnTouchListener captureTouchListener = new View.OnTouchListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "b530ec2ef24fcc8bf57594f85ef6696c", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "b530ec2ef24fcc8bf57594f85ef6696c");
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        scheduleRecordStart();
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        onCaptureRelease();
                        return true;
                    default:
                        return false;
                }
            }
        };

        // The capture button is looked up inside captureContainer, so a missing container leaves
        // the screen without a capture trigger rather than failing.
        Button captureButton = captureContainer != null ? (Button) captureContainer.findViewById(R.id.ugc_camera_capture_btn) : null;
        if (captureButton != null) {
            captureButton.setOnTouchListener(captureTouchListener);
        }

        livePhotoButton = (ImageView) findViewById(R.id.ugc_camera_livephoto_btn);
        if (livePhotoButton != null) {
            // The initial icon follows livePhotoOn, which onViewReady has already set from device
            // support before calling this method.
            String liveDrawable = livePhotoOn ? "ugc_ic_livephoto_sign_enable.png" : "ugc_ic_livephoto_sign_disable.png";
            v.k(getActivityContext()).d(liveDrawable).a(livePhotoButton);
            livePhotoButton.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "4c92d4ad2a222f3ba4728beb563cde63", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "4c92d4ad2a222f3ba4728beb563cde63");
                        return;
                    }
                    toggleLivePhoto();
                }
            });
        }
    }

    /**
     * After three seconds it fades hintText to transparent over one second, then empties the text
     * and restores full opacity. The view is therefore ready to show the next message at once.
     * Each call posts on a newly created main-looper handler, separate from the field handler, so
     * onCaptureRelease does not cancel these fades.
     */
    public void showHintBriefly() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3edb5c1c0d399a65670e9cf304587d25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3edb5c1c0d399a65670e9cf304587d25");
        } else {
            Handler handler = new Handler(Looper.getMainLooper());

            handler.postDelayed(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c618a8aa8368d4ef487699909de7cc0a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c618a8aa8368d4ef487699909de7cc0a");
                        return;
                    }
                    hintText.animate()
                            .alpha(0f)
                            .setDuration(1000)
                            .withEndAction(new Runnable() {
                                public ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ba58895aaddde3efdb060772ee6b279", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ba58895aaddde3efdb060772ee6b279");
                                        return;
                                    }
                                    hintText.setText("");
                                    hintText.setAlpha(1f);
                                }
                            })
                            .start();
                }
            }, 3000L);
        }
    }

    private void closeCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d7eda74a97bafec6199cb5c983230dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d7eda74a97bafec6199cb5c983230dc");
            return;
        }
        // Closing only releases the camera; no media is delivered.
        releaseCamera();
    }

    private void toggleFlash() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b496ad725780e2df0d6d60c1254fae28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b496ad725780e2df0d6d60c1254fae28");
            return;
        }
        // Each tap flips flashOn, swaps the icon, passes 2 or 0 to setZoom on the viewfinder and
        // shows a three-second hint. Icon, hint and setZoom are all skipped when flashButton is
        // null, though flashOn still flips.
        flashOn = !flashOn;
        if (flashButton != null) {
            if (flashOn) {
                v.k(getActivityContext()).d("ugc_ic_flash_on.png").a(flashButton);
                cameraComponent.setZoom(2);
                hintText.setText("闪光灯已开启");
            } else {
                v.k(getActivityContext()).d("ugc_ic_flash_off.png").a(flashButton);
                cameraComponent.setZoom(0);
                hintText.setText("闪光灯已关闭");
            }
            showHintBriefly();
        }
    }

    private void switchCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d52923e3dfbf4fec1d65df30b2c39a08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d52923e3dfbf4fec1d65df30b2c39a08");
            return;
        }
        // Pauses the viewfinder and flips flashEnabled, showing or hiding the flash button to
        // match. showPreviewUi later uses the same flag to decide whether the button comes back
        // after a recording.
        if (cameraComponent != null) {
            cameraComponent.onPause();
            flashEnabled = !flashEnabled;
            if (flashButton != null) {
                if (flashEnabled) {
                    flashButton.setVisibility(View.VISIBLE);
                } else {
                    flashButton.setVisibility(View.GONE);
                }
            }
        }
    }

    private void toggleLivePhoto() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "38409578baae3c7c667c3204216f18a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "38409578baae3c7c667c3204216f18a0");
            return;
        }
        // The icon, hint and camera mode all follow the new livePhotoOn value. Turning it off sets
        // CameraMode.VIDEO on the viewfinder, and takePicture then uses the plain picture path.
        livePhotoOn = !livePhotoOn;
        if (livePhotoButton != null) {
            if (livePhotoOn) {
                v.k(getActivityContext()).d("ugc_ic_livephoto_sign_enable.png").a(livePhotoButton);
            } else {
                v.k(getActivityContext()).d("ugc_ic_livephoto_sign_disable.png").a(livePhotoButton);
            }
        }
        if (hintText != null) {
            if (livePhotoOn) {
                hintText.setText("开启实况");
            } else {
                hintText.setText("关闭实况");
            }
            // Opacity is reset before showHintBriefly, so a hint still mid-fade becomes fully
            // visible again.
            hintText.setAlpha(1f);
            showHintBriefly();
        }
        if (cameraComponent != null) {
            if (livePhotoOn) {
                cameraComponent.setCameraMode(CameraMode.LIVE_PHOTO);
            } else {
                cameraComponent.setCameraMode(CameraMode.VIDEO);
            }
        }
    }

    private void scheduleRecordStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b008ae593fac2d1d81e927baac3a93dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b008ae593fac2d1d81e927baac3a93dd");
            return;
        }
        // Reset on every press, so a previous recording's true value cannot block a tap-to-shoot
        // on this press.
        stopPending = false;
        // In photo-only mode nothing is scheduled. The release then takes a picture because
        // recording stays false.
        if (mediaType == 1) {
            return;
        }
        // Recording starts only if the press lasts 500 ms. For example, a release at 300 ms
        // removes this runnable in onCaptureRelease and takes a picture instead.
        handler.postDelayed(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d36b52591ebd391b25f0a322ea703c7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d36b52591ebd391b25f0a322ea703c7");
                    return;
                }
                startRecording();
            }
        }, 500);
    }

    private void onCaptureRelease() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9f8d54d627a9a6b40d202c3033bd293", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9f8d54d627a9a6b40d202c3033bd293");
            return;
        }
        // Cancels the pending 500 ms start and any running tick before checking state, so neither
        // can fire after the finger lifts.
        handler.removeCallbacksAndMessages(null);
        if (recording) {
            stopRecording();
        } else if (mediaType != 2 && !stopPending) {
            takePicture();
        }
    }

    private void startRecording() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3feb77488990821667194b6aa9f69770", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3feb77488990821667194b6aa9f69770");
            return;
        }
        // Guards against a second start while recording, which would restart the timer and the
        // progress view.
        if (recording) {
            return;
        }
        recording = true;
        // Marks this press as having recorded, so its release never also takes a picture.
        stopPending = true;
        recordStartTime = System.currentTimeMillis();
        showRecordUi();
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
            // The ring is given the full maxCaptureDuration, such as 60000 ms by default, as its
            // span.
            progressView.startProgress(maxCaptureDuration);
        }
        startProgressTimer();
    }

    /**
     * Does nothing when no recording is active, so a release after an automatic stop is harmless.
     * Otherwise it clears the flag, cancels ticks, restores the preview controls and tells the
     * CaptureHandler to stop.
     */
    private void stopRecording() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef37d215498c186b7967f1f74afa475b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef37d215498c186b7967f1f74afa475b");
            return;
        }
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacksAndMessages(null);
        showPreviewUi();
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
            progressView.stopProgress();
        }
        findHandler(CaptureHandler.class).stopRecord();
    }

    private void startProgressTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d0248418bcba03140cc4773520d0fb6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d0248418bcba03140cc4773520d0fb6f");
            return;
        }
        // 录制达到最长时长后自动停止
        Runnable tickRunnable = new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1f55708e39dcc418e77c4084947d0864", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1f55708e39dcc418e77c4084947d0864");
                    return;
                }
                // A tick still queued after stopRecording exits here instead of re-posting itself.
                if (!recording) {
                    return;
                }
                long elapsed = System.currentTimeMillis() - recordStartTime;
                // Because checks come every 100 ms, a 60000 ms limit stops at the first tick at or
                // after 60 seconds, so at most about 100 ms late.
                if (elapsed >= maxCaptureDuration) {
                    stopRecording();
                    return;
                }
                handler.postDelayed(this, 100);
            }
        };
        handler.post(tickRunnable);
        // The CaptureHandler starts recording only after the first tick is queued. That tick runs
        // on a later loop turn, after this call returns.
        findHandler(CaptureHandler.class).startRecord();
    }

    private void takePicture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "05358e80aa2e26aa4dcbc13a4dbea252", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "05358e80aa2e26aa4dcbc13a4dbea252");
            return;
        }
        PageStatistics.reportCancel(getPageObject());
        // A live photo is taken only while the toggle is on. onViewReady turns it on only when
        // device support was found, and the toggle button is hidden otherwise.
        if (livePhotoOn) {
            takeLivePhoto();
        } else {
            findHandler(CaptureHandler.class).takePicture();
        }
    }

    /**
     * 实况照片拍照
     */
    private void takeLivePhoto() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7a63761d86e4194af2612badef33c3b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7a63761d86e4194af2612badef33c3b0");
            return;
        }
        // Resets the camera before handing a callback to the CaptureHandler. Both callbacks end by
        // dismissing progress, then deliver the result or show an error.
        resetCamera();
        findHandler(CaptureHandler.class).takeLivePhoto(new CaptureHandler.CaptureResultCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLivePhotoTaken(String pictureLocalPath,
                                         String videoLocalPath,
                                         int liveVideoWidth,
                                         int liveVideoHeight) {
                if (PatchProxy.isSupport(new Object[]{pictureLocalPath, videoLocalPath, liveVideoWidth, liveVideoHeight}, this, changeQuickRedirect, false, "5817fe0674e28dda884da72f54933607", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{pictureLocalPath, videoLocalPath, liveVideoWidth, liveVideoHeight}, this, changeQuickRedirect, false, "5817fe0674e28dda884da72f54933607");
                    return;
                }
                dismissProgress();
                // Both the picture path and the video path are required. An empty or null path
                // ends with the same failure message and nothing is delivered.
                if (TextUtils.isEmpty(pictureLocalPath)) {
                    UgcLogger.log("takeLivePhoto invalid imagePath");
                    showError("实况拍摄失败");
                    return;
                }
                if (TextUtils.isEmpty(videoLocalPath)) {
                    UgcLogger.log("takeLivePhoto invalid videoPath");
                    showError("实况拍摄失败");
                    return;
                }
                // 构造 ImageData（Live Photo）
                ImageData imageData = AlbumUtils.loadImageData(pictureLocalPath);
                // A null ImageData means the picture file could not be loaded, which is handled in
                // the else branch below.
                if (imageData != null) {
                    imageData.isLivePhoto = true;
                    imageData.needsEncoding = true;
                    // 构造实况视频信息
                    LivePhotoData livePhoto = new LivePhotoData();
                    livePhoto.liveVideoLocalPath = videoLocalPath;
                    livePhoto.liveVideoWidth = liveVideoWidth;
                    livePhoto.liveVideoHeight = liveVideoHeight;
                    // 获取实况视频时长和文件大小
                    File videoFile = new File(videoLocalPath);
                    // A missing video file leaves size and duration at whatever values
                    // LivePhotoData starts with; the photo is still delivered.
                    if (videoFile.exists()) {
                        livePhoto.liveVideoFileSize = videoFile.length();
                        // 使用MediaMetadataRetriever获取视频时长
                        MediaMetadataRetriever retriever = null;
                        try {
                            retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(videoLocalPath);
                            // Duration metadata is a millisecond string. A null value is skipped,
                            // and an unparsable one throws NumberFormatException, which the catch
                            // below logs without aborting delivery.
                            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            if (duration != null) {
                                livePhoto.liveVideoDuration = Long.parseLong(duration);
                            }
                        } catch (Exception e) {
                            UgcLogger.log("获取视频时长失败: " + e.getMessage());
                        } finally {
                            if (retriever != null) {
                                try {
                                    // Release runs even after a failed read. Its own exception is
                                    // swallowed so that delivery still goes ahead.
                                    retriever.release();
                                } catch (Exception e) {
                                    // ignore
                                }
                            }
                        }
                    }
                    imageData.livePhoto = livePhoto;
                    // 计算缩略图路径
                    imageData.thumbnailPath = AlbumUtils.resolveThumbnail(imageData.path);
                    deliverImage(imageData);
                } else {
                    UgcLogger.log("takeLivePhoto failed to get ImageData");
                    showError("实况拍摄失败");
                }
            }

            @Override
            public void onLivePhotoError(int errorCode, String message) {
                if (PatchProxy.isSupport(new Object[]{errorCode, message}, this, changeQuickRedirect, false, "2958f8161b995537a816b3aa6a09f519", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{errorCode, message}, this, changeQuickRedirect, false, "2958f8161b995537a816b3aa6a09f519");
                    return;
                }
                dismissProgress();
                UgcLogger.log("takeLivePhoto error, code=" + errorCode + ", msg=" + message);
                // 根据错误码给出用户友好的提示
                String errorText = captureErrorText(errorCode, message);
                showError(errorText);
            }
        });
    }

    /**
     * Passes the image on with no second argument and the static saveToAlbum flag. Photos, live
     * photos and tap captures all leave through this method.
     */
    private void deliverImage(ImageData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "4ec1392ccb0531d863e8dab444e98c71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "4ec1392ccb0531d863e8dab444e98c71");
            return;
        }
        processMedia(data, null, saveToAlbum);
    }

    /**
     * 将错误码转换为用户友好的错误提示
     *
     * @param errorCode 错误码
     * @param message   原始错误信息
     * @return 用户友好的错误提示
     */
    private String captureErrorText(int errorCode, String message) {
        if (PatchProxy.isSupport(new Object[]{errorCode, message}, this, changeQuickRedirect, false, "8909a6674dfa9d009c037954ecf3eaaa", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{errorCode, message}, this, changeQuickRedirect, false, "8909a6674dfa9d009c037954ecf3eaaa");
        }
        // Four codes have fixed texts; for example, -302 reports low storage. Any other code uses
        // the default branch, so code -1 with message "x" yields the generic text followed by ":
        // x".
        switch (errorCode) {
            case -304:
                return "保存图片失败，请检查存储权限";
            case -303:
                return "拍摄失败，请重试";
            case -302:
                return "存储空间不足，无法保存实况";
            case -301:
                return "相机未就绪，请重试";
            default:
                return TextUtils.isEmpty(message) ? "实况拍摄失败" : "实况拍摄失败: " + message;
        }
    }

    /**
     * Brings back the capture button group after a recording. The flash button reappears only if
     * flashEnabled is currently true, so a flag flipped by switchCamera during recording takes
     * effect here.
     */
    private void showPreviewUi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bcef2a6d90e100c5a0a95fcddb04b4d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bcef2a6d90e100c5a0a95fcddb04b4d7");
            return;
        }
        if (flashEnabled) {
            flashButton.setVisibility(View.VISIBLE);
        }
        if (captureContainer != null) {
            captureContainer.setVisibility(View.VISIBLE);
        }
        if (recordContainer != null) {
            recordContainer.setVisibility(View.GONE);
        }
    }

    private void showRecordUi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f8e030bd2e183b8a3a05119b3fe0ab23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f8e030bd2e183b8a3a05119b3fe0ab23");
            return;
        }
        // INVISIBLE rather than GONE keeps the flash button's layout space while recording, so the
        // other controls do not shift.
        flashButton.setVisibility(View.INVISIBLE);
        if (captureContainer != null) {
            captureContainer.setVisibility(View.GONE);
        }
        if (recordContainer != null) {
            recordContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean allowBack() {
        return true;
    }

    @Override
    public String[] getPermissions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e23a5398961b9d74a26236316ece30d1", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e23a5398961b9d74a26236316ece30d1");
        } else {
            // Photo-only screens request imagePermissions. Otherwise FeatureConfig.getEnabled()
            // chooses between livePermissions and defaultPermissions.
            if (mediaType == 1) {
                return imagePermissions;
            } else if (FeatureConfig.getEnabled()) {
                return livePermissions;
            } else {
                return defaultPermissions;
            }
        }
    }

    @Override
    public void onPreviewStarted() {
    }

    @Override
    public void onCodeChanged(int code) {
    }

    @Override
    public void onFlashChanged(int mode) {
    }

    @Override
    public void onRecordStopped() {
    }

    @Override
    public void onResetRequested() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0ee62506af367990a0807d059ca58091", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0ee62506af367990a0807d059ca58091");
            return;
        }
        resetCamera();
    }

    @Override
    public void onCancelRequested() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "de20f30fb83dba4ef1d12205d9f80100", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "de20f30fb83dba4ef1d12205d9f80100");
            return;
        }
        finishCapture();
    }

    /**
     * Request 122 returns a VideoData and request 121 an ImageData under the extra
     * "output_media_data". Each is wrapped in a one-item list and submitted with type 2 or 1.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "df811952b78f875b3875d711fc4de45e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "df811952b78f875b3875d711fc4de45e");
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 122) {
            VideoData video = data.getParcelableExtra("output_media_data");
            if (video != null) {
                ArrayList<MediaData> result = new ArrayList<>();
                result.add(video);
                submitMedia(result, 2);
            }
            // A matching OK result is reported as handled even when the extra is absent, so the
            // base class never sees these request codes.
            return true;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 121) {
            ImageData image = data.getParcelableExtra("output_media_data");
            if (image != null) {
                ArrayList<MediaData> result = new ArrayList<>();
                result.add(image);
                submitMedia(result, 1);
            }
            return true;
        }
        return super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The plain photo path: progress is dismissed, then the image goes through deliverImage like a
     * live photo.
     */
    @Override
    public void onImageCaptured(ImageData imageData) {
        if (PatchProxy.isSupport(new Object[]{imageData}, this, changeQuickRedirect, false, "7a18a6cfac0a50042469d58abc644b8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{imageData}, this, changeQuickRedirect, false, "7a18a6cfac0a50042469d58abc644b8e");
            return;
        }
        dismissProgress();
        deliverImage(imageData);
    }

    @Override
    public void onVideoCaptured(VideoData videoData) {
        if (PatchProxy.isSupport(new Object[]{videoData}, this, changeQuickRedirect, false, "130c3ec963222c18e6a01cffcf97814a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{videoData}, this, changeQuickRedirect, false, "130c3ec963222c18e6a01cffcf97814a");
            return;
        } else {
            dismissProgress();
            // Videos shorter than the minimum are rejected, and the message shows whole seconds by
            // integer division. For example, with minCaptureDuration 3000 a 2500 ms clip is
            // refused with the number 3.
            if (videoData.durationMs < minCaptureDuration) {
                showError(String.format("视频时长不可低于%d秒，请重新录制", minCaptureDuration / 1000));
                return;
            } else {
                deliverVideo(videoData);
            }
        }
    }

    /**
     * Mirrors deliverImage for recordings that passed the minimum-length check.
     */
    private void deliverVideo(VideoData video) {
        if (PatchProxy.isSupport(new Object[]{video}, this, changeQuickRedirect, false, "a0a9b7e5cc5ff5693b64d676a4332c28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{video}, this, changeQuickRedirect, false, "a0a9b7e5cc5ff5693b64d676a4332c28");
            return;
        }
        processMedia(video, null, saveToAlbum);
    }

    /**
     * A retry resets the camera, the same step taken by onResetRequested and before each
     * live-photo capture.
     */
    @Override
    public void onRetryRequested() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8fca9533b89e51192bf29c941cd627cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8fca9533b89e51192bf29c941cd627cb");
            return;
        }
        resetCamera();
    }
}
