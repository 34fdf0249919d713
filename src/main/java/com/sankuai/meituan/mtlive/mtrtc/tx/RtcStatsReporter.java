/*
 * Turns callbacks from an RTC engine, and calls to the surrounding RTC APIs, into QoS report
 * records. Public on* and report* methods build a string parameter map and pass it, with a scene
 * name, to one of three private helpers: reportScene, reportSceneWithParams or reportApiCall. Each
 * helper returns early unless EngineHornSelector says QoS reporting is on, then adds scene and
 * timestamp keys and hands off to synchronized sendStatistics. sendStatistics builds a QosReport
 * from state set through the setters (room name, stream id, session record), copies session
 * identifiers into the params and passes it all to EnvChangeListener.api with the stored Context.
 * Most methods first offer the call to PatchProxy and skip their own body when it dispatches the
 * call.
 */
package com.sankuai.meituan.mtlive.mtrtc.tx;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.EngineHornSelector;
import com.sankuai.meituan.mtlive.mtrtc.library.RtcParams.RoomParams2;
import com.sankuai.meituan.mtliveqos.EnvChangeListener;
import com.sankuai.meituan.mtliveqos.common.QosTypes.BusinessType;
import com.sankuai.meituan.mtliveqos.common.QosTypes.EventType2;
import com.sankuai.meituan.mtliveqos.statistic.QosReport;
import com.tencent.trtc.TRTCStatistics;

import java.util.HashMap;
import java.util.Map;

/**
 * Only sendStatistics is synchronized. The setters and onStatistics write plain fields that
 * buildStatistic and sendStatistics later read, so values set from another thread are not ordered
 * with a report that is already being built.
 */
public class RtcStatsReporter {
    /**
     * Static redirect slot passed to every PatchProxy check in this class. Because it is static, a
     * redirect installed here applies to every instance at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Session record that supplies role type, identifiers, hash, create time, active time and
     * elapsed time to each report. While it is null, reports carry no session keys and have
     * business type UNKNOWN, and the four first-frame callbacks report nothing.
     */
    private SessionRecord callback;
    private String roomName;
    /**
     * Changed by setStreamId, and also by onStatistics whenever a local stream is present. A null
     * or empty value is reported as "0x0" by buildStatistic.
     */
    private String streamId;
    /**
     * Last value given to setNetworkState, reported as the MTLIVE_NET metric on each onStatistics
     * call.
     */
    private int networkState;

    public RtcStatsReporter() {
        // When no redirect takes the call, networkState starts at 0, so MTLIVE_NET reads 0.0 until
        // setNetworkState is called.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b85e5e971cb5f5e714bbadbc9a37ca8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b85e5e971cb5f5e714bbadbc9a37ca8e");
        } else {
            this.networkState = 0;
        }
    }

    public void setRoomName(String name) {
        this.roomName = name;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setContext(Context cxt) {
        this.context = cxt;
    }

    public void setCallback(SessionRecord callback) {
        this.callback = callback;
    }

    /**
     * Shared path for engine callbacks. It writes into the caller's map (or a new one if null) and
     * sends a single count metric keyed by the scene. Example: onError(5, "x") yields metrics
     * {MT_RTC_CALLBACK_ERROR: 1.0} and params with the error code and message, both scene keys and
     * MT_RTC_CALLBACK_TS.
     */
    private void reportScene(Map<String, String> params, String scene) {
        if (PatchProxy.isSupport(new Object[]{params, scene}, this, changeQuickRedirect, false, "98c3ced07b945052e6d2bf5cb58495d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, scene}, this, changeQuickRedirect, false, "98c3ced07b945052e6d2bf5cb58495d1");
            return;
        }
        // The flag is read on every call, so turning reporting on or off takes effect from the
        // next event. Dropped events are not queued.
        if (!EngineHornSelector.getInstance().isReportQos()) {
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        Map<String, Float> metrics = new HashMap<>();
        // The value is always 1.0, so each report counts one occurrence of its scene.
        metrics.put(scene, 1.0f);
        // Both the live and the RTC scene keys carry the same name here. The other two helpers set
        // only MT_LIVE_REPORT_SCENE.
        params.put("MT_LIVE_REPORT_SCENE", scene);
        params.put("MT_RTC_REPORT_SCENE", scene);
        // Epoch milliseconds turned into a decimal string by concatenation. This is the callback
        // time, separate from record.timestamp, which buildStatistic takes slightly later.
        params.put("MT_RTC_CALLBACK_TS", "" + System.currentTimeMillis());
        sendStatistics(metrics, params);
    }

    /**
     * Variant used when the caller already has numeric metrics, such as a first-frame time cost.
     * The scene count is added into the caller's metrics map, so the report carries both the
     * measurement and the count. Unlike reportScene, it sets no MT_RTC_REPORT_SCENE key.
     */
    private void reportSceneWithParams(Map<String, Float> metrics, Map<String, String> params, String scene) {
        if (PatchProxy.isSupport(new Object[]{metrics, params, scene}, this, changeQuickRedirect, false, "0ac49d29572c9823530e9073e8311554", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{metrics, params, scene}, this, changeQuickRedirect, false, "0ac49d29572c9823530e9073e8311554");
            return;
        }
        if (!EngineHornSelector.getInstance().isReportQos()) {
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (metrics == null) {
            metrics = new HashMap<>();
        }
        // put replaces any existing entry under the scene name, so a caller metric with the same
        // key would be overwritten with 1.0.
        metrics.put(scene, 1.0f);
        params.put("MT_LIVE_REPORT_SCENE", scene);
        params.put("MT_RTC_CALLBACK_TS", "" + System.currentTimeMillis());
        sendStatistics(metrics, params);
    }

    /**
     * Sends a scene with no extra params; reportScene creates the map because null is passed.
     */
    private void reportSimpleEvent(String scene) {
        if (PatchProxy.isSupport(new Object[]{scene}, this, changeQuickRedirect, false, "07f85bdabe796f504b9fc9c803c4be85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scene}, this, changeQuickRedirect, false, "07f85bdabe796f504b9fc9c803c4be85");
        } else {
            // The cast picks the Map overload for the null literal.
            reportScene((Map<String, String>) null, scene);
        }
    }

    /**
     * Counterpart of reportScene for API calls rather than engine callbacks. It stamps
     * MT_RTC_API_CALL_TS instead of MT_RTC_CALLBACK_TS, and sets no MT_RTC_REPORT_SCENE key.
     */
    private void reportApiCall(Map<String, String> params, String apiName) {
        if (PatchProxy.isSupport(new Object[]{params, apiName}, this, changeQuickRedirect, false, "c52750bd0a6bf3adb2ad1220a3044bec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, apiName}, this, changeQuickRedirect, false, "c52750bd0a6bf3adb2ad1220a3044bec");
            return;
        }
        if (!EngineHornSelector.getInstance().isReportQos()) {
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("MT_LIVE_REPORT_SCENE", apiName);
        params.put("MT_RTC_API_CALL_TS", "" + System.currentTimeMillis());
        Map<String, Float> metrics = new HashMap<>();
        metrics.put(apiName, 1.0f);
        sendStatistics(metrics, params);
    }

    /**
     * Reports an API call that has no arguments worth recording, so reportApiCall creates the map.
     */
    private void reportApiEvent(String apiName) {
        if (PatchProxy.isSupport(new Object[]{apiName}, this, changeQuickRedirect, false, "6cf41294580b82a7e702c382130a67e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiName}, this, changeQuickRedirect, false, "6cf41294580b82a7e702c382130a67e9");
        } else {
            reportApiCall(null, apiName);
        }
    }

    /**
     * Final step of every report. It does not check the reporting flag itself; each caller checks
     * it first. Because it is synchronized on this instance, reports from several threads are
     * built and handed to EnvChangeListener one at a time.
     */
    private synchronized void sendStatistics(Map<String, Float> metrics, Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{metrics, params}, this, changeQuickRedirect, false, "11c72e0c51fb030ef650d19118e75e0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{metrics, params}, this, changeQuickRedirect, false, "11c72e0c51fb030ef650d19118e75e0d");
            return;
        }
        // The record is built before params are filled, so its timestamp and duration come from
        // buildStatistic's own clock reading.
        QosReport record = buildStatistic();
        if (params == null) {
            params = new HashMap<>();
        }
        // Session keys are put after the caller's keys, so a caller key with the same name is
        // replaced. Values are turned into strings by concatenation, so a null field is sent as
        // the text "null".
        if (this.callback != null) {
            params.put("MT_RTC_ROLE_TYPE", "" + this.callback.type);
            params.put("MT_RTC_BUSINESS_ID", "" + this.callback.sourceId);
            params.put("MT_RTC_USER_ID", "" + this.callback.sourceName);
            params.put("MT_RTC_ROOM_ID", "" + this.callback.sourceFlag);
            // The same hash is used as the session id param and as record.sessionId, which lets
            // the two be matched.
            params.put("MTLIVE_SESSION_ID", this.callback.getHash());
            params.put("MT_LIVE_PUSH_START_TIMESTAMP", "" + this.callback.getCreateTime());
            record.sessionId = this.callback.getHash();
        }
        // The stored context is passed as is; if setContext was never called, it is null.
        EnvChangeListener.api(this.context, record, metrics, params);
    }

    /**
     * Builds the common record header: business type from the session role, event type, room name,
     * a fixed SDK version string, stream id, and timestamps.
     */
    private QosReport buildStatistic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6a2ad84edee3b48ea3d6695b4bb79596", 4611686018427387904L)) {
            return (QosReport) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6a2ad84edee3b48ea3d6695b4bb79596");
        }
        QosReport record = new QosReport();
        if (this.callback != null) {
            // With no session record, there is no role to map, so the type falls back to UNKNOWN.
            record.businessType = toRoleType(this.callback.type);
        } else {
            record.businessType = BusinessType.UNKNOWN;
        }
        record.eventType = EventType2.TCRC;
        record.roomName = this.roomName;
        record.sdkVersion = "4.1.atuocar.2";
        // isEmpty covers both null and "", so a reporter that never set a stream id and has had no
        // local statistics reports "0x0".
        if (TextUtils.isEmpty(this.streamId)) {
            record.streamId = "0x0";
        } else {
            record.streamId = this.streamId;
        }
        long now = System.currentTimeMillis();
        // seconds since the session became active
        if (this.callback != null && this.callback.getActiveTime() > 0) {
            // Example: active time 10000 ms and now 25500 ms gives 15500 / 1000 = 15, since long
            // division truncates. With no active time above zero, duration is not set here.
            record.duration = (now - this.callback.getActiveTime()) / 1000;
        }
        // The same now is used for the duration and the timestamp, so the two agree within one
        // record.
        record.timestamp = now;
        return record;
    }

    /**
     * Maps the session role code to a business type: 0 video call, 1 live, 2 audio call, 3 voice
     * chat room. Any other code, such as 5 or -1, gives UNKNOWN.
     */
    private BusinessType toRoleType(int role) {
        if (PatchProxy.isSupport(new Object[]{new Integer(role)}, this, changeQuickRedirect, false, "58651a2c7208ab51c977a5c3f8ac3f20", 4611686018427387904L)) {
            return (BusinessType) PatchProxy.accessDispatch(new Object[]{new Integer(role)}, this, changeQuickRedirect, false, "58651a2c7208ab51c977a5c3f8ac3f20");
        }
        if (role == 1) {
            return BusinessType.LIVE;
        }
        if (role == 2) {
            return BusinessType.AUDIO_CALL;
        }
        if (role == 0) {
            return BusinessType.VIDEO_CALL;
        }
        if (role == 3) {
            return BusinessType.VOICE_CHAT_ROOM;
        }
        return BusinessType.UNKNOWN;
    }

    /**
     * Concatenating with "" turns a null message into the text "null" rather than leaving the key
     * out.
     */
    public void onWarning(int warningCode, String warningMsg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(warningCode), warningMsg}, this, changeQuickRedirect, false, "1ec0ab7df564febf57fbddd43d54562a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(warningCode), warningMsg}, this, changeQuickRedirect, false, "1ec0ab7df564febf57fbddd43d54562a");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("MT_RTC_CALLBACK_WARNING_CODE", "" + warningCode);
        params.put("MT_RTC_CALLBACK_WARNING_MSG", "" + warningMsg);
        reportScene(params, "MT_RTC_CALLBACK_WARNING");
    }

    /**
     * Same shape as onWarning, with error keys and the MT_RTC_CALLBACK_ERROR scene.
     */
    public void onError(int errCode, String errMsg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, "fdf701be8996a27770aaf1f1c5670a1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, "fdf701be8996a27770aaf1f1c5670a1d");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("MT_RTC_CALLBACK_ERROR_CODE", "" + errCode);
        params.put("MT_RTC_CALLBACK_ERROR_MSG", "" + errMsg);
        reportScene(params, "MT_RTC_CALLBACK_ERROR");
    }

    public void onCustomEvent(String eventFrom, String eventExtra) {
    }

    /**
     * Periodic statistics report. It calls sendStatistics directly rather than going through a
     * helper, so it repeats the reporting-flag check itself, and does so before building any maps.
     */
    public void onStatistics(TRTCStatistics statis) {
        if (PatchProxy.isSupport(new Object[]{statis}, this, changeQuickRedirect, false, "aa30da54756fc67a140703e47d63c858", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{statis}, this, changeQuickRedirect, false, "aa30da54756fc67a140703e47d63c858");
            return;
        }
        if (!EngineHornSelector.getInstance().isReportQos()) {
            return;
        }
        Map<String, Float> metrics = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        // A null statistics object still produces a report, carrying only the MT_RTC_REAL_TIME
        // count and MTLIVE_NET.
        if (statis != null) {
            // Bytes are scaled by 8/1024; for example, sendBytes = 2048 gives 16.0. The other
            // figures below the two byte counts are cast to float without scaling.
            metrics.put("MT_RTC_NET_SEND_RATE", (statis.sendBytes * 8.0f) / 1024.0f);
            metrics.put("MT_RTC_NET_RECEIVED_RATE", (statis.receiveBytes * 8.0f) / 1024.0f);
            // Loss, RTT and CPU figures are sent in whatever units the engine's statistics object
            // uses.
            metrics.put("MT_RTC_NET_UP_LOSS", (float) statis.upLoss);
            metrics.put("MT_RTC_NET_DOWN_LOSS", (float) statis.downLoss);
            metrics.put("MT_RTC_NET_GATEWAY_RTT", (float) statis.gatewayRtt);
            metrics.put("MT_RTC_NET_RTT", (float) statis.rtt);
            metrics.put("MT_RTC_CPU_APP_USAGE", (float) statis.appCpu);
            metrics.put("MT_RTC_CPU_SYS_USAGE", (float) statis.systemCpu);
            // The size check guards get(0). Only the first local stream is read, so further local
            // streams are not reported.
            if (statis.localArray != null && statis.localArray.size() > 0) {
                TRTCStatistics.TRTCLocalStatistics local = statis.localArray.get(0);
                // Example: width 720 and height 1280 store "720x1280". This record and every later
                // one use this stream id until it changes again, because buildStatistic reads the
                // field inside sendStatistics.
                setStreamId(local.width + "x" + local.height);
                metrics.put("MT_RTC_AUDIO_BITRATE", (float) local.audioBitrate);
                metrics.put("MT_RTC_AUDIO_SAMPLE_RATE", (float) local.audioSampleRate);
                metrics.put("MT_RTC_AUDIO_CAPTURE_STATE", (float) local.audioCaptureState);
                metrics.put("MT_RTC_VIDEO_WIDTH", (float) local.width);
                metrics.put("MT_RTC_VIDEO_HEIGHT", (float) local.height);
                metrics.put("MT_RTC_VIDEO_FRAME_RATE", (float) local.frameRate);
                metrics.put("MT_RTC_VIDEO_BITRATE", (float) local.videoBitrate);
                metrics.put("MT_RTC_VIDEO_STREAM_TYPE", (float) local.streamType);
            }
            // Only the first remote user's statistics are reported; others in the array are
            // ignored.
            if (statis.remoteArray != null && statis.remoteArray.size() > 0) {
                TRTCStatistics.TRTCRemoteStatistics remote = statis.remoteArray.get(0);
                metrics.put("MT_RTC_AUDIO_PACKET_LOSS", (float) remote.audioPacketLoss);
                metrics.put("MT_RTC_AUDIO_TOTAL_BLOCK_TIME", (float) remote.audioTotalBlockTime);
                metrics.put("MT_RTC_AUDIO_BLOCK_RATE", (float) remote.audioBlockRate);
                metrics.put("MT_RTC_VIDEO_PACKET_LOSS", (float) remote.videoPacketLoss);
                metrics.put("MT_RTC_VIDEO_TOTAL_BLOCK_TIME", (float) remote.videoTotalBlockTime);
                metrics.put("MT_RTC_VIDEO_BLOCK_RATE", (float) remote.videoBlockRate);
                metrics.put("MT_RTC_VIDEO_JITTER_BUFFER_DELAY", (float) remote.jitterBufferDelay);
                metrics.put("MT_RTC_VIDEO_POINT2POINT_DELAY", (float) remote.point2PointDelay);
            }
        }
        // Unlike the helpers, no timestamp or MT_RTC_REPORT_SCENE key is added; the record's own
        // timestamp is the only time.
        params.put("MT_LIVE_REPORT_SCENE", "MT_RTC_REAL_TIME");
        metrics.put("MT_RTC_REAL_TIME", 1.0f);
        // Added even when statis is null, so the network state is reported on every periodic call.
        metrics.put("MTLIVE_NET", (float) this.networkState);
        sendStatistics(metrics, params);
    }

    /**
     * The URL, status, code and message are all sent as strings, with null values becoming "null".
     */
    public void onCdnPushStatus(String url, int pushStatus, int errCode, String errMsg) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(pushStatus), new Integer(errCode), errMsg}, this, changeQuickRedirect, false, "43c4d83719ae9da67785506b669316d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(pushStatus), new Integer(errCode), errMsg}, this, changeQuickRedirect, false, "43c4d83719ae9da67785506b669316d1");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("MT_RTC_CALLBACK_CDN_PUSH_URL", "" + url);
        params.put("MT_RTC_CALLBACK_CDN_PUSH_STATUS_CHANGED", "" + pushStatus);
        params.put("MT_RTC_CALLBACK_CDN_PUSH_CODE", "" + errCode);
        params.put("MT_RTC_CALLBACK_CDN_PUSH_MSG", "" + errMsg);
        reportScene(params, "MT_RTC_CALLBACK_CDN_PUSH_STATUS");
    }

    /**
     * Reports a remote user's audio state change; the status and reason codes are passed through
     * as numbers in string form.
     */
    public void onRemoteAudioStatus(String uid, int status, int reason) {
        if (PatchProxy.isSupport(new Object[]{uid, new Integer(status), new Integer(reason)}, this, changeQuickRedirect, false, "c911ad4b54a077d3952c76a58055b131", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uid, new Integer(status), new Integer(reason)}, this, changeQuickRedirect, false, "c911ad4b54a077d3952c76a58055b131");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("MT_RTC_REMOTE_USER_ID", "" + uid);
        params.put("MT_RTC_REMOTE_AUDIO_STATUS", "" + status);
        params.put("MT_RTC_REMOTE_AUDIO_REASON", "" + reason);
        reportScene(params, "MT_RTC_CALLBACK_REMOTE_AUDIO_STATUS_UPDATED");
    }

    /**
     * Video counterpart of onRemoteAudioStatus, with the same three keys renamed for video.
     */
    public void onRemoteVideoStatus(String uid, int status, int reason) {
        if (PatchProxy.isSupport(new Object[]{uid, new Integer(status), new Integer(reason)}, this, changeQuickRedirect, false, "07c792cacd43a1369f3c38c959ec129f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uid, new Integer(status), new Integer(reason)}, this, changeQuickRedirect, false, "07c792cacd43a1369f3c38c959ec129f");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("MT_RTC_REMOTE_USER_ID", "" + uid);
        params.put("MT_RTC_REMOTE_VIDEO_STATUS", "" + status);
        params.put("MT_RTC_REMOTE_VIDEO_REASON", "" + reason);
        reportScene(params, "MT_RTC_CALLBACK_REMOTE_VIDEO_STATUS_UPDATED");
    }

    /**
     * The publish flag selects between two scene names; the params are the same in both cases.
     */
    public void onUserPubAudio(String uid, boolean publish) {
        if (PatchProxy.isSupport(new Object[]{uid, new Byte(publish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5decb367c6627040d5d78c2eb6c16762", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uid, new Byte(publish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5decb367c6627040d5d78c2eb6c16762");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("MT_RTC_REMOTE_USER_ID", "" + uid);
        if (publish) {
            reportScene(params, "MT_RTC_CALLBACK_USER_PUB_AUDIO");
        } else {
            reportScene(params, "MT_RTC_CALLBACK_USER_UNPUB_AUDIO");
        }
    }

    /**
     * Video counterpart of onUserPubAudio.
     */
    public void onUserPubVideo(String uid, boolean publish) {
        if (PatchProxy.isSupport(new Object[]{uid, new Byte(publish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "199e0b4ec619849eda2f61a7d149cce7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uid, new Byte(publish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "199e0b4ec619849eda2f61a7d149cce7");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("MT_RTC_REMOTE_USER_ID", "" + uid);
        if (publish) {
            reportScene(params, "MT_RTC_CALLBACK_USER_PUB_VIDEO");
        } else {
            reportScene(params, "MT_RTC_CALLBACK_USER_UNPUB_VIDEO");
        }
    }

    /**
     * Delegates to reportUserJoined, which builds the user id param and reports the
     * MT_RTC_CALLBACK_USER_JOINED scene.
     */
    public void onUserJoined(String uid) {
        if (PatchProxy.isSupport(new Object[]{uid}, this, changeQuickRedirect, false, "ce1ec824d69602acef5cbb94d7e2341c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uid}, this, changeQuickRedirect, false, "ce1ec824d69602acef5cbb94d7e2341c");
        } else {
            reportUserJoined(uid);
        }
    }

    /**
     * The leave reason code is sent unchanged as a string param.
     */
    public void onUserLeave(String uid, int reason) {
        if (PatchProxy.isSupport(new Object[]{uid, new Integer(reason)}, this, changeQuickRedirect, false, "b80423cd5724ad601d84c4221fde2a13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uid, new Integer(reason)}, this, changeQuickRedirect, false, "b80423cd5724ad601d84c4221fde2a13");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("MT_RTC_REMOTE_USER_ID", "" + uid);
        params.put("MT_RTC_CALLBACK_REMOTE_USER_LEAVE_ROOM_REASON", "" + reason);
        reportScene(params, "MT_RTC_CALLBACK_USER_LEAVE");
    }

    /**
     * touch runs before the report is built, so whatever it changes on the session record is
     * already visible to buildStatistic and sendStatistics for this join report.
     */
    public void onJoinRoom(long costTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(costTime)}, this, changeQuickRedirect, false, "782f467b3c03ae41296a4eee3fcaf9b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(costTime)}, this, changeQuickRedirect, false, "782f467b3c03ae41296a4eee3fcaf9b9");
            return;
        }
        if (this.callback != null) {
            this.callback.touch();
        }
        reportJoinRoomCost(costTime);
    }

    /**
     * The leave code is reported as the reason param under the MT_RTC_CALLBACK_LEAVE_ROOM scene.
     */
    public void onLeaveRoom(int errCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errCode)}, this, changeQuickRedirect, false, "bb06e0fd6c5cc156dbf0921acf8750e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errCode)}, this, changeQuickRedirect, false, "bb06e0fd6c5cc156dbf0921acf8750e0");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("MT_RTC_CALLBACK_LEAVE_ROOM_REASON", "" + errCode);
        reportScene(params, "MT_RTC_CALLBACK_LEAVE_ROOM");
    }

    /**
     * Reports nothing when there is no session record. A null or empty uid is treated as the local
     * first frame and carries the session's elapsed time as a metric. A non-empty uid is treated
     * as a remote first frame and carries only the user id, with no time cost.
     */
    public void onRenderFirstVideo(String uid) {
        if (PatchProxy.isSupport(new Object[]{uid}, this, changeQuickRedirect, false, "dcc37c18a6f463ab9fc43c61fb6eb756", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uid}, this, changeQuickRedirect, false, "dcc37c18a6f463ab9fc43c61fb6eb756");
        } else if (this.callback != null) {
            Map<String, String> params = new HashMap<>();
            if (TextUtils.isEmpty(uid)) {
                Map<String, Float> metrics = new HashMap<>();
                // getElapsed is cast to float, so a large value loses precision rather than
                // failing.
                metrics.put("MT_RTC_RENDER_FIRST_VIDEO_TIME_COST", (float) this.callback.getElapsed());
                reportSceneWithParams(metrics, params, "MT_RTC_CALLBACK_RENDER_FIRST_VIDEO");
                return;
            }
            params.put("MT_RTC_REMOTE_USER_ID", "" + uid);
            reportScene(params, "MT_RTC_CALLBACK_RENDER_REMOTE_FIRST_VIDEO");
        }
    }

    /**
     * Audio counterpart of onRenderFirstVideo, with the same rule: an empty uid reports the
     * elapsed time, and any other uid reports only the remote user.
     */
    public void onPlayFirstAudio(String uid) {
        if (PatchProxy.isSupport(new Object[]{uid}, this, changeQuickRedirect, false, "0ef8d40b1ca006ef2fd1700f68381053", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uid}, this, changeQuickRedirect, false, "0ef8d40b1ca006ef2fd1700f68381053");
        } else if (this.callback != null) {
            Map<String, String> params = new HashMap<>();
            if (TextUtils.isEmpty(uid)) {
                Map<String, Float> metrics = new HashMap<>();
                metrics.put("MT_RTC_PLAY_FIRST_AUDIO_TIME_COST", (float) this.callback.getElapsed());
                reportSceneWithParams(metrics, params, "MT_RTC_CALLBACK_PLAY_FIRST_AUDIO");
                return;
            }
            params.put("MT_RTC_REMOTE_USER_ID", "" + uid);
            reportScene(params, "MT_RTC_CALLBACK_PLAY_REMOTE_FIRST_AUDIO");
        }
    }

    /**
     * Needs a session record to supply the elapsed time. Passing null params makes
     * reportSceneWithParams create the map.
     */
    public void onSendFirstVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d03b5371d0c93de06e2b10d6d73a66bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d03b5371d0c93de06e2b10d6d73a66bd");
        } else if (this.callback != null) {
            Map<String, Float> metrics = new HashMap<>();
            metrics.put("MT_RTC_SEND_FIRST_VIDEO_TIME_COST", (float) this.callback.getElapsed());
            reportSceneWithParams(metrics, null, "MT_RTC_CALLBACK_SEND_FIRST_VIDEO");
        }
    }

    /**
     * Audio counterpart of onSendFirstVideo.
     */
    public void onSendFirstAudio() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "882f8a9067aafea3bfa573e7f92d216b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "882f8a9067aafea3bfa573e7f92d216b");
        } else if (this.callback != null) {
            Map<String, Float> metrics = new HashMap<>();
            metrics.put("MT_RTC_SEND_FIRST_AUDIO_TIME_COST", (float) this.callback.getElapsed());
            reportSceneWithParams(metrics, null, "MT_RTC_CALLBACK_SEND_FIRST_AUDIO");
        }
    }

    /**
     * This and the connection and capture callbacks below each report just their scene count
     * through reportSimpleEvent, with no extra params.
     */
    public void onConnectionBreak() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a60115c4a234c070e35f112cea6fa1ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a60115c4a234c070e35f112cea6fa1ee");
        } else {
            reportSimpleEvent("MT_RTC_CALLBACK_CONNECTION_BREAK");
        }
    }

    public void onTryConnection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b0aa67cb99c9a5a5f6eebee271c1625", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b0aa67cb99c9a5a5f6eebee271c1625");
        } else {
            reportSimpleEvent("MT_RTC_CALLBACK_TRY_CONNECTION");
        }
    }

    public void onConnectionSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6635d56bc9c10fff3cb7fca6667927f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6635d56bc9c10fff3cb7fca6667927f2");
        } else {
            reportSimpleEvent("MT_RTC_CALLBACK_CONNECTION_SUCCESS");
        }
    }

    /**
     * Fires a scene-only report through the same path as the connection callbacks.
     */
    public void onCameraReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "992022008ef701c3b37eb6701e3ee285", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "992022008ef701c3b37eb6701e3ee285");
        } else {
            reportSimpleEvent("MT_RTC_CALLBACK_CAMERA_READY");
        }
    }

    public void onMicReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "24ed2e92c61e0ba5008de47ea0552be4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "24ed2e92c61e0ba5008de47ea0552be4");
        } else {
            reportSimpleEvent("MT_RTC_CALLBACK_MIC_READY");
        }
    }

    public void onCaptureStarted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e01a8bc479caf6e72447ca19db7b233", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e01a8bc479caf6e72447ca19db7b233");
        } else {
            reportSimpleEvent("MT_RTC_CALLBACK_CAPTURE_STARTED");
        }
    }

    public void onCapturePaused() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e99aa3296e283c8fe5c14ea6caba92a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e99aa3296e283c8fe5c14ea6caba92a");
        } else {
            reportSimpleEvent("MT_RTC_CALLBACK_CAPTURE_PAUSED");
        }
    }

    public void onCaptureResumed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0bcb29be754f12a8087c27c7a4e83ae9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0bcb29be754f12a8087c27c7a4e83ae9");
        } else {
            reportSimpleEvent("MT_RTC_CALLBACK_CAPTURE_RESUMED");
        }
    }

    public void onCaptureStopped() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a1c907c10e8482e2c4906bf9b77272e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a1c907c10e8482e2c4906bf9b77272e5");
        } else {
            reportSimpleEvent("MT_RTC_CALLBACK_CAPTURE_STOPPED");
        }
    }

    /**
     * The session record is updated before the report, so the join report already carries the
     * identifiers taken from param. The report is sent for every event value, and is sent even
     * when there is no session record.
     */
    public void onStreamEvent(RoomParams2 param, int event) {
        if (PatchProxy.isSupport(new Object[]{param, new Integer(event)}, this, changeQuickRedirect, false, "774a1fcbdb671e53a5b61e0f8bedcdee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param, new Integer(event)}, this, changeQuickRedirect, false, "774a1fcbdb671e53a5b61e0f8bedcdee");
            return;
        }
        if (this.callback != null) {
            this.callback.updateFrom(param, event);
        }
        // Goes through the API-call path, so this join is stamped with MT_RTC_API_CALL_TS rather
        // than a callback time.
        reportJoinRoom();
    }

    /**
     * The leave report is sent before reset so it still carries this session's identifiers and
     * duration. Resetting first would send the values reset leaves behind.
     */
    public void exitRoom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6308645c2f87bf0a2e0cecb041d96603", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6308645c2f87bf0a2e0cecb041d96603");
            return;
        }
        reportLeaveRoom();
        if (this.callback != null) {
            this.callback.reset();
        }
    }

    /**
     * This and the other argument-less report* methods count one API call each, with only the API
     * timestamp as a param.
     */
    public void reportStartVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc11a965d564dccf03858d7f95d51d17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc11a965d564dccf03858d7f95d51d17");
        } else {
            reportApiEvent("MT_RTC_API_START_VIDEO");
        }
    }

    public void reportStopVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "15ca1de008107d6d60c82d0434081461", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "15ca1de008107d6d60c82d0434081461");
        } else {
            reportApiEvent("MT_RTC_API_STOP_VIDEO");
        }
    }

    /**
     * Sends the remote user id with the API call; a null uid is sent as "null".
     */
    public void reportSubVideo(String uid) {
        if (PatchProxy.isSupport(new Object[]{uid}, this, changeQuickRedirect, false, "406fc0fda30edc859b030310976b7915", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uid}, this, changeQuickRedirect, false, "406fc0fda30edc859b030310976b7915");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("MT_RTC_REMOTE_USER_ID", "" + uid);
        reportApiCall(params, "MT_RTC_API_SUB_VIDEO");
    }

    /**
     * Same as reportSubVideo, with the unsubscribe scene.
     */
    public void reportUnsubVideo(String uid) {
        if (PatchProxy.isSupport(new Object[]{uid}, this, changeQuickRedirect, false, "b154753285227f5836668ed10116440b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uid}, this, changeQuickRedirect, false, "b154753285227f5836668ed10116440b");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("MT_RTC_REMOTE_USER_ID", "" + uid);
        reportApiCall(params, "MT_RTC_API_UNSUB_VIDEO");
    }

    public void reportStartAudio() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e84d9244c4da8037627a0997b1c0b600", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e84d9244c4da8037627a0997b1c0b600");
        } else {
            reportApiEvent("MT_RTC_API_START_AUDIO");
        }
    }

    public void reportStopAudio() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a05ecb2fce81266f83a756ba2d1e3b4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a05ecb2fce81266f83a756ba2d1e3b4b");
        } else {
            reportApiEvent("MT_RTC_API_STOP_AUDIO");
        }
    }

    /**
     * One method covers both directions; the boolean picks the scene name, and no other params are
     * sent.
     */
    public void reportMuteAudio(boolean mute) {
        if (PatchProxy.isSupport(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8d28008d9fb03c4435a6beddcc2c52eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8d28008d9fb03c4435a6beddcc2c52eb");
        } else {
            reportApiEvent(mute ? "MT_RTC_API_MUTE_AUDIO" : "MT_RTC_API_UNMUTE_AUDIO");
        }
    }

    /**
     * Only stored here; the value is reported on the next onStatistics call.
     */
    public void setNetworkState(int state) {
        this.networkState = state;
    }

    /**
     * Wraps the remote user id in params for the MT_RTC_CALLBACK_USER_JOINED scene.
     */
    private void reportUserJoined(String uid) {
        if (PatchProxy.isSupport(new Object[]{uid}, this, changeQuickRedirect, false, "9c0da2dc20f33e17f974cf55fa678d12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uid}, this, changeQuickRedirect, false, "9c0da2dc20f33e17f974cf55fa678d12");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("MT_RTC_REMOTE_USER_ID", "" + uid);
        reportScene(params, "MT_RTC_CALLBACK_USER_JOINED");
    }

    /**
     * The cost is sent as a string param, not as a numeric metric, so the only metric on this
     * report is the scene count.
     */
    private void reportJoinRoomCost(long costTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(costTime)}, this, changeQuickRedirect, false, "0a745178e732a89bd7f9b8a9f5c45c74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(costTime)}, this, changeQuickRedirect, false, "0a745178e732a89bd7f9b8a9f5c45c74");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("MT_RTC_CALLBACK_JOIN_ROOM_COST_TIME", "" + costTime);
        reportScene(params, "MT_RTC_CALLBACK_JOIN_ROOM");
    }

    /**
     * Reached only from onStreamEvent; it reports the join as an API call, separate from the
     * engine's MT_RTC_CALLBACK_JOIN_ROOM report.
     */
    private void reportJoinRoom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ffca4f521caf8eaee4e36c8463a1d02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ffca4f521caf8eaee4e36c8463a1d02");
        } else {
            reportApiEvent("MT_RTC_API_JOIN_ROOM");
        }
    }

    /**
     * Reached only from exitRoom, before the session record is reset.
     */
    private void reportLeaveRoom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37cec98e50f5678f07614a298d5bb8c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37cec98e50f5678f07614a298d5bb8c1");
        } else {
            reportApiEvent("MT_RTC_API_LEAVE_ROOM");
        }
    }
}
