/*
 * Turns one Bundle of player statistics into a QoS report sent through QosReporter.report. Numeric
 * values go into a float map, and the server address and resolution go into a string map. A
 * QosStatistic tags the report with the PLAY scenario and the stream id. Missing keys are not
 * checked: Bundle getters give 0, 0.0f or null for them, so absent numbers are reported as 0. The
 * CPU and audio strings are parsed leniently, and a malformed number drops only the rest of that
 * string's fields.
 */
package com.sankuai.meituan.mtlive.common.report;

import android.content.Context;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtliveqos.QosReporter;
import com.sankuai.meituan.mtliveqos.common.QosConstants;
import com.sankuai.meituan.mtliveqos.statistic.QosStatistic;

import java.util.HashMap;
import java.util.Map;

public class PlayReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportPlayStats(Context context, Bundle params, String streamId) {
        // When PatchProxy takes the call, the return below keeps the local body from also sending
        // a report.
        if (PatchProxy.isSupport(
                new Object[]{context, params, streamId},
                null,
                changeQuickRedirect,
                true,
                "bc1a49f8d87ce113ee502e87e39f44aa",
                4611686018427387904L
        )) {
            PatchProxy.accessDispatch(
                    new Object[]{context, params, streamId},
                    null,
                    changeQuickRedirect,
                    true,
                    "bc1a49f8d87ce113ee502e87e39f44aa"
            );
            return;
        }

        // A null bundle sends nothing, but a non-null empty bundle still sends a report full of
        // zeros.
        if (params == null) {
            return;
        }
        String CPU_USAGE = params.getString("CPU_USAGE");
        int VIDEO_WIDTH = params.getInt("VIDEO_WIDTH");
        int VIDEO_HEIGHT = params.getInt("VIDEO_HEIGHT");
        int NET_SPEED = params.getInt("NET_SPEED");
        int VIDEO_BITRATE = params.getInt("VIDEO_BITRATE");
        int AUDIO_BITRATE = params.getInt("AUDIO_BITRATE");
        int VIDEO_FPS = params.getInt("VIDEO_FPS");
        int VIDEO_CACHE = params.getInt("VIDEO_CACHE");
        int AUDIO_CACHE = params.getInt("AUDIO_CACHE");
        int VIDEO_DROP = params.getInt("VIDEO_DROP");
        int AUDIO_DROP = params.getInt("AUDIO_DROP");
        int VIDEO_GOP = params.getInt("VIDEO_GOP");
        String AUDIO_PLAY_INFO = params.getString("AUDIO_PLAY_INFO");
        String SERVER_IP = params.getString("SERVER_IP");
        int V_DEC_CACHE_SIZE = params.getInt("V_DEC_CACHE_SIZE");
        float AUDIO_CACHE_THRESHOLD = params.getFloat("AUDIO_CACHE_THRESHOLD");
        int AV_RECV_INTERVAL = params.getInt("AV_RECV_INTERVAL");
        int V_SUM_CACHE_SIZE = params.getInt("V_SUM_CACHE_SIZE");
        int AV_PLAY_INTERVAL = params.getInt("AV_PLAY_INTERVAL");
        int NET_JITTER = params.getInt("NET_JITTER");

        Map<String, Float> data = new HashMap<>();
        Map<String, String> exData = new HashMap<>();

        // A null IP becomes an empty string, so the string map never holds null.
        exData.put("MTLIVE_SERVER_IP", SERVER_IP == null ? "" : SERVER_IP);
        // Example: width 1280 and height 720 give "1280*720"; missing keys give "0*0".
        exData.put("MTLIVE_RESOLUTION", VIDEO_WIDTH + "*" + VIDEO_HEIGHT);

          /*CPU使用率（[应用的CPU使用率]/[系统总CPU使用率]）*/
        if (CPU_USAGE != null) {
            try {
                // Example: "12%/45%" becomes "12/45", splits into "12" and "45", and reports app
                // 12.0 and system 45.0. A string without '/' gives one part and adds nothing.
                String dst = CPU_USAGE.replaceAll("%", "");
                String[] cpuUsage = dst.split("/");
                if (cpuUsage.length > 1) {
                    data.put("MTLIVE_CPU_APP", Float.parseFloat(cpuUsage[0]));
                    // If this parse fails, the app value is already in the map and stays there;
                    // the exception is swallowed so the report is still sent.
                    data.put("MTLIVE_CPU_SYS", Float.parseFloat(cpuUsage[1]));
                }
            } catch (NumberFormatException e) {
            }
        }

        /*音频信息：AEC类型|采集采样率,声道数|播放采样率,声道数*/
        if (AUDIO_PLAY_INFO != null) {
            try {
                // The pipe is escaped because split takes a regex. Example: "1|48000,2|44100,1"
                // gives AEC 1, capture sample rate 48000 with 2 channels, and play sample rate
                // 44100 with 1 channel.
                String[] array = AUDIO_PLAY_INFO.split("\\|");
                // With fewer than three sections, none of the audio fields are added.
                if (array.length > 2) {
                    // Unlike the comma parts below, this section is not trimmed before parsing.
                    data.put("MTLIVE_AEC_TYPE", Float.valueOf(array[0]));

                    String[] collectAudioInfo = array[1].split(",");
                    // The capture and play sections each need at least two comma parts and are
                    // checked independently, so one can be added without the other.
                    if (collectAudioInfo.length > 1) {
                        data.put("MTLIVE_AUDIO_SAMPLE_RATE", Float.valueOf(collectAudioInfo[0].trim()));
                        data.put("MTLIVE_NUM_OF_CHANNELS", Float.valueOf(collectAudioInfo[1].trim()));
                    }

                    String[] playAudioInfo = array[2].split(",");
                    if (playAudioInfo.length > 1) {
                        data.put("MTLIVE_AUDIO_SAMPLE_RATE_PLAY", Float.valueOf(playAudioInfo[0].trim()));
                        data.put("MTLIVE_NUM_OF_CHANNELS_PLAY", Float.valueOf(playAudioInfo[1].trim()));
                    }
                }
            } catch (NumberFormatException e) {
            }
        }
        /*网速*/
        data.put("MTLIVE_AV_SPEED", (float) NET_SPEED);
        /*码率信息*/
        data.put("MTLIVE_VIDEO_BITRATE", (float) VIDEO_BITRATE);
        data.put("MTLIVE_AUDIO_BITRATE", (float) AUDIO_BITRATE);
        /*帧率*/
        data.put("MTLIVE_FPS", (float) VIDEO_FPS);
        /*缓冲*/
        data.put("MTLIVE_VIDEO_CACHE", (float) VIDEO_CACHE);
        data.put("MTLIVE_AUDIO_CACHE", (float) AUDIO_CACHE);
        /*丢帧*/
        data.put("MTLIVE_VIDEO_DROP", (float) VIDEO_DROP);
        data.put("MTLIVE_AIDEO_DROP", (float) AUDIO_DROP);
        /*GOP*/
        data.put("MTLIVE_GOP", (float) VIDEO_GOP);
        data.put("MTLIVE_V_DEC_CACHE_SIZE", (float) V_DEC_CACHE_SIZE);
        data.put("MTLIVE_AV_PLAY_INTERVAL", (float) AV_PLAY_INTERVAL);
        data.put("MTLIVE_AV_RECV_INTERVAL", (float) AV_RECV_INTERVAL);
        // Read from the bundle as a float, so no cast is needed.
        data.put("MTLIVE_AUDIO_CACHE_THRESHOLD", AUDIO_CACHE_THRESHOLD);
        /*网络抖动*/
        data.put("MTLIVE_JIT", (float) NET_JITTER);
        QosStatistic statistic = new QosStatistic();
        statistic.scenario = QosConstants.Scenario.PLAY;
        statistic.sdkType = QosConstants.SdkType.MLVB;
        statistic.streamId = streamId;
        statistic.sdkVersion = "1.2.6";

        // One report per call for the given stream id; the last argument is passed as null.
        QosReporter.report(context, statistic, data, exData, null);
    }
}
