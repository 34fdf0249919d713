/*
 * A FrameLayout that hosts an ElsaEditView and stands between callers and it. It loads sources and
 * works out output sizes, forwards cuts, effects, music and crop, runs export through a separate
 * ElsaClipperImpl, and turns touches into graffiti segments. setConfig must run first, because it
 * creates editView, which nearly every other method dereferences. Crop and finished graffiti
 * strokes are recorded as old/new operation pairs in an EditHistory, and undo/redo feed the
 * returned step back into editView through applyEditStep. Music set before the player reports
 * preparation is held and replayed from onPlayerPrepared, and results reach the host through
 * EditStateCallback and GraffitiEventListener.
 */
package com.meituan.android.elsa.clipper.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.util.Size;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.android.elsa.clipper.config.ClipperConfig;
import com.meituan.android.elsa.clipper.editor.ElsaClipperImpl;
import com.meituan.android.elsa.clipper.editor.ElsaClipperManager;
import com.meituan.android.elsa.clipper.editor.imageeditor.EditHistory;
import com.meituan.android.elsa.clipper.editor.imageeditor.EditStep;
import com.meituan.android.elsa.clipper.editor.imageeditor.ElsaCropInfo;
import com.meituan.android.elsa.clipper.editor.imageeditor.ElsaEditOperationInfo;
import com.meituan.android.elsa.clipper.editor.imageeditor.GraffitiConfig;
import com.meituan.android.elsa.clipper.player.MediaInfo;
import com.meituan.android.elsa.clipper.utils.ClipperDeviceUtils;
import com.meituan.android.elsa.clipper.utils.ClipperStatisticsUtil;
import com.meituan.android.elsa.clipper.utils.ElsaClipperMediaInfoGenerator;
import com.meituan.android.elsa.clipper.utils.VideoUtils;
import com.meituan.elsa.bean.clipper.ClipperParams;
import com.meituan.elsa.bean.clipper.ElsaClipperGraffitiInfo;
import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.clipper.ElsaTrackInfo;
import com.meituan.elsa.bean.clipper.OutputInfo;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.constants.ElsaConstants;
import com.meituan.elsa.enumation.ElsaTrackType;
import com.meituan.elsa.enumation.GraffitiType;
import com.meituan.elsa.enumation.MediaType2;
import com.meituan.elsa.intf.clipper.ClipperListener;
import com.meituan.elsa.intf.clipper.ClipperListenerStubs;
import com.meituan.elsa.intf.clipper.EditorCallbackStubs;
import com.meituan.elsa.intf.clipper.IVideoEditorPlayer;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements SurfaceHolder.Callback and passes itself to ElsaEditView in setConfig. Only
 * surfaceChanged does work here: it fills the letterboxed content rectangle that getPlayerRect
 * reports.
 */
public class ElsaEditViewWrapper extends FrameLayout implements SurfaceHolder.Callback {
    /**
     * Undo/redo store, created with empty stacks in the constructor and cleared in release. Only
     * setCropInfo and finished graffiti strokes add entries here.
     */
    private EditHistory operationHistory;
    private ElsaEditView editView;
    private String sourcePath;
    /**
     * Set by setSourceList (more than one source, or a single non-video source), setCutRange,
     * addEffect, setMusic and the music replay. It is reset to false on every setConfig.
     */
    private boolean dirty = false;
    private ElsaEffectInfo musicInfo;
    private boolean playerPrepared = false;
    /**
     * Together with musicInfo and musicLoop, this holds the latest setMusic call made before
     * playerPrepared became true; onPlayerPrepared replays it once and clears it.
     */
    private boolean musicPending = false;
    private boolean musicLoop = false;
    private EditStateCallback editStateCallback;
    /**
     * contentWidth, contentHeight, offsetX and offsetY are written only by the runnable posted
     * from surfaceChanged, and stay 0 until it has run.
     */
    public int contentWidth;
    public int contentHeight;
    public int offsetX;
    public int offsetY;
    private GraffitiConfig graffitiConfig;
    private GraffitiEventListener graffitiCallback;
    private OnTouchListener touchListener;
    private int brushSize = 20;
    private PointF strokeStart;  // Stroke start point in normalized coordinates.
    private PointF strokeEnd;    // Stroke end point in normalized coordinates.
    /**
     * cropInfo is the crop in output pixels as given by the caller. normalizedCropInfo is its
     * ratio form as sent to editView. setCropInfo and the "setCropInfo" undo/redo branch always
     * update both together, so normalizedCropInfo is non-null whenever cropInfo is.
     */
    private ElsaCropInfo cropInfo;
    private ElsaCropInfo normalizedCropInfo;
    private Bitmap bitmap;
    private List<ElsaClipperMediaInfo> mediaInfos;
    private float zoomX = 1.0f;
    private float zoomY = 1.0f;
    /**
     * The four resolution fields are filled by computeOutputSize from each setSourceList call.
     */
    private int lowResWidth;  // Low resolution output width.
    private int lowResHeight; // Low resolution output height.
    private int highResWidth; // High resolution output width.
    private int highResHeight; // High resolution output height.
    private Context context;
    /**
     * Default instance, replaced by the one passed to setConfig; play and onPlayerPrepared read
     * its height field.
     */
    private ClipperConfig config = new ClipperConfig();
    private boolean autoPlay = true;
    private boolean pendingFlag = false;
    /**
     * Checked inside the touch listener on every event, so touches are ignored once graffiti is
     * switched off, even if the listener is still attached.
     */
    private boolean graffitiEnabled = false;
    /**
     * Becomes true only on ACTION_MOVE. A DOWN followed directly by UP (a tap) therefore sends no
     * graffiti data and records no history entry.
     */
    private boolean drawing = false;
    /**
     * Makes the "elsaclipper_edit_graffiti" statistic go out on the first touch after graffiti is
     * enabled; release sets it back to true so it can be sent again.
     */
    private boolean graffitiFirstEdit = true;
    
    /**
     * Receives the GraffitiType.TouchEventType value for stroke start, first move and end.
     */
    public interface GraffitiEventListener {
        void onGraffitiEvent(int eventType);
    }

    public interface EditStateCallback {

        /**
         * Called from loadMediaList on the Jarvis executor, not on the thread that called
         * setSourceList; null media entries are already skipped.
         */
        void onSourcesLoaded(List<MediaInfo> sourceList);

        /**
         * Called from the export listener's onResult with that listener's success flag, error
         * code, message and time value.
         */
        void onExportResult(boolean success, int code, String msg, long startTime);

        /**
         * Called from onPlayerPrepared with editView's track infos at that moment.
         */
        void onTrackInfosChanged(List<ElsaTrackInfo> trackInfoList);
    }

    /**
     * Does not create editView; setConfig must be called before any method that touches it.
     */
    public ElsaEditViewWrapper(Context context) {
        super(context);
        this.context = context;
        operationHistory = new EditHistory();
        operationHistory.initStacks();

        LogDispatcher.debug("ElsaClipper_", "ElsaEditViewWrapper", "ElsaEditViewWrapper");
    }

    // Handle touch events for graffiti drawing.
    private boolean handleTouchEvent(MotionEvent event) {
        // A null point means there is no output info yet or the sizes are degenerate; the event is
        // then not consumed.
        PointF point = toContentPoint(event.getX(), event.getY());
        if (point == null) {
            return false;
        }

        // Uses getAction rather than getActionMasked, so secondary-pointer events, which carry
        // pointer-index bits, match no case and return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                onStrokeStart(point);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                onStrokeMove(point);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                onStrokeEnd(point);
                return true;
            }
        }

        return false;
    }

    // Map touch event coordinates to content point with crop offset applied.
    private PointF toContentPoint(float touchX, float touchY) {
        // Inverts the preview mapping: the crop rectangle (or, with no crop, the rotated bounding
        // box of the whole render) is fitted into this view. The tap is mapped into crop pixels,
        // shifted by the crop's top-left corner, rotated back about the box centre, and divided by
        // the render size. Example: view 1080x1920, output 720x1280, no crop, tap at (540, 960)
        // gives content point (0.5, 0.5).
        float displayWidth = getWidth();
        float displayHeight = getHeight();

        OutputInfo outputInfo = editView.getOutputInfo();
        if (outputInfo == null) {
            return null;
        }

        // Clamping to at least 1 keeps the final divisions by renderWidth and renderHeight from
        // dividing by zero.
        float renderWidth = Math.max(1f, outputInfo.getWidth());
        float renderHeight = Math.max(1f, outputInfo.getHeight());

        boolean hasCrop = cropInfo != null;
        // Rotation is read from normalizedCropInfo, which keeps the caller's rotation unchanged,
        // while sizes and centre come from the pixel-space cropInfo.
        float cropRotation = hasCrop ? normalizedCropInfo.getRotation() : 0f;
        float cropWidth = hasCrop ? cropInfo.getWidth() : 0f;
        float cropHeight = hasCrop ? cropInfo.getHeight() : 0f;
        float cropCenterX = hasCrop ? cropInfo.getCenterX() : 0f;
        float cropCenterY = hasCrop ? cropInfo.getCenterY() : 0f;

        double rotationRad = Math.toRadians(cropRotation);
        double cos = Math.cos(rotationRad);
        double sin = Math.sin(rotationRad);
        // Size of the axis-aligned box around the render after rotation. For example, 720x1280 at
        // 90 degrees gives 1280x720, and at 0 degrees it stays 720x1280.
        float rotatedBoundingWidth = (float) (Math.abs(renderWidth * cos) + Math.abs(renderHeight * sin));
        float rotatedBoundingHeight = (float) (Math.abs(renderWidth * sin) + Math.abs(renderHeight * cos));

        float cropWidthForCalculation = hasCrop ? cropWidth : rotatedBoundingWidth;
        float cropHeightForCalculation = hasCrop ? cropHeight : rotatedBoundingHeight;
        // A crop of zero or negative size would make the ratio and normalisation meaningless, so
        // the touch is dropped.
        if (cropWidthForCalculation <= 0f || cropHeightForCalculation <= 0f) {
            return null;
        }

        float cropRatio = cropWidthForCalculation / cropHeightForCalculation;

        float cropDisplayWidth;
        float cropDisplayHeight;
        float offsetX = 0f;
        float offsetY = 0f;

        // Fit the crop aspect into the view. If it is narrower than the view it fills the height
        // with side bars; otherwise it fills the width with top and bottom bars. Example: ratio
        // 0.5625 in a 1080x1920 view gives 1080 not less than 1080, so the else branch runs with
        // width 1080, height 1920 and offsetY 0.
        if (cropRatio * displayHeight < displayWidth) {
            cropDisplayWidth = cropRatio * displayHeight;
            cropDisplayHeight = displayHeight;
            offsetX = (displayWidth - cropDisplayWidth) / 2f;
        } else {
            cropDisplayWidth = displayWidth;
            cropDisplayHeight = displayWidth / cropRatio;
            offsetY = (displayHeight - cropDisplayHeight) / 2f;
        }

        if (cropDisplayWidth <= 0f || cropDisplayHeight <= 0f) {
            return null;
        }

        // These locals shadow the offsetX/offsetY fields. Taps inside the bars give values outside
        // 0..1, and nothing clamps them, so the returned point can lie outside the content.
        float displayedX = touchX - offsetX;
        float displayedY = touchY - offsetY;

        float normalizedTapX = displayedX / cropDisplayWidth;
        float normalizedTapY = displayedY / cropDisplayHeight;

        // Scale the normalised tap to crop pixels. In the no-crop example, (0.5, 0.5) becomes
        // (360, 640).
        float croppedX = normalizedTapX * cropWidthForCalculation;
        float croppedY = normalizedTapY * cropHeightForCalculation;

        float offsetFromMatrixX = 0f;
        float offsetFromMatrixY = 0f;
        if (hasCrop) {
            // Converts the crop centre into its top-left corner, so the point is expressed in the
            // same pixel space as the crop centre.
            offsetFromMatrixX = cropCenterX - cropWidth / 2f;
            offsetFromMatrixY = cropCenterY - cropHeight / 2f;
        }
        croppedX += offsetFromMatrixX;
        croppedY += offsetFromMatrixY;

        // Moves the origin to the centre of the rotated bounding box so the inverse rotation turns
        // about that centre. In the example, (360, 640) minus (360, 640) gives (0, 0).
        float centeredX = croppedX - rotatedBoundingWidth / 2f;
        float centeredY = croppedY - rotatedBoundingHeight / 2f;

        double angle = Math.toRadians(-cropRotation);
        double cosAngle = Math.cos(angle);
        double sinAngle = Math.sin(angle);

        // Rotates by minus the crop rotation, then adds half the render size to return to
        // render-pixel coordinates. In the example, (0, 0) becomes (360, 640), which divided by
        // 720x1280 gives (0.5, 0.5).
        float revertedX = (float) (cosAngle * centeredX - sinAngle * centeredY + renderWidth / 2f);
        float revertedY = (float) (sinAngle * centeredX + cosAngle * centeredY + renderHeight / 2f);

        float contentX = revertedX / renderWidth;
        float contentY = revertedY / renderHeight;
        return new PointF(contentX, contentY);
    }

    // Handle stroke start event.
    private void onStrokeStart(PointF point) {
        // Only stores the point; no segment is sent until the first move, so a stroke needs at
        // least one move to draw.
        strokeStart = point;

        if (graffitiCallback != null) {
            graffitiCallback.onGraffitiEvent(GraffitiType.TouchEventType.ELSA_CLIPPER_GRAFFITI_TOUCH_START.getValue());
        }

        LogDispatcher.debug("ElsaClipper_", "ElsaEditViewWrapper", "Start new path at: " + point.x + ", " + point.y);
    }

    // Handle stroke move event.
    private void onStrokeMove(PointF point) {
        // Each move sends one incremental segment. Clearing strokeStart afterwards means only the
        // first segment carries two points with isStrokeBegin true; later segments carry just
        // strokeEnd. It also means TOUCH_MOVE reaches the listener only for the first move of a
        // stroke.
        drawing = true;
        strokeEnd = point;
        if (graffitiCallback != null && strokeStart != null) {
            graffitiCallback.onGraffitiEvent(GraffitiType.TouchEventType.ELSA_CLIPPER_GRAFFITI_TOUCH_MOVE.getValue());
        }
        // Incremental update during drawing.
        updateGraffiti(GraffitiType.ElsaClipperGraffitiEventType.ELSA_CLIPPER_GRAFFITI_DRAW,
                GraffitiType.ElsaClipperGraffitiDataScope.ELSA_CLIPPER_GRAFFITI_INCRE, false);

        strokeStart = null;
    }

    // Handle stroke end event.
    private void onStrokeEnd(PointF point) {
        // Ends without a callback or update when no move happened since the last end or disable;
        // strokeStart is simply overwritten by the next DOWN.
        if (!drawing) {
            return;
        }

        drawing = false;
        strokeEnd = point;
        if (graffitiCallback != null) {
            graffitiCallback.onGraffitiEvent(GraffitiType.TouchEventType.ELSA_CLIPPER_GRAFFITI_TOUCH_END.getValue());
        }
        // Incremental update at drawing end.
        updateGraffiti(GraffitiType.ElsaClipperGraffitiEventType.ELSA_CLIPPER_GRAFFITI_DRAW,
                GraffitiType.ElsaClipperGraffitiDataScope.ELSA_CLIPPER_GRAFFITI_INCRE, true);

        LogDispatcher.debug("ElsaClipper_", "ElsaEditViewWrapper", "Finish path ");
    }

    // Update current graffiti data to editor.
    private void updateGraffiti(GraffitiType.ElsaClipperGraffitiEventType eventType, GraffitiType.ElsaClipperGraffitiDataScope dataScope, boolean onFinish) {
        try {
            // A null graffitiConfig means nothing is sent. setGraffitiConfig(null) disables
            // touches but does not clear this field.
            if (graffitiConfig == null)
                return;

            ElsaClipperGraffitiInfo graffitiInfo = buildGraffitiInfo(eventType, dataScope);

            ElsaTrackInfo trackInfo = graffitiConfig.getTrackInfo();
            ElsaClipperMediaInfo mediaInfo = graffitiConfig.getMediaInfo();

            // Effect information only carries the shader id.
            ElsaEffectInfo effectInfo = new ElsaEffectInfo();
            effectInfo.shaderId = "graffiti";

            int result = editView.addClipperElement(trackInfo, mediaInfo, effectInfo, graffitiInfo);

            // The history pair holds no stroke points, only an UNDO and a REDO event with the
            // board type, incremental scope, track and media from graffitiConfig. applyEditStep
            // later sends whichever one the history returns to addClipperElement.
            if (onFinish) {
                ElsaEditOperationInfo oldOdp = applyOperation(GraffitiType.ElsaClipperGraffitiEventType.ELSA_CLIPPER_GRAFFITI_UNDO);
                ElsaEditOperationInfo newOdp = applyOperation(GraffitiType.ElsaClipperGraffitiEventType.ELSA_CLIPPER_GRAFFITI_REDO);
                operationHistory.recordEdit("updateGraffitiInfo", oldOdp, newOdp);
            }

            LogDispatcher.debug("ElsaClipper_", "ElsaEditViewWrapper", "Update graffiti result: " + result);
        } catch (Exception e) {
            LogDispatcher.error("ElsaClipper_", "ElsaEditViewWrapper", "Error updating graffiti: " + e.getMessage());
        }
    }

    /**
     * Builds an operation info whose graffiti info has the given event type and no paths; used
     * only for the history pair.
     */
    private ElsaEditOperationInfo applyOperation(GraffitiType.ElsaClipperGraffitiEventType type) {
        ElsaEditOperationInfo odpInfo = new ElsaEditOperationInfo();

        odpInfo.setGraffitiInfo(new ElsaClipperGraffitiInfo(type, graffitiConfig.getBoardType(), GraffitiType.ElsaClipperGraffitiDataScope.ELSA_CLIPPER_GRAFFITI_INCRE));
        odpInfo.setTrackInfo(graffitiConfig.getTrackInfo());
        odpInfo.setMediaInfo(graffitiConfig.getMediaInfo());

        return odpInfo;
    }

    // Build graffiti info from current strokes.
    private ElsaClipperGraffitiInfo buildGraffitiInfo(GraffitiType.ElsaClipperGraffitiEventType eventType, GraffitiType.ElsaClipperGraffitiDataScope dataScope) {
        ElsaClipperGraffitiInfo graffitiInfo;

        graffitiInfo = new ElsaClipperGraffitiInfo(eventType, graffitiConfig.getBoardType(), dataScope);

        List<ElsaClipperGraffitiInfo.Path> paths = new ArrayList<>();
        if (strokeEnd != null) {
            // Build path points.
            List<PointF> pathPoints = new ArrayList<>();
            if (strokeStart != null) {
                pathPoints.add(strokeStart);
            }
            pathPoints.add(strokeEnd);

            // Create path with current configuration.
            ElsaClipperGraffitiInfo.Path path = new ElsaClipperGraffitiInfo.Path.Builder()
                    .setPoints(pathPoints)
                    .setIsStrokeBegin(strokeStart != null)
                    .setIsEraser(graffitiConfig.isHighlight())
                    .setColorR(graffitiConfig.getRed())
                    .setColorG(graffitiConfig.getGreen())
                    .setColorB(graffitiConfig.getBlue())
                    .setColorA(graffitiConfig.getAlpha())
                    .setWidth(graffitiConfig.getStrokeWidth())
                    .setMosaicLevel(graffitiConfig.getStrokeLevel())
                    .build();

            paths.add(path);
        }

        graffitiInfo.setPaths(paths);
        return graffitiInfo;
    }

    /**
     * Each call creates a fresh ElsaEditView and adds it as a child, and resets dirty and
     * autoPlay. The init config takes its business id from config.codecName and its app id from
     * config.bitrate; exportToFile builds the same pairing.
     */
    public void setConfig(ClipperConfig config, boolean useTexturePreview, boolean autoPlay ) {
        LogDispatcher.info("ElsaClipper_", "ElsaEditViewWrapper", "setConfig");
        dirty = false;
        this.config =  config;
        this.autoPlay = autoPlay;
        ElsaInitConfig elsaInitConfig = new ElsaInitConfig.Builder()
                .setBusinessId(config.codecName)
                .setAppId(config.bitrate)
                .build();
        this.editView = new ElsaEditView(this.context, useTexturePreview, elsaInitConfig, config.height, this);
        // For texture preview, a listener is registered with ElsaClipperManager whose callbacks
        // hand the Surface, or null on destruction, to editView.
        if (useTexturePreview) {
            this.setupSurface();
        }
        addView(editView);
        // Player events are forwarded to EditorCallbackStubs; only onPlayerPrepared and
        // onPlayerCompleted do work in this class.
        editView.setPlayCallback(new IVideoEditorPlayer.IEditorPlayerCallback() {
            @Override
            public void onPlayerStart() {
                EditorCallbackStubs.onPlayStart(this);
            }

            // 视频播放显示第一帧回调。
            @Override
            public void onPlayerFirstFrameRender(int timeStamp) {
                EditorCallbackStubs.removeCallbackWithId(this, timeStamp);
            }

            @Override
            public void onPlayerSeekComplete(int postion) {
                EditorCallbackStubs.onPlayProgress(this, postion);
            }

            // 视频播放错误回调。
            @Override
            public void onPlayerError(int errorCode) {
                EditorCallbackStubs.addCallbackWithId(this, errorCode);
            }

            // 视频播放解锁状态回调。
            @Override
            public void onPlayerUnLocked() {
                EditorCallbackStubs.onPlayComplete(this);
            }

            // 视频资源暂停回调。
            @Override
            public void onPlayerPause() {
                EditorCallbackStubs.removeCallback(this);
            }

            //视频卡顿回调。
            @Override
            public void onPlayerFreeze() {
                EditorCallbackStubs.onPlayError(this);
            }

            // 视频丢帧回调。
            @Override
            public void onPlayerLostFrame(int durartion, int lostTs) {
                EditorCallbackStubs.addCallbackWithRange(this, durartion, lostTs);
            }

            // 视频播放停止回调。
            @Override
            public void onPlayerStop() {
                EditorCallbackStubs.addCallback(this);
            }

            // 资源准备回调。
            @Override
            public void onPlayerPrepared() {
                LogDispatcher.info("ElsaClipper_", "ElsaEditViewWrapper", "onPlayerPrepared: ");
                // Same rule as play(): when config.height equals 1, preview is paused right after
                // it starts.
                if (config.height == 1) {
                    editView.pausePreview();
                }
                // Set before the replay, so setMusic calls from here on go straight to editView
                // instead of being queued.
                playerPrepared = true;
                // This replays music that arrived before preparation, with the loop flag that was
                // passed to setMusic.
                if (musicPending) {
                    dirty = true;
                    editView.setMusic(musicInfo, musicLoop);
                    musicPending = false;
                }
                // Reads the field once so a release that nulls editStateCallback between the check
                // and the call cannot cause a null dereference.
                EditStateCallback callback = editStateCallback;
                if (callback != null) {
                    callback.onTrackInfosChanged(editView.getTrackInfos());
                }
            }

            // 资源播放完毕回调。
            @Override
            public void onPlayerCompleted() {
                LogDispatcher.debug("ElsaClipper_", "ElsaEditViewWrapper", "onPlayerCompleted");
            }
        });
        ClipperStatisticsUtil.getInstance(context).sendValue("elsaclipper_edit_openpage", 1.0F);
    }

    public void setEditStateCallback(EditStateCallback callback) {
        this.editStateCallback = callback;
    }

    public void setGraffitiEnabled(boolean enabled) {
        graffitiEnabled = enabled;
        // The listener is attached only if editView already exists. Enabling before setConfig
        // stores the flag but attaches nothing, and setConfig does not attach it later.
        if (editView != null) {
            if (enabled) {
                touchListener = new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (!graffitiEnabled)
                            return false;

                        if (graffitiFirstEdit) {
                            ClipperStatisticsUtil.getInstance(context).sendValue("elsaclipper_edit_graffiti", 1.0F);
                            graffitiFirstEdit = false;
                        }
                        return handleTouchEvent(event);
                    }
                };

                // Attached to the wrapper itself, so event coordinates are relative to this view,
                // matching the getWidth/getHeight used by toContentPoint.
                setOnTouchListener(touchListener);
                LogDispatcher.debug("ElsaClipper_", "ElsaEditViewWrapper", "Graffiti enabled");
            } else {
                setOnTouchListener(null);
                touchListener = null;
                // Clearing drawing makes a stroke that was cut off by disabling end silently; no
                // final segment or history entry is produced.
                drawing = false;
                LogDispatcher.debug("ElsaClipper_", "ElsaEditViewWrapper", "Graffiti disabled");
            }
        }
    }

    public void setGraffitiConfig(GraffitiConfig config, GraffitiEventListener listener) {
        // A non-null config also enables touch handling. A null config disables it and drops the
        // listener but keeps the previous graffitiConfig.
        if (config != null) {
            graffitiConfig = config;
            graffitiCallback = listener;
            setGraffitiEnabled(true);
        } else {
            graffitiCallback = null;
            setGraffitiEnabled(false);
        }
    }

    public void setSourceList(List<MediaInfo> info){
        LogDispatcher.info("ElsaClipper_", "ElsaEditViewWrapper", "setSourceList");
        // The list must be non-empty, since the first element is read unconditionally.
        this.sourcePath = info.get(0).url;
        if (info.size() > 1) {
            dirty = true;
        } else {
            if(info.get(0).type != MediaType2.VIDEO) {
                dirty = true;
            }
        }
        // Output sizes are computed from the original MediaInfo types before the URLs are turned
        // into ElsaClipperMediaInfo with editView's current output info.
        computeOutputSize(info);
        List<String> pathList = new ArrayList<>();
        for( MediaInfo path : info){
            pathList.add(path.url);
        }
        mediaInfos = ElsaClipperMediaInfoGenerator.generateList(pathList, getOutputInfo());
        editView.setSourceList(mediaInfos, autoPlay);
        // Reports the sources asynchronously through onSourcesLoaded after editView has received
        // them.
        loadMediaList(mediaInfos);
    }

    /**
     * Fills the low/high resolution fields. A single video uses its real size and rotation;
     * anything else gets 720x1280 low and 1080x1920 high. If reading the video fails with an
     * IOException, both are 720x1280.
     */
    private void computeOutputSize(List<MediaInfo> info) {
        // Default calculation logic for video files.
        if (info.size() == 1 && info.get(0).type == MediaType2.VIDEO) {
            try {
                final String sourcePath = info.get(0).url;
                final int angle = VideoUtils.getRotate(sourcePath);
                final Size size = VideoUtils.getSize(sourcePath);

                LogDispatcher.debug("ElsaClipper_", "ElsaEditViewWrapper",
                        "width:" + size.getWidth() + " ,height:" + size.getHeight() + " ,rotation:" + angle);
                final int sourceLongEdge = Math.max(size.getWidth(), size.getHeight());
                final int sourceShortEdge = Math.min(size.getWidth(), size.getHeight());
                // Long edge divided by short edge, so at least 1. For example, 1920x1080 gives
                // about 1.778.
                float aspectRatio = (float) sourceLongEdge * 1.f / sourceShortEdge;
                
                // The video counts as landscape when it is wider than tall and unrotated or
                // rotated 180, or taller than wide and rotated 90 or 270. Example: 1920x1080 at 0
                // degrees gives low 1280x720 and, if upgrade is allowed, high 1920x1080. The same
                // video at 90 degrees takes the else branch with low 720x1280. Other angles always
                // take the else branch.
                if ((angle == 0 || angle == 180) && size.getWidth() > size.getHeight()
                        || (angle == 90 || angle == 270) && size.getWidth() < size.getHeight()) {
                    // Displayed in landscape: height takes the short edge.
                    lowResHeight = 720;
                    lowResWidth = (int) (lowResHeight * aspectRatio);

                    if (ClipperDeviceUtils.tryUpgradeCompose(getContext())) {
                        // The high resolution never exceeds the source's short edge or 1080. For
                        // example, a 1280x720 source gives 720 even when upgrade is allowed.
                        highResHeight = Math.min(sourceShortEdge, 1080);
                    } else {
                        highResHeight = 720;
                    }

                    highResWidth = (int) (highResHeight * aspectRatio);
                } else {
                    // Otherwise width takes the short edge.
                    lowResWidth = 720;
                    lowResHeight = (int) (lowResWidth * aspectRatio);

                    if (ClipperDeviceUtils.tryUpgradeCompose(getContext())) {
                        highResWidth = Math.min(sourceShortEdge, 1080);
                    } else {
                        highResWidth = 720;
                    }

                    highResHeight = (int) (highResWidth * aspectRatio);
                }
            } catch (IOException e) {
                LogDispatcher.logException("ElsaClipper_", "ElsaEditViewWrapper", e);
                lowResWidth = 720;
                lowResHeight = 1280;
                highResWidth = 720;
                highResHeight = 1280;
            }
        } else {
            // For images or multiple media, use default portrait resolution.
            lowResWidth = 720;
            lowResHeight = 1280;
            highResWidth = 1080;
            highResHeight = 1920;
        }
    }

    public void setTemplate(String protocol) {
        editView.setSourceProtocol(protocol);
    }

    public float getOutputRatio() {
        return editView.getOutputRatio();
    }

    public int getCurrentPosition() {
        LogDispatcher.info("ElsaClipper_", "ElsaEditViewWrapper", "getCurrentPosition: ");
        return editView.getCurrentPosition();
    }

    public int getPreviewDuration() {
        LogDispatcher.info("ElsaClipper_", "ElsaEditViewWrapper", "getPreviewDuration: ");
        return editView.getDuration();
    }

    public void play() {
        editView.startPreview();
        if (config.height == 1) {
            editView.pausePreview();
        }
    }


    public void setCutRange(float start, float end) {
        dirty = true;
        editView.setCutRange(start, end);
    }

    public void addEffect(ElsaEffectInfo info) {
        dirty = true;
        int res = editView.addEffect(ElsaTrackType.TRACK_VIDEO.getId(), info);
        LogDispatcher.debug("ElsaClipper_", "ElsaEditViewWrapper", "addEffectResource result: " + res);
    }

    public void setMusic(ElsaEffectInfo info, boolean loop) {
        // Before preparation, only the latest info and its loop flag are kept.
        if (!playerPrepared) {
            LogDispatcher.warn("ElsaClipper_", "ElsaEditViewWrapper", "setMusic: return");
            musicPending = true;
            musicInfo = info;
            musicLoop = loop;
            return;
        }
        dirty = true;
        editView.setMusic(info, loop);
    }

    public String getProtocol(boolean cropFlag) {
        LogDispatcher.debug("ElsaClipper_", "ElsaEditViewWrapper", "getProtocol isCrop: " + cropFlag);
        // With cropFlag set, the protocol is built from normalizedCropInfo, which is null if no
        // crop has been set yet.
        return cropFlag ? editView.getCropString(normalizedCropInfo) : editView.getProtocol();
    }

    public void release() {
        // Graffiti is disabled first, so no touch reaches editView while it is being released.
        // Callbacks are dropped and the history cleared, but playerPrepared and musicPending keep
        // their values.
        setGraffitiEnabled(false);
        editView.release();
        operationHistory.clear();
        editStateCallback = null;
        graffitiCallback = null;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        graffitiFirstEdit = true;
    }

    public void setLooping(boolean loop) {
        editView.setLooping(loop);
    }

    public void setCropInfo(ElsaCropInfo info, ElsaEditOperationInfo odpInfo) {
        // odpInfo must be non-null. When it asks for recording, the previous crop is stored as the
        // old state. If no crop exists yet, a full-frame crop is used: for output 720x1280, centre
        // (360, 640), size 720x1280, rotation 0. The new crop is applied whether or not it is
        // recorded.
        if (odpInfo.isRecordOp()) {
            OutputInfo outputInfo = getOutputInfo();
            final ElsaCropInfo old;
            if (cropInfo == null) {
                old = new ElsaCropInfo.ElsaCropInfoBuilder()
                        .setCenterX(outputInfo.getWidth() / 2f)
                        .setCenterY(outputInfo.getHeight() / 2f)
                        .setWidth(outputInfo.getWidth())
                        .setHeight(outputInfo.getHeight())
                        .setRotation(0)
                        .build();
            } else {
                old = cropInfo;
            }

            ElsaEditOperationInfo oldOdp = new ElsaEditOperationInfo();
            oldOdp.setCropInfo(old);

            ElsaEditOperationInfo newOdp = new ElsaEditOperationInfo();
            newOdp.setCropInfo(info);

            operationHistory.recordEdit("setCropInfo", oldOdp, newOdp);
        }

        cropInfo = info;
        normalizedCropInfo = normalizeCropInfo(info);
        editView.setCropInfo(normalizedCropInfo);
    }

    /**
     * Converts a pixel crop into ratios of the current output size. A null crop yields a
     * default-built ElsaCropInfo rather than null.
     */
    private ElsaCropInfo normalizeCropInfo(ElsaCropInfo crop) {
        OutputInfo outputInfo = editView.getOutputInfo();
        float width = outputInfo.getWidth();
        float height = outputInfo.getHeight();

        ElsaCropInfo normalized = new ElsaCropInfo.ElsaCropInfoBuilder().build();

        if (crop != null) {
            float newCenterX = crop.getCenterX();
            float newCenterY = crop.getCenterY();
            float newWidth = crop.getWidth();
            float newHeight = crop.getHeight();

            float tempCurX = newCenterX;
            float tempCurY = newCenterY;

            // Wraps the rotation into 0..359, so -90 becomes 270 and 450 becomes 90. Only exact
            // multiples of 90 move the centre; any other angle keeps the original centre.
            int rotation = ((crop.getRotation() % 360) + 360) % 360;
            switch (rotation) {
                case 0:
                    // No rotation required, using original coordinates.
                    break;
                case 90:
                    // At 90 degrees the centre (x, y) becomes (y, height - x). With output
                    // 720x1280 and centre (100, 200), this gives (200, 1080), which normalises to
                    // about (0.278, 0.844).
                    newCenterX = tempCurY;
                    newCenterY = height - tempCurX;
                    break;
                case 180:
                    newCenterX = width - tempCurX;
                    newCenterY = height - tempCurY;
                    break;
                case 270:
                    newCenterX = width - tempCurY;
                    newCenterY = tempCurX;
                    break;
            }

            // Width and height are divided by the unswapped output width and height at every
            // rotation. The stored rotation is the caller's raw value, not the wrapped one.
            normalized = new ElsaCropInfo.ElsaCropInfoBuilder()
                    .setCenterX(newCenterX / width)     // Cropping center x as a ratio relative to the video width.
                    .setCenterY(newCenterY / height)    // Cropping center y as a ratio relative to the video height.
                    .setWidth(newWidth / width)         // Cropping width as a proportion of the video width.
                    .setHeight(newHeight / height)      // Clipping height as a proportion of video height.
                    .setRotation(crop.getRotation())
                    .build();
        }

        return normalized;
    }

    public void exportToFile(String path) {
        int bitrate = config.bitrate;
        String codecName = config.codecName;
        // A separate clipper is created for each export and released in onResult, so the preview
        // editView stays untouched.
        ElsaClipperImpl clipper = new ElsaClipperImpl(context, ClipperParams.ALBUM);
        ElsaInitConfig elsaInitConfig = new ElsaInitConfig.Builder()
                .setBusinessId(codecName)
                .setAppId(bitrate)
                .build();
        clipper.createEditor(elsaInitConfig);
        File extStore = CIPStorageCenter.requestExternalFilePath(context, ElsaConstants.clipperName, "elsa_shared");
        String exportFileName = "elsa_shared" + System.currentTimeMillis();
        String exportFile = new File(extStore, exportFileName).getAbsolutePath();
        File dirFile = new File(exportFile).getParentFile();
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // The export takes the preview's current output info, so output size settings made with
        // setOutputConfig carry over.
        OutputInfo outputInfo = editView.getOutputInfo();
        clipper.composeWithTag(path, new ClipperListener() {

            @Override
            public void onOutput(String outputPath) {
                ClipperListenerStubs.notifyOutput(this, outputPath);
            }

            @Override
            public void onProgress(int progress) {
                ClipperListenerStubs.notifyProgress(this, progress);
            }

            @Override
            public void onFinish() {
                ClipperListenerStubs.registerListener(this);
            }

            @Override
            public void onResult(boolean success, int errorCode, String errorMsg, long outputTime) {
                // Reads the callback once so a concurrent release cannot null it between the check
                // and the call.
                EditStateCallback callback = editStateCallback;
                if (callback != null) {
                    callback.onExportResult(success, errorCode, errorMsg, outputTime);
                }
                clipper.release();
            }
        }, outputInfo);
    }

    public void loadMediaList(List<ElsaClipperMediaInfo> mediaInfoList) {
        // Runs on the Jarvis executor. Each non-null entry becomes a MediaInfo whose type is
        // derived from its file path.
        Jarvis.obtainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<MediaInfo> infos = new ArrayList<>();
                for(ElsaClipperMediaInfo mediaInfo : mediaInfoList) {
                    if(null == mediaInfo) {
                        continue;
                    }
                    infos.add(new MediaInfo.MediaInfoBuilder().setUrl(mediaInfo.getFilePath()).setType(MediaType2.fromPath(mediaInfo.getFilePath())).build());
                }

                EditStateCallback callback = editStateCallback;
                if (callback != null) {
                    callback.onSourcesLoaded(infos);
                }
            }
        });
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        // Posted so the computation runs on the view's thread after the size change. Example:
        // 1080x1920 with ratio 0.5625 gives content 1080x1920 with no offset; with ratio 1.0 it
        // gives 1080x1080 with offsetY 420.
        post(new Runnable() {
            @Override
            public void run() {
                double targetRatio = getOutputRatio();
                if ((height * targetRatio) < width) {
                    // This local shadows the contentWidth field, so the field is written through
                    // ElsaEditViewWrapper.this; the else branch does the same for contentHeight.
                    int contentWidth = (int) (targetRatio * height);
                    offsetX = (width - contentWidth) / 2;
                    offsetY = 0;
                    ElsaEditViewWrapper.this.contentWidth = contentWidth;
                    contentHeight = height;
                } else {
                    int contentHeight = (int) (width / targetRatio);
                    offsetX = 0;
                    offsetY = (height - contentHeight) / 2;
                    contentWidth = width;
                    ElsaEditViewWrapper.this.contentHeight = contentHeight;
                }
                LogDispatcher.info("ElsaClipper_", "ElsaEditViewWrapper", "run: getLocation " + offsetX + " y: " + offsetY + " w: " + contentWidth + " h " + contentHeight);
            }
        });
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {

    }

    public void setupSurface() {
        ElsaClipperManager.getInstance().setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                LogDispatcher.debug("ElsaClipper_", "ElsaEditViewWrapper", "onSurfaceTextureAvailable width: " + width + " height " + height);
                // Each available texture is wrapped in a new Surface together with the size the
                // TextureView reports.
                editView.setSurfaceWithSize(new Surface(surface), width, height);
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
                LogDispatcher.debug("ElsaClipper_", "ElsaEditViewWrapper", "onSurfaceTextureSizeChanged width: " + width + " height " + height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                LogDispatcher.debug("ElsaClipper_", "ElsaEditViewWrapper", "onSurfaceTextureDestroyed");
                // editView gets a null surface of size 0x0. Returning true lets the TextureView
                // release the SurfaceTexture itself.
                editView.setSurfaceWithSize(null, 0, 0);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

            }
        });
    }

    /**
     * Undo the last editing operation.
     */
    public void undo() {
        LogDispatcher.info("ElsaClipper_", "ElsaEditViewWrapper", "undo doOperate");
        // applyEditStep ignores a null step, so calling undo or redo with nothing to apply does
        // nothing.
        applyEditStep(operationHistory.undo());
    }

    /**
     * Redo the most recent undone editing operation.
     */
    public void redo() {
        LogDispatcher.info("ElsaClipper_", "ElsaEditViewWrapper", "redo doOperate");
        applyEditStep(operationHistory.redo());
    }

    public int getUndoStackSize() {
        return operationHistory.getUndoCount();
    }

    public int getRedoStackSize() {
        return operationHistory.getRedoCount();
    }

    private void applyEditStep(EditStep step) {
        if (step == null || step.getOperationInfo() == null) {
            return;
        }
        ElsaEditOperationInfo operation = step.getOperationInfo();
        // Replays a step by its operation name; names not listed are ignored. None of these
        // branches records new history.
        switch (step.getOperationName()) {
            case "deleteMediaInfo":
                editView.removeMediaFromTrack(operation.getTrackInfo(), operation.getMediaInfo());
                break;
            case "addMediaInfo":
                editView.addMediaToTrack(operation.getTrackInfo(), operation.getMediaInfo());
                break;
            case "updateGraffitiInfo":
                ElsaEffectInfo effectInfo = new ElsaEffectInfo();
                effectInfo.shaderId = "graffiti";
                editView.addClipperElement(operation.getTrackInfo(), operation.getMediaInfo(), effectInfo, operation.getGraffitiInfo());
                break;
            case "updateMediaInfo":
                editView.getMediaIndex(operation.getTrackInfo(), operation.getMediaInfo());
                break;
            case "setCropInfo":
                // Mirrors the last three steps of setCropInfo, so cropInfo, normalizedCropInfo and
                // editView stay in sync after undo or redo.
                cropInfo = operation.getCropInfo();
                normalizedCropInfo = normalizeCropInfo(cropInfo);
                editView.setCropInfo(normalizedCropInfo);
                break;
        }
    }

    public List<ElsaTrackInfo> getTrackInfos() {
        return editView.getTrackInfos();
    }

    public List<ElsaClipperMediaInfo> getMediaInfos(String trackName) {
        return editView.getTrackMediaInfos(trackName);
    }

    public OutputInfo getOutputInfo() {
        return editView.getOutputInfo();
    }

    public void setOutputConfig(OutputInfo info) {
        editView.setOutputConfig(info);
    }

    /**
     * Built from the fields filled by surfaceChanged, so it is an empty rect at (0,0) until that
     * posted runnable has run.
     */
    public Rect getPlayerRect() {
        return new Rect(offsetX, offsetY, offsetX + contentWidth, offsetY + contentHeight);
    }
}
