/*
 * Translates between Tencent TRTC SDK types and the app's own Metrics and Statistics2 types by
 * copying fields one for one. Statistics, speed-test, volume, quality, video-frame and audio-frame
 * objects flow from the SDK into library types. Room, video-encoding and network-QoS parameters
 * flow the other way, into SDK parameter objects. Each converter is a stateless static method: it
 * first offers the call to the shared patch hook, then returns null for null input, and otherwise
 * builds a fresh target object. toStatisticsInfo composes the local and remote converters, and
 * toVideoFrame nests toTexture, so a change to those helpers carries into the combined results.
 */
package com.sankuai.meituan.mtlive.mtrtc.tx;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.mtrtc.library.Metrics;
import com.sankuai.meituan.mtlive.mtrtc.library.Statistics2;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

public class TRTCTypeConverter {
    // Robust hot-patch hook; each method dispatches to a patch when one is installed.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Copies the eight local-stream fields, audio capture state among them, into a new
     * LocalStatistics. No value is scaled or checked, so units and ranges are exactly what the SDK
     * reported; toStatisticsInfo calls this once per non-null local entry.
     */
    public static Statistics2.LocalStatistics toLocalStatistics(TRTCStatistics.TRTCLocalStatistics statistics) {
        Object[] args = {statistics};
        // When the hook reports support for this call, the dispatched result is cast and returned,
        // and none of the copying below runs; otherwise control falls through to the plain
        // conversion.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "d719a991d3e61b96b5ea38a2b6d9edda",
                4611686018427387904L)) {
            return (Statistics2.LocalStatistics) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "d719a991d3e61b96b5ea38a2b6d9edda");
        }
        // Null in gives null out rather than an empty object, so callers must check the result
        // before reading its fields; every converter here follows the same rule.
        if (statistics == null) {
            return null;
        }

        Statistics2.LocalStatistics localStatistics = new Statistics2.LocalStatistics();
        localStatistics.audioBitrate = statistics.audioBitrate;
        localStatistics.audioSampleRate = statistics.audioSampleRate;
        localStatistics.frameRate = statistics.frameRate;
        localStatistics.height = statistics.height;
        localStatistics.streamType = statistics.streamType;
        localStatistics.videoBitrate = statistics.videoBitrate;
        localStatistics.width = statistics.width;
        localStatistics.audioCaptureState = statistics.audioCaptureState;

        return localStatistics;
    }

    /**
     * Builds a RemoteStatistics from one remote stream's report, carrying over size, frame rate
     * and bitrates plus the loss, delay and block measures. Only these sixteen fields are copied,
     * so a field added to either type keeps whatever value a new target starts with until a line
     * is added here.
     */
    public static Statistics2.RemoteStatistics toRemoteStatistics(TRTCStatistics.TRTCRemoteStatistics statistics) {
        Object[] args = {statistics};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "e311ab8ab74813f66939babf23143f66",
                4611686018427387904L)) {
            return (Statistics2.RemoteStatistics) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "e311ab8ab74813f66939babf23143f66");
        }
        if (statistics == null) {
            return null;
        }

        Statistics2.RemoteStatistics remoteStatistics = new Statistics2.RemoteStatistics();
        remoteStatistics.audioBitrate = statistics.audioBitrate;
        remoteStatistics.audioSampleRate = statistics.audioSampleRate;
        remoteStatistics.frameRate = statistics.frameRate;
        remoteStatistics.height = statistics.height;
        remoteStatistics.streamType = statistics.streamType;
        remoteStatistics.videoBitrate = statistics.videoBitrate;
        remoteStatistics.finalLoss = statistics.finalLoss;
        remoteStatistics.width = statistics.width;
        remoteStatistics.audioPacketLoss = statistics.audioPacketLoss;
        remoteStatistics.videoPacketLoss = statistics.videoPacketLoss;
        remoteStatistics.jitterBufferDelay = statistics.jitterBufferDelay;
        remoteStatistics.point2PointDelay = statistics.point2PointDelay;
        remoteStatistics.audioTotalBlockTime = statistics.audioTotalBlockTime;
        remoteStatistics.audioBlockRate = statistics.audioBlockRate;
        remoteStatistics.videoTotalBlockTime = statistics.videoTotalBlockTime;
        remoteStatistics.videoBlockRate = statistics.videoBlockRate;

        return remoteStatistics;
    }

    /**
     * Maps one SDK speed-test result to the library type, passing the server ip, round-trip time,
     * quality value and upstream and downstream loss rates through unchanged.
     */
    public static Metrics.SpeedTestResult toSpeedTestResult(TRTCCloudDef.TRTCSpeedTestResult result) {
        Object[] args = {result};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "39b0860a2ed0020a0398bad03c1626c4",
                4611686018427387904L)) {
            return (Metrics.SpeedTestResult) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "39b0860a2ed0020a0398bad03c1626c4");
        }
        if (result == null) {
            return null;
        }

        Metrics.SpeedTestResult speedTestResult = new Metrics.SpeedTestResult();
        speedTestResult.downLostRate = result.downLostRate;
        speedTestResult.ip = result.ip;
        speedTestResult.quality = result.quality;
        speedTestResult.rtt = result.rtt;
        speedTestResult.upLostRate = result.upLostRate;

        return speedTestResult;
    }

    /**
     * Pairs a user id with its volume value; it takes one entry, so callers holding several SDK
     * volume reports convert them one call at a time.
     */
    public static Metrics.VolumeInfo toVolumeInfo(TRTCCloudDef.TRTCVolumeInfo info) {
        Object[] args = {info};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "c6c11e596ef08fd4e4a831790cc06c8a",
                4611686018427387904L)) {
            return (Metrics.VolumeInfo) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "c6c11e596ef08fd4e4a831790cc06c8a");
        }
        if (info == null) {
            return null;
        }

        Metrics.VolumeInfo volumeInfo = new Metrics.VolumeInfo();
        volumeInfo.userId = info.userId;
        volumeInfo.volume = info.volume;

        return volumeInfo;
    }

    /**
     * Works in the opposite direction, building the SDK's room parameters from the library's
     * RoomParams2.
     */
    public static TRTCCloudDef.TRTCParams toTRTCParams(Metrics.RoomParams2 roomParams) {
        Object[] args = {roomParams};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "a523d3e0b53910d0a924819ff41e5b3b",
                4611686018427387904L)) {
            return (TRTCCloudDef.TRTCParams) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "a523d3e0b53910d0a924819ff41e5b3b");
        }
        if (roomParams == null) {
            return null;
        }

        // The numeric roomId and the string strRoomId are both copied as given; nothing here picks
        // one or fills one from the other, so that choice stays with the caller. The signature and
        // private map key also pass through untouched.
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.businessInfo = roomParams.businessInfo;
        params.privateMapKey = roomParams.privateMapKey;
        params.role = roomParams.role;
        params.roomId = roomParams.roomId;
        params.sdkAppId = roomParams.sdkAppId;
        params.streamId = roomParams.streamId;
        params.userDefineRecordId = roomParams.userDefineRecordId;
        params.userId = roomParams.userId;
        params.userSig = roomParams.userSig;
        params.strRoomId = roomParams.strRoomId;

        return params;
    }

    /**
     * Builds the SDK video encoder settings from VideoEncParams, including the adjust-resolution
     * flag and the minimum bitrate. Resolution and resolution mode are copied as raw values, so
     * the library side must already hold values the SDK accepts for those fields.
     */
    public static TRTCCloudDef.TRTCVideoEncParam toTRTCVideoEncParam(Metrics.VideoEncParams encParams) {
        Object[] args = {encParams};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "01ce6ce1298fbf094579511d21d53a45",
                4611686018427387904L)) {
            return (TRTCCloudDef.TRTCVideoEncParam) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "01ce6ce1298fbf094579511d21d53a45");
        }
        if (encParams == null) {
            return null;
        }

        TRTCCloudDef.TRTCVideoEncParam param = new TRTCCloudDef.TRTCVideoEncParam();
        param.videoBitrate = encParams.videoBitrate;
        param.videoFps = encParams.videoFps;
        param.videoResolution = encParams.videoResolution;
        param.videoResolutionMode = encParams.videoResolutionMode;
        param.enableAdjustRes = encParams.enableAdjustRes;
        param.minVideoBitrate = encParams.minVideoBitrate;

        return param;
    }

    /**
     * Only preference and control mode reach the SDK QoS object, both as raw values, so the
     * library side must use the SDK's meanings for them.
     */
    public static TRTCCloudDef.TRTCNetworkQosParam toTRTCNetworkQosParam(Metrics.NetworkQosParams qosParams) {
        Object[] args = {qosParams};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "b153eb807d5094334a7d0558fff3164d",
                4611686018427387904L)) {
            return (TRTCCloudDef.TRTCNetworkQosParam) PatchProxy.accessDispatch(args, null, changeQuickRedirect,
                    true, "b153eb807d5094334a7d0558fff3164d");
        }
        if (qosParams == null) {
            return null;
        }

        TRTCCloudDef.TRTCNetworkQosParam param = new TRTCCloudDef.TRTCNetworkQosParam();
        param.preference = qosParams.preference;
        param.controlMode = qosParams.controlMode;

        return param;
    }

    /**
     * Unlike the flat converters, this one nests a second conversion: the texture goes through
     * toTexture, while pixel format, buffer type, data, buffer, size, timestamp and rotation are
     * assigned directly.
     */
    public static Metrics.VideoFrame toVideoFrame(TRTCCloudDef.TRTCVideoFrame frame) {
        Object[] args = {frame};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "e41fe39a2d157872037e06bf2d8638a4",
                4611686018427387904L)) {
            return (Metrics.VideoFrame) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "e41fe39a2d157872037e06bf2d8638a4");
        }
        if (frame == null) {
            return null;
        }

        Metrics.VideoFrame videoFrame = new Metrics.VideoFrame();
        videoFrame.pixelFormat = frame.pixelFormat;
        videoFrame.bufferType = frame.bufferType;
        // toTexture makes its own patch check and returns null for a null texture, so a frame
        // without a texture gets null here rather than an empty Texture object.
        videoFrame.texture = toTexture(frame.texture);
        videoFrame.data = frame.data;
        videoFrame.buffer = frame.buffer;
        videoFrame.width = frame.width;
        videoFrame.height = frame.height;
        videoFrame.timestamp = frame.timestamp;
        videoFrame.rotation = frame.rotation;

        return videoFrame;
    }

    /**
     * Copies the texture id together with both EGL context fields, eglContext10 and eglContext14;
     * both are carried over regardless of which one is set.
     */
    public static Metrics.Texture toTexture(TRTCCloudDef.TRTCTexture texture) {
        Object[] args = {texture};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "87a6a7f6e73ef59e2087c7bc142e9cb6",
                4611686018427387904L)) {
            return (Metrics.Texture) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "87a6a7f6e73ef59e2087c7bc142e9cb6");
        }
        if (texture == null) {
            return null;
        }

        Metrics.Texture result = new Metrics.Texture();
        result.eglContext10 = texture.eglContext10;
        result.eglContext14 = texture.eglContext14;
        result.textureId = texture.textureId;
        return result;
    }

    /**
     * Copies one audio frame's channel count, sample data, sample rate and timestamp into the
     * library type, with no resampling or checks.
     */
    public static Metrics.AudioFrame toAudioFrame(TRTCCloudDef.TRTCAudioFrame frame) {
        Object[] args = {frame};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "c1c77a09411bf906d45ae781663663ba",
                4611686018427387904L)) {
            return (Metrics.AudioFrame) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "c1c77a09411bf906d45ae781663663ba");
        }
        if (frame == null) {
            return null;
        }

        Metrics.AudioFrame audioFrame = new Metrics.AudioFrame();
        audioFrame.channel = frame.channel;
        audioFrame.data = frame.data;
        audioFrame.sampleRate = frame.sampleRate;
        audioFrame.timestamp = frame.timestamp;

        return audioFrame;
    }

    /**
     * Carries a user id and that user's quality value into a QualityInfo.
     */
    public static Metrics.QualityInfo toQualityInfo(TRTCCloudDef.TRTCQuality quality) {
        Object[] args = {quality};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "78e2c582b29f8cd898dc3192e569ae0d",
                4611686018427387904L)) {
            return (Metrics.QualityInfo) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "78e2c582b29f8cd898dc3192e569ae0d");
        }
        if (quality == null) {
            return null;
        }

        Metrics.QualityInfo qualityInfo = new Metrics.QualityInfo();
        qualityInfo.quality = quality.quality;
        qualityInfo.userId = quality.userId;
        return qualityInfo;
    }

    /**
     * Converts a whole SDK statistics snapshot. Scalar fields for CPU, loss, byte counts and
     * round-trip times are copied, and the local and remote stream arrays become ArrayLists built
     * through toLocalStatistics and toRemoteStatistics.
     */
    public static Statistics2 toStatisticsInfo(TRTCStatistics statistics) {
        Object[] args = {statistics};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "0cdc6c79aaf2112bd319e4c867df0562",
                4611686018427387904L)) {
            return (Statistics2) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "0cdc6c79aaf2112bd319e4c867df0562");
        }
        if (statistics == null) {
            return null;
        }

        Statistics2 statisticsInfo = new Statistics2();
        statisticsInfo.appCpu = statistics.appCpu;
        statisticsInfo.downLoss = statistics.downLoss;
        statisticsInfo.receiveBytes = statistics.receiveBytes;
        statisticsInfo.gatewayRtt = statistics.gatewayRtt;

        // A null source array leaves the target's localArray untouched instead of assigning an
        // empty list; an empty source array, by contrast, yields an empty list.
        if (statistics.localArray != null) {
            ArrayList<Statistics2.LocalStatistics> list = new ArrayList<>();

            for (TRTCStatistics.TRTCLocalStatistics s : statistics.localArray) {
                // Null entries are skipped rather than converted, so the list can be shorter than
                // the source. For example, three entries with one null produce a list of two, and
                // list positions then no longer match source indices.
                if (s != null) {
                    list.add(toLocalStatistics(s));
                }
            }

            statisticsInfo.localArray = list;
        }

        if (statistics.remoteArray != null) {
            ArrayList<Statistics2.RemoteStatistics> list = new ArrayList<>();

            // Remote entries follow the same rule: nulls are dropped, and every other entry is
            // converted by toRemoteStatistics in source order.
            for (TRTCStatistics.TRTCRemoteStatistics s : statistics.remoteArray) {
                if (s != null) {
                    list.add(toRemoteStatistics(s));
                }
            }

            statisticsInfo.remoteArray = list;
        }

        // The remaining scalars are copied after the lists; their order does not matter because
        // nothing here reads the target back before it is returned.
        statisticsInfo.rtt = statistics.rtt;
        statisticsInfo.sendBytes = statistics.sendBytes;
        statisticsInfo.systemCpu = statistics.systemCpu;
        statisticsInfo.upLoss = statistics.upLoss;

        return statisticsInfo;
    }
}
