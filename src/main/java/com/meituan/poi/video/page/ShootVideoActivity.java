/*
 * Runs a guided video-shooting screen. After an intro dialog and permission checks, it builds the
 * camera preview, lets the user start a take and mark steps from the bottom bar, and then hands
 * the clip to an upload page. Recording moves through integer states that the recorder listener
 * and startRecord/stopRecord drive, and most callbacks check that state before acting. While a
 * take runs, a 500 ms timer updates progress and enforces the maximum length, sensor callbacks
 * count jittery gyroscope and accelerometer samples and compute a rotation hint, and a timed
 * location loader tallies fixes. When a take stops, recordStatsAndLocate turns these tallies into
 * percentages on the shared VideoManager record and resetState then clears them.
 */
package com.meituan.poi.video.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.mtplayer.video.PlayerType;
import com.meituan.android.mtplayer.video.player.VideoPlayer;
import com.meituan.android.mtplayer.video.player.VideoPlayerFactory;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.locate.PrivacyLocator;
import com.meituan.poi.video.manager.VideoExecutor;
import com.meituan.poi.video.manager.VideoManager;
import com.meituan.poi.video.model.StepDetail;
import com.meituan.poi.video.model.VideoRecord;
import com.meituan.poi.video.model.VideoStep;
import com.meituan.poi.video.page.dialog.GuideDialog;
import com.meituan.poi.video.page.view.PermissionItemView;
import com.meituan.poi.video.page.view.RotationGuideView;
import com.meituan.poi.video.page.view.ShootVideoBottomView;
import com.meituan.poi.video.page.view.VideoRecorder;
import com.meituan.poi.video.callback.VideoStateCallback;
import com.meituan.poi.video.privacy.PermissionCallback;
import com.meituan.poi.video.privacy.PermissionRequester;
import com.meituan.poi.video.privacy.PermissionTokens;
import com.meituan.poi.video.util.AnalyticsTracker;
import com.meituan.poi.video.util.AppFileUtils;
import com.meituan.poi.video.util.BabelUtils;
import com.meituan.poi.video.util.DialogUtils;
import com.meituan.poi.video.util.GuidePrefs;
import com.meituan.poi.video.util.LogUtils2;
import com.meituan.poi.video.util.PageNavigator;
import com.meituan.poi.video.util.TimeUtils;
import com.meituan.poi.video.util.VideoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.recorder.IRecordStateListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;

public class ShootVideoActivity extends AppCompatActivity {
    /**
     * Used by the PatchProxy guard at the top of most methods below: when PatchProxy.isSupport
     * reports a replacement, the call goes through accessDispatch instead and the method's own
     * body, including any super call, is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 记录Log调试标签
     */
    private static final String logTag = "ShootVideoActivity";
    /**
     * 权限检查列表
     */
    private static final String[][] permissions = VideoManager.getInstance().getPermissionList();
    /**
     * 录制状态: 初始
     */
    private static final int RECORDING_STATE_IDLE = 0;
    /**
     * 录制状态: 就绪
     */
    private static final int RECORDING_STATE_READY = 1;
    /**
     * 录制状态: 开始录制
     */
    private static final int RECORDING_STATE_BEGIN_RECORDING = 2;
    /**
     * 录制状态: 正在录制
     */
    private static final int RECORDING_STATE_RECORDING = 4;
    /**
     * 录屏的状态, 正在停止
     */
    private static final int RECORDING_STATE_TO_BE_STOPPING = 5;
    /**
     * 录制状态: 出错
     */
    private static final int RECORDING_STATE_ERROR = 7;
    /**
     * 停止原因: 无
     */
    private static final int RECORD_STOP_IDLE = 0;
    /**
     * 停止原因: 拍摄完成
     */
    private static final int RECORD_STOP_DONE = 1;
    /**
     * 停止原因: 取消
     */
    private static final int RECORD_STOP_CANCEL = 2;
    /**
     * 停止原因: 达到最大时长
     */
    private static final int RECORD_STOP_MAX_LENGTH = 3;
    /**
     * 上传页的请求码
     */
    private static final int UPLOAD_REQUEST_CODE = 10001;
    /**
     * 起始步骤的位置
     */
    private static final int INITIAL_RECORD_INDEX = 0;
    /**
     * 传感器管理
     */
    private SensorManager sensorManager;
    /**
     * 记录当前状态，准备，录制，完成等
     */
    private int recordState = RECORDING_STATE_IDLE;
    /**
     * 振动器
     */
    private Vibrator vibrator;
    /**
     * 录屏的起始时间
     */
    private long recordStartTime = -1;
    /**
     * 打点视图引用的数组
     */
    private List<View> tagViews = new ArrayList<>();
    /**
     * 是否已经初始化视图
     */
    private boolean viewsInitialized = false;
    /**
     * 权限提示, 用户拒绝后显示
     */
    private View permissionDialogView;
    /**
     * 是否已发起权限请求
     */
    private boolean permissionRequested = false;
    /**
     * ConstraintLayout的布局
     */
    private ConstraintLayout rootView;
    /**
     * 是否还可展示时间不足的提示
     */
    private boolean guideEnabled = true;
    /**
     * 是否已跳转上传页
     */
    private boolean pendingUpload = false;
    /**
     * 底部拍摄视图
     */
    private ShootVideoBottomView bottomView;
    /**
     * 录制预览视图
     */
    private SurfaceView surfaceView;
    /**
     * 弹窗是否正在展示
     */
    private boolean errorDialogShown = false;
    /**
     * 旋转指引视图
     */
    private RotationGuideView rotationGuideView;
    /**
     * 视频录制器
     */
    private VideoRecorder recorder;
    /**
     * 提示视频的播放器
     */
    private VideoPlayer player;
    /**
     * 已录制的秒数
     */
    private int elapsedSeconds;
    /**
     * 结果是否已上报
     */
    private boolean resultReturned = false;
    /**
     * 取消按钮
     */
    private TextView cancelButton;
    /**
     * 当前录制时长
     */
    private TextView currentTimeText;
    /**
     * 总时长
     */
    private TextView allTimeText;
    /**
     * 录制进度条
     */
    private ProgressBar progressBar;
    /**
     * 时间不足的提示箭头
     */
    private View timeNotEnoughArrow;
    /**
     * 时间紧张的提示文字
     */
    private TextView timeNotEnoughText;
    /**
     * Posts work onto the main looper. Recorder, permission, sensor and dialog callbacks route UI
     * changes through it, and gotoUpload and restoreRecordView always defer their work here, so
     * that work runs after the current callback has returned.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 录制计时的Handler, 消息0刷新进度
     */
    private TimerHandler timerHandler = new TimerHandler(Looper.getMainLooper());
    /**
     * 引导弹窗是否已展示
     */
    private boolean permissionDialogShown = false;
    /**
     * 陀螺仪与加速度计的超限次数和正常次数
     */
    private int[][] tickCounts = new int[2][2];
    /**
     * 陀螺仪与加速度计是否有有效数据
     */
    private boolean[] hasSamples = new boolean[2];
    /**
     * 加速度计的数据
     */
    private float[] accelerometerValues = new float[3];
    /**
     * 地磁的数据
     */
    private float[] magnetValues = new float[3];
    /**
     * 上次的旋转方向
     */
    private int lastStep = 1;
    /**
     * 上次更新旋转方向的时间
     */
    private long lastStepTime = 0;
    /**
     * 录制状态回调
     */
    private IRecordStateListener recordListener = new IRecordStateListener() {
        /**
         * 录制器就绪
         */
        @Override
        public void onReady() {
            // The recorder can now accept a start; startRecord and canAdvance(-1) act only in this
            // state.
            setRecordState(RECORDING_STATE_READY);
        }

        /**
         * 开始录制
         */
        @Override
        public void onStarted(String filePath, String fileName) {
            // Reached from BEGIN_RECORDING once recording has really started. Only from here do
            // the timer, the sensor listener and the location callback start counting.
            setRecordState(RECORDING_STATE_RECORDING);
            // Elapsed time is measured from this moment, not from the tap, so while still in
            // BEGIN_RECORDING the timer shows 0.
            recordStartTime = System.currentTimeMillis();
        }

        /**
         * 录制取消
         */
        @Override
        public void onCanceled(String filePath, String fileName) {
            // A take stopped with any reason other than DONE or MAX_LENGTH ends here. The timer
            // stops and the counters are cleared without storing any statistics on the record.
            setRecordState(RECORDING_STATE_READY);
            timerHandler.removeMessages(0);
            resetState();
        }

        /**
         * 录制停止时触发的回调
         */

        @Override
        public void onStopped(String filePath, String fileName, int duration, int fileSize, short width, short height, int hasAudio, int bitsPerSecond) {
            // Back to READY so a new take can start. stopReason, which stopRecord sets before
            // asking the recorder to stop, decides what happens to the clip.
            setRecordState(RECORDING_STATE_READY);
            LogUtils2.logInfo(logTag, "recorderView onStopped");
            timerHandler.removeMessages(0);

            // DONE comes from onAllDone. The upload page is queued through the main handler, and
            // the clip's duration, the sensor percentages and a location request are written onto
            // the shared record before that queued jump runs.
            if (stopReason == RECORD_STOP_DONE) {
                gotoUpload();
                // 记录视频时长并统计拍摄数据

                VideoManager.getInstance().getRecord().setDuration(duration);
                // Reads the tick counters and location counts, so it must run before resetState
                // below clears them.
                recordStatsAndLocate();

                Map<String, Object> extras = new HashMap<>();
                extras.put("isFull", false);
                // Reports the finish with isFull false together with the elapsed whole seconds.
                BabelUtils.reportEvent("videoFinish", extras, elapsedSeconds);
            } else if (stopReason == RECORD_STOP_IDLE) {
                // 非主动停止, 按出错处理
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showErrorDialog(getString(R.string.poi_video_error_title), true);
                    }
                });
            } else if (stopReason == RECORD_STOP_MAX_LENGTH) {
                // MAX_LENGTH comes from the timer. Statistics are stored here, but upload waits
                // for the user's choice in the max-length dialog that the timer opens.
                VideoManager.getInstance().getRecord().setDuration(duration);
                recordStatsAndLocate();

                Map<String, Object> extras = new HashMap<>();
                extras.put("isFull", true);
                // Same report as a normal finish, but with isFull true.
                BabelUtils.reportEvent("videoFinish", extras, elapsedSeconds);
            }

            // Reset after use, so a later stop that does not go through stopRecord is seen as IDLE
            // and handled as an error.
            stopReason = RECORD_STOP_IDLE;
            // Clears the counters only after recordStatsAndLocate has read them. Clearing them
            // first would make every stored percentage -1.
            resetState();
        }

        /**
         * 录制出错时触发的回调
         */
        @Override
        public void onError(int errorCode, String filePath) {
            // Codes 2, 3 and 5 move to ERROR and open the error dialog. Codes 6 and 7 return to
            // READY with a toast. Any other code leaves recordState as it was. The numbers are
            // compared as the recorder reports them.
            switch (errorCode) {
                case 2:
                case 3: {
                    setRecordState(RECORDING_STATE_ERROR);

                    showErrorDialog(getString(R.string.poi_video_error_title), true);
                    break;
                }
                case 5: {
                    showErrorDialog(getString(R.string.poi_video_error_title), true);

                    setRecordState(RECORDING_STATE_ERROR);
                    break;
                }
                case 6: {
                    setRecordState(RECORDING_STATE_READY);
                    ToastUtils.showText(ShootVideoActivity.this, getString(R.string.xm_sdk_video_record_short));
                    break;
                }
                case 7: {
                    setRecordState(RECORDING_STATE_READY);
                    ToastUtils.showRes(ShootVideoActivity.this, R.string.xm_sdk_video_record_focus_lost);
                    break;
                }
                default:
                    break;
            }

            LogUtils2.logError(logTag, "recorderView onError");
            // Whatever the code, pending timer ticks are dropped and the controls are reset for a
            // new take.
            timerHandler.removeMessages(0);

            // Posts a reset of the bottom bar, the progress and the markers. It also cancels the
            // take if the recorder is still in RECORDING.
            restoreRecordView();

            // showErrorDialog returns early while its dialog is open. So for codes 2, 3 and 5,
            // which already opened it above, this call changes nothing while that dialog is still
            // showing.
            if (recordState == RECORDING_STATE_ERROR) {
                showErrorDialog(getString(R.string.poi_video_error_title), true);
            }
        }
    };
    /**
     * 传感器的监听回调
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        /**
         * 上一次的加速度
         */

        private float lastAccelX = 0;
        // The first accelerometer event only seeds these values and the timestamp. A rate is
        // computed only from the second event on.
        private float lastAccelY = 0;
        private float lastAccelZ = 0;
        /**
         * 加速度变化的上限
         */

        private int accelerateLimit = VideoManager.getInstance().getAccelerateLimit();
        /**
         * 上一次陀螺仪事件的时间
         */
        private float gyroTimestamp;
        /**
         * 上一次加速度事件的时间
         */
        private float accelTimestamp;

        // Counts jitter per sensor only while RECORDING, and runs the orientation computation on
        // every recorded event.
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Outside RECORDING the counters stay frozen and the rotation hint is pushed back to
            // step 1. updateRotationGuide still applies its 500 ms debounce to this.
            if (recordState != RECORDING_STATE_RECORDING) {
                updateRotationGuide(1);
                return;
            }

            // Gyroscope values are angular speeds in radians per second. Converted to degrees per
            // second, any axis above the manager's move limit adds one over-limit tick to row 0;
            // otherwise one normal tick is added. Example: with a limit of 30, 0.6 rad/s is about
            // 34.4 deg/s and counts as over-limit.
            if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                // The very first gyroscope event only records its timestamp. The timestamp is
                // never reset, so later takes count every event.
                if (gyroTimestamp != 0) {
                    double dX = Math.abs(Math.toDegrees(event.values[0]));
                    double dY = Math.abs(Math.toDegrees(event.values[1]));
                    double dZ = Math.abs(Math.toDegrees(event.values[2]));
                    double moveLimit = VideoManager.getInstance().getMoveLimit();
                    if (dX > moveLimit || dY > moveLimit || dZ > moveLimit) {
                        tickCounts[0][0]++;
                    } else {
                        tickCounts[0][1]++;
                        // hasSamples[0] latches true once a within-limit event has any non-zero
                        // axis. A sensor that reports only zeros leaves the gyroscope percentage
                        // at -1 in recordStatsAndLocate.
                        if (hasSamples[0] || event.values[0] != 0 || event.values[1] != 0 || event.values[2] != 0) {
                            hasSamples[0] = true;
                        }
                    }
                }
                gyroTimestamp = event.timestamp;
            } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                if (accelTimestamp != 0) {
                    // Sensor timestamps are in nanoseconds, so this is the gap in seconds. Each
                    // axis change is divided by it and compared with accelerateLimit. Example: x
                    // going from 0.2 to 1.2 over 0.5 s gives 2.0, which is over-limit when the
                    // limit is 1.
                    final float dT = (event.timestamp - accelTimestamp) * 1e-9f;
                    float x = event.values[0];
                    float y = event.values[1];
                    float z = event.values[2];
                    float vX = Math.abs((lastAccelX - x) / dT);
                    float vY = Math.abs((lastAccelY - y) / dT);
                    float vZ = Math.abs((lastAccelZ - z) / dT);
                    if (vX > accelerateLimit || vY > accelerateLimit || vZ > accelerateLimit) {
                        tickCounts[1][0]++;
                    } else {
                        tickCounts[1][1]++;
                        // Same latch as the gyroscope: an all-zero accelerometer keeps its
                        // percentage at -1.
                        if (hasSamples[1] || event.values[0] != 0 || event.values[1] != 0 || event.values[2] != 0) {
                            hasSamples[1] = true;
                        }
                    }
                }
                // Stored after every accelerometer event, including the first, so the next event
                // is compared with this one.
                lastAccelX = event.values[0];
                lastAccelY = event.values[1];
                lastAccelZ = event.values[2];
                accelTimestamp = event.timestamp;
            }

            // Called for gyroscope events too, but computeOrientation returns early for them and
            // uses only accelerometer and magnetic-field events.
            computeOrientation(event);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
            //当传感器精度改变时回调该方法，Do nothing.
        }
    };
    /**
     * 各定位点出现的次数
     */
    private HashMap<String, Integer> locationCounts = new HashMap<>();
    /**
     * Created once by startLocating and kept across pause and resume. Only locationLoader is
     * dropped in stopLocating.
     */
    private MasterLocator locator;
    /**
     * 定位加载器
     */
    private Loader<MtLocation> locationLoader;
    /**
     * 定位回调
     */
    private Loader.OnLoadCompleteListener<MtLocation> locationCallback = new Loader.OnLoadCompleteListener() {
        @Override
        public void onLoadComplete(@NonNull Loader loader, @Nullable Object data) {
            // The raw listener type is cast back to MtLocation before handling.
            handleLocation(loader, (MtLocation) data);
        }

        public void handleLocation(@NonNull Loader<MtLocation> loader, @Nullable MtLocation data) {
            // Fixes count only while RECORDING. Results in any other state, null results and
            // non-zero status codes are ignored.
            if (recordState != RECORDING_STATE_RECORDING) {
                return;
            }
            if (data != null && (data.getStatusCode() == 0)) {
                // The first successful fix of a take becomes the start location. This works
                // because resetState empties locationCounts after every stop or cancel.
                if (locationCounts.isEmpty()) {
                    VideoManager.getInstance().getRecord().setStartLocation(data);
                }
                // Fixes are bucketed by the exact latitude and longitude text. Two readings that
                // differ in any digit count as two places, and recordStatsAndLocate compares the
                // number of buckets with the number of fixes.
                String key = data.getLatitude() + " " + data.getLongitude();
                if (locationCounts.containsKey(key)) {
                    locationCounts.put(key, locationCounts.get(key) + 1);
                } else {
                    locationCounts.put(key, 1);
                }
            } else {
                return;
            }
            // Each successful fix overwrites the fallback location, so the fallback ends as the
            // most recent fix.
            VideoManager.getInstance().getRecord().setFallbackLocation(data);
        }
    };
    /**
     * 停止录制的原因
     */
    private int stopReason;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2529b331266d127ec0dbebcbb4dc95f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2529b331266d127ec0dbebcbb4dc95f3");
            return;
        }
        super.onCreate(savedInstanceState);

        // From Lollipop the status bar is painted with the black background colour; from
        // Marshmallow the system UI visibility flags are also cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.poi_video_bg_black));


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = window.getDecorView();
                decor.setSystemUiVisibility(0);//清除状态栏的显示标记
            }
        }


        setContentView(R.layout.activity_shoot_video);
        // Only the service handles are looked up here. The listeners are registered in onResume
        // and unregistered in onPause.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // permissionDialogShown starts false on each new instance, so the intro dialog opens on
        // each creation of this activity.
        if (!permissionDialogShown) {
            permissionDialogShown = true;
            // 展示拍摄引导弹窗
            GuideDialog.GuideDialogListener listener = new GuideDialog.GuideDialogListener() {
                @Override
                public void onConfirm() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf657152880653371ed42d57fdcf2fe6", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf657152880653371ed42d57fdcf2fe6");
                        return;
                    }
                    // Stops the intro hint video before the permission flow begins.
                    releasePlayer();
                    checkPermissionsAndStart();
                }

                @Override
                public void onExtraClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fda697b5af8a1a8de9a6fa3d3833c06e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fda697b5af8a1a8de9a6fa3d3833c06e");
                        return;
                    }
                    // A non-blank extra on the initial step opens that URL as a preview. A null,
                    // empty or whitespace-only extra makes the click do nothing.
                    String url = VideoManager.getInstance().getInitialStep().getExtra();
                    if (!TextUtils.isEmpty(url) && (url.trim().length() != 0)) {
                        PageNavigator.jumpToPreview(ShootVideoActivity.this, "previewTypeUrl", url);
                        return;
                    }
                }

                @Override
                public void onClose() {
                    // Closing the intro dialog leaves the screen; onDestroy then reports the
                    // unfinished shoot to the manager.
                    finish();
                }
            };

            DialogUtils.showListDialog(this, listener);

            // Plays the initial step's hint video while the dialog is open. Index -1 selects the
            // initial step and skips the vibration.
            playTagHint(-1);
        }

        // Starts with empty sensor tallies and location counts.
        resetState();
    }

    /**
     * Builds the preview, the recorder and the controls once. viewsInitialized makes later calls
     * return early; such calls come after a permission grant or from the delayed call in onResume.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d189fced0755ffb12a7b0ff92e0c458a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d189fced0755ffb12a7b0ff92e0c458a");
            return;
        }
        if (viewsInitialized) {
            return;
        }
        viewsInitialized = true;

        rootView = findViewById(R.id.shoot_video_root_view);
        // Picks the bottom bar tint from the screen shape: height over width below 2 gets the
        // black_70 colour, otherwise black_80. Example: 1080 x 2340 gives 2.17 and uses black_80;
        // 1080 x 1920 gives 1.78 and uses black_70.
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (PatchProxy.isSupport(new Object[]{v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom}, this, changeQuickRedirect, false, "a04bdcd347769b0a98cadbe55102c5c2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom}, this, changeQuickRedirect, false, "a04bdcd347769b0a98cadbe55102c5c2");
                    return;
                }

                // A zero width makes the float ratio infinite or NaN, and both fail the below-2
                // test, so black_80 is used.
                float ratio = (float) (bottom - top) / (right - left);

                if (bottomView != null) {
                    bottomView.setBackgroundColor(getResources().getColor(ratio < 2 ? R.color.poi_video_bg_black_70 : R.color.poi_video_bg_black_80));
                }
            }
        });
        rotationGuideView = findViewById(R.id.shoot_video_rotation_guide_view);
        surfaceView = findViewById(R.id.record_view);
        surfaceView.setFocusable(true);
        // Tapping the preview asks the recorder to focus. recorder is assigned a few statements
        // later in this method, before any click can be handled on the main thread.
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "685257bc56d1e323272eac8da8bb062b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "685257bc56d1e323272eac8da8bb062b");
                    return;
                }
                recorder.focus();
            }
        });

        // The recorder reports back through recordListener, which drives recordState. It gets the
        // surface holder here, and again in onResume after onPause has released it.
        recorder = new VideoRecorder(recordListener);
        recorder.attach(this);

        surfaceView.setVisibility(View.VISIBLE);
        recorder.setSurfaceHolder(surfaceView.getHolder());
        bottomView = findViewById(R.id.shoot_video_bottom_view);
        bottomView.setCallback(new ShootVideoBottomView.ShootCallback() {

            @Override
            public void onCancel() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6fb990dd0d671840212ed8dbb46fafb5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6fb990dd0d671840212ed8dbb46fafb5");
                    return;
                }
                LogUtils2.logInfo(logTag, "onShootStart");
                beginShoot();

                playTagHint(0);
            }

            @Override
            public void onStepDone(int index, boolean isLast) {
                if (PatchProxy.isSupport(new Object[]{index, new Byte(isLast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "bba9340e844fcbf419e230884663f808", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{index, new Byte(isLast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "bba9340e844fcbf419e230884663f808");
                    return;
                }
                LogUtils2.logInfo(logTag, "onStep" + index);

                // Finishing step n plays the hint of step n + 1. An index past the last message
                // plays nothing and does not vibrate.
                playTagHint(index + 1);

                List<VideoStep> steps = VideoManager.getInstance().getRecord().getSteps();
                // init_step is the index carried by the first step message. If there is no first
                // message, the step is not recorded at all.
                int init_step = -1;
                if (VideoManager.getInstance().getStepMessage(INITIAL_RECORD_INDEX) != null) {
                    // 起始步骤的序号
                    init_step = VideoManager.getInstance().getStepMessage(INITIAL_RECORD_INDEX).getIndex();
                }
                if (init_step == -1) {
                    return;
                }
                if (index == init_step) {
                    // 回到起始步骤时清空已记录的步骤
                    steps.clear();
                }
                VideoStep tagModel = new VideoStep();
                // The last step is stored with time -1 and gets no marker. Other steps store the
                // elapsed whole seconds converted to milliseconds.
                if (isLast) {
                    tagModel.setTime(-1);
                } else {
                    VideoUtils.getVideoDuration(VideoManager.getInstance().getRecord().getFilePath());
                    tagModel.setTime(TimeUtils.secondsToMillis(elapsedSeconds));
                    // 打点

                    View line = new View(ShootVideoActivity.this);
                    line.setBackground(new ColorDrawable(getResources().getColor(R.color.poi_video_bg_white)));
                    int width = (int) getResources().getDimension(R.dimen.video_shoot_tag_width);
                    int height = (int) getResources().getDimension(R.dimen.video_shoot_tag_height);
                    ConstraintLayout.LayoutParams lParams = new ConstraintLayout.LayoutParams(width, height);
                    lParams.topToTop = R.id.video_progress_bar;
                    lParams.bottomToBottom = R.id.video_progress_bar;
                    lParams.startToStart = R.id.video_progress_bar;
                    lParams.endToEnd = R.id.video_progress_bar;
                    // Places the marker along the progress bar by the fraction of the maximum
                    // length elapsed. Example: 45 s of a 120 s maximum gives a bias of 0.375. The
                    // marker is kept in tagViews so removeTagViews can detach it.
                    lParams.horizontalBias = (float) elapsedSeconds / VideoManager.getInstance().getMaxLength();
                    rootView.addView(line, lParams);
                    tagViews.add(line);
                }
                // Details are looked up relative to init_step. Example: with init_step 1, index 3
                // reads step message 2.
                tagModel.setDetail(VideoManager.getInstance().getStepMessage(index - init_step));
                steps.add(tagModel);
            }

            @Override
            public void onAllDone() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0dce5865d9933aa206c6c4aab831b09a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0dce5865d9933aa206c6c4aab831b09a");
                    return;
                }
                LogUtils2.logInfo(logTag, "onShootEnd");
                // If the upload page was already opened, finishing again just opens it again.
                // Otherwise a DONE stop leads to onStopped, which opens it once the recorder has
                // stopped.
                if (pendingUpload) {
                    gotoUpload();
                } else {
                    stopRecord(
                            RECORD_STOP_DONE);
                }
            }

            @Override
            public boolean canAdvance(int index) {
                if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, "8f23cb88b4e357198120bd3c394c117b", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, "8f23cb88b4e357198120bd3c394c117b");
                }
                // Index -1 is allowed only in READY, and guideIndex through lastIndex only in
                // RECORDING. Any other index is refused.
                if (index == -1) {
                    return recordState == RECORDING_STATE_READY;
                } else if ((index >= ShootVideoBottomView.guideIndex)
                        && (index <= ShootVideoBottomView.lastIndex)) {
                    return recordState == RECORDING_STATE_RECORDING;
                }
                return false;
            }
        });

        cancelButton = findViewById(R.id.video_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "9ef09a90cf8686d72c32480fcec79e72", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "9ef09a90cf8686d72c32480fcec79e72");
                    return;
                }
                // The cancel button uses the same confirmation as the back key.
                onBackPressed();
            }
        });

        currentTimeText = findViewById(R.id.video_time_length_current);
        allTimeText = findViewById(R.id.video_time_length_all);

        // The total is fixed from the manager's maximum length when the views are built.
        allTimeText.setText(getResources().getString(R.string.poi_video_time_all,
                TimeUtils.formatDuration(VideoManager.getInstance().getMaxLength())));

        progressBar = findViewById(R.id.video_progress_bar);

        timeNotEnoughArrow = findViewById(R.id.time_not_enough_arrow);
        timeNotEnoughText = findViewById(R.id.time_not_enough_text);

        // The guide page can open here, on the first build of the views.
        showGuideIfNeeded();
    }

    /**
     * Positions the warning arrow and fills in the warning text from the manager's time tag, then
     * shows or hides both. Before initViews has found the views it does nothing.
     */
    private void setTimeNotEnoughVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6fd027c9d174f92a16a0aabffc9c483a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6fd027c9d174f92a16a0aabffc9c483a");
            return;
        }
        if (timeNotEnoughText == null || timeNotEnoughArrow == null) {
            return;
        }

        ConstraintLayout.LayoutParams lParams = (ConstraintLayout.LayoutParams) timeNotEnoughArrow.getLayoutParams();
        // The arrow marks where the last tag seconds begin. Example: a 30 s tag on a 120 s maximum
        // gives a bias of 1 - 0.25 = 0.75.
        lParams.horizontalBias = 1 - (float) VideoManager.getInstance().getTimeTag() / VideoManager.getInstance().getMaxLength();
        timeNotEnoughArrow.setLayoutParams(lParams);
        String text;
        int timeTag = VideoManager.getInstance().getTimeTag();
        // The text format depends on the tag. Whole minutes use the minutes string (120 gives 2),
        // under a minute uses the seconds string (45), and otherwise minutes and seconds are used
        // (90 gives 1 and 30). A tag of 0 takes the minutes branch with 0.
        int leftSeconds = timeTag % 60;
        if (leftSeconds == 0) {
            text = getResources().getString(R.string.poi_video_time_not_enough_m, timeTag / 60);
        } else if (timeTag < 60) {
            text = getResources().getString(R.string.poi_video_time_not_enough_s, timeTag);
        } else {
            text = getResources().getString(R.string.poi_video_time_not_enough_m_s, timeTag / 60, leftSeconds);
        }
        timeNotEnoughText.setText(text);
        timeNotEnoughText.setVisibility(visible ? View.VISIBLE : View.GONE);
        timeNotEnoughArrow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b97a91c7530869d6f0c8f4c4f9a25053", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b97a91c7530869d6f0c8f4c4f9a25053");
            return;
        }
        super.onResume();

        AnalyticsTracker.trackPageView(this, "c_pdc_qkqxx6ps");

        // The gyroscope uses the normal rate. The accelerometer and the magnetic field ask for a
        // 500000 microsecond period, about two events a second. All three feed sensorListener and
        // are unregistered together in onPause.
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(
                        Sensor.TYPE_GYROSCOPE),
                SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(
                        Sensor.TYPE_ACCELEROMETER),
                500000);
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                500000);

        // Before the views exist there are two cases. When hasGrantedPermission is true (the case
        // checkPermissionsAndStart handles with a request), only the permission rows are refreshed
        // if the dialog is showing. When it is false, the views are built after 100 ms and the
        // dialog is hidden.
        if (!viewsInitialized) {
            if (hasGrantedPermission()) {
                if (inflatePermissionDialog().getVisibility() == View.VISIBLE) {
                    LinearLayout listView = inflatePermissionDialog().findViewById(R.id.permission_dialog_list);
                    // Only PermissionItemView children are refreshed; the divider views between
                    // them are skipped.
                    for (int i = 0; i < listView.getChildCount(); i++) {
                        View child = listView.getChildAt(i);
                        if (child instanceof PermissionItemView) {
                            ((PermissionItemView) child).refresh();
                        }
                    }
                }
            } else {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c77984163e7923a02470082563e2c960", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c77984163e7923a02470082563e2c960");
                            return;
                        }

                        initViews();
                    }
                }, 100);
                inflatePermissionDialog().setVisibility(View.GONE);
            }
        } else if (recorder != null) {
            // The views already exist, but onPause released the recorder and hid the surface. The
            // surface is shown again and its holder handed back to the recorder on the next
            // main-loop pass.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "76b215d8559d8ce6872d486c9aade107", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "76b215d8559d8ce6872d486c9aade107");
                        return;
                    }

                    surfaceView.setFocusable(true);
                    surfaceView.setVisibility(View.VISIBLE);
                    recorder.setSurfaceHolder(surfaceView.getHolder());

                }
            }, 0);
        }

        // Location tracking restarts on every resume; stopLocating dropped the previous loader.
        startLocating();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e1279b65bb83420389c35cd7caf3d8cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e1279b65bb83420389c35cd7caf3d8cb");
            return;
        }
        super.onPause();

        // Stops all three sensors and the timed location loader together, so nothing is counted
        // while paused.
        sensorManager.unregisterListener(sensorListener);
        stopLocating();

        // A take in progress is cancelled, not kept. stopRecord acts only in RECORDING, and the
        // posted restore resets the controls before the recorder is released and the surface
        // hidden.
        if (viewsInitialized && recorder != null) {
            stopRecord(RECORD_STOP_CANCEL);
            restoreRecordView();
            recorder.release();
            surfaceView.setVisibility(View.INVISIBLE);
            surfaceView.setFocusable(false);
        }

        // Any hint video is stopped, whether or not the views were built.
        releasePlayer();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "32f2cfef7c271a64f88c9d47d2523706", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "32f2cfef7c271a64f88c9d47d2523706");
            return;
        }
        // Pending ticks are removed so none runs after destruction. A take still in RECORDING is
        // cancelled.
        timerHandler.removeMessages(0);
        stopRecord(RECORD_STOP_CANCEL);

        super.onDestroy();

        // Leaving reports error 1005 to the manager unless the upload page returned result 1 or
        // the manager already reports itself finished.
        if (!resultReturned && !VideoManager.getInstance().isFinished()) {
            VideoManager.getInstance().onError(1005, "shoot video not success");
        }
    }

    private void gotoUpload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8146f997eb17ed7ce3192e4d106fe554", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8146f997eb17ed7ce3192e4d106fe554");
            return;
        }
        // Posted so the jump runs after the current recorder or dialog callback. pendingUpload
        // records that the upload page was opened; onAllDone reads it and restoreRecordView clears
        // it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6cf086c9b341b6029844833c91701859", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6cf086c9b341b6029844833c91701859");
                    return;
                }
                LogUtils2.logInfo(logTag, "goto upload");
                pendingUpload = true;
                PageNavigator.jumpToUpload(ShootVideoActivity.this, "from_page_shoot_video");
            }
        });
    }

    private void beginShoot() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2cb5a9921b89afe95b5cf00663bb5be3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2cb5a9921b89afe95b5cf00663bb5be3");
            return;
        }
        LogUtils2.logInfo(logTag, "beginShoot");

        // Each take gets a new record, with its directory from clearVideoCache and a generated
        // file name. It replaces the manager's record before startRecord, which reads the file
        // path from it.
        VideoRecord record = new VideoRecord(AppFileUtils.clearVideoCache(this),
                AppFileUtils.generateVideoFileName());

        record.setKey(VideoManager.getInstance().getUploadUrl());

        VideoManager.getInstance().setRecord(record);

        startRecord();
        // First tick after 500 ms. Each tick schedules the next while the take is starting or
        // recording.
        timerHandler.sendEmptyMessageDelayed(0, 500);
    }

    private void updateProgress(int time) {
        if (PatchProxy.isSupport(new Object[]{time}, this, changeQuickRedirect, false, "ec71b0ae9e91b443724132f0f756e08a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{time}, this, changeQuickRedirect, false, "ec71b0ae9e91b443724132f0f756e08a");
            return;
        }
        // Shows the elapsed time and sets the bar to time * 1000 / maximum in integer arithmetic.
        // Example: 30 s of a 120 s maximum gives 250.
        currentTimeText.setText(TimeUtils.formatDuration(time));
        progressBar.setProgress(time * 1000 / VideoManager.getInstance().getMaxLength());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "abc9f3da5d618e840268a2748b9beb61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "abc9f3da5d618e840268a2748b9beb61");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Only UPLOAD_REQUEST_CODE results are handled. Code 0 resets for a reshoot. Code 1 marks
        // the result as returned, so onDestroy reports nothing, and closes. Code 2 closes and
        // leaves the error report to onDestroy. Other codes are ignored.
        if (requestCode == UPLOAD_REQUEST_CODE) {
            if (resultCode == 0) {
                restoreRecordView();
            } else if (resultCode == 1) {
                resultReturned = true;
                finish();
            } else if (resultCode == 2) {
                finish();
            }
        }
    }

    /**
     * Puts the screen back to a fresh take. Before initViews it does nothing; otherwise the work
     * runs on the main handler.
     */
    private void restoreRecordView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4246ae6b58d323e1114dc843b6a5a848", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4246ae6b58d323e1114dc843b6a5a848");
            return;
        }
        if (!viewsInitialized) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3af0fd512b912adec39d2da2705df701", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3af0fd512b912adec39d2da2705df701");
                    return;
                }
                // Clears the upload mark and re-enables the time warning, so both apply again on
                // the next take.
                pendingUpload = false;
                guideEnabled = true;
                // Lets the timer show the max-length dialog again on the next take.
                timerHandler.setMaxLengthShown(false);

                bottomView.reset();

                updateProgress(0);

                removeTagViews();

                currentTimeText.setBackgroundColor(getResources().getColor(R.color.transparent));
                // Cancels the take only if it is still RECORDING. In any other state this call is
                // ignored.
                stopRecord(RECORD_STOP_CANCEL);
                releasePlayer();
            }
        });
    }

    private void removeTagViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "725b5b2fa26883e4b42458df5332ea90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "725b5b2fa26883e4b42458df5332ea90");
            return;
        }
        // Removes each stored marker that is still a child of rootView. Null entries and markers
        // already detached are skipped.
        for (View view : tagViews) {
            if (view != null) {
                ViewParent parent = view.getParent();
                if (parent == rootView) {
                    rootView.removeView(view);
                }
            }
        }
    }

    private boolean hasGrantedPermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae1e975baf5ae8da212588128459bbff", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae1e975baf5ae8da212588128459bbff");
        }
        // Column 0 of each row is the permission kind and column 1 its description. Returns true
        // as soon as any check result is zero or below, and false only when every check is above
        // zero. Callers treat true as the case that needs a permission request. An empty list
        // returns false.
        for (String[] per : permissions) {
            if (Privacy.createPermissionGuard().checkPermission(this, per[0], per[1]) <= 0) {
                return true;
            }
        }
        return false;
    }

    private void checkPermissionsAndStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c61e5a777b7d0f53ebd5a5ab2e5654bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c61e5a777b7d0f53ebd5a5ab2e5654bd");
            return;
        }
        // When hasGrantedPermission is false, the views are built straight away with no request.
        if (!hasGrantedPermission()) {
            initViews();
            return;
        }
        permissionRequested = true;

        // Splits the permission rows into parallel lists of kinds and descriptions, kept in list
        // order for the ordered request.
        List<String> kinds = new ArrayList<>();
        List<String> descriptions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            kinds.add(permissions[i][0]);
            descriptions.add(permissions[i][1]);
        }

        PermissionRequester.requestPermissionsInOrder(this, kinds, descriptions, new PermissionCallback() {
            @Override
            public void notifyResult(String permissionKind, boolean grant, int grantResult) {
                if (PatchProxy.isSupport(new Object[]{permissionKind, new Byte(grant ? (byte) 1 : (byte) 0), Integer.valueOf(grantResult)}, this, changeQuickRedirect, false, "24e7c0322dcb72557f870684b990501e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{permissionKind, new Byte(grant ? (byte) 1 : (byte) 0), Integer.valueOf(grantResult)}, this, changeQuickRedirect, false, "24e7c0322dcb72557f870684b990501e");
                    return;
                }
                // Each result is handled on the main handler, because the views and the dialog are
                // touched here.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c6d1c6beb59d456e83480b7e912a0336", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c6d1c6beb59d456e83480b7e912a0336");
                            return;
                        }
                        // A granted result builds the views; initViews ignores repeats, so several
                        // grants are harmless. A denial shows the permission dialog and rebuilds
                        // its rows, clearing the old rows first because addPermissionItems only
                        // appends.
                        if (grant) {
                            initViews();
                        } else {
                            View dialog = inflatePermissionDialog();
                            dialog.setVisibility(View.VISIBLE);
                            LinearLayout listView = dialog.findViewById(R.id.permission_dialog_list);
                            listView.removeAllViews();
                            addPermissionItems(listView);
                        }
                    }
                });
            }

        });
    }

    private void addPermissionItems(LinearLayout listView) {
        if (PatchProxy.isSupport(new Object[]{listView}, this, changeQuickRedirect, false, "7096a2ea1f42dc37341159166facfc35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listView}, this, changeQuickRedirect, false, "7096a2ea1f42dc37341159166facfc35");
            return;
        }
        int[][] per = VideoManager.getInstance().getPermissions();
        for (int i = 0; i < permissions.length; i++) {
            // The two arrays are read in parallel. The manager's table needs at least as many rows
            // as the permission list, and a row is listed only when its third value is 1. Each
            // call appends rows and dividers; the caller clears the existing ones first.
            if (per[i][2] == 1) {
                // Each listed row pairs the permission entry with the manager's row of the same
                // index and is followed by a one-pixel divider.
                PermissionItemView child = new PermissionItemView(this);
                child.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                child.setPermissionInfo(permissions[i], per[i]);
                listView.addView(child);

                View line = new View(ShootVideoActivity.this);
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                line.setBackgroundColor(getResources().getColor(R.color.poi_video_divide_line_color));
                line.setLayoutParams(lParams);
                listView.addView(line);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8cc686e1de75c4b0d3b6b0e685035986", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8cc686e1de75c4b0d3b6b0e685035986");
            return;
        }
        // Records the back click, then always asks for confirmation. The screen is left only
        // through the dialog callbacks, which call super.onBackPressed.
        AnalyticsTracker.trackModelClick(this, "c_pdc_qkqxx6ps", "b_pdc_9xhsjbfd_mc");

        // loged false means no videoError event, and the dialog's onStart choice restores the view
        // instead of leaving.
        showErrorDialog(getString(R.string.poi_video_shoot_cancel), false);
    }

    private void showErrorDialog(String errorMessage, boolean loged) {
        if (PatchProxy.isSupport(new Object[]{errorMessage, new Byte(loged ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "042ff782127575c0b0071599675007d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorMessage, new Byte(loged ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "042ff782127575c0b0071599675007d9");
            return;
        }
        // Only one confirmation at a time: while errorDialogShown is set, further calls are
        // ignored. This covers the back key, recorder errors and the timer's max-length check.
        if (errorDialogShown) {
            return;
        }

        if (loged) {
            // Error cases report a videoError event with the value 1000 before the dialog opens.
            BabelUtils.reportEvent("videoError", null, 1000L);
        }

        AnalyticsTracker.trackModelView(this, "c_pdc_qkqxx6ps", "b_pdc_9xhsjbfd_mv");

        errorDialogShown = true;

        VideoStateCallback callback = new VideoStateCallback() {
            @Override
            public void onStart() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "332d174e6da5940630061cab41df9328", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "332d174e6da5940630061cab41df9328");
                    return;
                }
                AnalyticsTracker.trackModelClick(ShootVideoActivity.this, "c_pdc_qkqxx6ps", "b_pdc_lu6dmljd_mc");
                if (loged) {
                    // Calls the framework's back handling directly; this class's own override
                    // would only reopen the dialog.
                    ShootVideoActivity.super.onBackPressed();
                } else {
                    restoreRecordView();
                }
                // Both callbacks clear the flag, so a later error or back press can open a new
                // dialog.
                errorDialogShown = false;
            }

            @Override
            public void onFinish() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f8b45718594be29d5bb271d41255669f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f8b45718594be29d5bb271d41255669f");
                    return;
                }
                AnalyticsTracker.trackModelClick(ShootVideoActivity.this, "c_pdc_qkqxx6ps", "b_pdc_zc1fybdf_mc");
                // onFinish always leaves the screen, whichever case opened the dialog.
                ShootVideoActivity.super.onBackPressed();
                errorDialogShown = false;
            }
        };

        DialogUtils.showConfirmDialog(this, errorMessage, getString(R.string.poi_video_shoot_back_cancel),
                getString(R.string.poi_video_upload_reShoot),
                callback);
    }

    private View inflatePermissionDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ff14433350dec5008d90995ec784567", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ff14433350dec5008d90995ec784567");
        }
        // Inflates the stub only once and returns the same view on later calls.
        if (permissionDialogView == null) {
            ViewStub viewStub = findViewById(R.id.permission_dialog);
            permissionDialogView = viewStub.inflate();

            // These lookups run after inflation, so they find the close and bottom buttons inside
            // the inflated layout. Close finishes the activity.
            findViewById(R.id.permission_dialog_close).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "854573e27bf5966d811ea72ae427118c", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "854573e27bf5966d811ea72ae427118c");
                                return;
                            }

                            finish();
                        }
                    });

            View tryAgainButton = findViewById(R.id.permission_dialog_bottom_btn);

            tryAgainButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "51302c14837e29bd05b6d674438f5c1f", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "51302c14837e29bd05b6d674438f5c1f");
                                return;
                            }

                            // The bottom button only hides the dialog. It starts disabled, and
                            // nothing here enables it.
                            permissionDialogView.setVisibility(View.GONE);
                        }
                    });
            tryAgainButton.setEnabled(false);
            // The dialog starts hidden; callers set it visible when a permission is denied.
            permissionDialogView.setVisibility(View.GONE);
        }
        return permissionDialogView;
    }

    private void recordStatsAndLocate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fdc6864d07e14ebc58671ff0a6aeafb9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fdc6864d07e14ebc58671ff0a6aeafb9");
            return;
        }
        Date date = new Date();
        // The record's URL field gets the current local time as 14 digits, year through seconds.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String token = simpleDateFormat.format(date);

        VideoManager.getInstance().getRecord().setUrl(token);

        double gpsValidRate = -1;
        double accelValidRate = -1;
        double magValidRate = -1;

        // Each sensor percentage is over-limit ticks divided by all ticks, times 100. It is -1
        // when no non-zero sample was seen or no ticks were counted. Example: 3 over-limit
        // gyroscope ticks out of 60 give 5.0.
        int[][] tick = tickCounts;
        int tickGyroTotal = tick[0][0] + tick[0][1];
        if (!hasSamples[0]) {
            gpsValidRate = -1;
        } else if (tickGyroTotal == 0) {
            gpsValidRate = -1;
        } else {
            gpsValidRate = (double) tick[0][0] / tickGyroTotal * 100;
        }

        int tickAccelTotal = tick[1][0] + tick[1][1];
        if (!hasSamples[1]) {
            accelValidRate = -1;
        } else if (tickAccelTotal == 0) {
            accelValidRate = -1;
        } else {
            accelValidRate = (double) tick[1][0] / tickAccelTotal * 100;
        }

        // The location figure is distinct places minus one over fixes minus one, times 100. It is
        // -1 with no fixes, 0 with one fix, and 100 when every fix is a different place. Example:
        // 10 fixes in 4 places give 3 / 9 * 100 = 33.3.
        int locationCount = locationCounts.size();

        int totalLocationCount = 0;
        int maxLocationCount = 0;
        String newestLocation = "";
        // Sums all fixes and keeps the most frequent key. On ties, the first key met in HashMap
        // iteration order wins, because only a strictly larger count replaces it.
        for (HashMap.Entry<String, Integer> entry : locationCounts.entrySet()) {
            totalLocationCount = totalLocationCount + entry.getValue();

            if (entry.getValue() > maxLocationCount) {
                newestLocation = entry.getKey();
                maxLocationCount = entry.getValue();
            }
        }
        if (totalLocationCount == 0) {
            magValidRate = -1;
        } else if (totalLocationCount == 1) {
            magValidRate = 0;
        } else {
            magValidRate = (locationCount - 1.0) / (totalLocationCount - 1) * 100;
        }

        VideoManager.getInstance().getRecord().setLatitude(gpsValidRate);
        VideoManager.getInstance().getRecord().setLongitude(accelValidRate);
        VideoManager.getInstance().getRecord().setAltitude(magValidRate);

        // A separate one-shot loader with a 6000 ms timeout fetches a location for the record. It
        // does not depend on the timed loader used during recording.
        MasterLocator locator = new MasterLocatorFactoryImpl().createMasterLocator(this.getApplicationContext(), (OkHttpClient) null, null, null, 1, 0);
        LoadConfig config = new LoadConfigImpl();
        config.set("locationTimeout", "6000");

        Loader<MtLocation> locationLoader = PrivacyLocator.create((com.meituan.android.privacy.locate.lifecycle.LocateLifecycle) null, PermissionTokens.resolveToken("Locate.once"), locator)
                .createLoader(this.getApplicationContext(), LocationLoaderFactory.LoadStrategy.normal, config);

        // When the factory returns no loader, no listener is registered and no location is stored.
        if(locationLoader != null) {
        locationLoader.registerListener(0, new Loader.OnLoadCompleteListener() {

            // A failed result restarts loading up to 5 times, so at most 6 results are handled.
            // The sixth failure stores whatever came back, possibly null, and stops.
            int retryTime = 0;

            @Override
            public void onLoadComplete(Loader loader, Object data) {
                handleLocation(loader, (MtLocation) data);
            }

            public void handleLocation(Loader<MtLocation> loader, MtLocation data) {
                if (PatchProxy.isSupport(new Object[]{loader, data}, this, changeQuickRedirect, false, "f9042ba164c99f209dc5f66a866688e6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{loader, data}, this, changeQuickRedirect, false, "f9042ba164c99f209dc5f66a866688e6");
                    return;
                }
                if (data != null && (data.getStatusCode() == 0)) {
                    LogUtils2.logError(logTag, "getLocation success");
                    VideoManager.getInstance().getRecord().setLocation(data);
                    // After a success the listener removes itself and loading stops, so no later
                    // result overwrites the stored location.
                    loader.unregisterListener(this);
                    loader.stopLoading();
                } else if (retryTime < 5) {
                    LogUtils2.logError(logTag, "getLocation fail, retry: " + retryTime);
                    retryTime++;
                    loader.startLoading();
                } else {
                    LogUtils2.logError(logTag, "getLocation cancel");
                    VideoManager.getInstance().getRecord().setLocation(data);
                    loader.unregisterListener(this);
                    loader.stopLoading();
                }
            }
        });
        locationLoader.startLoading();}
    }

    private void startRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "125994beeb9fd295495564b041e2b63e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "125994beeb9fd295495564b041e2b63e");
            return;
        }
        // Acts only in READY with a recorder. It moves to BEGIN_RECORDING, highlights the time
        // label and starts recording to the current record's path; onStarted later moves to
        // RECORDING. In any other state nothing starts, and the first timer tick then finds no
        // take and stops itself.
        if (recordState == RECORDING_STATE_READY && recorder != null) {
            LogUtils2.logInfo(logTag, "recorderView startRecord");

            setRecordState(RECORDING_STATE_BEGIN_RECORDING);

            currentTimeText.setBackgroundResource(R.drawable.shoot_time_bg);

            recorder.startRecord(VideoManager.getInstance().getRecord().getFilePath());
        }
    }

    private void stopRecord(int reason) {
        if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, false, "bb195b5a783fc2af83b4ed8389673a9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, false, "bb195b5a783fc2af83b4ed8389673a9b");
            return;
        }
        // Acts only while RECORDING; calls in BEGIN_RECORDING or TO_BE_STOPPING are ignored.
        // stopReason is stored first so that onStopped can read it. DONE and MAX_LENGTH use
        // stopRecord, whose onStopped stores the take. Other reasons use cancelRecord, which ends
        // in onCanceled.
        if (recordState == RECORDING_STATE_RECORDING && recorder != null) {
            LogUtils2.logInfo(logTag, "recorderView stopRecord");

            stopReason = reason;

            if (reason == RECORD_STOP_DONE || reason == RECORD_STOP_MAX_LENGTH) {
                setRecordState(RECORDING_STATE_TO_BE_STOPPING);
                recorder.stopRecord();
            } else {
                setRecordState(RECORDING_STATE_TO_BE_STOPPING);
                recorder.cancelRecord();
            }
        }
    }

    private void showGuideIfNeeded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ae9db7caad4eb6275a6c4d771c3ab03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ae9db7caad4eb6275a6c4d771c3ab03");
            return;
        }
        // The guide is marked as shown before navigating, so it opens only while GuidePrefs
        // reports it unseen. VideoExecutor's debug flag picks which of the two pages opens.
        if (!GuidePrefs.isGuideShown(this)) {
            LogUtils2.logInfo(logTag, "goto guide");
            GuidePrefs.setGuideShown(this);

            PageNavigator.jumpToWebPage(this, VideoExecutor.getInstance().isDebugMode() ? "https://m.staging.example/poi/paidian/intro/v2" : "https://m.app.example/poi/paidian/intro/v2");
        }
    }

    private void syncTagModels() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "441eda3cfd0db488b6467eca15035221", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "441eda3cfd0db488b6467eca15035221");
            return;
        }
        // Pads the record's steps to one per step message. Entries are added from the current
        // count up to the message count, with details only and no time. Example: 2 steps and 5
        // messages add messages 2, 3 and 4. Nothing changes when the steps already reach the
        // count.
        List<VideoStep> steps = VideoManager.getInstance().getRecord().getSteps();
        int size = VideoManager.getInstance().getStepMessages().size();
        if (size <= steps.size()) {
            return;
        }
        for (int i = steps.size(); i < size; i++) {
            VideoStep tagModel = new VideoStep();
            tagModel.setDetail(VideoManager.getInstance().getStepMessage(i));
            steps.add(tagModel);
        }
    }

    private void resetState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "27dfc4e95dc7f3ffbdb158a1b949cd94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "27dfc4e95dc7f3ffbdb158a1b949cd94");
            return;
        }
        // Zeros both rows of tick counters, drops the sample flags and forgets all location
        // buckets. It runs at creation and after every stop or cancel.
        for (int[] ints : tickCounts) {
            Arrays.fill(ints, 0);
        }
        Arrays.fill(hasSamples, false);

        locationCounts.clear();
    }

    private void startLocating() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cfd6d9551d88506a88cc94539530bea1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cfd6d9551d88506a88cc94539530bea1");
            return;
        }
        // The locator is built only once per activity.
        if (locator == null) {
            locator = new MasterLocatorFactoryImpl().createMasterLocator(this.getApplicationContext(), (OkHttpClient) null, null, null, 1, 0);
        }
        // The timed loader delivers every 2000 ms with a 6000 ms timeout. It is built when none
        // exists: on the first resume, or after stopLocating dropped it.
        if (locationLoader == null) {
            LoadConfig config = new LoadConfigImpl();
            config.set("locationTimeout", "6000");
            config.set("deliverInterval", "2000");
            config.set("cacheValidTime", "1000");
            config.set("gpsMinDistance", "0");
            config.set("IsGearsResultNeedBearingWhenGpsLost", "TRUE");
            config.set("isGearsResultNeedBearingForce", "TRUE");
            locationLoader = PrivacyLocator.create((com.meituan.android.privacy.locate.lifecycle.LocateLifecycle) null, PermissionTokens.resolveToken("Locate.once"), locator)
                    .createLoader(this.getApplicationContext(), LocationLoaderFactory.LoadStrategy.timer, config);
        }
        try {
            // A loader that is already started has the callback removed before it is registered
            // again. Any exception here is printed and location tracking is skipped for this
            // resume.
            if (locationLoader.isStarted()) {
                locationLoader.unregisterListener(locationCallback);
            }
            locationLoader.registerListener(0, locationCallback);
            locationLoader.startLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void stopLocating() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e921f073e75e138676928f101ded95a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e921f073e75e138676928f101ded95a");
            return;
        }
        // Unregisters the callback, stops the loader and drops it, so the next startLocating
        // builds a new one. The locator is kept.
        if (locationLoader != null) {
            if (locationLoader.isStarted()) {
                try {
                    locationLoader.unregisterListener(locationCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            locationLoader.stopLoading();
            locationLoader = null;
        }
    }

    /**
     * Plain assignment with no transition checks. The callers keep the order IDLE, READY,
     * BEGIN_RECORDING, RECORDING, TO_BE_STOPPING, READY, with ERROR set from onError.
     */
    public void setRecordState(int recordState) {
        this.recordState = recordState;
    }

    private void computeOrientation(SensorEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "ba22e355c478b01401d252efafa2db90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "ba22e355c478b01401d252efafa2db90");
            return;
        }
        // Only accelerometer and magnetic-field events update the stored vectors. Any other event
        // returns before any computation.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            //记录 加速数据
            accelerometerValues = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            //记录 地磁场 数据
            magnetValues = event.values.clone();
        } else {
            return;
        }

        // getRotationMatrix combines the latest stored acceleration and magnetic vectors, and
        // getOrientation fills azimuth, pitch and roll in radians.
        float[] outR = new float[9];
        float[] values = new float[3];
        //获取旋转矩阵
        SensorManager.getRotationMatrix(outR, null, accelerometerValues, magnetValues);
        //获取手机的旋转角度
        SensorManager.getOrientation(outR, values);
        int retryIndex = (int) Math.toDegrees(values[0]);

        int stepIndex = (int) Math.toDegrees(values[1]);

        int uploadIndex = (int) Math.toDegrees(values[2]);

        // The three angles in whole degrees are written to the manager's public fields on every
        // qualifying event.
        VideoManager.getInstance().retryIndex = retryIndex;
        VideoManager.getInstance().stepIndex = stepIndex;
        VideoManager.getInstance().uploadIndex = uploadIndex;
        int step = -1;
        // Maps roll (third angle) and pitch (second) to a rotation step. Roll strictly between
        // -135 and -45 with pitch strictly between -45 and 45 gives 8. Roll from 46 to 134 with
        // the same pitch range gives 6. Otherwise pitch at or below 0 gives 1 and above 0 gives 3.
        // Example: roll -90 with pitch 10 gives 8; roll 30 with pitch 20 gives 3.
        if (-135 < uploadIndex && uploadIndex < -45 && -45 < stepIndex && stepIndex < 45) {
            step = 8;
        } else if (46 <= uploadIndex && uploadIndex <= 134 && -45 < stepIndex && stepIndex < 45) {
            step = 6;
        } else if (stepIndex <= 0) {
            step = 1;
        } else {
            step = 3;
        }

        final int rotation = step;
        // Posted to the main handler, which then applies the debounce before updating the guide
        // view.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d135e8cde49ec4cde50b5aacfa7e25fd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d135e8cde49ec4cde50b5aacfa7e25fd");
                    return;
                }
                updateRotationGuide(rotation);
            }
        });
    }

    private void updateRotationGuide(int step) {
        if (PatchProxy.isSupport(new Object[]{step}, this, changeQuickRedirect, false, "060bf40d5a364dd8761cc099174ad89a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{step}, this, changeQuickRedirect, false, "060bf40d5a364dd8761cc099174ad89a");
            return;
        }

        long now = System.currentTimeMillis();
        // Ignores a step equal to the last one, and any change within 500 ms of the previous
        // change. Example: 1, then 8 after 300 ms, is dropped; 8 appears only if a later call
        // still reports it after the window. lastStep starts at 1, so step 1 is never pushed
        // first.
        if (lastStep == step || now - lastStepTime < 500) {
            return;
        }
        lastStepTime = now;
        lastStep = step;
        if (rotationGuideView != null) {
            rotationGuideView.showRotation(lastStep);
        }
    }

    private void playTagHint(int tagIndex) {
        if (PatchProxy.isSupport(new Object[]{tagIndex}, this, changeQuickRedirect, false, "2228e46047cd270af2eaa1741f254e03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tagIndex}, this, changeQuickRedirect, false, "2228e46047cd270af2eaa1741f254e03");
            return;
        }
        final String url;
        // Index -1 plays the initial step's content video without vibrating. Other indexes must
        // fall within the step messages; they play that step's content if it is non-blank, and
        // always vibrate once.
        if (tagIndex == -1) {
            url = VideoManager.getInstance().getInitialStep().getContent();
            if (!TextUtils.isEmpty(url) && (url.trim().length() != 0)) {
                playVideo(url);
            }
        } else {
            List<StepDetail> details = VideoManager.getInstance().getStepMessages();
            if (tagIndex < 0 || tagIndex >= details.size()) {
                return;
            }
            url = details.get(tagIndex).getContent();
            // 视频地址
            if (!TextUtils.isEmpty(url) && (url.trim().length() != 0)) {
                // 播放视频
                playVideo(url);
            }
            // Waits 0 ms, then vibrates for 100 ms. Repeat index -1 plays the pattern once.
            final long[] pattern = {
                    0, 100
            };
            if (vibrator != null) {
                vibrator.vibrate(pattern, -1);
            }
        }
    }

    private void playVideo(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "d357d485bf89d0856b167995e7732209", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "d357d485bf89d0856b167995e7732209");
            return;
        }
        try {
            // Any earlier hint player is stopped and released first, so only one hint plays at a
            // time.
            if (player != null) {
                player.stop();
                player.release();
            }

            // A new platform player is created for each hint. It starts once prepared and is
            // released when it completes. Any exception is printed and the hint is skipped.
            player = VideoPlayerFactory.create(PlayerType.TYPE_ANDROID);

            player.setDataSource(path); // 指定需要播放的视频地址
            player.prepareAsync();

            player.setOnPreparedListener(new VideoPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(VideoPlayer mp) {
                    if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, "8c0ce49eef7d0cca6c172b1e5b076dda", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, "8c0ce49eef7d0cca6c172b1e5b076dda");
                        return;
                    }
                    player.start();
                }
            });

            player.setOnCompletionListener(new VideoPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(VideoPlayer mp) {
                    if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, "025a44fb6b536e79d219c877196d8e72", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, "025a44fb6b536e79d219c877196d8e72");
                        return;
                    }
                    releasePlayer();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放提示视频的播放器
     */
    private void releasePlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b90989c553ef4c9e0453dfd35196adb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b90989c553ef4c9e0453dfd35196adb");
            return;
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Ticks every 500 ms on the main looper while a take is starting or recording. It updates
     * progress, shows the time warning and stops the take at the maximum length.
     */
    public class TimerHandler extends Handler {

        /**
         * 录制的最大时长
         */
        public long maxDuration;
        /**
         * 是否已展示最大时长的弹窗
         */
        private boolean maxLengthShown;

        public TimerHandler(Looper looper) {
            super(looper);
            if (PatchProxy.isSupport(new Object[]{ShootVideoActivity.this, looper}, this, changeQuickRedirect, false, "10684bc292e69e1f708b94693a5458c0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{ShootVideoActivity.this, looper}, this, changeQuickRedirect, false, "10684bc292e69e1f708b94693a5458c0");
                return;
            }
            // Read when the activity's field initializer builds this handler, so the maximum stays
            // fixed for this activity's life.
            this.maxDuration = VideoManager.getInstance().getMaxLength();
            this.maxLengthShown = false;
        }

        public void setMaxLengthShown(boolean maxLengthShown) {
            this.maxLengthShown = maxLengthShown;
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "efbd4595f24f7a2acd2bf447eadc9aa3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "efbd4595f24f7a2acd2bf447eadc9aa3");
                return;
            }

            // Message 0 is a tick; message 1 cancels pending ticks.
            switch (msg.what) {
                case 0:
                    long diff;
                    // BEGIN_RECORDING shows 0 s until onStarted sets recordStartTime. RECORDING
                    // uses wall-clock time since then, truncated to whole seconds, so 1999 ms
                    // shows 1.
                    if (recordState == RECORDING_STATE_RECORDING || recordState == RECORDING_STATE_BEGIN_RECORDING) {
                        if (recordState == RECORDING_STATE_RECORDING) {
                            diff = System.currentTimeMillis() - recordStartTime;
                        } else {
                            diff = 0;
                        }
                        elapsedSeconds = (int) (diff / 1000);

                        updateProgress(elapsedSeconds);
                        // At or past the maximum, the take stops with MAX_LENGTH and no further
                        // tick is scheduled. The dialog offering upload or reshoot opens once per
                        // take, and never while an error dialog is open.
                        if (elapsedSeconds >= maxDuration) {
                            stopRecord(RECORD_STOP_MAX_LENGTH);

                            if (!maxLengthShown && !errorDialogShown) {
                                maxLengthShown = true;

                                AnalyticsTracker.trackModelView(ShootVideoActivity.this,
                                        "c_pdc_qkqxx6ps", "b_pdc_fghpyicy_mv");

                                VideoStateCallback callback = new VideoStateCallback() {
                                    @Override
                                    public void onStart() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "883343fcb9ee030aff8b1f9da7e8f285", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "883343fcb9ee030aff8b1f9da7e8f285");
                                            return;
                                        }
                                        AnalyticsTracker.trackModelClick(ShootVideoActivity.this, "c_pdc_qkqxx6ps", "b_pdc_o0nztexv_mc");
                                        // Steps the user did not reach are padded before upload,
                                        // so every step message has an entry.
                                        syncTagModels();
                                        gotoUpload();
                                    }

                                    @Override
                                    public void onFinish() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "313f7ede207ee948b2d77918bb93dea0", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "313f7ede207ee948b2d77918bb93dea0");
                                            return;
                                        }
                                        AnalyticsTracker.trackModelClick(ShootVideoActivity.this, "c_pdc_qkqxx6ps", "b_pdc_1a6d3p37_mc");
                                        // Choosing to reshoot resets the controls and flags for a
                                        // new take.
                                        restoreRecordView();
                                    }
                                };

                                DialogUtils.showConfirmDialog(ShootVideoActivity.this,
                                        getString(R.string.poi_video_shoot_max_length),
                                        getString(R.string.poi_video_upload_reShoot),
                                        getString(R.string.poi_video_shoot_to_upload),
                                        callback);
                            }
                            // 达到最大时长后不再继续计时
                            break;
                        } else if (guideEnabled && elapsedSeconds >= (maxDuration - VideoManager.getInstance().getTimeTag())) {
                            // The time warning appears once per take, when the elapsed time
                            // reaches the maximum minus the tag. Example: with 120 and 30 it
                            // appears at 90 s, and it hides again after 5000 ms.
                            guideEnabled = false;
                            setTimeNotEnoughVisible(true);
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64a41581e4ec7dd3d362294eb84562c7", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64a41581e4ec7dd3d362294eb84562c7");
                                        return;
                                    }
                                    setTimeNotEnoughVisible(false);
                                }
                            }, 5000);
                        }
                        // Existing ticks are removed before scheduling the next, so at most one
                        // tick is pending.
                        removeMessages(0);
                        sendEmptyMessageDelayed(0, 500);
                    } else {
                        // Any other state stops ticking and shows 0 on the progress display.
                        removeMessages(0);
                        updateProgress(0);
                    }
                    break;

                case 1:
                    removeMessages(0);
                    break;

                default:
                    break;
            }
        }
    }

}
