/*
 * A SurfaceView that shows a video clipper's preview and passes most editing calls straight to
 * that clipper. The clipper comes from a shared manager when editorType is 0 and from a new
 * factory otherwise, and the view either reuses the clipper's output settings or initialises it
 * with a default 720x1280, 25 fps output. Preparation waits for two signals, surface creation and
 * a source (a media list or a JSON protocol), kept in prepareStateRecord; once both are present,
 * checkPrepareState composes or exports the video and binds the surface. Playback is gated as
 * well: startPreview defers play until onPlayerPrepared sets prepared.
 */
package com.meituan.android.elsa.clipper.core.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.android.elsa.clipper.core.ClipperFactory;
import com.meituan.android.elsa.clipper.editor.ElsaClipperManager;
import com.meituan.android.elsa.clipper.editor.imageeditor.ElsaCropInfo;
import com.meituan.android.elsa.clipper.utils.ClipperStatisticsUtil;
import com.meituan.android.elsa.clipper.utils.ElsaClipperMediaInfoGenerator;
import com.meituan.elsa.bean.clipper.ElsaClipperGraffitiInfo;
import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.clipper.ElsaTrackInfo;
import com.meituan.elsa.bean.clipper.OutputInfo;
import com.meituan.elsa.bean.clipper.ClipperParams;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.constants.ElsaConstants;
import com.meituan.elsa.enumation.ElsaTrackType;
import com.meituan.elsa.intf.clipper.IVideoEditorPlayer;
import com.meituan.elsa.intf.clipper.VideoClipper;
import com.meituan.elsa.intf.clipper.EditorCallbackStubs;
import com.sankuai.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ElsaEditView extends SurfaceView {

    private VideoClipper editor;
    /**
     * 0 selects the manager-owned clipper, which release hands back to the manager; any other
     * value selects a factory-created clipper, which release destroys.
     */
    private int editorType = 0;
    /**
     * Written inside the player callback under the view's lock and read by startPreview and
     * checkPrepareState, so it is volatile.
     */
    private volatile boolean prepared;
    /**
     * Set by startPreview when the player is not ready yet; onPlayerPrepared consumes it once,
     * calling play and clearing it.
     */
    private boolean pendingPreview;
    /**
     * The empty string means no protocol; checkPrepareState uses a non-empty value only when no
     * media list is present.
     */
    private String protocol = "";
    /**
     * Start value for the first audio track created by setMusic; each successful add lowers it by
     * one, so the first add uses 30 and the next new track would use 29.
     */
    private int musicStart = 30;

    private List<ElsaClipperMediaInfo> sourceList;//初始的视频素材
    private ElsaTrackInfo videoTrackInfo;//视频轨道信息
    private OutputInfo outputInfo;//输出信息

    /**
     * Keys are "surfacecreate" and "setsource"; once both are present (size 2), checkPrepareState
     * runs the preparation, and clearSurfaceState removes the surface key so it can run again.
     */
    private HashMap<String, Boolean> prepareStateRecord;
    /**
     * Maps a preview condition to its flag; updatePreviewState counts the true entries.
     */
    private HashMap<String, Boolean> previewStateRecord;

    /**
     * Caller's listener; the internal player callback forwards only the prepared and completed
     * events to it.
     */
    private IVideoEditorPlayer.IEditorPlayerCallback playCallback;

    /**
     * With reuse true, the clipper is assumed already set up: output info is read back from it,
     * and the surface callbacks bind directly instead of going through the preparation gates.
     */
    public ElsaEditView(Context context, final boolean reuse, ElsaInitConfig config, int editorType, final SurfaceHolder.Callback callback) {
        super(context);
        this.editorType = editorType;
        ClipperStatisticsUtil.getInstance(context).sendValue("elsaclipper_open_editor_page", 1f);
        if (editorType == 0) {
            editor = ElsaClipperManager.getInstance().acquireClipper(context, ClipperParams.ALBUM);
        } else {
            ClipperFactory factory = new ClipperFactory(context);
            editor = factory.createEditor(ClipperParams.ALBUM);
        }

        if (reuse) {
            outputInfo = editor.getOutputInfo();
        } else {
            //初始化
            initEditor(config);
            //输出配置
            outputInfo = new OutputInfo.Builder()
                    .setOutput(CIPStorageCenter.requestExternalFilePath(getContext(), ElsaConstants.clipperName, "composed.mp4").getAbsolutePath())
                    //以下配置为编辑器初始化输出的默认宽高和帧率
                    .setHeight(1280)
                    .setWidth(720)
                    .setFps(25).build();
        }

        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // A reused clipper needs only the new surface; a fresh one records the surface
                // signal for both the prepare gate and the preview gate.
                if (reuse) {
                    setSurface(getHolder().getSurface());
                    LogDispatcher.debug("ElsaClipper_", "ElsaEditView", "reused");
                } else {
                    LogDispatcher.debug("ElsaClipper_", "ElsaEditView", " surface onCreated");
                    checkPrepareState("surfacecreate");//更新当前的holderCreate的状态并检查是否准备好
                    updatePreviewState("surfacecreate", true);
                }

            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                LogDispatcher.debug("ElsaClipper_", "ElsaEditView", " surface onSurfaceChanged");
                // The buffer is fixed to the reported size before the clipper is told, and the
                // caller's own callback is notified only for a non-reused view.
                surfaceHolder.setFixedSize(width, height);
                onSurfaceSizeChanged(width, height);
                if (!reuse && callback != null) {
                    callback.surfaceChanged(surfaceHolder, format, width, height);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // 释放相关资源
                if (!reuse) {
                    LogDispatcher.debug("ElsaClipper_", "ElsaEditView", " surface onSurfaceDestroyed");
                    clearSurfaceState();
                }
            }
        });
    }

    /**
     * Called only from the constructor when not reusing: it initialises the clipper, installs the
     * internal player callback and sets CenterInside scaling.
     */
    private void initEditor(ElsaInitConfig config) {
        editor.initialize(config);

        editor.setPlayerCallback(new IVideoEditorPlayer.IEditorPlayerCallback() {
            @Override
            public void onPlayerPrepared() {
                LogDispatcher.debug("ElsaClipper_", "ElsaEditView", "onPlayerPrepared: ");
                if (playCallback != null) {
                    playCallback.onPlayerPrepared();
                }
                // Locking the view, as the synchronized startPreview does, ensures a preview
                // request is seen either here through pendingPreview or by startPreview through
                // prepared, and never missed by both.
                synchronized (ElsaEditView.this) {
                    if (pendingPreview) {
                        editor.play();
                        pendingPreview = false;
                    }
                    // Set only after any pending play has been issued, so a later startPreview
                    // plays directly.
                    prepared = true;
                }
            }

            @Override
            public void onPlayerError(int i) {
                EditorCallbackStubs.addCallbackWithId(this, i);
            }

            @Override
            public void onPlayerPause() {
                EditorCallbackStubs.removeCallback(this);
            }

            @Override
            public void onPlayerStart() {
                EditorCallbackStubs.addCallback(this);
            }

            @Override
            public void onPlayerStop() {
                EditorCallbackStubs.onPlayStart(this);
            }

            @Override
            public void onPlayerLostFrame(int i, int i1) {
                EditorCallbackStubs.addCallbackWithRange(this, i, i1);
            }

            @Override
            public void onPlayerFreeze() {
                EditorCallbackStubs.onPlayError(this);
            }

            @Override
            public void onPlayerUnLocked() {
                EditorCallbackStubs.onPlayComplete(this);
            }

            @Override
            public void onPlayerCompleted() {
                // Completion is only forwarded; no internal state changes here.
                if (playCallback != null) {
                    playCallback.onPlayerCompleted();
                }
            }

            @Override
            public void onPlayerSeekComplete(int i) {
                EditorCallbackStubs.onPlayProgress(this, i);
            }

            @Override
            public void onPlayerFirstFrameRender(int i) {
                EditorCallbackStubs.removeCallbackWithId(this, i);
            }
        });
        editor.setScaleType(IVideoEditorPlayer.ScaleMode.CenterInside);
    }

    /**
     * Items are appended, so repeated calls accumulate, and duplicates are kept; a null list makes
     * addAll throw NullPointerException. Local sources wait for the surface gate, while remote
     * sources compose the whole accumulated list at once.
     */
    public void setSourceList(List<ElsaClipperMediaInfo> sourceList, boolean isLocal) {
        if (this.sourceList == null) {
            this.sourceList = new ArrayList<>();
        }
        this.sourceList.addAll(sourceList);
        if (isLocal) {
            checkPrepareState("setsource");//更新当前的sourcein的状态并检查是否准备好
        } else {
            addVideoTrack();
        }
    }

    /**
     * Records the protocol and marks the source signal; it is used only if sourceList is empty
     * when both signals are present.
     */
    public void setSourceProtocol(String protocol) {
        this.protocol = protocol;
        checkPrepareState("setsource");
    }

    /**
     * 开始预览; 若播放器尚未prepare, 则在onPlayerPrepared中开始播放
     */
    public synchronized void startPreview() {
        LogDispatcher.debug("ElsaClipper_", "ElsaEditView", "startPreview");
        // The request is recorded first, so if the player is not prepared the play happens later
        // in onPlayerPrepared.
        pendingPreview = true;
        if (prepared) {
            editor.play(); //开启播放之后,等同于startPreview
            pendingPreview = false;
        }
    }

    /**
     * Pauses only when playing, then marks "onresume" false, lowering the true count that
     * updatePreviewState needs to start playback.
     */
    public void pausePreview() {
        if (editor.isPlaying()) {
            editor.pause();
        }
        updatePreviewState("onresume", false);
        LogDispatcher.debug("ElsaClipper_", "ElsaEditView", "pausePreview");
    }

    /**
     * Always stores the info and calls setOutputInfo on the clipper; setOutputConfig below instead
     * ignores a null info or empty output path and uses updateOutputInfo.
     */
    public void setOutputInfo(OutputInfo outputInfo) {
        this.outputInfo = outputInfo;
        editor.setOutputInfo(outputInfo);
    }

    public void setOutputConfig(OutputInfo outputInfo) {
        if (outputInfo == null || TextUtils.isEmpty(outputInfo.getOutput())) {
            return;
        }
        this.outputInfo = outputInfo;
        editor.updateOutputInfo(outputInfo);
    }

    public void setCutRange(float start, float end) {
        editor.setCutRange(start, end);
    }

    public void setMusic(ElsaEffectInfo music, boolean enabled) {

        // The music is built as a media item from its resource path with start 0 and the current
        // output info; a null music throws here.
        ElsaClipperMediaInfo musicInfo = ElsaClipperMediaInfoGenerator.createInfo(music.resourcePath, 0, true, outputInfo);
        //获取已有的音频轨道
        List<ElsaClipperMediaInfo> audioMediaList = editor.getTrackMediaInfos(ElsaTrackType.TRACK_AUDIO.getId());
        // When the audio track already holds media, only the first item is replaced, so one music
        // item stays in place.
        if (audioMediaList != null && audioMediaList.size() > 0) {
            ElsaClipperMediaInfo video = audioMediaList.get(0);
            int result = editor.replaceMedia(ElsaTrackType.TRACK_AUDIO, video.getMediaId(), musicInfo);
            LogDispatcher.debug("ElsaClipper_", "ElsaEditView", "setMusic replace result: " + result);
        } else {
            //第一次插入音乐
            ElsaTrackInfo newTrackInfo = new ElsaTrackInfo(ElsaTrackType.TRACK_AUDIO.getId(), musicStart, ElsaTrackType.TRACK_AUDIO.getType());
            int result = editor.addMediaToNewTrack(newTrackInfo, musicInfo);
            // A result of 0 is treated as success, and only then is musicStart lowered for the
            // next new track.
            if (result == 0) {
                musicStart--;
            }
            LogDispatcher.debug("ElsaClipper_", "ElsaEditView", "setMusic result: " + result);
        }
    }

    public float getOutputRatio() {
        // Missing info or a zero dimension gives 1; the default 720x1280 output gives 720 / 1280 =
        // 0.5625.
        if (outputInfo == null || outputInfo.getWidth() == 0 || outputInfo.getHeight() == 0) {
            return 1f;
        }
        return (float) outputInfo.getWidth() / (float) outputInfo.getHeight();
    }

    public int addEffect(String path, ElsaEffectInfo effect) {
        return editor.addEffect(path,effect);
    }

    public void setSurface(Surface surface) {
        editor.setSurface(surface);
    }

    public void setSurfaceWithSize(Surface surface, int width, int height) {

        editor.setSurfaceWithSize(surface, width, height);
    }

    public void onSurfaceSizeChanged(int width, int height) {
        editor.onSurfaceSizeChanged(width, height);
    }

    /**
     * Removing the surface key drops the record size below 2, so the next surfaceCreated runs
     * checkPrepareState again and rebinds the new surface.
     */
    public void clearSurfaceState() {
        prepareStateRecord.remove("surfacecreate");//清除状态以便holderCreate状态的再次置true后,添加此setSurface的逻辑.
        editor.releaseSurface();
    }

    public void release() {
        LogDispatcher.debug("ElsaClipper_", "ElsaEditView", " release");
        // The release path must match how the constructor obtained the clipper.
        if (editorType == 0) {
            ElsaClipperManager.getInstance().releaseClipper();
        } else {
            editor.destroy();
        }
    }

    public int getCurrentPosition() {
        return editor.getCurrentPosition();
    }

    public int getDuration() {
        return editor.getDuration();
    }

    public OutputInfo getOutputInfo() {
        return outputInfo;
    }

    public void setLooping(boolean looping) {
        editor.setLooping(looping);
    }

    /**
     * Installs the callback directly on the clipper, unlike setPlayCallback, whose listener is fed
     * from the internal callback that tracks prepared and pendingPreview.
     */
    public void setCallback(IVideoEditorPlayer.IEditorPlayerCallback callback) {
        editor.setPlayerCallback(callback);
    }

    public void setCropInfo(ElsaCropInfo cropInfo) {
        // A null crop is ignored and the clipper's crop stays unchanged.
        if (cropInfo == null) {
            return;
        }
        editor.setCrop(
                cropInfo.getCenterX(),
                cropInfo.getCenterY(),
                cropInfo.getWidth(),
                cropInfo.getHeight(),
                cropInfo.getRotation());
    }

    public void setPlayCallback(IVideoEditorPlayer.IEditorPlayerCallback playCallback) {
        this.playCallback = playCallback;
    }

    public String getProtocol() {
        return editor.getProtocol();
    }

    public String getCropString(ElsaCropInfo cropInfo) {
        // With no crop given, the clipper's full protocol string is returned instead of a crop
        // string.
        if (cropInfo == null) {
            return editor.getProtocol();
        }
        return editor.getCropString(cropInfo.getCenterX(),
                cropInfo.getCenterY(),
                cropInfo.getWidth(),
                cropInfo.getHeight(),
                cropInfo.getRotation());
    }

    /**
     * Builds a video track with value 40 and composes every item in sourceList using the current
     * outputInfo; does nothing before a source list is set.
     */
    private void addVideoTrack() {
        if (sourceList != null) {
            videoTrackInfo = new ElsaTrackInfo(ElsaTrackType.TRACK_VIDEO.getId(), 40, ElsaTrackType.TRACK_VIDEO.getType());
            int result = editor.composeTrack(videoTrackInfo, sourceList, outputInfo);
            LogDispatcher.debug("ElsaClipper_", "ElsaEditView", "addMediaInfo result: " + result);
        }
    }

    private synchronized void checkPrepareState(String curState) {
        if (prepareStateRecord == null) {
            prepareStateRecord = new HashMap<>();
        }

        // Once both signals are recorded, any further call returns at once until clearSurfaceState
        // removes a key.
        if (prepareStateRecord.size() == 2) {
            LogDispatcher.debug("ElsaClipper_", "ElsaEditView", "mPrepareStateRecord.size() == 2");
            return;
        }
        //将当前状态(surfacecreate,setsource)标志为true
        prepareStateRecord.put(curState, true);

        //等待surfacecreate,setsource两个状态都完成
        if (prepareStateRecord.size() < 2) {
            return;
        }

        // A media list takes precedence over a protocol; with neither, nothing is composed or
        // bound.
        if (!CollectionUtils.isEmpty(sourceList)) {
            // If the player is not prepared, the track is composed before the surface is bound; if
            // it is already prepared, as after a surface is recreated, only the new surface is
            // bound.
            if (!prepared) {
                LogDispatcher.debug("ElsaClipper_", "ElsaEditView", "checkPreparestate: \u5373\u5c06\u91cd\u65b0addVideoInfo");
                addVideoTrack();
                setSurface(getHolder().getSurface());
            } else {
                setSurface(getHolder().getSurface());
                LogDispatcher.debug("ElsaClipper_", "ElsaEditView", "\u5df2\u7ecfprepare\u4e86");
            }
        } else if (!"".equals(protocol)) {
            if (!prepared) {
                LogDispatcher.debug("ElsaClipper_", "ElsaEditView", "checkPreparestate: \u5373\u5c06\u91cd\u65b0generateComposeVideo");
                try {
                    // Format, height and width come from the JSON "output" object, while the
                    // output path and fps are kept from the current outputInfo.
                    JSONObject json = new JSONObject(protocol);
                    OutputInfo.Builder builder = new OutputInfo.Builder();
                    builder.setOutput(outputInfo.getOutput());//输出路径
                    builder.setOutputFormat(json.getJSONObject("output").getInt("output_format"));//输出格式
                    builder.setHeight(json.getJSONObject("output").getInt("height"));//分辨率
                    builder.setWidth(json.getJSONObject("output").getInt("width"));//分辨率
                    builder.setFps(outputInfo.getFps());//编码参数
                    outputInfo = builder.build();
                    // Export uses the rebuilt outputInfo, and the surface is bound only after the
                    // export call returns.
                    String result = editor.exportTrack(protocol, outputInfo);
                    LogDispatcher.debug("ElsaClipper_", "ElsaEditView", "generateComposeVideo result: " + editor.getExportStatus(result));
                    setSurface(getHolder().getSurface());

                } catch (Exception e) {
                    // Any parsing or export failure is only logged; the surface is not bound, and
                    // outputInfo stays unchanged if the failure came before build.
                    LogDispatcher.error("ElsaClipper_", "ElsaEditView", "checkPreparestate error");
                }
            } else {
                setSurface(getHolder().getSurface());
                LogDispatcher.debug("ElsaClipper_", "ElsaEditView", "\u5df2\u7ecfprepare\u4e86");
            }
        }
    }

    /**
     * 等待ONRESUME和HOLDER_CREATE的状态回调结束.先后同步检查两个状态即可
     */
    private synchronized void updatePreviewState(String curState, boolean isSetTrue) {
        if (previewStateRecord == null) {
            previewStateRecord = new HashMap<>();
        }
        previewStateRecord.put(curState, isSetTrue);
        int cnt = 0;

        for (String string : previewStateRecord.keySet()) {
            // Values are always stored from a primitive boolean, so unboxing here never meets
            // null.
            if (previewStateRecord.get(string)) {
                cnt += 1;
            }
        }

        //至少两个状态为true时才开始播放
        if (cnt < 2) {
            return;
        }

        if (!editor.isPlaying()) {
            editor.start();
        }
    }

    public void addMediaToTrack(ElsaTrackInfo trackInfo, ElsaClipperMediaInfo sourceInfo) {
        // Passes straight to the clipper; no local list such as sourceList is updated.
        this.editor.addMediaToTrack(trackInfo, sourceInfo);
    }

    public List<ElsaClipperMediaInfo> getTrackMediaInfos(String trackId) {
        return editor.getTrackMediaInfos(trackId);
    }

    public List<ElsaTrackInfo> getTrackInfos() {
        return editor.getTracks();
    }

    public int getMediaIndex(ElsaTrackInfo trackInfo, ElsaClipperMediaInfo sourceInfo) {
        // The index comes from the clipper's own track state, not from sourceList.
        return editor.getMediaIndex(trackInfo, sourceInfo);
    }

    public void removeMediaFromTrack(ElsaTrackInfo trackInfo, ElsaClipperMediaInfo sourceInfo) {
        // Removal acts on the clipper's track only; sourceList is left unchanged.
        editor.removeMediaFromTrack(trackInfo, sourceInfo);
    }

    public int addClipperElement(ElsaTrackInfo trackInfo, ElsaClipperMediaInfo sourceInfo, ElsaEffectInfo effectInfo, ElsaClipperGraffitiInfo graffitiInfo) {
        // Returns the clipper's result code unchanged.
        return editor.addClipperElement(trackInfo, sourceInfo, effectInfo, graffitiInfo);
    }

}
