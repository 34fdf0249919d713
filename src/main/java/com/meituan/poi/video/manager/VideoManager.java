/*
 * Holds the state of one video-capture session in a single shared instance. That state covers page
 * info, values pushed from remote config, the step list, the current record, result callbacks and
 * lazily cached device identifiers. start() opens a session: it clears the callbacks and the
 * current record, zeroes the counters and notes the start time. Callers then register callbacks.
 * The first of onSuccess or onError marks the session finished, notifies each callback and reports
 * a timed event through BabelUtils. Later completions are dropped until start() runs again. The
 * permission getters pick the set with or without location according to the enabled flag.
 */
package com.meituan.poi.video.manager;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.poi.video.callback.VideoResultCallback;
import com.meituan.poi.video.model.StepDetail;
import com.meituan.poi.video.model.VideoRecord;
import com.meituan.poi.video.privacy.PermissionTokens;
import com.meituan.poi.video.util.BabelUtils;
import com.meituan.poi.video.util.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag passed to every LogUtils2 call in this class.
     */
    private static final String TAG = "a";
    /**
     * Instance
     */
    private static volatile VideoManager instance;
    /**
     * whether the location permission is requested
     */
    private boolean enabled;
    /**
     * entrance type 视频入口
     * 0 拍摄视频, otherwise re-enter
     */
    private int enterType;
    /**
     * start time
     */
    private long startTime;

    /**
     * page info
     */
    private JSONObject info;
    //清晰度
    private int clarity;
    //定时标签
    private int timeTag;
    //移动范围
    private int moveLimit;
    //变速极限
    private int accelerateLimit;
    //线下签到
    private boolean signInLocal;

    /**
     * results callback
     */
    private static final List<VideoResultCallback> callbacks = new ArrayList<>();
    /**
     * 设备唯一标识
     */
    private String uuid;
    /**
     * android_id
     */
    private String androidId;

    /**
     * application Context
     */
    private Context appContext;
    /**
     * max length
     */
    private int maxLength;
    /**
     * 暂时保存
     */
    private static final Map<String, VideoRecord> records = new HashMap<>();
    /**
     * 是否完成
     */
    private boolean finished;

    /**
     * 上传URL
     */
    private String uploadUrl;
    /**
     * 云存储路劲
     */
    private String cloudPath;

    /***
     * step details
     */
    private List<StepDetail> stepMessages;
    /**
     * initial step
     */
    private StepDetail initialStep;

    /** 拍摄时设备朝向（度），随采样事件上报 */
    public float yaw;
    /**
     * pitch and roll are public like yaw, so other classes read and write them directly instead of
     * through methods.
     */
    public float pitch;
    public float roll;
    /**
     * extra json
     */
    private JSONObject extraJson;
    /**
     * 分辨率
     */
    private String screenSize;
    private long lastTime;
    private long lastCheckTime;
    /**
     * start index
     */
    public int stepIndex;

    /**
     * retry times
     */
    public int retryIndex;

    /**
     * video upload index  重传次数
     */
    public int uploadIndex;

    /**
     * Initialization Data 没有位置权限时候
     */
    private int[][] permissionsNoLocation = new int[][]{
            {R.string.poi_video_permission_storage,R.string.poi_video_permission_storage_desc, 1}, // 储存权限
            {R.string.poi_video_permission_storage,R.string.poi_video_permission_storage_desc, 0}, // 储存权限
            {R.string.poi_video_permission_video,R.string.poi_video_permission_video_desc, 1},// 摄像头权限
            {R.string.poi_video_permission_audio, R.string.poi_video_permission_audio_desc, 1}, // 麦克风权限
    };

    /**
     * Initialization Data 有位置权限时候
     */
    private int[][] permissionsWithLocation = new int[][]{
            {R.string.poi_video_permission_storage,R.string.poi_video_permission_storage_desc, 1}, // 储存权限
            {R.string.poi_video_permission_storage,R.string.poi_video_permission_storage_desc, 0}, // 储存权限
            {R.string.poi_video_permission_location, R.string.poi_video_permission_location_desc,1}, // 定位权限
            {R.string.poi_video_permission_video, R.string.poi_video_permission_video_desc,1}, // 摄像头权限
            {R.string.poi_video_permission_audio, R.string.poi_video_permission_audio_desc,1} // 麦克风权限
    };

    /**
     * 当前拍摄流程中的视频记录。
     */
    private volatile VideoRecord record;

    /**
     * These defaults match the fallbacks that VideoExecutor's config callback uses for clarity,
     * time tag, max length and signInLocal, so a config payload without those keys leaves the same
     * values as a fresh instance.
     */
    public VideoManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a28359c4855f24abbad077579839ef0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a28359c4855f24abbad077579839ef0c");
            return;
        }
        enabled = true;
        enterType = 0;
        info = null;
        clarity = 2;
        timeTag = 60;
        moveLimit = 10;
        accelerateLimit = 5;
        signInLocal = false;
        maxLength = 300;
        pendingCount = 0;
        finished = false;
        uploadUrl = "";
        cloudPath = "";
        stepIndex = 0;
        retryIndex = 0;
        uploadIndex = 0;
        // Kept apart from stepMessages and returned only by getInitialStep(), so setStepMessages
        // never replaces it.
        initialStep = new StepDetail();
        initialStep.setLength(0);
        initialStep.setIndex(-1);
        stepMessages = new ArrayList<StepDetail>() {
        };
        // Empty strings make the lazy getters see TextUtils.isEmpty as true and fetch the value on
        // their first call.
        androidId = "";
        uuid = "";
        screenSize = "";
        lastTime = 0;
        lastCheckTime = 0;
    }

    /**
     * Get instance of VideoManager
     *
     * @return VideoManager object
     */
    public static VideoManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "830b0444fb70b19b5b9bf9bbbd9f111e", 4611686018427387904L)) {
            return (VideoManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "830b0444fb70b19b5b9bf9bbbd9f111e");
        }
        // Same double-checked locking as VideoExecutor; the volatile field publishes the new
        // object to other threads.
        if (instance == null) {
            synchronized (VideoManager.class) {
                if (instance == null) {
                    instance = new VideoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Start
     *
     * @param context The context contained by parent view.
     */
    public void start(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "6876c2b5c0dcbe0c562523578b7d5f0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "6876c2b5c0dcbe0c562523578b7d5f0e");
            return;
        }
        // callbacks is static, so this drops every callback from the previous session; callbacks
        // for the new session must be added after start().
        callbacks.clear();
        // Re-arms onSuccess and onError, which ignore calls once finished is true.
        finished = false;
        // With no current record, isLocationMissing() reports a missing location until setRecord()
        // supplies a new one.
        getInstance().setRecord(null);
        // onSuccess and onError subtract this to report the session length in whole seconds.
        startTime = System.currentTimeMillis();
        // A null context leaves appContext null, so the lazy getters return their cached or empty
        // values without fetching.
        appContext = context != null ? context.getApplicationContext() : null;
        reset();
        stepIndex = 0;
        retryIndex = 0;
        uploadIndex = 0;
    }


    private int pendingCount;


    /**
     * Get Android ID
     *
     * @return Android ID
     */
    public String getAndroidId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f8a0aa60ad91578d902d7b1f18122b4e", 4611686018427387904L)) {
            return (java.lang.String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f8a0aa60ad91578d902d7b1f18122b4e");
        }
        // Fetched once and then cached; a null or empty result is not cached, so the next call
        // tries again.
        if (TextUtils.isEmpty(androidId) && appContext != null) {
            androidId = Settings.System.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }


    /**
     * Get app's uuid
     *
     * @return app's uuid
     */
    public String getUuid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6d598bc55c01292e010fbfb8dc683ed3", 4611686018427387904L)) {
            return (java.lang.String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6d598bc55c01292e010fbfb8dc683ed3");
        }
        // Cached on the same terms as the Android ID: an empty result leads to another fetch on
        // the next call.
        if (TextUtils.isEmpty(uuid) && appContext != null) {
            uuid = GetUUID.getInstance().getUUID(appContext);
        }
        return uuid;
    }

    /**
     * Get app's screenSize
     *
     * @return app's screenSize
     */
    public String getScreenSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c874eedb0b7f430f7851103e6abc0f8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c874eedb0b7f430f7851103e6abc0f8");
        }
        // Cached as "width * height" in pixels; a 1080 by 2340 display gives "1080 * 2340".
        if (TextUtils.isEmpty(screenSize) && appContext != null) {
            WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            StringBuilder sb = new StringBuilder();
            sb.append(width).append(" * ").append(height);
            screenSize = sb.toString();
        }
        return screenSize;
    }

    /**
     * Get page type
     *
     * @return page type
     */
    public String getType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "701aadb5977d93261635724026198d95", 4611686018427387904L)) {
            return (java.lang.String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "701aadb5977d93261635724026198d95");
        }
        // Returns "" both when there is no info and when getString throws because the "type" key
        // is missing.
        if (info == null) {
            return "";
        }
        try {
            return info.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Get page info
     *
     * @return page info
     */
    public JSONObject getInfo() {
        return info;
    }

    /**
     * Get page info value from page info
     *
     * @param key key
     * @return page info
     */
    public String getInfoValue(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "87a5be90d4f0cbda1ec3776fc5825adf", 4611686018427387904L)) {
            return (java.lang.String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "87a5be90d4f0cbda1ec3776fc5825adf");
        }
        if (info == null) {
            return "";
        }
        // optString gives "" for a missing key, so every "no value" case returns the same empty
        // string.
        return info.optString(key, "");
    }


    /**
     * Set page info
     *
     * @param info
     */
    public void setInfo(JSONObject info) {
        this.info = info;
    }

    /**
     * Add callback
     *
     * @param callback callback
     */
    public void addCallback(VideoResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "e71f853fe726aff9549503154fcacc03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "e71f853fe726aff9549503154fcacc03");
            return;
        }
        // Duplicates and nulls are accepted; a callback added twice is notified twice, and nulls
        // are skipped when results are delivered.
        callbacks.add(callback);
    }


    /**
     * if the location permission is requested
     *
     * @return enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * set whether the location permission is requested
     *
     * @param enabled enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * do success
     *
     * @param result result code
     * @param record record
     */
    public void onSuccess(int result, final VideoRecord record) {
        if (PatchProxy.isSupport(new Object[]{result, record}, this, changeQuickRedirect, false, "f46f9e572feaaa1caef99251a242f245", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result, record}, this, changeQuickRedirect, false, "f46f9e572feaaa1caef99251a242f245");
            return;
        }
        // A second completion is reported as a videoError event with code 1001 and then dropped,
        // so callbacks hear about each session only once.
        if (finished) {
            BabelUtils.reportEvent("videoError",null,1001);
            LogUtils2.logError(TAG, "do success but has return.");
            return;
        }
        LogUtils2.logError(TAG, "do success");
        // Set before notifying, so a callback that calls onSuccess or onError again lands in the
        // finished branch above.
        finished = true;
        // Callbacks must not call addCallback or start() while this loop runs; changing the
        // ArrayList during the for-each throws ConcurrentModificationException.
        for (VideoResultCallback callback : callbacks) {
            if (callback != null) {
                callback.onSuccess(result, record);
            }
        }

        // The report needs a start time from start() and a non-null record. Duration is truncated
        // to seconds: 95,400 ms gives 95.
        if (startTime != 0 && record != null) {
            long duration = (System.currentTimeMillis() - startTime) / 1000;
            Map<String, Object> data = new HashMap<>();
            // Only 0 maps to "shootVideo"; any other value, negative ones included, maps to
            // "reEnter".
            data.put("enterType", enterType == 0 ? "shootVideo" : "reEnter");
            data.put("result", result);
            data.put("url", record.getCover());
            // This reads the record held by getRecord(), not the record passed in.
            data.put("hasLocation", isLocationMissing() ? 0 : 1);
            data.put("latitude", record.getLocation() != null ? record.getLocation().getLatitude() : 0);
            data.put("longitude", record.getLocation() != null ? record.getLocation().getLongitude() : 0);
            data.put("moveRate", record.getLatitude());
            data.put("accelerate", record.getLongitude());
            data.put("locationChange", record.getAltitude());
            BabelUtils.reportEvent("videoRecord", data, duration);
        }
    }

    /**
     * Do error
     *
     * @param result result code
     * @param error error message
     */
    public void onError(int result, String error) {
        if (PatchProxy.isSupport(new Object[]{result, error}, this, changeQuickRedirect, false, "e586856e80c227d7f6b943ad3d543794", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result, error}, this, changeQuickRedirect, false, "e586856e80c227d7f6b943ad3d543794");
            return;
        }
        if (finished) {
            LogUtils2.logError(TAG, "do error but has return." + error);
            return;
        }
        LogUtils2.logError(TAG, "do error." + error);
        finished = true;
        for (VideoResultCallback callback : callbacks) {
            if (callback != null) {
                callback.onError(result, error);
            }
        }

        // Unlike onSuccess, the error report carries only the entry type and result code, so it
        // needs no record.
        if (startTime != 0) {
            long duration = (System.currentTimeMillis() - startTime) / 1000;
            Map<String, Object> data = new HashMap<>();
            data.put("enterType", enterType == 0 ? "shootVideo" : "reEnter");
            data.put("result", result);
            BabelUtils.reportEvent("videoRecord", data, duration);
        }
    }

    /**
     * Check if location missing
     *
     */
    private boolean isLocationMissing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "544536af9189ea50498d99d19dc6d617", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "544536af9189ea50498d99d19dc6d617");
        }
        // Reads the singleton's current record, so it is not affected by any record the caller
        // holds.
        VideoRecord record = getInstance().getRecord();
        if (record == null) {
            return true;
        }
        MtLocation location = record.getLocation();
        // The int casts truncate toward zero, so any coordinate between -1 and 1 counts as
        // missing; a latitude of 0.7, for example, gives 0.
        if (location == null || (int) location.getLatitude() == 0 || (int) location.getLongitude() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Set entrance _type
     *
     * @param enter_type entrance type, 0 shoot video, otherwise re-enter
     */
    public void setEnterType(int enter_type) {
        enterType = enter_type;
    }

    /**
     * Get max length
     *
     * @return max length
     */
    public int getMaxLength() {
        return maxLength;
    }

    /**
     * set max length
     *
     * @param len  max length
     */
    public void setMaxLength(int len) {
        maxLength = len;
    }

    /**
     * status if finish
     *
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * put record by order id
     *
     * @param orderId  orderId
     * @param record   record
     */
    public void putRecord(String orderId, VideoRecord record) {
        if (PatchProxy.isSupport(new Object[]{orderId, record}, this, changeQuickRedirect, false, "9081a1c3565448f605e82a1effd3caa0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId, record}, this, changeQuickRedirect, false, "9081a1c3565448f605e82a1effd3caa0");
            return;
        }
        // records is static and start() does not clear it, so entries outlive sessions; putting an
        // existing orderId replaces its earlier record.
        records.put(orderId, record);
    }

    /**
     * get record by order id
     *
     * @param orderId orderId
     */
    public VideoRecord getRecord(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, false, "6b6173496b04ed8db9476a6e6ff554d8", 4611686018427387904L)) {
            return (VideoRecord) PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, false, "6b6173496b04ed8db9476a6e6ff554d8");
        }
        // Returns null when no record was stored under this orderId.
        return records.get(orderId);
    }

    /**
     * The current record is volatile, so a record set on one thread is seen by readers on other
     * threads.
     */
    public VideoRecord getRecord() {
        return record;
    }

    public void setRecord(VideoRecord record) {
        this.record = record;
    }


    /**
     * get Extra messageJson
     *
     */
    public JSONObject getExtraJson() {
        return extraJson;
    }

    /**
     * set Extra messageJson
     *
     * @param extraJson extraJson
     */
    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    /**
     *FUNC:permission list
     */
    public String[][] getPermissionList(){
        // Builds new arrays on each call, so callers may change them freely. With enabled true it
        // returns five rows, with Locate.once between the storage rows and Camera; otherwise it
        // returns four.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "952d2fc8ce8c3b880423f5c7ec334a07", 4611686018427387904L)) {
            return (String[][]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "952d2fc8ce8c3b880423f5c7ec334a07");
        }
        if (isEnabled()) {
            return new String[][]{
                    {"Storage.write", PermissionTokens.resolveToken("Storage.write")}, // 存储W权限
                    {"Storage.read", PermissionTokens.resolveToken("Storage.read")},// 存储R权限
                    {"Locate.once", PermissionTokens.resolveToken("Locate.once")},//定位权限
                    {"Camera", PermissionTokens.resolveToken("Camera")},// 摄影机权限
                    {"Microphone", PermissionTokens.resolveToken("Microphone")} // 录音权限
            };
        } else {
            return new String[][]{
                    {"Storage.write", PermissionTokens.resolveToken("Storage.write")}, // 存储W权限
                    {"Storage.read", PermissionTokens.resolveToken("Storage.read")},// 存储R权限
                    {"Camera", PermissionTokens.resolveToken("Camera")}, // 摄影机权限
                    {"Microphone", PermissionTokens.resolveToken("Microphone")} // 录音权限
            };
        }
    }

    /**
     * get permission set if is showed in popup window
     */
    public int[][] getPermissions() {
        // Returns the field arrays themselves, not copies, so a caller that edits a row changes
        // what later calls return. The two storage rows share their string resources and differ
        // only in the third column.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4c8a3471e97555ff9c5bf6d5a84fdbf6", 4611686018427387904L)) {
            return (int[][]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4c8a3471e97555ff9c5bf6d5a84fdbf6");
        }
        if (isEnabled()) {
            return permissionsWithLocation;
        } else {
            return permissionsNoLocation;
        }
    }

    /**
     * get clarity
     */
    public int getClarity() {
        return clarity;
    }

    /**
     * set clarity
     *
     * @param mClarity clarity
     */
    public void setClarity(int mClarity) {
        this.clarity = mClarity;
    }

    /**
     * get time tag
     */
    public int getTimeTag() {
        return timeTag;
    }

    /**
     * set time tag
     */
    public void setTimeTag(int timeTag) {
        this.timeTag = timeTag;
    }

    /**
     *  get move limit
     */
    public int getMoveLimit() {
        // moveLimit and accelerateLimit have no setters here, so they keep the constructor values
        // 10 and 5.
        return moveLimit;
    }

    /**
     *  get accelerate limit
     */
    public int getAccelerateLimit() {
        return accelerateLimit;
    }

    /**
     * set sign in local
     * @param mSignInLocal  线下签到
     */
    public void setSignInLocal(boolean mSignInLocal) {
        this.signInLocal = mSignInLocal;
    }

    /**
     * set step details
     * @param data requirements
     */
    public void setStepMessages(List<StepDetail> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "113e88ebc99c86d6d740126f97367ba0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "113e88ebc99c86d6d740126f97367ba0");
            return;
        }
        // Cleared before the null check, so passing null leaves an empty list rather than the old
        // steps.
        stepMessages.clear();
        if (data == null) {
            LogUtils2.logError(TAG, "setStepMessages but data is null.");
            return;
        }
        // Copies the elements into the existing list, so a list obtained earlier from
        // getStepMessages() shows the new contents.
        stepMessages.addAll(data);
    }

    /**
     *    get step details
     */
    public List<StepDetail> getStepMessages() {
        // Returns the live list, not a copy; changes made by the caller affect getStepMessage().
        return stepMessages;
    }

    /**
     *   get specified step
     *  @param pos index of step
     */
    public StepDetail getStepMessage(int pos) {
        if (PatchProxy.isSupport(new Object[]{pos}, this, changeQuickRedirect, false, "d683c27a137f03b27accdb03020c13e5", 4611686018427387904L)) {
            return (StepDetail) PatchProxy.accessDispatch(new Object[]{pos}, this, changeQuickRedirect, false, "d683c27a137f03b27accdb03020c13e5");
        }
        // Out-of-range positions return null instead of throwing; with three steps, positions 0 to
        // 2 are valid and 3 gives null.
        if (pos < 0 || pos >= stepMessages.size()) {
            return null;
        }
        return stepMessages.get(pos);
    }

    /**
     * initial step
     */
    public StepDetail getInitialStep(){
        return initialStep;
    }


    /**
     * getUploadUrl
     */
    public String getUploadUrl() {
        return uploadUrl;
    }

    /***
     *  setUploadUrl
     * @param mUploadUrl  上传URL
     */
    public void setUploadUrl(String mUploadUrl) {
        this.uploadUrl = mUploadUrl;
    }

    /**
     * Get cloud path
     */
    public String getCloudPath() {
        return cloudPath;
    }

    /**
     * set cloud path
     */
    public void setCloudPath(String cloudPath) {
        this.cloudPath = cloudPath;
    }

    /**
     * application context
     */
    public Context getAppContext() {
        // null before the first start() call, or when start() received a null context.
        return appContext;
    }

    /**
     * Called by start() after the context is stored and before the counters are zeroed.
     */
    private void reset() {

    }
}
