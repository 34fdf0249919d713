/*
 * Bridges Java callers to a native media library. A few static helpers wrap the native metadata
 * and decoding probes with error handling and fallbacks; the rest are bare native declarations for
 * building, editing and exporting clips. Each method with a Java body first asks PatchProxy
 * whether the shared changeQuickRedirect handles the call, and if so returns the dispatched result
 * instead of running its own body. Both duration helpers go through getDuration, which parses the
 * JSON string from nGetVideoInfo. The native editing calls take a long as their first argument,
 * and the Java side passes it straight through without checking it.
 */
package com.meituan.elsa.video.jni;

import android.support.annotation.Keep;

import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.elsa.bean.clipper.ElsaClipperGraffitiInfo;
import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.clipper.ElsaTrackInfo;
import com.meituan.elsa.bean.clipper.OutputInfo;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.enumation.ElsaTrackType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps the class and its member names intact under code shrinking, which native code needs
 * because it binds to these exact method names.
 */
@Keep
public class VideoJNI {
    private static final String TAG = "VideoJNI";
    /**
     * Static and shared by every method with a Java body. When PatchProxy reports no support for a
     * call, the method falls through to its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getVideoDuration(String path) {
        Object[] args = {path};
        ChangeQuickRedirect redirect = VideoJNI.changeQuickRedirect;
        // The args array and a per-method key identify the call. Each method uses a different key,
        // so a copied method must keep its own.
        if (PatchProxy.isSupport(args, null, redirect, true, "cd94feb15e3d1a70b8badbd9691e39ff",
                4611686018427387904L)) {
            // The dispatched Object is unboxed as an Integer, so a redirect for this method has to
            // return an Integer.
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, true,
                    "cd94feb15e3d1a70b8badbd9691e39ff");
        }
        // Each call asks native code for the media info again; no result is cached between calls.
        return getDuration(path, "video_duration");

    }

    public static int getAudioDuration(String path) {
        Object[] args = {path};
        ChangeQuickRedirect redirect = VideoJNI.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "344e4a7c3a85ecdd9855edf3102e367b",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, true,
                    "344e4a7c3a85ecdd9855edf3102e367b");
        }
        // If the native JSON has no audio_duration key, optInt makes the result 0.
        return getDuration(path, "audio_duration");
    }

    public static String getMetaInfo(String path) {
        Object[] args = {path};
        ChangeQuickRedirect redirect = VideoJNI.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "c7e1ba44a4f253cb62b3bfa52d96de83",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true,
                    "c7e1ba44a4f253cb62b3bfa52d96de83");
        }
        // Any Throwable from the native call, including a failure to link it, is logged with its
        // stack trace. The caller then gets an empty string.
        try {
            return nGetVideoInfo(path);
        } catch (Throwable e) {
            LogDispatcher.logException("ElsaLog_", TAG, e);
        }
        return "";

    }

    /**
     * Parses the native info string as a JSON object and reads the integer stored under type.
     * Example: for {"video_duration":1500} and type "video_duration" the result is 1500. A missing
     * or non-numeric key gives 0.
     */
    private static int getDuration(String path, String type) {
        Object[] args = {path, type};
        ChangeQuickRedirect redirect = VideoJNI.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "04a731391ae9d1890b18ee6248d9a6a0",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, true,
                    "04a731391ae9d1890b18ee6248d9a6a0");
        }
        try {
            JSONObject object = new JSONObject(nGetVideoInfo(path));
            return object.optInt(type);
        } catch (Throwable e) {
            // Only the message is logged here, unlike getMetaInfo. A parse error, a null info
            // string and a native failure all end at 0, the same value a real zero duration gives.
            LogDispatcher.error("ElsaLog_", TAG, e.getMessage());
            return 0;
        }
    }

    public static boolean isSupportDecoding(String path) {
        Object[] args = {path};
        ChangeQuickRedirect redirect = VideoJNI.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "9d2679b1f27fef36612078aa9ea616f8",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "9d2679b1f27fef36612078aa9ea616f8");
        }
        try {
            return supportDecodingMedia(path);
        } catch (Throwable e) {
            LogDispatcher.logException("ElsaLog_", TAG, e);
            // When the native probe throws, the path is reported as decodable, so callers go on as
            // if decoding were supported.
            return true;
        }
    }

    /**
     * Returns media info as a JSON string. getDuration reads the video_duration and audio_duration
     * keys from it, and getMetaInfo returns it unchanged.
     */
    private static native String nGetVideoInfo(String filePath);

    private static native boolean supportDecodingMedia(String filePath);

    public static native  void initClipperMethod();

    /**
     * Takes a base directory and returns a long. Nothing in this class stores or checks that
     * value.
     */
    public static native long objInit(String baseDir);

    public static native void setOutput(long pointer, String outputPath);

    public static native void onFrameAvailable(long pointer);

    public static native void objFree(long pointer);

    public static native void start(long pointer);

    /**
     * 准备模板
     *
     * @param pointer
     * @param templateConfigPath
     */
    public static native int prepareTemplate(long pointer, String templateConfigPath);

    /**
     * 获取模板信息json
     *
     * @param pointer
     * @return
     */
    public static native String getTemplateJson(long pointer);

    /**
     * 获取裁剪素材json
     *
     * @param pointer
     * @param rotate
     * @param offsetLeft
     * @param offsetTop
     * @param viewWidth
     * @param viewHeight
     * @return
     */
    public static native String getCutTemplateJson(long pointer, float offsetLeft, float offsetTop, float viewWidth, float viewHeight, int rotate);

    /**
     * Maps track ids to integers. The meaning of each integer is decided on the native side.
     */
    public static native void updateTrackOrder(long pointer, Map<String, Integer> trackIdsMap);

    /**
     * 添加轨道
     *
     * @param pointer
     * @param trackType
     * @param clipperMediaInfos
     * @return
     */
    public static native int addMediaInfosWithId(long pointer, ElsaTrackType trackType, List<ElsaClipperMediaInfo> clipperMediaInfos);

    public static native int addMediaInfoWithId(long pointer, ElsaTrackType trackType, ElsaClipperMediaInfo clipperMediaInfo);

    /**
     * Takes a list of track ids and returns an int status from native code.
     */
    public static native int deleteTrackInfos(long pointer, List<String> trackIds);

    /**
     * 添加轨道内素材信息
     *
     * @param pointer
     * @param elsaTrackInfo    轨道信息
     * @param clipperMediaInfo 轨道媒体信息
     * @return
     */
    public static native int addMediaInfo(long pointer, ElsaTrackInfo elsaTrackInfo, ElsaClipperMediaInfo clipperMediaInfo);

    /**
     * Returns a Java List that native code builds for the given track id.
     */
    public static native List<ElsaClipperMediaInfo> getMediaInfos(long pointer, String trackId);

    public static native int addMediaInfos(long pointer, ElsaTrackInfo elsaTrackInfo, List<ElsaClipperMediaInfo> clipperMediaInfos);

    public static native List<ElsaTrackInfo> getTrackInfos(long pointer);

    public static native int updateMediaInfo(long pointer, ElsaTrackInfo elsaTrackInfo, ElsaClipperMediaInfo clipperMediaInfo);

    /**
     * 添加音频轨道
     *
     * @param pointer
     * @param media
     * @return
     */
    public static native int addTemplateAudio(long pointer, ElsaClipperMediaInfo media);

    /**
     * 删除音频轨道
     *
     * @param pointer
     * @param audioId 音频id
     * @return
     */
    public static native int deleteTemplateAudio(long pointer, String audioId);


    /**
     * 设置音量
     *
     * @param pointer
     * @param ids
     * @param mediaIds
     * @param volume
     * @return
     */
    public static native int setVolumeWithMediaId(long pointer, String ids, String mediaIds, float volume);

    /**
     * 设置音量
     *
     * @param pointer
     * @param trackId
     * @param volume
     * @return
     */
    public static native int setVolume(long pointer, String trackId, float volume);

    /**
     * 开始生成视频
     *
     * @param pointer
     * @param jsonTemplate
     * @param fps
     * @param videoBitRate
     * @return
     */
    public static native int generateComposeVideoFile(long pointer, String tid, String jsonTemplate, int fps, int videoBitRate, int gopSize, int codecType);

    /**
     * 直接生成。
     *
     * @param pointer
     * @param tid
     */
    public static native int generatePreviewVideoFile(long pointer, String tid);

    /**
     * 停用生成文件。
     *
     * @param pointer
     */
    public static native void stopGenerateVideoFile(long pointer);

    /**
     * 获取生成进度
     *
     * @param pointer
     */
    public static native double getComposeProgress(long pointer);

    public static native int deleteMediaInfo(long pointer, String trackId, String commonId);

    /**
     * Takes the same arguments as generateComposeVideoFile but returns a String instead of an int.
     */
    public static native String preProgressTemplate(long pointer, String tid, String jsonTemplate, int fps, int videoBitRate, int gopSize, int codecType);


    /**
     * Takes the same track and media arguments as addMediaInfos, plus an output id and encoding
     * numbers that are passed through unchanged.
     */
    public static native int prepareMediaInfos(long pointer, ElsaTrackInfo elsaTrackInfo, List<ElsaClipperMediaInfo> clipperMediaInfos, String outTid, int resolution, int fps, int gopSize);

    public static native int prepareMediaInfosWithJson(long pointer, String mediaInfos);

    /**
     * Same as prepareMediaInfos, except the output settings come bundled in an OutputInfo instead
     * of separate ints.
     */
    public static native int prepareMediaInfosWithOutputInfo(long pointer, ElsaTrackInfo elsaTrackInfo, List<ElsaClipperMediaInfo> clipperMediaInfos, OutputInfo outputInfos);

    public static native void resetCodecConfig(long pointer, String jsonTemplate);

    /**
     * The timestamp is an int, so the largest value it can carry is 2147483647. Read as
     * microseconds, as the name says, that is about 2147 seconds.
     */
    public static native int clip(long pointer, int clipTimeStampInUSeconds, int pieces);

    /**
     * 获取裁剪信息json
     *
     * @param pointer
     * @param tid
     * @return
     */
    public static native String getClipInfoJson(long pointer, String tid);

    public static native int updateGraffitiInfo(long pointer, ElsaTrackInfo elsaTrackInfo, ElsaClipperMediaInfo clipperMediaInfo, ElsaEffectInfo effectInfo, ElsaClipperGraffitiInfo graffitiInfo);

    public static native int deleteMediaInfoWithTrackInfo(long nativeObj, ElsaTrackInfo elsaTrackInfo, ElsaClipperMediaInfo clipperMediaInfo);

    /**
     * Takes a long and returns a long. Java treats both as opaque numbers.
     */
    public static native long getElsaClipperInstance(long instance);

    public static native int updateEffect(long instance, String type, String action, String effectPara);

    /**
     * The type here is a plain int, whereas the add methods take an ElsaTrackType.
     */
    public static native int deleteMediaInfoWithType(long instance, int type, String mediaId);

    /**
     * Takes the same int type as deleteMediaInfoWithType, but applies it to a list of media ids.
     */
    public static native int deleteMediaInfosWithType(long instance, int type, List<String> mediaIds);

    public static native int deleteEffect(long instance, String type, String effectId);

    public static native int deleteMediaInfos(long instance, String trackId, List<String> mediaIds);

    public static native int addEffect(long instance, String type, String effectId, ElsaEffectInfo effectInfo);

    /**
     * The output path and the output settings can be set separately here and through
     * setOutputConfig, or passed together to generateComposeMediaFile.
     */
    public static native int setOutputPath(long instance, String outputPath);


    public static native int setOutputConfig(long instance, OutputInfo outputInfo);

    /**
     * Takes the output path and the OutputInfo in a single call and returns an int status from
     * native code.
     */
    public static native int generateComposeMediaFile(long instance, String outputPath, OutputInfo outputInfo);
}
