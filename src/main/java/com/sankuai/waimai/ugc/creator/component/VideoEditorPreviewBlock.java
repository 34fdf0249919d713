/*
 * Shows a video in a SurfaceView through a VideoClipper editor, applies filter effects to it, and
 * exports the clipped result, reporting to PreviewHandler listeners. onIntentReceived must run
 * before onViewCreated. It reads the video and clip range from the intent and works out the
 * preview and export sizes that onViewCreated uses to build the editor. The editor's player
 * callback starts playback once the player is prepared. This block, acting as the ClipperListener,
 * turns export callbacks into started, succeeded, failed or canceled events. The composing flag,
 * set by those events, lets onPause release the editor only while an export is running.
 */
package com.sankuai.waimai.ugc.creator.component;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.clipper.ElsaTrackInfo;
import com.meituan.elsa.bean.clipper.OutputInfo;
import com.meituan.elsa.bean.clipper.ClipperParams;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.enumation.ElsaTrackType;
import com.meituan.elsa.intf.clipper.ClipperListener;
import com.meituan.elsa.intf.clipper.IVideoEditorPlayer;
import com.meituan.elsa.intf.clipper.VideoClipper;
import com.meituan.android.elsa.clipper.core.ClipperFactory;
import com.meituan.android.elsa.clipper.utils.ElsaClipperMediaInfoGenerator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.waimai.foundation.utils.CollectionUtils;
import com.sankuai.waimai.foundation.utils.StringUtils;
import com.sankuai.waimai.foundation.utils.ViewUtils;
import com.sankuai.waimai.foundation.utils.log.Logger;
import com.sankuai.waimai.ugc.creator.base.BaseBlock;
import com.sankuai.waimai.ugc.creator.entity.inner.EffectData;
import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;
import com.sankuai.waimai.ugc.creator.framework.event.EventListener;
import com.sankuai.waimai.ugc.creator.handler.PlayerHandler;
import com.sankuai.waimai.ugc.creator.handler.PreviewHandler;
import com.sankuai.waimai.ugc.creator.manager.ElsaClipperHelper;
import com.sankuai.waimai.ugc.creator.manager.ElsaState;
import com.sankuai.waimai.ugc.creator.utils.ActivityStateHelper;
import com.sankuai.waimai.ugc.creator.utils.AlbumUtils;
import com.sankuai.waimai.ugc.creator.utils.RouteUtils;
import com.sankuai.waimai.ugc.creator.utils.UgcLogger;
import com.sankuai.waimai.ugc.creator.utils.task.BackgroundTasks;
import com.sankuai.waimai.ugc.creator.widgets.round.RoundCornerFrameLayout;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Preview and export block for one video. It implements ClipperListener so it can be handed to
 * exportVideo as the receiver of export callbacks. It implements PlayerHandler so other blocks can
 * change filters, clip range and frame capture on the shared editor.
 */
public class VideoEditorPreviewBlock extends BaseBlock implements ClipperListener, PlayerHandler {

    /**
     * When PatchProxy reports a patch for a method through this field, every method here hands its
     * arguments to PatchProxy.accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source video read from the intent; when it is null, onViewCreated returns before building
     * the editor, so every later call that checks editor does nothing.
     */
    private VideoData videoData;
    /**
     * Clip bounds in the intent's units, clamped so that 0 <= clipStart <= clipEnd <=
     * videoData.duration; they are divided by 1000 before reaching setPlayRange.
     */
    private long clipStart;
    private long clipEnd;
    /**
     * Preview sizes start at -1 and are computed only when Elsa is disabled; container sizes come
     * from the constructor and bound the preview box.
     */
    private int previewWidth, previewHeight, containerWidth, containerHeight;
    /**
     * Created in onViewCreated and left null until then, so every method that uses it checks for
     * null first.
     */
    private VideoClipper editor;
    /**
     * Filter currently applied to the video track; onEffectChanged replaces it, updateEffectValue
     * edits it in place, and clearEffect sets it back to null.
     */
    private ElsaEffectInfo effectInfo;
    /**
     * Export target built in onIntentReceived; the same instance is used to generate the media
     * list, add the track and run exportVideo.
     */
    private OutputInfo outputInfo;
    /**
     * Guards dispatchPlayerStarted so that onPlayerStarted reaches listeners at most once, even if
     * the player starts again after a pause.
     */
    private boolean finishRequested = false;
    /**
     * Media entries for the single source path, kept so that captureFrame can extract frames from
     * the same list the track was built from.
     */
    private List<ElsaClipperMediaInfo> mediaInfoList;

    /**
     * True between the export's onOutput callback and its result, cancel or failure; it is written
     * only inside the Runnables posted by the notify methods.
     */
    private boolean composing;

    /**
     * cw and ch are the width and height of the area the preview must fit in; they are only read
     * later, in onIntentReceived.
     */
    public VideoEditorPreviewBlock(int cw, int ch) {
        super();
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(cw), Integer.valueOf(ch)}, this, changeQuickRedirect, false, "e4c0662e873205f67e5cb40e20699e5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(cw), Integer.valueOf(ch)}, this, changeQuickRedirect, false, "e4c0662e873205f67e5cb40e20699e5d");
            return;
        }
        composing = false;
        containerHeight = ch;
        containerWidth = cw;
    }

    @Override
    public void onIntentReceived(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "17c97808377185424b96d080016ab990", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "17c97808377185424b96d080016ab990");
            return;
        }
        if (!ElsaState.isEnabled() || videoData == null) {
            videoData = (VideoData) RouteUtils.getIntentParcelable(intent, "input_media_data");
        }
        // The clip end defaults to the full duration, and a null videoData gives a duration of 0,
        // so both bounds clamp to 0.
        clipStart = RouteUtils.getIntentLong(intent, "clipStartTime", 0L);
        long duration = videoData != null ? videoData.duration : 0;
        clipEnd = RouteUtils.getIntentLong(intent, "clipEndTime", duration);
        // Clamping keeps the range in order. With duration 10000, a start of 12000 becomes 10000;
        // with start 5000 and an end of 3000, the end is raised to 5000, giving an empty range
        // rather than a reversed one.
        clipStart = Math.max(0, Math.min(clipStart, duration));
        clipEnd = Math.max(clipStart, Math.min(clipEnd, duration));
        // Marks the preview size as not computed; these values stay at -1 when Elsa is enabled or
        // when the video's width or height is not positive.
        previewHeight = previewWidth = -1;
        int msWidth = 540;//视频导出宽
        int msHeight = 960;//视频导出高
        int quality = 960;//导出高上限
        int maxQuality = 540;//导出宽上限
        // Without a video, the default portrait export size of 540 by 960 is kept.
        if (videoData != null) {
            if (videoData.width > videoData.height) {//横屏视频，导出宽高互换
                quality = 540;
                msWidth = 960;
                msHeight = 540;
                maxQuality = 960;
            }
            // A zero or negative dimension would make the ratio meaningless or divide by zero, so
            // both sizes must be positive before any fitting is done.
            if (videoData.width > 0 && videoData.height > 0) {
                float ratio = videoData.height * 1.f / videoData.width;//高宽比
                if (!ElsaState.isEnabled()) {
                    // Fits the video inside the container while keeping its shape. For a 1000x2000
                    // video (ratio 2) in a 1080x1500 container, 1080*2 = 2160 >= 1500, so the
                    // height is fixed: 1500 tall and 1500/2 = 750 wide.
                    if ((float) containerWidth * ratio >= containerHeight) {
                        previewWidth = (int) (containerHeight / ratio);
                        previewHeight = containerHeight;
                    } else {
                        previewWidth = containerWidth;
                        previewHeight = (int) (previewWidth * ratio);
                    }
                }
                // Fits the export inside a maxQuality wide by quality high box. Portrait
                // 1000x2000: 540*2 = 1080 >= 960, so the export is 960/2 = 480 by 960. Landscape
                // 1920x1080: ratio 0.5625, box 960 by 540, 960*0.5625 = 540 >= 540, so the export
                // is 960 by 540. A square video counts as portrait: 540 >= 960 fails, giving 540
                // by 540.
                if ((float) maxQuality * ratio >= quality) {
                    msWidth = (int) (quality / ratio);
                    msHeight = quality;
                } else {
                    msWidth = maxQuality;
                    msHeight = (int) (maxQuality * ratio);
                }
            }
        }
        // Each intent gets a fresh output path, and the export always runs at 30 frames per second
        // with the size computed above.
        String destPath = AlbumUtils.createOutputPath();
        outputInfo = new OutputInfo.Builder().setOutputPath(destPath)
                .setHeight(msHeight).setWidth(msWidth)
                .setFrameRate(30).build();
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{inflater, container}, this, changeQuickRedirect, false, "18ab90e41770d1b7d018ef5e8a33f5c4", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container}, this, changeQuickRedirect, false, "18ab90e41770d1b7d018ef5e8a33f5c4");
        }
        // The view is not attached here; the framework attaches it, so passing false avoids adding
        // it to the container twice.
        return inflater.inflate(R.layout.wm_ugc_media_video_editor_preview_block, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "97d49c6f8e55811bf7a8e72e177d18d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "97d49c6f8e55811bf7a8e72e177d18d6");
            return;
        }
        super.onViewCreated(view);
        Logger.d("VideoClip", "VideoEditorPreviewBlock onViewCreated," + System.currentTimeMillis());
        if (videoData == null) {
            return;
        }
        FrameLayout container = (FrameLayout) findViewById(R.id.fl_video_preview_container);
        // The cast assumes the preview container in the layout is a RoundCornerFrameLayout; in
        // Elsa mode its corners are made square.
        if (ElsaState.isEnabled()) {
            ((RoundCornerFrameLayout) container).setCornerRadius(0f);
        }
        ViewUtils.setSize(container, previewWidth, previewHeight);
        SurfaceView surfaceView = container.findViewById(R.id.video_preview_surface);
        // This callback is registered before the editor is created, so each method checks editor
        // for null; a surface event that arrives while editor is still null is not forwarded.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, "5a07c702069a4a7793bd0b51ae824aa4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, "5a07c702069a4a7793bd0b51ae824aa4");
                    return;
                }
                if (editor != null) {
                    Logger.d("VideoClip", "surfaceCreated," + System.currentTimeMillis());
                    editor.setSurface(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(format), Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, false, "0f73537683f6f473acbb1fa8ebccf852", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(format), Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, false, "0f73537683f6f473acbb1fa8ebccf852");
                    return;
                }
                if (editor != null) {
                    editor.setSurfaceSize(width, height);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, "4ffaccac387bede8de0506fdeec24a1f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, "4ffaccac387bede8de0506fdeec24a1f");
                    return;
                }
                if (editor != null) {
                    // Lets the editor drop the surface it was drawing to; a later surfaceCreated
                    // hands it the new one.
                    editor.releaseSurface();
                }
            }
        });
        // The order below matters: the editor is initialized before it is configured, the track is
        // added before the play range is set, and the callback is set last so that prepared and
        // start events reach this block.
        editor = new ClipperFactory(getContext()).createEditor(ClipperParams.ALBUM);
        ElsaInitConfig initConfig = ElsaClipperHelper.buildInitConfig(host.getSceneType());
        editor.initialize(initConfig);
        editor.setScaleType(IVideoEditorPlayer.ScaleMode.CenterInside);
        ElsaTrackInfo trackInfo = new ElsaTrackInfo(ElsaTrackType.TRACK_VIDEO.getId(), 0, ElsaTrackType.TRACK_VIDEO.getType());
        // Builds the media list from exactly one path, the source video, using the export
        // settings, and keeps the list for captureFrame.
        mediaInfoList = ElsaClipperMediaInfoGenerator.generateList(Collections.singletonList(videoData.path), outputInfo);
        editor.addTrack(trackInfo, mediaInfoList, outputInfo);
        // The clip bounds are divided by 1000 as floats, so a start of 2500 is passed as 2.5.
        editor.setPlayRange(clipStart / 1000.f, clipEnd / 1000.f);
        editor.setPlayerCallback(new IVideoEditorPlayer.IEditorPlayerCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPlayerPrepared() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4fa10241097a12e5ab6e3258b7ec227e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4fa10241097a12e5ab6e3258b7ec227e");
                    return;
                }
                Logger.d("VideoClip", "onPlayerPrepared," + System.currentTimeMillis());
                resumePlayback();
            }

            @Override
            public void onPlayerFirstFrameRender(int i) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "fcfebd92e63fdcd5244b2c5c95c4198b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "fcfebd92e63fdcd5244b2c5c95c4198b");
                    return;
                }
                IVideoEditorPlayer.IEditorPlayerCallback.super.onPlayerFirstFrameRender(i);
            }

            @Override
            public void onPlayerStart() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "747d93e83fb3f0d5f5fb62f5d0e46780", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "747d93e83fb3f0d5f5fb62f5d0e46780");
                    return;
                }
                dispatchPlayerStarted();
                Logger.d("VideoClip", "onPlayerStart," + System.currentTimeMillis());
            }

            @Override
            public void onPlayerLostFrame(int i, int i1) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), Integer.valueOf(i1)}, this, changeQuickRedirect, false, "790598dae6501bc1955bd4ddc16b83c0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), Integer.valueOf(i1)}, this, changeQuickRedirect, false, "790598dae6501bc1955bd4ddc16b83c0");
                    return;
                }
                IVideoEditorPlayer.IEditorPlayerCallback.super.onPlayerLostFrame(i, i1);
            }

            @Override
            public void onPlayerFreeze() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c7ddb2de4449aa89acdd724f531af6b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c7ddb2de4449aa89acdd724f531af6b");
                    return;
                }
                IVideoEditorPlayer.IEditorPlayerCallback.super.onPlayerFreeze();
            }

            @Override
            public void onPlayerUnLocked() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab430e43c0020cb9a16d5a001613807e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab430e43c0020cb9a16d5a001613807e");
                    return;
                }
                IVideoEditorPlayer.IEditorPlayerCallback.super.onPlayerUnLocked();
            }

            @Override
            public void onPlayerPause() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "581d87526a0867cf299b7b7fc03c9abd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "581d87526a0867cf299b7b7fc03c9abd");
                    return;
                }
                IVideoEditorPlayer.IEditorPlayerCallback.super.onPlayerPause();
            }

            @Override
            public void onPlayerStop() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "911e99b374cc50628d08d156a3f1bf81", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "911e99b374cc50628d08d156a3f1bf81");
                    return;
                }
                IVideoEditorPlayer.IEditorPlayerCallback.super.onPlayerStop();
            }

            @Override
            public void onPlayerCompleted() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b603c968a5f20e1d666566c3920cdf27", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b603c968a5f20e1d666566c3920cdf27");
                    return;
                }
                IVideoEditorPlayer.IEditorPlayerCallback.super.onPlayerCompleted();
            }

            @Override
            public void onPlayerSeekComplete(int i) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "3e8159eed46ec54b57809aa4b8420b69", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "3e8159eed46ec54b57809aa4b8420b69");
                    return;
                }
                IVideoEditorPlayer.IEditorPlayerCallback.super.onPlayerSeekComplete(i);
            }

            @Override
            public void onPlayerError(int i) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "bb7a8ee34af2a01b7cb109f6c7d1df30", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "bb7a8ee34af2a01b7cb109f6c7d1df30");
                    return;
                }
                IVideoEditorPlayer.IEditorPlayerCallback.super.onPlayerError(i);
            }
        });
    }

    /**
     * Starts or continues editor playback; it does nothing until onViewCreated has built the
     * editor.
     */
    private void resumePlayback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a8071e033d96405a9554dae7980519a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a8071e033d96405a9554dae7980519a");
            return;
        }
        if (editor != null) {
            editor.start();
        }
    }

    /**
     * Pauses editor playback; composeVideo calls it so that preview playback is paused before the
     * export begins.
     */
    private void pausePlayback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "09f369a785c81b86085203d20870c12f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "09f369a785c81b86085203d20870c12f");
            return;
        }
        if (editor != null) {
            editor.pause();
        }
    }

    /**
     * Reflects the flag set inside the posted notify tasks, so it can still read false just after
     * onOutput until that task has run.
     */
    public boolean isComposing() {
        return composing;
    }

    @Override
    public void captureFrame(double startSec, int fps, int width, int height, FrameCallback callback) {
        if (PatchProxy.isSupport(new Object[]{Double.valueOf(startSec), Integer.valueOf(fps), Integer.valueOf(width), Integer.valueOf(height), callback}, this, changeQuickRedirect, false, "3513626bd1fbea055fabb645ed045a49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Double.valueOf(startSec), Integer.valueOf(fps), Integer.valueOf(width), Integer.valueOf(height), callback}, this, changeQuickRedirect, false, "3513626bd1fbea055fabb645ed045a49");
            return;
        }
        if (editor != null && mediaInfoList != null) {
            editor.extractFrames(mediaInfoList, startSec, width, height, new IVideoEditorPlayer.FrameCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFramesCaptured(List<Bitmap> list) {
                    if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "ccf1a5c01c666be237ab905d286a9ce9", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "ccf1a5c01c666be237ab905d286a9ce9");
                        return;
                    }
                    // An empty or null frame list is dropped, so the caller's callback is never
                    // invoked with no frames.
                    if (CollectionUtils.isNotEmpty(list) && callback != null) {
                        callback.onFrames(list);
                    }
                }
            });
        }
    }

    @Override
    public void onEffectChanged(EffectData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "c479fe1d608954b7647680031f24f3c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "c479fe1d608954b7647680031f24f3c3");
            return;
        }
        if (editor == null || data == null || data.effectInfo == null) {
            return;
        }
        int code1 = 0;
        if (ActivityStateHelper.isEffectValid(effectInfo)) {
            code1 = editor.removeEffect(ElsaTrackType.TRACK_VIDEO.getId(), effectInfo.getShaderId());
        }
        if (code1 == 0) {
            // effectInfo is set to the new filter before code2 is checked, so it holds the new
            // filter even when addEffect returned a nonzero code and a toast was shown.
            int code2 = editor.addEffect(ElsaTrackType.TRACK_VIDEO.getId(), data.effectInfo);
            effectInfo = data.effectInfo;
            if (code2 != 0) {
                showToast("添加滤镜失败，code2=%d", new Object[]{Integer.valueOf(code2)});
            }
        } else {
            showToast("添加滤镜失败，code1=%d", new Object[]{Integer.valueOf(code1)});
        }
    }

    @Override
    public void updateEffectValue(float paramValue) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(paramValue)}, this, changeQuickRedirect, false, "8baf814ad459176493dffb1a799b8f15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(paramValue)}, this, changeQuickRedirect, false, "8baf814ad459176493dffb1a799b8f15");
            return;
        }
        // No update is sent when no filter is set or when the current filter's shaderId is "none".
        if (editor != null && effectInfo != null && !Objects.equals(effectInfo.shaderId, "none")) {
            effectInfo.paramValue = paramValue;
            int code = editor.updateEffect(ElsaTrackType.TRACK_VIDEO.getId(), effectInfo);
            if (code != 0) {
                showToast("更新滤镜失败，code=%d", new Object[]{Integer.valueOf(code)});
            }
        }
    }

    @Override
    public void clearEffect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d33f9f1b0ffb6ffc7f79293485ef862f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d33f9f1b0ffb6ffc7f79293485ef862f");
            return;
        }
        if (editor != null && effectInfo != null) {
            int code1 = editor.removeEffect(ElsaTrackType.TRACK_VIDEO.getId(), effectInfo.getShaderId());
            if (code1 == 0) {
                effectInfo = null;
            } else {
                showToast("清除滤镜失败，code=%d", new Object[]{Integer.valueOf(code1)});
            }
        }
    }

    @Override
    public void setClipRange(long startTime, long endTime) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(startTime), Long.valueOf(endTime)}, this, changeQuickRedirect, false, "00decad6a282f93f6ab774501210cf52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(startTime), Long.valueOf(endTime)}, this, changeQuickRedirect, false, "00decad6a282f93f6ab774501210cf52");
            return;
        }
        if (editor != null) {
            if (ElsaState.isEnabled() && endTime == -1) {
                editor.seekTo(((int) startTime) / 1000);
            } else {
                editor.setPlayRange(startTime / 1000.f, endTime / 1000.f);
            }
        }
    }

    /**
     * Starts an export of the edited video to outputInfo, with this block receiving the callbacks.
     * composing is not set here; it becomes true only after the editor calls onOutput.
     */
    public void composeVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb0ca24aef14e126ba540938a3b38aec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb0ca24aef14e126ba540938a3b38aec");
            return;
        }
        if (editor != null) {
            Logger.d("ElsaClipper", "composeVideo");
            UgcLogger.i("VideoEditorPreviewBlock StartComposeVideo");
            // Preview playback is paused before the export starts.
            pausePlayback();
            editor.exportVideo(this, outputInfo);
        }
    }

    /**
     * Releases the editor to end a running export, but only while composing is true. The editor
     * field keeps its reference after release.
     */
    public void stopComposing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80777ca7f51dd1172b5948aee7134dde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80777ca7f51dd1172b5948aee7134dde");
            return;
        }
        if (editor != null && composing) {
            Logger.d("ElsaClipper", "composeVideo");
            UgcLogger.i("VideoEditorPreviewBlock StopComposeVideo");
            editor.release();
        }
    }

    @Override
    public void onProgress(int i) {

    }

    @Override
    public void onOutput(String i) {
        if (PatchProxy.isSupport(new Object[]{i}, this, changeQuickRedirect, false, "c45379debc1ed181874edca412bdfbce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{i}, this, changeQuickRedirect, false, "c45379debc1ed181874edca412bdfbce");
            return;
        }
        Logger.d("ElsaClipper", "onComposeStarted");
        UgcLogger.i("ElsaClipper onComposeStarted");
        notifyComposeStarted();
    }

    @Override
    public void onResult(boolean b, int resultCode, String outputPath, long param) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(b ? (byte) 1 : (byte) 0), Integer.valueOf(resultCode), outputPath, Long.valueOf(param)}, this, changeQuickRedirect, false, "2d781cd63e910a42212721a741ec62c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(b ? (byte) 1 : (byte) 0), Integer.valueOf(resultCode), outputPath, Long.valueOf(param)}, this, changeQuickRedirect, false, "2d781cd63e910a42212721a741ec62c6");
            return;
        }
        Logger.d("ElsaClipper", "onComposeFinished" + resultCode + ", " + outputPath);
        UgcLogger.i("ElsaClipper onComposeFinished. code: " + resultCode + ", outputPath: " + outputPath);
        if (resultCode == 0) {
            if (!StringUtils.isEmpty(outputPath)) {
                VideoData data = AlbumUtils.parseVideoData(outputPath);
                if (data != null) {
                    notifyComposeSucceeded(data);
                } else {
                    notifyComposeFailed(-1);
                }
            } else {
                notifyComposeFailed(-1);
            }
        } else {
            notifyComposeFailed(resultCode);
        }
    }

    @Override
    public void onFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "07f8bb8d8ea3274b4196b7adbb346ab8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "07f8bb8d8ea3274b4196b7adbb346ab8");
            return;
        }
        UgcLogger.i("ElsaClipper onComposeCanceled");
        notifyComposeCanceled();
    }

    /**
     * Each notify method below posts its work through BackgroundTasks, so composing changes and
     * listeners are called when that task runs, not inside the editor callback.
     */
    private void notifyComposeStarted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1286a614aad516a8bce7020b7e84d08b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1286a614aad516a8bce7020b7e84d08b");
            return;
        }
        BackgroundTasks.post(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "de9c1e2e1699cdf3d2e614dc6e5e376b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "de9c1e2e1699cdf3d2e614dc6e5e376b");
                    return;
                }
                composing = true;
                getEvent(PreviewHandler.class).dispatch(new EventListener<PreviewHandler>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onEvent(PreviewHandler handler) {
                        if (PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, "06b59ae352debc65a40b74ad1c87a3b4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, "06b59ae352debc65a40b74ad1c87a3b4");
                            return;
                        }
                        handler.onComposeStarted();
                    }
                });
            }
        });
    }

    /**
     * Clears composing and tells every PreviewHandler listener that the export was canceled.
     */
    private void notifyComposeCanceled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "124d366e0aab7714fd880bc74e895a23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "124d366e0aab7714fd880bc74e895a23");
            return;
        }
        BackgroundTasks.post(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c73bf7dfc09c29a70057680328b0aa9f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c73bf7dfc09c29a70057680328b0aa9f");
                    return;
                }
                composing = false;
                getEvent(PreviewHandler.class).dispatch(new EventListener<PreviewHandler>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onEvent(PreviewHandler handler) {
                        if (PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, "6f2ebaedd2a78f63ace022781f973f05", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, "6f2ebaedd2a78f63ace022781f973f05");
                            return;
                        }
                        handler.onComposeCanceled();
                    }
                });
            }
        });
    }

    /**
     * Clears composing and passes the parsed output video to every PreviewHandler listener.
     */
    private void notifyComposeSucceeded(VideoData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "3535aafe9ce6919da20b080dd3276799", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "3535aafe9ce6919da20b080dd3276799");
            return;
        }
        BackgroundTasks.post(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "116777d1a7edb8731e68f2223ffb5f2a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "116777d1a7edb8731e68f2223ffb5f2a");
                    return;
                }
                composing = false;
                getEvent(PreviewHandler.class).dispatch(new EventListener<PreviewHandler>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onEvent(PreviewHandler handler) {
                        if (PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, "c9b8e8d186e74ee27ea64868a0926c99", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, "c9b8e8d186e74ee27ea64868a0926c99");
                            return;
                        }
                        handler.onComposeSucceeded(data);
                    }
                });
            }
        });
    }

    /**
     * Clears composing and passes the failure code to every PreviewHandler listener; the code is
     * -1 when the output path was empty or could not be parsed.
     */
    private void notifyComposeFailed(final int code) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code)}, this, changeQuickRedirect, false, "90076ed78d58b9659e552eeaf59f7955", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code)}, this, changeQuickRedirect, false, "90076ed78d58b9659e552eeaf59f7955");
            return;
        }
        BackgroundTasks.post(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e20668754ffcb21d7c4117c926f5704f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e20668754ffcb21d7c4117c926f5704f");
                    return;
                }
                composing = false;
                getEvent(PreviewHandler.class).dispatch(new EventListener<PreviewHandler>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onEvent(PreviewHandler handler) {
                        if (PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, "5eb0055509322c41a91cd3caf71a122e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, "5eb0055509322c41a91cd3caf71a122e");
                            return;
                        }
                        handler.onComposeFailed(code);
                    }
                });
            }
        });
    }

    /**
     * Unlike the compose notifications, this dispatches right away on the thread that delivered
     * onPlayerStart, and the flag limits it to one dispatch for the life of the block.
     */
    private void dispatchPlayerStarted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec61bd37b776675e413d71dd49a94491", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec61bd37b776675e413d71dd49a94491");
            return;
        }
        if (!this.finishRequested) {
            this.finishRequested = true;
            getEvent(PreviewHandler.class).dispatch(new EventListener<PreviewHandler>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onEvent(PreviewHandler handler) {
                    if (PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, "18afad2605dd0e75c8a0288eeb48c7c0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, "18afad2605dd0e75c8a0288eeb48c7c0");
                        return;
                    }
                    handler.onPlayerStarted();
                }
            });
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e0631c754153b7b01a69411ea56321d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e0631c754153b7b01a69411ea56321d8");
            return;
        }
        super.onResume();
        if (editor != null) {
            Logger.d("ElsaClipper", "onResume,hashCode()=" + editor.hashCode());
            editor.resume();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0898468551a70464b3dd93952c4abe9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0898468551a70464b3dd93952c4abe9d");
            return;
        }
        super.onPause();
        if (editor != null) {
            Logger.d("ElsaClipper", "onPause,hashCode()=" + editor.hashCode());
            editor.pause();
            stopComposing();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec5f96b0b6441258be6712271f728ce8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec5f96b0b6441258be6712271f728ce8");
            return;
        }
        super.onDestroy();
        if (editor != null) {
            Logger.d("ElsaClipper", "onDestroy,hashCode()=" + editor.hashCode());
            editor.destroy();
        }
    }
}
