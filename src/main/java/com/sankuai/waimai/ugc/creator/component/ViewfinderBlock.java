/*
 * Drives a camera preview block built on ElsaRecordView: it inflates a container, adds the record
 * view, and forwards photo, video and live-photo capture requests from the CaptureControl
 * interface to that view. Results and progress return through Elsa callbacks and are re-dispatched
 * as RecordHandler, ImageHandler and ElapsedHandler events, mostly via BackgroundTasks.execute.
 * Lifecycle hooks start and stop preview, pause any recording on stop and release the view and
 * timer executor on destroy. A scheduled timer reports elapsed recording time every 50 ms, and a
 * tap-to-focus path draws a temporary indicator and removes it after a chained delay.
 */
package com.sankuai.waimai.ugc.creator.component;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.android.elsa.clipper.core.view.ElsaRecordView;
import com.meituan.elsa.bean.clipper.CameraMode;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.record.RecordConfig;
import com.meituan.elsa.intf.cameracontrol.ImageCallback;
import com.meituan.elsa.intf.cameracontrol.PhotoCallback;
import com.meituan.elsa.intf.recorder.RecorderListener;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.mhotel.R;
import com.sankuai.waimai.foundation.utils.StringUtils;
import com.sankuai.waimai.ugc.creator.base.BaseBlock;
import com.sankuai.waimai.ugc.creator.entity.inner.ImageData;
import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;
import com.sankuai.waimai.ugc.creator.framework.event.EventCallback;
import com.sankuai.waimai.ugc.creator.handler.CaptureControl;
import com.sankuai.waimai.ugc.creator.handler.ElapsedHandler;
import com.sankuai.waimai.ugc.creator.handler.ImageHandler;
import com.sankuai.waimai.ugc.creator.handler.RecordHandler;
import com.sankuai.waimai.ugc.creator.manager.ElsaClipperHelper;
import com.sankuai.waimai.ugc.creator.manager.ElsaState;
import com.sankuai.waimai.ugc.creator.utils.ActivityStateHelper;
import com.sankuai.waimai.ugc.creator.utils.AlbumUtils;
import com.sankuai.waimai.ugc.creator.utils.task.BackgroundTasks;
import com.sankuai.waimai.ugc.creator.widgets.round.RoundCornerFrameLayout;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Holds the record view, recording and capture flags, the preview ratio and the timer state as
 * per-instance fields. The Elsa callbacks, lifecycle hooks and CaptureControl calls all read and
 * write these same fields.
 */
public class ViewfinderBlock extends BaseBlock implements CaptureControl {


    /**
     * Created in initRecorder and set to null in onDestroy; every public entry point checks it for
     * null, so calls made before the view exists or after destroy do nothing.
     */
    private ElsaRecordView recordView;

    /**
     * Set true only when startRecording actually starts a record, and cleared by stopRecording and
     * pauseRecording; it tracks the calls made here, not the encoder's own state.
     */
    private boolean recording = false;
    /**
     * Guards takePicture against overlapping shots. It is cleared on save failure, when the
     * activity is gone, and in onResume; after a successful save it stays true until the next
     * onResume.
     */
    private boolean captureInProgress = false;


    /**
     * Default ratio passed on as AspectRatio.of(16, 9); the width goes first, the opposite of
     * setAspectRatio's parameter order.
     */
    private int ratioHeight = 9;
    private int ratioWidth = 16;

    /**
     * Bound to the main looper, so the focus-indicator delays run on the UI thread; focusAt clears
     * all of its pending messages before posting new ones.
     */
    private android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    private View focusView;
    // 传给 Elsa 初始化配置的摄像头参数: front 为 true 时为 0, 否则为 1
    private int cameraFacing;
    public ViewfinderBlock(boolean front){
        // The no-argument constructor leaves cameraFacing at its default 0, the same value as
        // passing front = true.
        cameraFacing = front ? 0 : 1;
    }

    public ViewfinderBlock(){

    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.wm_ugc_camera_viewfinder_block, parent, false);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        // Runs after the base view exists because initRecorder looks up the container by id inside
        // it.
        initRecorder();
    }

    private void initRecorder() {
        FrameLayout container = (FrameLayout) findViewById(R.id.viewfinder_view_container);
        // When Elsa is enabled, the container is cast to RoundCornerFrameLayout and its radius is
        // set to 0; this cast assumes the layout declares that type for the container id.
        if (ElsaState.isEnabled()) {
            RoundCornerFrameLayout roundCorner = (RoundCornerFrameLayout) container;
            roundCorner.setCornerRadius(0);
        }

        // Elsa view
        recordView = new ElsaRecordView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(recordView, lp);

        // Builds the init config from the host's business type and the facing value, then
        // initialises the view with the current ratio, so a setAspectRatio call made earlier is
        // already applied here.
        ElsaInitConfig config = ElsaClipperHelper.buildInitConfigWithType(host.getBusinessType(), cameraFacing);
        recordView.initWithRatio(config, com.meituan.android.edfu.camerainterface.camera.AspectRatio.of(ratioWidth, ratioHeight));
        recordView.setEncoderCallback(new RecorderListener() {
            @Override
            public void onStart() {
                // The encoder's onStart is reported to handlers as onRecordStart.
                notifyReady();
            }

            @Override
            public void onFinish(String filePath) {
                // Handlers first receive onRecordStopped, then either an error or completion
                // followed by the video. An empty path and a file that parseVideoData cannot read
                // both produce code -1.
                notifyPaused();
                if (StringUtils.isEmpty(filePath)) {
                    notifyCode(-1);
                } else {
                    notifyCompleted();
                    VideoData data = AlbumUtils.parseVideoData(filePath);
                    if (data != null) {
                        notifyVideo(data);
                    } else {
                        notifyCode(-1);
                    }
                }
            }

            @Override
            public void onError3(int code, String msg) {
                // Encoder errors pass their own code through unchanged to onRecordError.
                notifyCode(code);
            }
        });

        // 设置触摸对焦
        if (ElsaState.isEnabled()) {
            // Tap-to-focus is wired only in Elsa mode, the same condition that drives the center
            // refocus in onResume.
            setupTouchFocus();
        }

    }

    /**
     * Parameters arrive as (height, width), but AspectRatio.of takes width first; for example
     * setAspectRatio(4, 3) stores height 4 and width 3 and requests AspectRatio.of(3, 4). If the
     * view does not exist yet, only the fields change and initRecorder applies them later.
     */
    public void setAspectRatio(int height, int width) {
        ratioHeight = height;
        ratioWidth = width;
        if (recordView != null) {
            recordView.setPreviewRatio(com.meituan.android.edfu.camerainterface.camera.AspectRatio.of(ratioWidth, ratioHeight), false);
        }
    }


    @Override
    public void onPause() {
        if (recordView != null) {
            // Only stops capture; preview is stopped separately in onStop and restarted in
            // onResume.
            recordView.stopCapture();
        }
    }


    public void setZoom(int zoom) {
        if (recordView != null) {
            recordView.setZoom(zoom);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchFocus() {
        if (recordView != null) {
            recordView.setTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    float x = event.getX();
                    float y = event.getY();
                    focusAt(v, x, y);
                    // Returns true so the touch is consumed, and every event in the gesture, not
                    // only the first tap, triggers a focus request.
                    return true;
                }
            });
        }
    }

    private void focusAt(View v, float x, float y) {
        if (recordView == null) {
            return;
        }

        // 计算归一化坐标, 横坐标取反
        float width = v.getWidth();
        // Both axes are scaled to 0..1, and x is also mirrored. For example, on a 1080 × 1920 view
        // a touch at (270, 480) gives normalizedX = 1 − 0.25 = 0.75 and normalizedY = 0.25.
        float normalizedY = y / v.getHeight();
        float normalizedX = 1 - x / width;

        // 显示对焦动画

        showFocusIndicator(x, y);

        // 触发对焦
        try {
            recordView.setFocusArea(normalizedX, normalizedY);
            // Clears every pending message on mainHandler, including a half-finished hide chain
            // from an earlier tap, so only the latest tap's timing applies.
            mainHandler.removeCallbacksAndMessages(null);

            // 延迟隐藏对焦指示器
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeFocusIndicator();
                }
            }, 800);
        } catch (Exception e) {
            // A failure in setFocusArea is only logged, and no hide is scheduled; the indicator
            // already shown stays up until a later tap or fade removes it.
            Log.e("UgcCamera", "Focus failed: " + e.getMessage());
        }
    }

    private void showFocusIndicator(float x, float y) {


        ViewGroup container = (ViewGroup) findViewById(R.id.viewfinder_view_container);
        // 移除之前的对焦指示器
        if (focusView != null && focusView.getParent() != null) {
            // Only one indicator exists at a time; the previous view is detached before a new one
            // replaces the field.
            container.removeView(focusView);
        }

        focusView = new View(getContext());

        focusView.setBackgroundResource(R.drawable.focus_indicator);
        // 使用dp单位而不是px
        float density = Objects.requireNonNull(getContext()).getResources().getDisplayMetrics().density;
        // The indicator is 72 dp square; at density 3.0 that is 216 px.
        final int sizePx = (int) (72 * density); // 72dp 转换为像素

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sizePx, sizePx);
        // Margins center the square on the touch point; with 216 px at x = 540 the left margin is
        // 540 − 108 = 432. Margins go negative near the edges.
        params.leftMargin = (int) x - sizePx / 2;
        params.topMargin = (int) y - sizePx / 2;


        // 添加到容器
        container.addView(focusView, params);



        // 确保焦点视图在最上层
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Elevation exists only from Lollipop on; bringToFront still raises the view above the
            // record view on older versions.
            focusView.setElevation(10);
        }
        focusView.bringToFront();

        container.invalidate();


        // 确保焦点视图可见
        focusView.setAlpha(1f);

        // 对焦动画
        focusView.setScaleX(1.5f);
        focusView.setScaleY(1.5f);
        focusView.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(200)
                .start();
    }

    private void removeFocusIndicator() {
        // Adds a second 1000 ms delay on top of focusAt's 800 ms, so the fade begins about 1.8 s
        // after the tap. Because the post uses mainHandler, a new tap's removeCallbacksAndMessages
        // cancels this stage too.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeFocusView();
            }
        }, 1000);
    }

    private void removeFocusView() {
        if (focusView == null) {
            return;
        }
        // 淡出动画
        focusView.animate()
                .alpha(0f)
                .setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The end action reads the field again rather than a captured reference,
                        // so it detaches whatever view is in focusView when the 200 ms fade ends
                        // and then clears the field.
                        if (focusView != null && focusView.getParent() != null) {
                            ((ViewGroup) focusView.getParent()).removeView(focusView);
                        }
                        focusView = null;
                    }
                })
                .start();
    }


    // ==================== CaptureControl ====================

    @Override
    public void startRecording() {
        if (recordView != null) {
            // If no file can be created, nothing starts: recording stays false and no timer runs.
            File file = AlbumUtils.createVideoFile();
            if (file != null) {
                // Output is fixed at 540 × 960 with audio, whatever the preview ratio is.
                RecordConfig config = new RecordConfig.Builder().outputFile(file).videoWidth(540).videoHeight(960).audioEnabled(true).build();
                recordView.startRecord(config);
                // The timer starts here, not in the encoder's onStart, so elapsed time counts from
                // this call.
                startTimer();
                recording = true;
            }
        }
    }

    @Override
    public void stopRecording() {
        if (recordView != null) {
            recordView.stopRecord();
            cancelTimer();
            recording = false;
        }
    }

    public void pauseRecording() {
        if (recordView != null) {
            // Pauses the encoder and stops the timer; a later startRecording restarts the timer
            // from zero because startTime is reset.
            recordView.pauseRecord();
            cancelTimer();
            recording = false;
        }
    }

    public boolean isRecording() {
        return recording;
    }

    // ==================== Timer ====================

    private ScheduledExecutorService executor;
    /**
     * Created lazily with one thread, reused across recordings, and shut down only in onDestroy.
     * timerTask is the running periodic job, and startTime is its zero point in wall-clock
     * milliseconds.
     */
    private ScheduledFuture timerTask;
    private long startTime;

    private void startTimer() {
        // Cancelling first keeps at most one periodic task, so a repeated startRecording does not
        // stack timers.
        cancelTimer();
        if (executor == null) {
            executor = Jarvis.newSingleThreadScheduledExecutor("waimai-creator");
        }
        startTime = System.currentTimeMillis();
        timerTask = executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {


                // Each tick, fired with no initial delay and then every 50 ms, only hands work to
                // BackgroundTasks; the elapsed value is computed there, and notifyElapsed hands it
                // off once more before dispatching.
                BackgroundTasks.execute(new Runnable() {
                    @Override
                    public void run() {
                        long elapsed = System.currentTimeMillis() - startTime;
                        notifyElapsed(elapsed);
                    }
                });
            }
        }, 0, 50, TimeUnit.MILLISECONDS);
    }

    private void cancelTimer() {
        if (timerTask != null) {
            // Cancels with interrupt allowed; ticks already handed to BackgroundTasks can still
            // deliver one more elapsed event.
            timerTask.cancel(true);
            timerTask = null;
        }
    }

    @Override
    public void takePicture() {
        if (captureInProgress) {
            return;
        }
        if (recordView != null) {
            captureInProgress = true;
            // Handlers get onCaptureStart before the camera call is made.
            prepareCapture();
            recordView.takePicture(new PhotoCallback() {
                @Override
                public void onPhotoTaken(Bitmap bitmap) {
                    // If the activity is gone, the bitmap is dropped, the flag is cleared and no
                    // event is sent.
                    if (ActivityStateHelper.isAlive(getContext())) {
                        BackgroundTasks.execute(new Runnable() {
                            @Override
                            public void run() {
                                ImageData imageData;
                                if (ElsaState.isEnabled()) {
                                    // Elsa mode saves the bitmap at quality 100 and parses the
                                    // returned path; the other mode saves through the context.
                                    // Both must yield a non-empty path to succeed.
                                    imageData = AlbumUtils.parseImageData(AlbumUtils.saveBitmap(bitmap, 100));
                                } else {
                                    imageData = AlbumUtils.saveImageData(getContext(), bitmap);
                                }

                                if (imageData != null && !TextUtils.isEmpty(imageData.path)) {
                                    imageData.mimeType = AlbumUtils.getMimeType(imageData.path);
                                    notifyImage(imageData);
                                } else {
                                    captureInProgress = false;
                                    // A save failure is reported to ImageHandler as capture error
                                    // -210.
                                    notifyStatus(-210);
                                }
                            }
                        });
                    } else {
                        captureInProgress = false;
                    }
                }
            });
        }
    }

    public void startClipRecording(CameraMode mode) {
        if (recordView != null) {
            // Unlike startRecording, no output file is set, and neither the timer nor the
            // recording flag is touched.
            RecordConfig config = new RecordConfig.Builder().videoWidth(540).videoHeight(960).audioEnabled(true).build();
            recordView.startClipRecord(mode, config);
        }
    }

    /**
     * LivePhoto 拍摄：同时拍照片 + 录制视频
     */
    @Override
    public void captureLivePhoto(CaptureCallback callback) {
        // A null callback makes the method return silently; a null view reports -301 to a non-null
        // callback.
        if (recordView == null || callback == null) {
            if (callback != null) {
                callback.onError(-301, "RecorderView is null");
            }
            return;
        }

        // onCaptureStart is dispatched before the output path check, so handlers can see a start
        // event followed by error -302.
        prepareCapture();

        // 生成输出路径
        String outputPath = AlbumUtils.createVideoOutputPath(getContext(), "livephoto_capture_" + System.currentTimeMillis());
        if (TextUtils.isEmpty(outputPath)) {
            callback.onError(-302, "Failed to generate video output path");
            return;
        }

        // 线程安全的状态追踪
        final Object lock = new Object();
        // The single-element arrays let the anonymous callbacks change shared state. lock guards
        // them so that whichever of the image or video results arrives second sees both flags set
        // and fires onSuccess.
        final boolean[] imageSaved = {false};
        final boolean[] videoSaved = {false};
        final String[] imagePath = {null};
        final int[] videoSize = {0, 0};


        recordView.captureLivePhoto(outputPath, new ImageCallback() {
            @Override
            public void onFrame(Bitmap buffer) {
                if (buffer == null) {
                    synchronized (lock) {
                        // A null frame ends the image side with -303, so the success condition can
                        // never be met for this capture.
                        callback.onError(-303, "LivePhoto image bitmap is null");
                    }
                    return;
                }

                BackgroundTasks.execute(new Runnable() {
                    @Override
                    public void run() {
                        // 保存图片

                        String imagePathResult = AlbumUtils.saveBitmap(buffer, 100);

                        if (TextUtils.isEmpty(imagePathResult)) {
                            synchronized (lock) {
                                callback.onError(-304, "Failed to save LivePhoto image");
                            }
                            return;
                        }

                        synchronized (lock) {
                            imageSaved[0] = true;
                            imagePath[0] = imagePathResult;
                            // Success fires here when the video finished first; videoSize then
                            // already holds its width and height.
                            if (imageSaved[0] && videoSaved[0]) {
                                callback.onSuccess(imagePath[0], outputPath, videoSize[0], videoSize[1]);
                            }
                        }
                    }
                });
            }

            @Override
            public void onRecordFinished(int width, int height, String outputFile, long duration) {
                synchronized (lock) {
                    videoSaved[0] = true;
                    videoSize[0] = width;
                    videoSize[1] = height;
                    // Success fires here when the image finished first; the call is handed to
                    // BackgroundTasks instead of running inside the lock.
                    if (imageSaved[0] && videoSaved[0]) {
                        BackgroundTasks.execute(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(imagePath[0], outputPath, videoSize[0], videoSize[1]);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Elsa failures are forwarded with their original code and message, apart from the
                // -30x codes used above.
                BackgroundTasks.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(code, msg);
                    }
                });
            }
        });

    }


    private void notifyReady() {
        BackgroundTasks.execute(new Runnable() {
            @Override
            public void run() {
                eventOf(RecordHandler.class).dispatch(new EventCallback<RecordHandler>() {
                    @Override
                    public void onEvent(RecordHandler handler) {
                        handler.onRecordStart();
                    }
                });
            }
        });
    }

    private void notifyPaused() {
        BackgroundTasks.execute(new Runnable() {
            @Override
            public void run() {
                eventOf(RecordHandler.class).dispatch(new EventCallback<RecordHandler>() {
                    @Override
                    public void onEvent(RecordHandler handler) {
                        handler.onRecordStopped();
                    }
                });
            }
        });
    }

    private void notifyElapsed(final long elapsed) {
        BackgroundTasks.execute(new Runnable() {
            @Override
            public void run() {
                eventOf(ElapsedHandler.class).dispatch(new EventCallback<ElapsedHandler>() {
                    @Override
                    public void onEvent(ElapsedHandler handler) {
                        handler.onElapsed(elapsed);
                    }
                });
            }
        });
    }

    private void notifyCompleted() {
        BackgroundTasks.execute(new Runnable() {
            @Override
            public void run() {
                eventOf(RecordHandler.class).dispatch(new EventCallback<RecordHandler>() {
                    @Override
                    public void onEvent(RecordHandler handler) {
                        handler.onRecordComplete();
                    }
                });
            }
        });
    }

    private void notifyVideo(final VideoData data) {
        // Unlike the other notify methods, this dispatches directly on the calling thread, which
        // here is the encoder's onFinish callback.
        eventOf(RecordHandler.class).dispatch(new EventCallback<RecordHandler>() {
            @Override
            public void onEvent(RecordHandler handler) {
                handler.onVideoReady(data);
            }
        });
    }

    private void notifyCode(final int code) {
        BackgroundTasks.execute(new Runnable() {
            @Override
            public void run() {
                eventOf(RecordHandler.class).dispatch(new EventCallback<RecordHandler>() {
                    @Override
                    public void onEvent(RecordHandler handler) {
                        handler.onRecordError(code);
                    }
                });
            }
        });
    }

    private void notifyImage(final ImageData data) {
        BackgroundTasks.execute(new Runnable() {
            @Override
            public void run() {
                eventOf(ImageHandler.class).dispatch(new EventCallback<ImageHandler>() {
                    @Override
                    public void onEvent(ImageHandler handler) {
                        handler.onImageReady(data);
                    }
                });
            }
        });
    }

    private void notifyStatus(final int status) {
        BackgroundTasks.execute(new Runnable() {
            @Override
            public void run() {
                eventOf(ImageHandler.class).dispatch(new EventCallback<ImageHandler>() {
                    @Override
                    public void onEvent(ImageHandler handler) {
                        handler.onCaptureError(status);
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting here unblocks takePicture after a successful shot, since the success path
        // never clears the flag.
        captureInProgress = false;

        // 重启相机
        if (recordView != null) {
            recordView.startPreview();
            // 重新设置对焦到预览中点
            if (ElsaState.isEnabled()) {
                // Refocuses on the preview center, but only in Elsa mode, matching where
                // tap-to-focus is enabled.
                focusCenterOnLayout();
            }
        }
    }

    /**
     * 设置对焦到预览中点
     */
    private void focusCenterOnLayout() {
        if (recordView == null) {
            return;
        }
        // Posted so that it runs after layout; the size check skips focusing while the view still
        // measures zero, so no indicator appears then.
        recordView.post(new Runnable() {
            @Override
            public void run() {
                // 获取预览区域的中心点
                if (recordView.getWidth() > 0 && recordView.getHeight() > 0) {
                    // For a 1080 × 1920 view this taps (540, 960), which focusAt turns into
                    // normalised (0.5, 0.5).
                    float x = recordView.getWidth() / 2f;
                    float y = recordView.getHeight() / 2f;
                    focusAt(recordView, x, y);
                }
            }
        });
    }

    @Override
    public void onStop() {

        super.onStop();
        // Any recording in progress is paused, its timer cancelled and the flag cleared before
        // preview stops.
        pauseRecording();

        // 停止相机
        if (recordView != null) {
            recordView.stopPreview();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recordView != null) {
            // Setting the field to null makes every later call a no-op. The executor is shut down
            // but not forced, so a tick already scheduled may still run.
            recordView.release();
            recordView = null;
        }
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    private void prepareCapture() {
        BackgroundTasks.execute(new Runnable() {
            @Override
            public void run() {
                eventOf(ImageHandler.class).dispatch(new EventCallback<ImageHandler>() {
                    @Override
                    public void onEvent(ImageHandler handler) {
                        handler.onCaptureStart();
                    }
                });
            }
        });
    }
}
