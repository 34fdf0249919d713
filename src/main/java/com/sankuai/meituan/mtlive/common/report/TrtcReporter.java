/*
 * Maps TRTC scene codes and error codes to QoS enums, and turns one TRTCStatistics snapshot into
 * up to two QoS reports, one for the local streams and one for the remote streams. reportTrtcStats
 * copies the shared CPU, round-trip and loss figures into each map. It then sums or keeps the last
 * value across that side's per-stream array and sends each map through reportToQos. reportToQos
 * tags the map with the scenario and stream id and marks it local or remote for RtcQosReporter. A
 * side is reported only when its array is non-null.
 */
package com.sankuai.meituan.mtlive.common.report;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtliveqos.RtcQosReporter;
import com.sankuai.meituan.mtliveqos.common.QosConstants;
import com.sankuai.meituan.mtliveqos.statistic.QosStatistic;
import com.tencent.trtc.TRTCStatistics;

import java.util.HashMap;
import java.util.Map;

public class TrtcReporter {
    /**
     * Hook handed to PatchProxy by each method here; when PatchProxy takes a call, the dispatched
     * result replaces the local body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only codes 0 to 3 are recognized; any other value, negatives included, maps to UNKNOWN
     * rather than failing.
     */
    public static QosConstants.Scenario getScenario(int type) {
        if (PatchProxy.isSupport(
                new Object[]{type},
                null,
                changeQuickRedirect,
                true,
                "482a023046dc3697619dcc41c107850d",
                4611686018427387904L
        )) {
            return (QosConstants.Scenario) PatchProxy.accessDispatch(
                    new Object[]{type},
                    null,
                    changeQuickRedirect,
                    true,
                    "482a023046dc3697619dcc41c107850d"
            );
        }

        // TRTC 应用场景
        switch (type) {

            case 0:
                return QosConstants.Scenario.VIDEO_CALL;
            case 1:
                return QosConstants.Scenario.LIVE;
            case 2:
                return QosConstants.Scenario.AUDIO_CALL;
            case 3:
                return QosConstants.Scenario.VOICE_CHAT_ROOM;
            default:
                return QosConstants.Scenario.UNKNOWN;
        }
    }

    /**
     * statistics must be non-null, since its fields are read without a check; scenario and
     * streamId are passed through untouched.
     */
    public static void reportTrtcStats(Context context, String streamId, QosConstants.Scenario scenario, TRTCStatistics statistics) {
        if (PatchProxy.isSupport(
                new Object[]{context, streamId, scenario, statistics},
                null,
                changeQuickRedirect,
                true,
                "2a7d196f6cdcddca7f337882c3d8c36f",
                4611686018427387904L
        )) {
            PatchProxy.accessDispatch(
                    new Object[]{context, streamId, scenario, statistics},
                    null,
                    changeQuickRedirect,
                    true,
                    "2a7d196f6cdcddca7f337882c3d8c36f"
            );
            return;
        }

        /*report local data*/
        Map<String, Float> localData = new HashMap<>();
        // These five shared figures are copied into both the local map and the remote map.
        localData.put("MTLIVE_CPU_APP", (float) statistics.appCpu);/*App的CPU使用率*/
        localData.put("MTLIVE_CPU_SYS", (float) statistics.systemCpu);/*系统的CPU使用率*/
        localData.put("MTLIVE_RTT", (float) statistics.rtt);/*网络往返时间*/
        localData.put("MTLIVE_UP_LOSS", (float) statistics.upLoss);/*上行丢包率*/
        localData.put("MTLIVE_DOWN_LOSS", (float) statistics.downLoss);/*下行丢包率*/

        // Without a local array, no local report is sent.
        if (statistics.localArray != null) {
            int videoBitrate = 0;
            int fps = 0;
            int audioBitrate = 0;
            int audioSampleRate = 0;
            int width = 0;
            int height = 0;
            // Frame rates and bitrates are summed over all local streams, while sample rate, width
            // and height keep the last stream's values. Example: streams at 15 and 30 fps with
            // video bitrates 800 and 400, sized 640x360 then 1280x720, report fps 45, video
            // bitrate 1200 and resolution "1280*720".
            for (TRTCStatistics.TRTCLocalStatistics local : statistics.localArray) {
                fps += local.frameRate;
                videoBitrate += local.videoBitrate;
                audioBitrate += local.audioBitrate;
                audioSampleRate = local.audioSampleRate;
                width = local.width;
                height = local.height;
            }
            // An empty array still sends a report, with zeros and resolution "0*0".
            localData.put("MTLIVE_VIDEO_BITRATE", (float) videoBitrate);/*视频码率*/
            localData.put("MTLIVE_FPS", (float) fps);/*帧率*/
            localData.put("MTLIVE_AUDIO_BITRATE", (float) audioBitrate);/* 声音编码的码率*/
            localData.put("MTLIVE_AUDIO_SAMPLE_RATE", (float) audioSampleRate);/*音频采样率*/


            Map<String, String> exData = new HashMap<>();
            exData.put("MTLIVE_RESOLUTION", width + "*" + height);
            // true marks this map as the local report.
            reportToQos(context, streamId, scenario, localData, exData, true);
        }

        /*report remote data*/
        Map<String, Float> remoteData = new HashMap<>();
        remoteData.put("MTLIVE_CPU_APP", (float) statistics.appCpu);/*应用的CPU使用率*/
        remoteData.put("MTLIVE_CPU_SYS", (float) statistics.systemCpu);/*系统CPU使用率*/
        remoteData.put("MTLIVE_RTT", (float) statistics.rtt);/*网络往返时间*/
        remoteData.put("MTLIVE_UP_LOSS", (float) statistics.upLoss);/*上行丢包率*/
        remoteData.put("MTLIVE_DOWN_LOSS", (float) statistics.downLoss);/*下行丢包率*/

        // The remote side mirrors the local one, adds the summed finalLoss, and is sent with local
        // set to false.
        if (statistics.remoteArray != null) {
            int finalLoss = 0;
            int videoBitrate = 0;
            int fps = 0;
            int audioBitrate = 0;
            int width = 0;
            int height = 0;
            int audioSampleRate = 0;
            for (TRTCStatistics.TRTCRemoteStatistics remote : statistics.remoteArray) {
                // finalLoss is summed, not averaged; two remote users at 5 and 10 report 15.
                finalLoss += remote.finalLoss;
                fps += remote.frameRate;
                videoBitrate += remote.videoBitrate;
                audioBitrate += remote.audioBitrate;
                width = remote.width;
                height = remote.height;
                audioSampleRate = remote.audioSampleRate;
            }
            remoteData.put("MTLIVE_FINAL_LOSS", (float) finalLoss);/*远端的最终丢包率*/
            remoteData.put("MTLIVE_VIDEO_BITRATE", (float) videoBitrate);/*视频码率*/
            remoteData.put("MTLIVE_FPS", (float) fps);/*帧率*/
            remoteData.put("MTLIVE_AUDIO_BITRATE", (float) audioBitrate);/* 声音编码的码率*/
            remoteData.put("MTLIVE_AUDIO_SAMPLE_RATE", (float) audioSampleRate);/*音频采样率*/
            Map<String, String> exData = new HashMap<>();
            exData.put("MTLIVE_RESOLUTION", width + "*" + height);
            reportToQos(context, streamId, scenario, remoteData, exData, false);
        }
    }

    /**
     * Builds the QosStatistic used by both sides and forwards the maps and the local flag; for
     * PatchProxy's argument array the boolean is boxed as a Byte, 1 or 0.
     */
    private static void reportToQos(Context context, String streamId, QosConstants.Scenario scenario, Map<String, Float> data, Map<String, String> exData, boolean local) {
        if (PatchProxy.isSupport(
                new Object[]{context, streamId, scenario, data, exData, new Byte(local ? (byte) 1 : (byte) 0)},
                null,
                changeQuickRedirect,
                true,
                "b5dc06824e724c36bdbec6175a4fc517",
                4611686018427387904L
        )) {
            PatchProxy.accessDispatch(
                    new Object[]{context, streamId, scenario, data, exData, new Byte(local ? (byte) 1 : (byte) 0)},
                    null,
                    changeQuickRedirect,
                    true,
                    "b5dc06824e724c36bdbec6175a4fc517"
            );
            return;
        }

        QosStatistic statistic = new QosStatistic();
        statistic.scenario = scenario;
        statistic.sdkType = QosConstants.SdkType.TCRC;
        statistic.streamId = streamId;
        statistic.sdkVersion = "1.2.6";

        // The fifth argument is passed as null, and local decides which side the report counts
        // for.
        RtcQosReporter.report(context, statistic, data, exData, null, local);
    }

    /**
     * Groups TRTC error codes into ErrorType buckets. Code 0 returns null, so callers get no enum
     * for it; any code not listed falls into TRTC_OTHER.
     */
    public static QosConstants.ErrorType getErrorType(int err) {
        if (PatchProxy.isSupport(
                new Object[]{err},
                null,
                changeQuickRedirect,
                true,
                "b812248d6fa4418d17f3228e1c2e2919",
                4611686018427387904L
        )) {
            return (QosConstants.ErrorType) PatchProxy.accessDispatch(
                    new Object[]{err},
                    null,
                    changeQuickRedirect,
                    true,
                    "b812248d6fa4418d17f3228e1c2e2919"
            );
        }

        // 按 TRTC 错误码归类
        switch (err) {
            // One unbroken run, from -102051 to -102031, maps to connecting another room.
            case -102051:
            case -102050:
            case -102049:
            case -102048:
            case -102047:
            case -102046:
            case -102045:
            case -102044:
            case -102043:
            case -102042:
            case -102041:
            case -102040:
            case -102039:
            case -102038:
            case -102037:
            case -102036:
            case -102035:
            case -102034:
            case -102033:
            case -102032:
            case -102031:
                return QosConstants.ErrorType.TRTC_CONNECTOTHERROOM;
            case -102016:
            case -102015:
                return QosConstants.ErrorType.TRTC_SHARESCREEN;
            case -100013:
                return QosConstants.ErrorType.TRTC_ENTER_ROOM;
            // A lone code that sits away from the other share-screen codes (-102016, -102015,
            // -1309, -1308) but maps to the same type.
            case -7001:
                return QosConstants.ErrorType.TRTC_SHARESCREEN;
            case -3336:
            case -3335:
            case -3334:
            case -3333:
                return QosConstants.ErrorType.TRTC_CDN;
            // In this range the groups interleave: -3336 to -3333 and -3324 to -3321 are CDN,
            // -3330 and -3328 to -3326 connect another room, and -3325 alone is exit room. -3329,
            // -3332 and -3331 are not listed and fall to TRTC_OTHER.
            case -3330:
            case -3328:
            case -3327:
            case -3326:
                return QosConstants.ErrorType.TRTC_CONNECTOTHERROOM;
            case -3325:
                return QosConstants.ErrorType.TRTC_EXITROOM;
            case -3324:
            case -3323:
            case -3322:
            case -3321:
                return QosConstants.ErrorType.TRTC_CDN;
            // These codes join -100013 as enter-room errors.
            case -3320:
            case -3319:
            case -3318:
            case -3317:
            case -3316:
            case -3308:
            case -3301:
                return QosConstants.ErrorType.TRTC_ENTER_ROOM;
            case -1328:
            case -1327:
                return QosConstants.ErrorType.TRTC_CUSTOMCAPTURE;
            // Device errors are -1323 to -1314 plus -1302 and -1301; -1313 to -1310 and -1307 are
            // not listed and fall to TRTC_OTHER.
            case -1323:
            case -1322:
            case -1321:
            case -1320:
            case -1319:
            case -1318:
            case -1317:
            case -1316:
            case -1315:
            case -1314:
                return QosConstants.ErrorType.TRTC_DEVICE;
            case -1309:
            case -1308:
                return QosConstants.ErrorType.TRTC_SHARESCREEN;
            case -1306:
            case -1305:
            case -1304:
            case -1303:
                return QosConstants.ErrorType.TRTC_CODEC;
            case -1302:
            case -1301:
                return QosConstants.ErrorType.TRTC_DEVICE;
            case 0:
                return null;
            default:
                return QosConstants.ErrorType.TRTC_OTHER;
        }
    }

}
