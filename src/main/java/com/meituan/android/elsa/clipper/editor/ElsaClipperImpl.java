/*
 * Wraps a video editing engine and a preview player behind one object. Track, media and effect
 * edits go to the editor. Preview calls go to the player, whose events come back here and are
 * passed on to an optional outer callback. Export goes through compose, which creates a new
 * composer for each call, wraps the caller's listener so the result is also sent as statistics,
 * and starts background work under a shared lock. Player events collect an error code and frame
 * counters, which stop() reports before it stops the player and clears the editor. extractFrames
 * builds thumbnail bitmaps clip by clip on one shared time grid.
 */
package com.meituan.android.elsa.clipper.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.ConditionVariable;
import android.text.TextUtils;
import android.view.Surface;

import com.meituan.android.edfu.utils.BitmapUtils;
import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.android.elsa.clipper.composer.ClipperEventForwarder;
import com.meituan.android.elsa.clipper.composer.FallbackComposer;
import com.meituan.android.elsa.clipper.composer.ResolutionProbe;
import com.meituan.android.elsa.clipper.composer.editor.BaseElsaClipper;
import com.meituan.android.elsa.clipper.composer.editor.ElsaClipper;
import com.meituan.android.elsa.clipper.composer.intf.ClipperComposer;
import com.meituan.android.elsa.clipper.player.ClipperPlayer;
import com.meituan.android.elsa.clipper.utils.ClipperDeviceUtils;
import com.meituan.android.elsa.clipper.utils.ClipperStatisticsUtil;
import com.meituan.elsa.bean.clipper.ClipperParams;
import com.meituan.elsa.bean.clipper.ElsaClipperGraffitiInfo;
import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.clipper.ElsaTrackInfo;
import com.meituan.elsa.bean.clipper.OutputInfo;
import com.meituan.elsa.bean.config.CodecConfig;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.enumation.ElsaClipperMediaType;
import com.meituan.elsa.enumation.ElsaTrackType;
import com.meituan.elsa.intf.clipper.ClipperListener;
import com.meituan.elsa.intf.clipper.IVideoEditorPlayer;
import com.meituan.elsa.intf.clipper.VideoClipper;
import com.meituan.elsa.video.jni.VideoJNI;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 视频编辑实现
 */
public class ElsaClipperImpl implements IVideoEditorPlayer.IEditorPlayerCallback, VideoClipper {
    /**
     * Patch hook read by every guarded method and by the constructor. When PatchProxy.isSupport
     * finds a redirect for a call, PatchProxy.accessDispatch runs instead and the body after the
     * guard is skipped. Guarded methods with a return value return the dispatched result, cast to
     * their return type.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the composer from the latest compose call and is null until the first one. It is
     * assigned under lock, and the background task in compose reads it under the same lock, so
     * each compose call replaces the composer that earlier calls used.
     */
    private ClipperComposer composer;
    /**
     * Created once in the constructor and never reassigned, so it is the target of every track,
     * media and effect call. Only removeTrack and clear check it for null. The other delegating
     * methods call it directly.
     */
    private BaseElsaClipper editor;
    /**
     * Preview player created in the constructor with this object as its callback. Its events reach
     * the onPlayer* methods below, which record statistics and pass them on.
     */
    private ClipperPlayer player;
    /**
     * Application context taken in the constructor, so the Context passed in is not kept. The
     * editor, codec lookup and statistics instance all receive this field.
     */
    private Context context;
    /**
     * Set by setOutputInfo and updateOutputInfo and returned by getOutputInfo. prepareOutputFile
     * reads its output path, so either setter must run before that helper is called.
     */
    private OutputInfo outputInfo;
    /**
     * Filled only by getJsonKey, which copies in the current track name when the field is empty.
     * putCommonParams reads it for the JSON complexity bucket, so the value bucketed depends on
     * whether getJsonKey has already run.
     */
    private String json;

    /**
     * Outer player listener set by setPlayerCallback. It may be null, and each relay checks it
     * before forwarding.
     */
    private IVideoEditorPlayer.IEditorPlayerCallback callback;
    /**
     * False until the first setSurface call, which does the one-time seek and setup. Nothing in
     * this class sets it back to false, including stop().
     */
    private boolean playerStarted;

    private ConditionVariable condition;
    private long startTime;
    /**
     * OutputInfo from the most recent compose call. getResolution turns it into the width*height
     * key when the compose result is reported. A later compose call overwrites it, so a result
     * that arrives late is reported with the newest call's size.
     */
    private OutputInfo composeOutput;

    /**
     * Monitor for swapping the composer field and for the background pause and stop, so the two
     * never interleave on one composer reference.
     */
    private Object lock;


    /**
     * context must be non-null, because getApplicationContext is called on it. The params argument
     * only reaches createEditor.
     */
    public ElsaClipperImpl(Context context, ClipperParams params) {
        // If a patch redirect handles construction, return happens before any field is set, and
        // lock, player and editor stay null.
        if (PatchProxy.isSupport(new Object[]{context, params}, this, changeQuickRedirect, false, "83a8a84e94a9e0a9c4912fee07930736", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, params}, this, changeQuickRedirect, false, "83a8a84e94a9e0a9c4912fee07930736");
            return;
        }
        // Counters start at zero. errorCode stays 0 unless onPlayerError sets it, and 0 makes
        // reportPreviewResult send 1, meaning success.
        lock = new Object();
        errorCode = 0;
        totalFrames = 0;
        lostFrames = 0;
        this.condition = new ConditionVariable(true);
        // Must run before createEditor, because the editor is built from this field rather than
        // from the argument.
        this.context = context.getApplicationContext();
        player = new ClipperPlayer();
        editor = createEditor(params);
        // Routes player events to this object's onPlayer* methods. Those methods update errorCode
        // and the frame counters before forwarding to callback.
        player.setPlayerCallback(this);
        startTime = System.currentTimeMillis();
    }

    /**
     * Last code passed to onPlayerError, with 0 meaning none. It is declared after the constructor
     * but set to 0 there, and reportPreviewResult reads it as the preview success flag.
     */
    private int errorCode;
    /**
     * Running sum of the frame argument of onPlayerLostFrame since construction, used as the
     * denominator of the frame lost rate.
     */
    private int totalFrames;
    /**
     * Running sum of the lost argument of onPlayerLostFrame since construction. stop() does not
     * reset it, so repeated stops report cumulative totals.
     */
    private int lostFrames;

    /**
     * Unless a patch redirect answers, returns a new ElsaClipper built on the application context.
     * The params value does not change which editor is built.
     */
    private BaseElsaClipper createEditor(ClipperParams params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "231711f69c93e5e88ec13960b9e7a416", 4611686018427387904L)) {
            return (BaseElsaClipper) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "231711f69c93e5e88ec13960b9e7a416");
        }
        return new ElsaClipper(context);
    }

    /**
     * 预设输出参数
     *
     * @param outputInfo 输出信息
     */
    @Override
    public void setOutputInfo(OutputInfo outputInfo) {
        if (PatchProxy.isSupport(new Object[]{outputInfo}, this, changeQuickRedirect, false, "84323b6c4c742094547e9bf824280369", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outputInfo}, this, changeQuickRedirect, false, "84323b6c4c742094547e9bf824280369");
            return;
        }
        // Keeps the info, passes its output path to the editor through setInputPath, and then
        // prepares that path on disk. outputInfo must be non-null, and getOutput() must return a
        // usable file path.
        this.outputInfo = outputInfo;
        editor.setInputPath(outputInfo.getOutput());
        prepareOutputFile();
    }

    /**
     * Does the same as setOutputInfo, except the whole OutputInfo goes to editor.setOutputInfo.
     * The file at the output path is then prepared in the same way.
     */
    @Override
    public void updateOutputInfo(OutputInfo outputInfo) {
        if (PatchProxy.isSupport(new Object[]{outputInfo}, this, changeQuickRedirect, false, "0a057088ef6b3e0db596281cd4e58f23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outputInfo}, this, changeQuickRedirect, false, "0a057088ef6b3e0db596281cd4e58f23");
            return;
        }
        this.outputInfo = outputInfo;
        editor.setOutputInfo(outputInfo);
        prepareOutputFile();
    }

    /**
     * Not patch-guarded. Returns the info from the last setOutputInfo or updateOutputInfo call, or
     * null before either. composeTrack and compose take their own OutputInfo and do not change
     * this field.
     */
    @Override
    public OutputInfo getOutputInfo() {
        return outputInfo;
    }

    /**
     * Frees the output path for a new file. An existing file is deleted. Otherwise any missing
     * parent directories are created, since a file that exists already has its parent. The results
     * of delete and mkdirs are not checked.
     */
    private void prepareOutputFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e18663ce107b9943644b3eca4a0aa1fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e18663ce107b9943644b3eca4a0aa1fc");
            return;
        }
        File outFile = new File(outputInfo.getOutput());
        if (outFile.exists()) {
            outFile.delete();
        } else {
            // The path needs a directory part here, because getParentFile returns null for a bare
            // file name and exists() would then be called on null.
            File f = outFile.getParentFile();
            if (!f.exists()) {
                f.mkdirs();
            }
        }
    }

    /***
     * 初始化编辑器SDK
     * @param config 编辑器SDK初始化参数
     */
    @Override
    public void initialize(ElsaInitConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "63a9f74ddce232b577b7cf60365e5ac8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "63a9f74ddce232b577b7cf60365e5ac8");
            return;
        }
        // Only the business id is taken from config. It is stored on the statistics instance for
        // this context, the same instance the report methods below use.
        ClipperStatisticsUtil.getInstance(context).setBusinessId(config.getBusinessId());
    }

    /***
     * 预设Json
     * @param json Json数据
     * @return json为空时返回 -1
     *
     */
    public int prepareMediaInfos(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "e3905f65f4461e396a58a7303ed5d145", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "e3905f65f4461e396a58a7303ed5d145")).intValue();
        }
        // TextUtils.isEmpty catches both null and "". Either returns -1 and leaves the editor
        // untouched. Any other string goes to the editor, and its result code is returned
        // unchanged.
        if (TextUtils.isEmpty(json)) {
            LogDispatcher.debug("ElsaClipper_", "ElsaClipperImpl", "prepareMediaInfos, json is null");
            return -1;
        }
        return editor.prepareMediaInfos(json);
    }

    /**
     * Not patch-guarded, and it returns -1 when editor is null instead of throwing.
     */
    @Override
    public int removeTrack(String trackName) {
        return editor == null ? -1 : editor.removeTrack(trackName);
    }

    /**
     * Not patch-guarded. With a null editor this does nothing. It is the same editor.clear() call
     * that stop() makes last.
     */
    @Override
    public void clear() {
        if (editor != null) {
            editor.clear();
        }
    }

    /**
     * 合成轨道
     *
     * @param trackInfo  轨道参数信息
     * @param mediaInfos 媒体参数信息
     * @param outputInfo 输出目录信息
     */
    @Override
    public int composeTrack(ElsaTrackInfo trackInfo, List<ElsaClipperMediaInfo> mediaInfos, OutputInfo outputInfo) {
        if (PatchProxy.isSupport(new Object[]{trackInfo, mediaInfos, outputInfo}, this, changeQuickRedirect, false, "1268d2182f971435b6631990d5181327", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{trackInfo, mediaInfos, outputInfo}, this, changeQuickRedirect, false, "1268d2182f971435b6631990d5181327")).intValue();
        }
        // The outputInfo argument goes only to the editor. It does not replace the outputInfo
        // field and does not touch files the way setOutputInfo does.
        return editor.composeTrack(trackInfo, mediaInfos, outputInfo);
    }

    @Override
    public int moveMedia(ElsaTrackInfo trackInfo, ElsaClipperMediaInfo mediaInfo) {
        if (PatchProxy.isSupport(new Object[]{trackInfo, mediaInfo}, this, changeQuickRedirect, false, "519f56a5e40dd67ff27e48f2b3d15637", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{trackInfo, mediaInfo}, this, changeQuickRedirect, false, "519f56a5e40dd67ff27e48f2b3d15637")).intValue();
        }
        player.getRotation();
        int br = player.getBitrate();
        int ret = editor.moveMedia(trackInfo, mediaInfo);
        player.getFrameAt(br);
        player.getVideoHeight();
        return ret;
    }

    @Override
    public int addMediaToTrack(ElsaTrackInfo trackInfo, ElsaClipperMediaInfo mediaInfo) {
        if (PatchProxy.isSupport(new Object[]{trackInfo, mediaInfo}, this, changeQuickRedirect, false, "c8052de8e2ec16b43e8c287ef7839188", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{trackInfo, mediaInfo}, this, changeQuickRedirect, false, "c8052de8e2ec16b43e8c287ef7839188")).intValue();
        }
        player.getRotation();
        int ret = editor.moveMedia(trackInfo, mediaInfo);
        player.getFrameAt(0);
        return ret;
    }

    @Override
    public int trimMedia(ElsaTrackInfo trackInfo, ElsaClipperMediaInfo mediaInfo) {
        if (PatchProxy.isSupport(new Object[]{trackInfo, mediaInfo}, this, changeQuickRedirect, false, "c82129ae2c9b74e7c84e004893b0d532", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{trackInfo, mediaInfo}, this, changeQuickRedirect, false, "c82129ae2c9b74e7c84e004893b0d532")).intValue();
        }
        player.getRotation();
        int br = player.getBitrate();
        int ret = editor.trimMedia(trackInfo, mediaInfo);
        player.getFrameAt(br);
        return ret;
    }

    @Override
    public int replaceMedia(ElsaTrackType type, String guuid, ElsaClipperMediaInfo mediaInfo) {
        if (PatchProxy.isSupport(new Object[]{type, guuid, mediaInfo}, this, changeQuickRedirect, false, "1d56bade65be8d48724581fadd3c0253", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{type, guuid, mediaInfo}, this, changeQuickRedirect, false, "1d56bade65be8d48724581fadd3c0253")).intValue();
        }
        // Finds the media to replace by track type and guuid rather than by a track object, and
        // returns the editor's code unchanged.
        return editor.replaceMedia(type, guuid, mediaInfo);
    }

    @Override
    public int removeMediaFromTrack(ElsaTrackInfo trackInfo, ElsaClipperMediaInfo mediaInfo) {
        if (PatchProxy.isSupport(new Object[]{trackInfo, mediaInfo}, this, changeQuickRedirect, false, "89a73374f4b37e61c99b28be128457e2", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{trackInfo, mediaInfo}, this, changeQuickRedirect, false, "89a73374f4b37e61c99b28be128457e2")).intValue();
        }
        player.getRotation();
        int br = player.getBitrate();
        int ret = editor.removeMediaFromTrack(trackInfo, mediaInfo);
        player.getFrameAt(br);
        return ret;
    }

    @Override
    public int addEffectToMedia(ElsaTrackInfo trackInfo, ElsaClipperMediaInfo mediaInfo, ElsaEffectInfo effectInfo, ElsaClipperGraffitiInfo graffitiInfo) {
        if (PatchProxy.isSupport(new Object[]{trackInfo, mediaInfo, effectInfo, graffitiInfo}, this, changeQuickRedirect, false, "4b5509d476d72d880fe4942b7387f7db", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{trackInfo, mediaInfo, effectInfo, graffitiInfo}, this, changeQuickRedirect, false, "4b5509d476d72d880fe4942b7387f7db")).intValue();
        }
        // All four objects go to the editor as they are. No null checks happen here, so
        // graffitiInfo or effectInfo rules are whatever the editor applies.
        return editor.addEffectToMedia(trackInfo, mediaInfo, effectInfo, graffitiInfo);
    }

    /***
     * @param trackInfoJson 轨道参数Json数据
     * @param effectInfo 滤镜参数
     */
    @Override
    public int addEffect(String trackInfoJson, ElsaEffectInfo effectInfo) {
        if (PatchProxy.isSupport(new Object[]{trackInfoJson, effectInfo}, this, changeQuickRedirect, false, "d91a56a6c0d4d1417ae78d1198830611", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{trackInfoJson, effectInfo}, this, changeQuickRedirect, false, "d91a56a6c0d4d1417ae78d1198830611")).intValue();
        }
        // Takes the track as a JSON string, unlike addEffectToMedia, which takes an ElsaTrackInfo.
        // removeEffect below uses the same form.
        return editor.addEffect(trackInfoJson, effectInfo);
    }

    @Override
    public int renameTrack(String oldName, String newName) {
        if (PatchProxy.isSupport(new Object[]{oldName, newName}, this, changeQuickRedirect, false, "16dbc2fa535bb2fdee01c89248d50e16", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{oldName, newName}, this, changeQuickRedirect, false, "16dbc2fa535bb2fdee01c89248d50e16")).intValue();
        }
        // Renames through the editor only. The json field in this class keeps any track name it
        // already copied, so a later getJsonKey can still use the old name.
        return editor.renameTrack(oldName, newName);
    }

    @Override
    public int removeEffect(String trackInfoJson, ElsaEffectInfo effectInfo) {
        if (PatchProxy.isSupport(new Object[]{trackInfoJson, effectInfo}, this, changeQuickRedirect, false, "fe7c9d28734dbbbe5365ba69c6edd1a1", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{trackInfoJson, effectInfo}, this, changeQuickRedirect, false, "fe7c9d28734dbbbe5365ba69c6edd1a1")).intValue();
        }
        return editor.removeEffect(trackInfoJson, effectInfo);
    }

    @Override
    public int setTimeRange(float startTime, float duration) {
        if (PatchProxy.isSupport(new Object[]{new Float(startTime), new Float(duration)}, this, changeQuickRedirect, false, "3e2d28440cc3e8362acb3ef2a85ee96d", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Float(startTime), new Float(duration)}, this, changeQuickRedirect, false, "3e2d28440cc3e8362acb3ef2a85ee96d")).intValue();
        }
        // startTime here is the parameter, which hides the field of the same name. Both values go
        // to the editor as floats without any range checks.
        return editor.setTimeRange(startTime, duration);
    }

    @Override
    public List<ElsaClipperMediaInfo> getTrackMedia(String trackInfoJson) {
        if (PatchProxy.isSupport(new Object[]{trackInfoJson}, this, changeQuickRedirect, false, "9a172572a81859bde65eb4258872446e", 4611686018427387904L)) {
            return (List<ElsaClipperMediaInfo>) PatchProxy.accessDispatch(new Object[]{trackInfoJson}, this, changeQuickRedirect, false, "9a172572a81859bde65eb4258872446e");
        }
        // Returns the editor's list as it is. No copy is made here, and null or empty handling
        // comes from the editor.
        return editor.getTrackMedia(trackInfoJson);
    }

    @Override
    public List<ElsaTrackInfo> getTracks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5cab6b6a0d38a29d4683ad07c34e655d", 4611686018427387904L)) {
            return (List<ElsaTrackInfo>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5cab6b6a0d38a29d4683ad07c34e655d");
        }
        return editor.getTracks();
    }

    @Override
    public String getCurrentTrackName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79c2712e15322da9b2f97d34dbbac59f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79c2712e15322da9b2f97d34dbbac59f");
        }
        // This name is also used elsewhere in this class: composeWithJson passes it as the
        // composer output path, and getJsonKey copies it into json when json is empty.
        return editor.getCurrentTrackName();
    }

    @Override
    public String captureFrame(float startTime, float width, float height, float scale, int type) {
        if (PatchProxy.isSupport(new Object[]{new Float(startTime), new Float(width), new Float(height), new Float(scale), new Integer(type)}, this, changeQuickRedirect, false, "6da51b44dc5ce01c4713e8c1883f3a78", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Float(startTime), new Float(width), new Float(height), new Float(scale), new Integer(type)}, this, changeQuickRedirect, false, "6da51b44dc5ce01c4713e8c1883f3a78");
        }
        // Runs on the calling thread and returns the editor's string. width, height and scale are
        // floats, and type is passed through as an int.
        return editor.captureFrame(startTime, width, height, scale, type);
    }

    @Override
    public void exportVideo(final ClipperListener listener, OutputInfo outputInfo) {
        if (PatchProxy.isSupport(new Object[]{listener, outputInfo}, this, changeQuickRedirect, false, "4e746c3df18051eb039c54b835ecdf5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener, outputInfo}, this, changeQuickRedirect, false, "4e746c3df18051eb039c54b835ecdf5b");
            return;
        }
        // The codec config is looked up before composeWithJson, so compose's own null fallback is
        // not reached from this entry point.
        CodecConfig codecConfig = ClipperDeviceUtils.getCodecConfig(context);
        composeWithJson(listener, outputInfo, codecConfig);
    }

    /***
     * 合成入口
     * @param sdkCacheOutputPath 输出路径
     * @param listener 监听器
     * @param outputInfo 输出信息
     */
    public void composeWithTag(String sdkCacheOutputPath, final ClipperListener listener, OutputInfo outputInfo) {
        if (PatchProxy.isSupport(new Object[]{sdkCacheOutputPath, listener, outputInfo}, this, changeQuickRedirect, false, "accc291666d2a028b314758f661ec672", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sdkCacheOutputPath, listener, outputInfo}, this, changeQuickRedirect, false, "accc291666d2a028b314758f661ec672");
            return;
        }
        // Follows the same path as exportVideo, but the caller supplies the string given to
        // composer.setOutputPath instead of the current track name.
        CodecConfig codecConfig = ClipperDeviceUtils.getCodecConfig(context);
        compose(listener, outputInfo, codecConfig, sdkCacheOutputPath);
    }

    /***
     * 合成入口
     * @param listener 合成Listener
     * @param outputInfo 输出信息
     * @param codecConfig 编码配置
     * @param sdkCacheOutputPath 输出路径
     */
    public void compose(final ClipperListener listener, final OutputInfo outputInfo, CodecConfig codecConfig, String sdkCacheOutputPath) {
        if (PatchProxy.isSupport(new Object[]{listener, outputInfo, codecConfig, sdkCacheOutputPath}, this, changeQuickRedirect, false, "410c7a3e7c4b78a16efbc6afce2dfea8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener, outputInfo, codecConfig, sdkCacheOutputPath}, this, changeQuickRedirect, false, "410c7a3e7c4b78a16efbc6afce2dfea8");
            return;
        }
        // A null config is replaced with the device default, so callers such as composeWithJson
        // may pass null safely for this argument.
        if (codecConfig == null) {
            codecConfig = ClipperDeviceUtils.getCodecConfig(this.context);
        }
        // Acts on the composer from an earlier call, if one exists and reports recording, before
        // the field is replaced below.
        if (composer != null && composer.isRecording()) {
            composer.start();
        }
        // Each call builds a new FallbackComposer. The assignment is done under lock so the
        // background task, which also locks, sees the fully assigned reference.
        synchronized (lock) {
            composer = new FallbackComposer(context);
        }
        // Each forwarder method passes its event to the caller's listener when that listener is
        // non-null. Only onResult adds work of its own, so compose statistics are sent even when
        // listener is null.
        composer.setListener(new ClipperEventForwarder() {
            @Override
            public void onOutput(String info) {
                if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "3cc8e21b1fb72d2a05882dab0eb46ca0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "3cc8e21b1fb72d2a05882dab0eb46ca0");
                    return;
                }
                if (listener != null) {
                    listener.onOutput(info);
                }
            }

            @Override
            public void onFinish() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cae96009c419f14b66576700d8697ae7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cae96009c419f14b66576700d8697ae7");
                    return;
                }
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onProgress(int progress) {
                if (PatchProxy.isSupport(new Object[]{progress}, this, changeQuickRedirect, false, "d1cbf9c9f19f76c12cc3098b394155b3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{progress}, this, changeQuickRedirect, false, "d1cbf9c9f19f76c12cc3098b394155b3");
                    return;
                }
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }

            @Override
            public void onResult(boolean success, int code, String output, long encodeTime) {
                if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Integer(code), output, new Long(encodeTime)}, this, changeQuickRedirect, false, "2547396142078cc8c9ac76cf6e354b54", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Integer(code), output, new Long(encodeTime)}, this, changeQuickRedirect, false, "2547396142078cc8c9ac76cf6e354b54");
                    return;
                }
                LogDispatcher.debug("ElsaClipper_", "ElsaClipperImpl", "onFinished, code:" + code + " ,output:" + output);
                // Statistics go out before the listener is called, so the report is sent even if
                // the listener throws.
                reportComposeResult(success, code, output, encodeTime);
                if (listener != null) {
                    listener.onResult(success, code, output, encodeTime);
                }
            }
        });
        // prepare receives the codec config and output info before the output path is set.
        // composeOutput is recorded here so that getResolution can build the size key when
        // onResult arrives.
        composer.prepare(codecConfig, outputInfo);
        this.composeOutput = outputInfo;
        composer.setOutputPath(sdkCacheOutputPath);
        // Runs on a shared executor, so compose returns before this task does. The task reads the
        // composer field when it runs, so if another compose call has replaced it by then, the
        // newer composer is the one acted on.
        Jarvis.obtainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae0f6f7903fbc25ee60da5d0025fdb91", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae0f6f7903fbc25ee60da5d0025fdb91");
                    return;
                }
                synchronized (lock) {
                    composer.pause();
                    composer.stop();
                }
            }
        });
    }

    /***
     * 合成入口
     * @param listener 合成Listener
     * @param outputInfo 输出信息
     * @param codecConfig 编码配置
     */
    public void composeWithJson(final ClipperListener listener, final OutputInfo outputInfo, CodecConfig codecConfig) {
        if (PatchProxy.isSupport(new Object[]{listener, outputInfo, codecConfig}, this, changeQuickRedirect, false, "23bbdb61dafd5d72646b679400458410", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener, outputInfo, codecConfig}, this, changeQuickRedirect, false, "23bbdb61dafd5d72646b679400458410");
            return;
        }
        // The editor's current track name becomes the sdkCacheOutputPath argument. codecConfig may
        // be null, in which case compose looks it up.
        compose(listener, outputInfo, codecConfig, getCurrentTrackName());
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d667d85fcd8a7a7ca13922681f492801", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d667d85fcd8a7a7ca13922681f492801");
            return;
        }
        // composer stays null until the first compose call, so before that this method does
        // nothing. The player and editor are not touched here.
        if (composer != null) {
            composer.start();
        }
    }

    /***
     * 设置预览Surface
     * @param surface Surface
     */
    @Override
    public void setSurface(Surface surface) {
        if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, "3f47dd9f43fb86a0eb540448eb225a00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, "3f47dd9f43fb86a0eb540448eb225a00");
            return;
        }
        // On the first call only, the player seeks to the editor's total duration, receives the
        // surface, has its position read, and is marked started. Every later call just attaches
        // the new surface.
        if (!playerStarted) {
            player.seekTo(editor.getDuration());
            player.setSurface(surface);
            player.getCurrentPosition();
            playerStarted = true;
        } else {
            player.setSurface(surface);
        }
    }

    /***
     * 设置预览Surface尺寸
     * @param surface Surface
     * @param width 宽度
     * @param height 高度
     */
    @Override
    public void setSurfaceSize(Surface surface, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "1daa8244a3d95f63ebd8088bd7beed84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "1daa8244a3d95f63ebd8088bd7beed84");
            return;
        }
        player.setSurfaceSize(surface, width, height);
    }

    /***
     * 设置预览尺寸
     * @param width 宽度
     * @param height 高度
     */
    @Override
    public void setSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "82685b69de8d4d96b3352bf5fd6ea8ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "82685b69de8d4d96b3352bf5fd6ea8ee");
            return;
        }
        player.setSize(width, height);
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b271a0f6239fd678a607872fb2da93e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b271a0f6239fd678a607872fb2da93e0");
            return;
        }
        // Starts preview playback. Player events then arrive at the onPlayer* methods below, which
        // update errorCode and the frame counters.
        player.start();
    }

    /**
     * Width, rotation and height come from the preview player. They are not read from the
     * OutputInfo passed to setOutputInfo or compose.
     */
    @Override
    public int getVideoWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad5c6580808835cdf069749cea0cf710", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad5c6580808835cdf069749cea0cf710")).intValue();
        }
        return player.getVideoWidth();
    }

    @Override
    public int getRotation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b2c619fac6e8b1968b37e95d8431f276", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b2c619fac6e8b1968b37e95d8431f276")).intValue();
        }
        return player.getRotation();
    }

    @Override
    public int getVideoHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c63b178653f587a3616c34c15eeee27b", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c63b178653f587a3616c34c15eeee27b")).intValue();
        }
        return player.getVideoHeight();
    }

    @Override
    public String exportTrack(String trackName, OutputInfo outputInfo) {
        if (PatchProxy.isSupport(new Object[]{trackName, outputInfo}, this, changeQuickRedirect, false, "7fa7454b97ebc884aba4bd37d3425c08", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{trackName, outputInfo}, this, changeQuickRedirect, false, "7fa7454b97ebc884aba4bd37d3425c08");
        }
        // Runs on the calling thread and returns the editor's string result directly. Unlike
        // exportVideo, it does not create a composer, use the executor, or send compose
        // statistics.
        return editor.exportTrack(trackName, outputInfo);
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e479eb9d594fe7a2ddd7cfb903e7a4ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e479eb9d594fe7a2ddd7cfb903e7a4ea");
            return;
        }
        // Both reports run first, while errorCode and the counters still hold this session's
        // values. None of them are reset afterwards, so a second stop reports the totals gathered
        // since construction.
        reportPreviewResult();
        reportFrameLostRate();
        player.getDuration();
        player.stop();
        // The editor is cleared only after the player has stopped, so playback does not run
        // against an emptied editor.
        editor.clear();
        LogDispatcher.debug("ElsaClipper_", "ElsaClipperImpl", "release");
    }

    @Override
    public int getFrameAt(int pts) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pts)}, this, changeQuickRedirect, false, "ceffb77ae1ef7717310444ccc71c0f4c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(pts)}, this, changeQuickRedirect, false, "ceffb77ae1ef7717310444ccc71c0f4c")).intValue();
        }
        // pts is passed to the player as it is, and the player's int result is returned.
        return player.getFrameAt(pts);
    }

    @Override
    public int getBitrate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2fa9d69b579912d8c3267fd09ba0b166", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2fa9d69b579912d8c3267fd09ba0b166")).intValue();
        }
        return player.getBitrate();
    }

    @Override
    public int getFrameRate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e33bf42dd8f9a147613ed92bfd70069", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e33bf42dd8f9a147613ed92bfd70069")).intValue();
        }
        return player.getFrameRate();
    }

    @Override
    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0dd44cb35d6ca307d2e5dfceca5dec42", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0dd44cb35d6ca307d2e5dfceca5dec42")).booleanValue();
        }
        return player.isPlaying();
    }

    @Override
    public void setLooping(boolean looping) {
        if (PatchProxy.isSupport(new Object[]{new Byte(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "05edc2ec91b41deaf68a07b906029747", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "05edc2ec91b41deaf68a07b906029747");
            return;
        }
        // Looping is a player setting only. It does not affect the editor timeline or export.
        player.setLooping(looping);
    }

    @Override
    public void setScaleType(IVideoEditorPlayer.ScaleMode scaleMode) {
        if (PatchProxy.isSupport(new Object[]{scaleMode}, this, changeQuickRedirect, false, "64e2e888e90ab1e2f394a09646c57dd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scaleMode}, this, changeQuickRedirect, false, "64e2e888e90ab1e2f394a09646c57dd6");
            return;
        }
        player.setScaleType(scaleMode);
    }

    @Override
    public void setCropRect(float left, float top, float right, float bottom, int rotate) {
        if (PatchProxy.isSupport(new Object[]{new Float(left), new Float(top), new Float(right), new Float(bottom), new Integer(rotate)}, this, changeQuickRedirect, false, "fe8c535e03e8ce2e0ea17413da809ed6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(left), new Float(top), new Float(right), new Float(bottom), new Integer(rotate)}, this, changeQuickRedirect, false, "fe8c535e03e8ce2e0ea17413da809ed6");
            return;
        }
        // The coordinates and rotate go to the player unchanged. No range or ordering checks, such
        // as left < right, happen here.
        player.setCropRect(left, top, right, bottom, rotate);
    }

    @Override
    public void setPlayerCallback(IVideoEditorPlayer.IEditorPlayerCallback playerCallback) {
        // Not patch-guarded. Passing null stops the relays, because each onPlayer* method checks
        // callback before forwarding, but errorCode and the counters still update.
        callback = playerCallback;
    }

    @Override
    public void extractFrames(List<ElsaClipperMediaInfo> mediaInfos, double imageFrameInterval, int dstWidth, int dstHeight, IVideoEditorPlayer.FrameCallback bitmapList) {
        if (PatchProxy.isSupport(new Object[]{mediaInfos, new Double(imageFrameInterval), new Integer(dstWidth), new Integer(dstHeight), bitmapList}, this, changeQuickRedirect, false, "51538e4b676d379429e5f184872d6766", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mediaInfos, new Double(imageFrameInterval), new Integer(dstWidth), new Integer(dstHeight), bitmapList}, this, changeQuickRedirect, false, "51538e4b676d379429e5f184872d6766");
            return;
        }
        // list is shared by all clips and never cleared. Each callback receives this same object
        // holding every frame gathered so far, not just the current clip's frames.
        List<Bitmap> list = new ArrayList<>();
        long startTime = System.currentTimeMillis();
        int totalFrameCount = 0;
        // totalDuration is the grid time reached so far, the frame count times the interval.
        // clipTimeStart is where the current clip starts on the timeline. Their difference gives
        // the offset of the next sample inside the current clip.
        double totalDuration = 0;
        double clipTimeStart = 0;
        for (ElsaClipperMediaInfo clipperInfo : mediaInfos) {
            int periodCount = 0;
            double clipDuration = 0;
            if (clipperInfo.getElsaClipperMediaType() == ElsaClipperMediaType.ELSA_CLIPPER_MEDIA_IMAGE) {
                clipDuration = clipperInfo.getDuration();
                // Example with interval 1000: the first clip starts at 0, giving offset 0. If that
                // clip is 2500 long, it takes samples at 0, 1000 and 2000, so totalDuration
                // becomes 3000 and clipTimeStart becomes 2500. The next clip then starts sampling
                // at 500.
                int frames = (int) (totalDuration - clipTimeStart);
                periodCount = countFrames(clipperInfo.getDuration(), frames, imageFrameInterval);
                // A clip with no samples skips the totals update and the callback. Its duration is
                // therefore not added to clipTimeStart.
                if (periodCount == 0) {
                    continue;
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Integer division, so dstWidth must be non-zero. Example: width 1920 and dstWidth
                // 200 give a sample size of 9. A wider target gives 0, which the decoder treats as
                // no subsampling.
                options.inSampleSize = clipperInfo.getWidth() / dstWidth;
                Bitmap mImage = BitmapFactory.decodeFile(clipperInfo.getFilePath(), options);
                if (clipperInfo.getRotate() != 0) {
                    mImage = BitmapUtils.rotate(mImage, (int) clipperInfo.getRotate());
                }
                // A clip whose bitmap is null is skipped in the same way as a clip with no
                // samples: no totals change and no callback.
                if (mImage == null) {
                    LogDispatcher.warn("ElsaClipper_", "ElsaClipperImpl", "dumpFrameData: image bitmap is null.");
                    continue;
                }
                // One scaled bitmap is added periodCount times, so those list entries are the same
                // Bitmap object. Recycling one of them recycles them all.
                Bitmap scaled = Bitmap.createScaledBitmap(mImage, dstWidth, dstHeight, true);
                for (int i = 0; i < periodCount; i++) {
                    list.add(scaled);
                }
            } else if (clipperInfo.getElsaClipperMediaType() == ElsaClipperMediaType.ELSA_CLIPPER_MEDIA_VIDEO) {
                // Released in the finally block below on every path out of the try, including the
                // continue and any thrown error.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(clipperInfo.getFilePath());
                    int frames = (int) (totalDuration - clipTimeStart);
                    // A duration of 0 from the native probe falls back to the metadata duration in
                    // milliseconds. If that metadata is null or not a number, the parse throws,
                    // the error is logged by the catch below, and the clip still reaches the
                    // totals with periodCount 0.
                    int duration = VideoJNI.getVideoDuration(clipperInfo.getFilePath());
                    if (duration == 0) {
                        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        duration = Integer.parseInt(time);
                    }
                    clipDuration = duration;
                    periodCount = countFrames(duration, frames, imageFrameInterval);
                    // This continue sits inside the try, so the total updates and callback
                    // below are skipped for this clip; the finally block still releases.
                    if (periodCount == 0) {
                        continue;
                    }
                    // i is in milliseconds, and i * 1000L converts it to the microseconds the
                    // retriever expects. Example: offset 500 with interval 1000 on a 4000 clip
                    // requests 500, 1500, 2500 and 3500.
                    for (int i = frames; i < duration; i += imageFrameInterval) {
                        Bitmap mImage = null;
                        // getScaledFrameAtTime exists only from API 27 onward. Older devices
                        // decode at full size and scale afterwards.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                            mImage = retriever.getScaledFrameAtTime(i * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, dstWidth, dstHeight);
                        } else {
                            mImage =
                                    retriever.getFrameAtTime(i * 1000L,
                                            MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            if (mImage != null) {
                                mImage = Bitmap.createScaledBitmap(mImage, dstWidth, dstHeight, true);
                            } else {
                                LogDispatcher.warn("ElsaClipper_", "ElsaClipperImpl", "dumpFrameData: video bitmap is null.");
                                // This continue belongs to the inner loop and skips only this
                                // timestamp. As a result, the list can hold fewer entries than
                                // periodCount counts.
                                continue;
                            }
                        }
                        list.add(mImage);
                    }
                } catch (Throwable e) {
                    // Errors are logged rather than thrown. Frames already added stay in the list,
                    // and the clip still reaches the totals and the callback below.
                    LogDispatcher.logException("ElsaClipper_", "ElsaClipperImpl", e);
                } finally {
                    try {
                        retriever.release();
                    } catch (Throwable e) {
                        LogDispatcher.logException("ElsaClipper_", "ElsaClipperImpl", e);
                    }
                }
            }
            // Runs for every clip not skipped by a continue, whether image or video. Both the
            // callback and the grid totals depend on it.
            totalFrameCount += periodCount;
            totalDuration = totalFrameCount * imageFrameInterval;
            clipTimeStart += clipDuration;
            if (bitmapList != null) {
                bitmapList.onFramesCaptured(list);
            }
        }
        // Sent once after all clips with useGpu false. Exactly one frame in total uses the
        // single-frame key, and any other count uses the origin batch key. The startTime here is
        // the local value, not the field.
        reportDumpStatistics(startTime, totalFrameCount, false);
    }

    @Override
    public void onPlayerPrepared() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3fc19d79759a415c6dfac944feb81c9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3fc19d79759a415c6dfac944feb81c9c");
            return;
        }
        // This relay and the ones below only forward the event. errorCode and the frame counters
        // are updated only in onPlayerError and onPlayerLostFrame.
        if (callback != null) {
            callback.onPlayerPrepared();
        }
    }

    @Override
    public void onPlayerStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cdfa305f5d68567fafa617beb3cf4722", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cdfa305f5d68567fafa617beb3cf4722");
            return;
        }
        if (callback != null) {
            callback.onPlayerStart();
        }
    }

    @Override
    public void onPlayerPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b585802d4ff838efb56cbd88485b4bd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b585802d4ff838efb56cbd88485b4bd0");
            return;
        }
        if (callback != null) {
            callback.onPlayerPause();
        }
    }

    @Override
    public void onPlayerStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "23966387f75d0ecf7d67146608cb1fe9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "23966387f75d0ecf7d67146608cb1fe9");
            return;
        }
        if (callback != null) {
            callback.onPlayerStop();
        }
    }

    @Override
    public void onPlayerError(int err) {
        if (PatchProxy.isSupport(new Object[]{new Integer(err)}, this, changeQuickRedirect, false, "9768fd0869ad0126ed569a00dd53c9a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(err)}, this, changeQuickRedirect, false, "9768fd0869ad0126ed569a00dd53c9a6");
            return;
        }
        // The latest error replaces any earlier one. A session therefore reports failure at stop()
        // if any error arrived, because errorCode is never set back to 0.
        errorCode = err;
        if (callback != null) {
            callback.onPlayerError(err);
        }
    }

    @Override
    public void onPlayerCompleted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37d444616a05cd428cf601c2b0f537fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37d444616a05cd428cf601c2b0f537fa");
            return;
        }
        if (callback != null) {
            callback.onPlayerCompleted();
        }
    }

    @Override
    public void onPlayerUnLocked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d1c6a9b5325be18a68291a2e053193e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d1c6a9b5325be18a68291a2e053193e2");
            return;
        }
        if (callback != null) {
            callback.onPlayerUnLocked();
        }
    }

    @Override
    public void onPlayerFirstFrameRender(int time) {
        if (PatchProxy.isSupport(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, "1e01ebef3a01e7176e3a36c1fea1c6fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, "1e01ebef3a01e7176e3a36c1fea1c6fc");
            return;
        }
        // The render time is logged before it is forwarded, so it appears in the log even when no
        // callback is set.
        LogDispatcher.debug("ElsaClipper_", "ElsaClipperImpl", "first_frame_render cost time: " + time);
        if (callback != null) {
            callback.onPlayerFirstFrameRender(time);
        }
    }

    @Override
    public void onPlayerSeekComplete(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "24f96b3044e6a97f7a0d1e69a32207d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "24f96b3044e6a97f7a0d1e69a32207d6");
            return;
        }
        if (callback != null) {
            callback.onPlayerSeekComplete(position);
        }
    }

    @Override
    public void onPlayerLostFrame(int frame, int lost) {
        if (PatchProxy.isSupport(new Object[]{new Integer(frame), new Integer(lost)}, this, changeQuickRedirect, false, "7469c66fa636229d3fa2c076b839f313", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(frame), new Integer(lost)}, this, changeQuickRedirect, false, "7469c66fa636229d3fa2c076b839f313");
            return;
        }
        // Each report adds to the running totals. Example: reports of (100, 4) and (100, 6) make
        // totalFrames 200 and lostFrames 10. reportFrameLostRate then sends 1 - 10/200, which is
        // 0.95.
        totalFrames += frame;
        lostFrames += lost;
        if (callback != null) {
            callback.onPlayerLostFrame(frame, lost);
        }
    }

    @Override
    public void onPlayerFreeze() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b7a95a6853406ac1b6b73e97c318f4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b7a95a6853406ac1b6b73e97c318f4a");
            return;
        }
        if (callback != null) {
            callback.onPlayerFreeze();
        }
        // The check runs after the callback, so the log line about hardware decoding follows the
        // freeze event.
        if (!editor.isHwDecodeEnabled()) {
            LogDispatcher.debug("ElsaClipper_", "ElsaClipperImpl", "EnableHWDecodec is false");
        }
    }

    /**
     * 合成结果上报
     */
    private void reportComposeResult(boolean success, int code, String outputPath, long cost) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Integer(code), outputPath, new Long(cost)}, this, changeQuickRedirect, false, "a866dc2029c532f1133b7d02f7f5f521", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Integer(code), outputPath, new Long(cost)}, this, changeQuickRedirect, false, "a866dc2029c532f1133b7d02f7f5f521");
            return;
        }
        // The success metric uses only code == 0, so the success flag does not affect it. The raw
        // code goes in as the RESULT extra.
        HashMap<String, String> extraStashInfo = new HashMap<>();
        extraStashInfo.put("RESULT", String.valueOf(code));
        ClipperStatisticsUtil.getInstance(context).sendValueWithExtra(
                "elsa_clipper_compose_success",
                code == 0 ? 1 : 0,
                extraStashInfo);
        // Here both the flag and code 0 are required. Example: cost 3000 against a video duration
        // of 10000 gives a rate of 0.3. A duration of 0 sends 0 instead of dividing. Multiplying
        // by 1f forces float division of the two longs.
        if (code == 0 && success) {
            long videoDuration = VideoJNI.getVideoDuration(outputPath);
            float composeRate = videoDuration != 0 ? cost * 1f / videoDuration : 0;
            HashMap<String, String> extraParams = new HashMap<>();
            // When composeOutput is set, getResolution does not call getJsonKey. The json field
            // may therefore still be empty when putCommonParams buckets it.
            putCommonParams(extraParams, getResolution(composeOutput));
            ClipperStatisticsUtil.getInstance(context).sendValueWithExtra(
                    "elsa_clipper_compose_cost_rate",
                    composeRate,
                    extraParams);
            ClipperStatisticsUtil.getInstance(context).sendValue(
                    "elsa_clipper_result_video_duration",
                    videoDuration);

        }
    }

    private void putCommonParams(HashMap<String, String> extraParams, String resolution) {
        if (PatchProxy.isSupport(new Object[]{extraParams, resolution}, this, changeQuickRedirect, false, "bc2898984c4bddfdb68542e06185ec83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{extraParams, resolution}, this, changeQuickRedirect, false, "bc2898984c4bddfdb68542e06185ec83");
            return;
        }
        // The same key name carries either a width*height string or the compose size from
        // getJsonKey, depending on the caller. getLengthBucket reads the json field as it is at
        // this moment.
        extraParams.put("RESOLUTION_RATIO", resolution);
        extraParams.put("JSON_COMPLEXITY", ClipperStatisticsUtil.getLengthBucket(json));
    }

    /**
     * 抽帧数据上报
     */
    private void reportDumpStatistics(long startTime, int periodCount, boolean useGpu) {
        if (PatchProxy.isSupport(new Object[]{new Long(startTime), new Integer(periodCount), new Byte(useGpu ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b49179a8d11a784cb5c0e8994c5b33a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(startTime), new Integer(periodCount), new Byte(useGpu ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b49179a8d11a784cb5c0e8994c5b33a4");
            return;
        }
        HashMap<String, String> extraParams = new HashMap<>();
        // getJsonKey is evaluated as an argument before putCommonParams runs, so json has been
        // filled from the track name by the time it is bucketed.
        putCommonParams(extraParams, getJsonKey());
        // Elapsed wall-clock milliseconds since the given start, covering the whole run rather
        // than a single frame.
        long periodCost = System.currentTimeMillis() - startTime;
        if (periodCount == 1) {
            ClipperStatisticsUtil.getInstance(context).sendValueWithExtra(
                    "elsa_clipper_single_frame_cost",
                    periodCost,
                    extraParams);
        } else {
            LogDispatcher.debug("ElsaClipper_", "ElsaClipperImpl", "reportDumpImageStatics: cost: " + periodCost);
            ClipperStatisticsUtil.getInstance(context).sendValueWithExtra(
                    useGpu ? "elsa_clipper_batch_frame_avg_cost" : "elsa_clipper_origin_batch_frame_avg_cost",
                    periodCost, extraParams);
        }
    }

    /**
     * 预览成功率上报
     */
    private void reportPreviewResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66fa5ce1e9889a541156a9550d943222", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66fa5ce1e9889a541156a9550d943222");
            return;
        }
        HashMap<String, String> extraParams = new HashMap<>();
        extraParams.put("CODE", String.valueOf(errorCode));
        // The CODE extra is added before the common parameters, so the map carries the raw error
        // code as well as the resolution and complexity keys.
        putCommonParams(extraParams, getJsonKey());
        ClipperStatisticsUtil.getInstance(context).sendValueWithExtra(
                "elsa_clipper_preview_success",
                errorCode == 0 ? 1 : 0,
                extraParams
        );
    }

    /**
     * 预览丢帧率上报
     */
    private void reportFrameLostRate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2f8b7adbd3236b66aca09fcabb98b159", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2f8b7adbd3236b66aca09fcabb98b159");
            return;
        }
        HashMap<String, String> extraParams = new HashMap<>();
        putCommonParams(extraParams, getJsonKey());
        // The rate stays 0 when no frames were reported, which avoids dividing by zero. Otherwise
        // it is the fraction of frames not lost.
        float rate = 0;
        if (totalFrames != 0) {
            rate = 1 - lostFrames * 1f / totalFrames;
        }
        LogDispatcher.debug("ElsaClipper_", "ElsaClipperImpl", "play performance preview frame_lost_rate: " + rate);
        ClipperStatisticsUtil.getInstance(context).sendValueWithExtra(
                "elsa_clipper_frame_lost_rate",
                rate,
                extraParams);
    }

    private String getResolution(OutputInfo composeOutput) {
        if (PatchProxy.isSupport(new Object[]{composeOutput}, this, changeQuickRedirect, false, "b1c68c635410be64613dd1ac54e46848", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{composeOutput}, this, changeQuickRedirect, false, "b1c68c635410be64613dd1ac54e46848");
        }
        // Builds a key such as 720*1280 from the output size. Without a compose call it falls back
        // to the compose size derived from json.
        if (composeOutput != null) {
            return composeOutput.getWidth() + "*" + composeOutput.getHeight();
        }

        return getJsonKey();
    }

    private String getJsonKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "73cb6891c8883c31a564005b1e8ea509", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "73cb6891c8883c31a564005b1e8ea509");
        }
        // Fills the field once from the current track name. If that name is also empty, the next
        // call tries again. ResolutionProbe then maps the string to a compose-size key.
        if (TextUtils.isEmpty(json)) {
            json = getCurrentTrackName();
        }
        return ResolutionProbe.getComposeSize(json);
    }

    /**
     * Counts grid points from frames up to but not including duration. Example: frames 500,
     * duration 2500 and interval 1000 give 500 and 1500, so the result is 2. An offset at or past
     * duration gives 0.
     */
    private int countFrames(double duration, int frames, double imageFrameInterval) {
        if (PatchProxy.isSupport(new Object[]{new Double(duration), new Integer(frames), new Double(imageFrameInterval)}, this, changeQuickRedirect, false, "4d1162145680f75e8f9d7f1ed3d3998a", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Double(duration), new Integer(frames), new Double(imageFrameInterval)}, this, changeQuickRedirect, false, "4d1162145680f75e8f9d7f1ed3d3998a")).intValue();
        }
        int periodCount = 0;
        // The compound += converts i plus the interval back to int, so the step is the interval
        // rounded down to a whole number. The interval must therefore be at least 1 for i to
        // advance. The same rule applies to the video sampling loop in extractFrames.
        for (int i = frames; i < duration; i += imageFrameInterval) {
            periodCount++;
        }
        return periodCount;
    }
}
