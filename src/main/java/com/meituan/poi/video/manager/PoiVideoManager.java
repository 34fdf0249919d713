/*
 * Keeps the state of one video-recording session plus the settings that tune it, as a lazily
 * created singleton. start re-arms a session: it clears callbacks, resets the finished flag and
 * counters, and records the start time. The first onSuccess or onError call after that marks the
 * session finished, notifies each registered VideoCallback and reports elapsed seconds through
 * VideoTracker; later calls only log. Settings arrive from PoiVideoEnvironment's Horn listener and
 * from setConfig. The enabled flag picks which permission and privacy lists are returned, and
 * device identifiers are looked up lazily and cached.
 */
package com.meituan.poi.video.manager;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.poi.video.callback.VideoCallback;
import com.meituan.poi.video.model.StepInfo;
import com.meituan.poi.video.model.VideoInfo;
import com.meituan.poi.video.privacy.PermissionDescriptions;
import com.meituan.poi.video.util.VideoLog;
import com.meituan.poi.video.util.VideoTracker;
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

public class PoiVideoManager {
    /**
     * Every method first asks PatchProxy.isSupport with this field. When that returns true,
     * accessDispatch handles the call and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = "a";
    private static volatile PoiVideoManager instance = null;
    /**
     * Static, so both collections belong to the class rather than one session. start clears the
     * callbacks, but nothing here ever removes entries from recordInfoMap, so session records pile
     * up across sessions.
     */
    private static final List<VideoCallback> callbacks = new ArrayList<>();
    private static final Map<String, VideoInfo> recordInfoMap = new HashMap<>();
    private boolean enabled;
    private Context appContext;
    private int enterType;
    private JSONObject config;
    private int clarity;
    private int videoMaxLength;
    private int timeTag;
    /**
     * No setter exists in this class, so timeoutSeconds stays 10 and maxRetry stays 5.
     */
    private int timeoutSeconds;
    private int maxRetry;
    private boolean signInLocal;
    private int retryCount;
    /**
     * Gates onSuccess and onError so that only the first outcome per session reaches the
     * callbacks. start sets it back to false.
     */
    private boolean finished;
    private String sessionId;
    private String uploadUrl;
    public int eventCount;
    public int frameCount;
    public int clipCount;
    private int[][] basicPermissions;
    private int[][] fullPermissions;
    private StepInfo currentStep;
    private List<StepInfo> stepMessages;

    private String androidId;
    private String uuid;
    private String screenSize;

    private JSONObject extraInfo;

    private long firstTimestamp;
    private long lastTimestamp;
    private long startTime;

    public PoiVideoManager() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a28359c4855f24abbad077579839ef0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a28359c4855f24abbad077579839ef0c");
            return;
        }
        enabled = true;
        enterType = 0;
        config = null;
        // These defaults (clarity 2, timeTag 60, videoMaxLength 300, signInLocal false) match the
        // fallbacks in PoiVideoEnvironment's Horn listener, so a missing config key yields the
        // same value as never having been configured.
        clarity = 2;
        timeTag = 60;
        timeoutSeconds = 10;
        maxRetry = 5;
        signInLocal = false;
        videoMaxLength = 300;
        retryCount = 0;
        finished = false;
        sessionId = "";
        uploadUrl = "";
        eventCount = 0;
        frameCount = 0;
        clipCount = 0;
        // Each row holds a title string resource, a description resource and a trailing flag. The
        // storage row appears twice, with flag 1 and then 0.
        basicPermissions = new int[][]{
                {R.string.poi_video_permission_storage, R.string.poi_video_permission_storage_desc, 1},
                {R.string.poi_video_permission_storage, R.string.poi_video_permission_storage_desc, 0},
                {R.string.poi_video_permission_video, R.string.poi_video_permission_video_desc, 1},
                {R.string.poi_video_permission_audio, R.string.poi_video_permission_audio_desc, 1},
        };
        // Same rows as basicPermissions plus a location row in third place, giving five rows
        // instead of four.
        fullPermissions = new int[][]{
                {R.string.poi_video_permission_storage, R.string.poi_video_permission_storage_desc, 1},
                {R.string.poi_video_permission_storage, R.string.poi_video_permission_storage_desc, 0},
                {R.string.poi_video_permission_location, R.string.poi_video_permission_location_desc, 1},
                {R.string.poi_video_permission_video, R.string.poi_video_permission_video_desc, 1},
                {R.string.poi_video_permission_audio, R.string.poi_video_permission_audio_desc, 1},
        };
        // A placeholder step with index 0 and duration -1. It is created once here and start does
        // not reset it.
        currentStep = new StepInfo();
        currentStep.setIndex(0);
        currentStep.setDuration(-1);
        stepMessages = new ArrayList<StepInfo>() {
        };
        androidId = "";
        uuid = "";
        screenSize = "";
        firstTimestamp = 0;
        lastTimestamp = 0;
    }

    public static PoiVideoManager getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "830b0444fb70b19b5b9bf9bbbd9f111e", 4611686018427387904L)) {
            return (PoiVideoManager) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "830b0444fb70b19b5b9bf9bbbd9f111e");
        }
        if (instance == null) {
            synchronized (PoiVideoManager.class) {
                if (instance == null) {
                    instance = new PoiVideoManager();
                }
            }
        }
        return instance;
    }

    public void start(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6876c2b5c0dcbe0c562523578b7d5f0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6876c2b5c0dcbe0c562523578b7d5f0e");
            return;
        }
        // Callbacks are cleared first, so any callback must be added after start or it is dropped.
        callbacks.clear();
        finished = false;
        // With no current video, hasInvalidLocation reports true until another part of the program
        // sets one.
        CurrentVideoManager.getInstance().setVideo(null);
        // onSuccess and onError measure elapsed time from here. startTime stays 0 until start
        // runs, and at 0 no timing report is sent.
        startTime = System.currentTimeMillis();
        // A null context leaves appContext null, and the lazy getters then return whatever they
        // already cached, initially an empty string. The androidId, uuid and screenSize caches are
        // not cleared here, so they carry over between sessions.
        appContext = context != null ? context.getApplicationContext() : null;
        reset();
        eventCount = frameCount = clipCount = 0;
    }

    private void reset() {
    }

    public String getAndroidId() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f8a0aa60ad91578d902d7b1f18122b4e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f8a0aa60ad91578d902d7b1f18122b4e");
        }
        // The lookup runs only while the cached value is empty, so a null or empty result is tried
        // again on the next call.
        if (TextUtils.isEmpty(androidId) && appContext != null) {
            androidId = Settings.System.
                    getString(appContext.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    public String getUuid() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6d598bc55c01292e010fbfb8dc683ed3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6d598bc55c01292e010fbfb8dc683ed3");
        }
        if (TextUtils.isEmpty(uuid) && appContext != null) {
            // Cached once it is non-empty; an empty result leads to another lookup next call.
            uuid = GetUUID.getInstance().getUUID(appContext);
        }
        return uuid;
    }

    public String getScreenSize() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9c874eedb0b7f430f7851103e6abc0f8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9c874eedb0b7f430f7851103e6abc0f8");
        }
        if (TextUtils.isEmpty(screenSize) && appContext != null) {
            WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            // Built as width, then " * ", then height, for example "1080 * 1920". It is computed
            // once, so later changes to the display metrics are not reflected.
            screenSize = width + " * " + height;
        }
        return screenSize;
    }

    public String getType() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "701aadb5977d93261635724026198d95", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "701aadb5977d93261635724026198d95");
        }
        try {
            if (config == null) {
                return "";
            }
            // getString throws when "type" is missing. The catch below prints the error and the
            // method returns "", the same as for a null config.
            String type = config.getString("type");
            return type;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public JSONObject getConfig() {
        return config;
    }

    public String getConfigString(String name) {
        Object[] args = {name};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "87a5be90d4f0cbda1ec3776fc5825adf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "87a5be90d4f0cbda1ec3776fc5825adf");
        }
        if (config == null) {
            return "";
        }
        // Returns "" both when there is no config and when the key is absent.
        return config.optString(name, "");
    }

    public void setConfig(JSONObject value) {
        this.config = value;
    }

    public void addCallback(VideoCallback callback) {
        Object[] args = {callback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e71f853fe726aff9549503154fcacc03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e71f853fe726aff9549503154fcacc03");
            return;
        }
        // There is no duplicate check, so adding the same callback twice means it is notified
        // twice. Null entries are accepted and skipped when notifying.
        callbacks.add(callback);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public void onSuccess(int type, VideoInfo videoInfo) {
        Object[] args = {Integer.valueOf(type), videoInfo};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f46f9e572feaaa1caef99251a242f245", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f46f9e572feaaa1caef99251a242f245");
            return;
        }
        // A repeated success is reported as a "videoError" event with value 1001 and then ignored.
        if (finished) {
            VideoTracker.report("videoError", null, 1001L);
            VideoLog.log(logTag, "do success but has return.");
            return;
        }
        VideoLog.log(logTag, "do success");
        // Set before the callbacks run, so a callback that calls onSuccess or onError again is
        // turned away by the guard above.
        finished = true;
        // Callbacks run in the order they were added, on the caller's thread.
        for (VideoCallback cb : callbacks) {
            if (cb != null) {
                cb.onSuccess(type, videoInfo);
            }
        }

        // The report needs a started session and a non-null videoInfo. Callbacks have already run
        // even when videoInfo is null.
        if (startTime != 0 && videoInfo != null) {
            // Whole seconds from integer division: 12,345 ms gives 12.
            long value = (System.currentTimeMillis() - startTime) / 1000;
            Map<String, Object> map = new HashMap<>();
            // An enterType of 0 maps to "shootVideo"; any other value maps to "reEnter".
            map.put("enterType", enterType == 0 ? "shootVideo" : "reEnter");
            map.put("result", type);
            map.put("url", videoInfo.getCoverUrl());
            boolean hasInvalidLocation = hasInvalidLocation();
            // This reading comes from the video held by CurrentVideoManager, not from videoInfo.
            // It is 1 when that video has a usable location and 0 otherwise.
            map.put("hasLocation", hasInvalidLocation ? 0 : 1);
            // Falls back to 0 when videoInfo has no location.
            map.put("latitude", videoInfo.getLocation() != null ? videoInfo.getLocation().getLatitude() : 0D);
            map.put("longitude", videoInfo.getLocation() != null ? videoInfo.getLocation().getLongitude() : 0D);
            map.put("moveRate", videoInfo.getLatitude());
            map.put("accelerate", videoInfo.getLongitude());
            map.put("locationChange", videoInfo.getAccuracy());
            VideoTracker.report("videoRecord", map, value);
        }
    }

    public void onError(int type, String msg) {
        Object[] args = {Integer.valueOf(type), msg};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e586856e80c227d7f6b943ad3d543794", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e586856e80c227d7f6b943ad3d543794");
            return;
        }
        // A repeated error only logs; unlike a repeated success it sends no tracker event.
        if (finished) {
            VideoLog.log(logTag, "do error but has return." + msg);
            return;
        }
        VideoLog.log(logTag, "do error." + msg);
        finished = true;
        for (VideoCallback cb : callbacks) {
            if (cb != null) {
                cb.onError(type, msg);
            }
        }

        // Reports only the entry type and result code, because an error carries no VideoInfo.
        if (startTime != 0) {
            long value = (System.currentTimeMillis() - startTime) / 1000;
            Map<String, Object> map = new HashMap<>();
            map.put("enterType", enterType == 0 ? "shootVideo" : "reEnter");
            map.put("result", type);
            VideoTracker.report("videoRecord", map, value);
        }
    }

    // True when the current video has no location or a zero latitude/longitude.
    private boolean hasInvalidLocation() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "544536af9189ea50498d99d19dc6d617", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "544536af9189ea50498d99d19dc6d617");
        }
        final VideoInfo record = CurrentVideoManager.getInstance().getVideo();
        if (record == null) {
            return true;
        }
        MtLocation location = record.getLocation();
        // The casts truncate toward zero, so any latitude or longitude strictly between -1 and 1,
        // such as 0.7, counts as zero here.
        return location == null || (int) location.getLatitude() == 0 || (int) location.getLongitude() == 0;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    public int getVideoMaxLength() {
        return videoMaxLength;
    }

    public void setVideoMaxLength(int videoMaxLength) {
        this.videoMaxLength = videoMaxLength;
    }

    public boolean isFinished() {
        return finished;
    }

    public void putRecordInfo(String sessionId, VideoInfo info) {
        Object[] args = {sessionId, info};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9081a1c3565448f605e82a1effd3caa0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9081a1c3565448f605e82a1effd3caa0");
            return;
        }
        // Replaces any record already stored under the same session id.
        recordInfoMap.put(sessionId, info);
    }

    public VideoInfo getRecordInfo(String sessionId) {
        Object[] args = {sessionId};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6b6173496b04ed8db9476a6e6ff554d8", 4611686018427387904L)) {
            return (VideoInfo) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6b6173496b04ed8db9476a6e6ff554d8");
        }
        // Returns null both for an unknown session id and for one stored with a null record.
        if (recordInfoMap.containsKey(sessionId)) {
            return recordInfoMap.get(sessionId);
        } else {
            return null;
        }
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String[][] getPrivacyItems() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "952d2fc8ce8c3b880423f5c7ec334a07", 4611686018427387904L)) {
            return (String[][]) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "952d2fc8ce8c3b880423f5c7ec334a07");
        }
        // When enabled, the list has five {key, description} pairs including "Locate.once".
        // Otherwise it has four pairs with no location entry. New arrays are built on each call.
        if (isEnabled()) {
            return new String[][]{
                    {"Storage.write", PermissionDescriptions.getDescription("Storage.write")},
                    {"Storage.read", PermissionDescriptions.getDescription("Storage.read")},
                    {"Locate.once", PermissionDescriptions.getDescription("Locate.once")},
                    {"Camera", PermissionDescriptions.getDescription("Camera")},
                    {"Microphone", PermissionDescriptions.getDescription("Microphone")}
            };
        }
        return new String[][]{
                {"Storage.write", PermissionDescriptions.getDescription("Storage.write")},
                {"Storage.read", PermissionDescriptions.getDescription("Storage.read")},
                {"Camera", PermissionDescriptions.getDescription("Camera")},
                {"Microphone", PermissionDescriptions.getDescription("Microphone")}
        };
    }

    public int[][] getPermissionItems() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4c8a3471e97555ff9c5bf6d5a84fdbf6", 4611686018427387904L)) {
            return (int[][]) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4c8a3471e97555ff9c5bf6d5a84fdbf6");
        }
        // Returns the shared arrays built in the constructor, not copies, so a caller that changes
        // them changes every later result.
        if (isEnabled()) {
            return fullPermissions;
        } else {
            return basicPermissions;
        }
    }

    public int getClarity() {
        return clarity;
    }

    public void setClarity(int clarity) {
        this.clarity = clarity;
    }

    public int getTimeTag() {
        return timeTag;
    }

    public void setTimeTag(int timeTag) {
        this.timeTag = timeTag;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public boolean isSignInLocal() {
        return signInLocal;
    }

    public void setSignInLocal(boolean signInLocal) {
        this.signInLocal = signInLocal;
    }

    public void setStepMessages(List<StepInfo> messages) {
        Object[] args = {messages};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "113e88ebc99c86d6d740126f97367ba0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "113e88ebc99c86d6d740126f97367ba0");
            return;
        }
        // Clearing comes first, so passing null leaves the list empty rather than unchanged.
        stepMessages.clear();
        if (messages == null) {
            VideoLog.log(logTag, "setStepMessages but data is null.");
            return;
        }
        // The elements are copied into the internal list, so later changes to the caller's list do
        // not show up here.
        stepMessages.addAll(messages);
    }

    public List<StepInfo> getStepMessages() {
        // This is the live internal list; changes made through it affect getStepMessage.
        return stepMessages;
    }

    public StepInfo getStepMessage(int step) {
        Object[] args = {Integer.valueOf(step)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d683c27a137f03b27accdb03020c13e5", 4611686018427387904L)) {
            return (StepInfo) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d683c27a137f03b27accdb03020c13e5");
        }
        // Out-of-range steps give null: with three messages, step 3 or -1 returns null.
        if (step >= 0 && step < stepMessages.size()) {
            return stepMessages.get(step);
        }
        return null;
    }

    public StepInfo getCurrentStep() {
        return currentStep;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public Context getContext() {
        // Null before start runs, or when start was given a null context.
        return appContext;
    }
}
