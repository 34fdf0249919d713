/*
 * Runs a single-image editor screen. The picture is loaded into an edit wrapper view that applies
 * brush, mosaic, ink-brush and erase strokes, while cropping happens on a separate PhotoView with
 * a CropOverlayView on top and is then handed back to the wrapper as crop info. onViewCreated
 * reads the launch extras that pick the image, album saving and crop-only mode; onInitView then
 * builds the views, wires the wrapper callback and the controls, and loads the source. Non-live
 * output comes from the wrapper's compose, and the one onExportResult callback uses
 * composeRequested and onlyCrop to decide whether a result only refreshes the crop preview or ends
 * the page. Tool buttons share selectedToolView and the undo/redo counters, while live photos hide
 * the tools and replay their video through the shared PreviewVideoController, whose earlier
 * listener is restored on destroy.
 */
package com.sankuai.waimai.ugc.creator.ability.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.edfu.resource.EdfuResourceLoader;
import com.meituan.android.elsa.clipper.core.view.ElsaEditViewWrapper;
import com.meituan.android.elsa.clipper.editor.imageeditor.ElsaCropInfo;
import com.meituan.android.elsa.clipper.editor.imageeditor.ElsaEditOperationInfo;
import com.meituan.android.elsa.clipper.editor.imageeditor.GraffitiConfig;
import com.meituan.android.elsa.clipper.player.MediaInfo;
import com.meituan.android.elsa.clipper.utils.EdfuPreferenceManager;
import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.clipper.ElsaTrackInfo;
import com.meituan.elsa.bean.clipper.OutputInfo;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.enumation.GraffitiType;
import com.meituan.elsa.enumation.MediaType2;
import com.sankuai.mhotel.R;
import com.sankuai.waimai.ugc.creator.ability.preview.PreviewVideoController;
import com.sankuai.waimai.ugc.creator.ability.preview.mixed.BrushColorPicker;
import com.sankuai.waimai.ugc.creator.base.BaseFragment2;
import com.sankuai.waimai.ugc.creator.entity.inner.ImageData;
import com.sankuai.waimai.ugc.creator.entity.inner.MediaData;
import com.sankuai.waimai.ugc.creator.livephoto.LivePhotoManager;
import com.sankuai.waimai.ugc.creator.livephoto.LivePhotoProcessor;
import com.sankuai.waimai.ugc.creator.manager.ElsaClipperHelper;
import com.sankuai.waimai.ugc.creator.utils.AlbumUtils;
import com.sankuai.waimai.ugc.creator.utils.RouteUtils;
import com.sankuai.waimai.ugc.creator.utils.UgcFileUtils;
import com.sankuai.waimai.ugc.creator.utils.UgcLogger;
import com.sankuai.waimai.ugc.creator.widgets.CropOverlayView;
import com.sankuai.waimai.ugc.creator.widgets.round.CustomAssetImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 基于混剪SDK的图片编辑能力Block
 *
 * 支持：
 * - 画笔（涂鸦）
 * - 裁剪
 * - 马赛克
 * - 中国风画笔
 * - 消除
 */
public class UgcImageEditBlock extends BaseFragment2 {

    /** 图片数据 */
    private ImageData imageData;

    /** ElsaEditViewWrapper 集成混剪SDK */
    private ElsaEditViewWrapper editWrapper;

    /** editWrapper 是否已释放 */
    private boolean wrapperReleased = false;

    // ======================== 编辑控制 UI ========================

    /** 预览容器（ElsaEditViewWrapper 添加到此容器） */
    private RelativeLayout previewContainer;

    /** 编辑控制区域布局 */
    private RelativeLayout editControlArea;

    /** 画笔按钮 */
    private CustomAssetImageView brushBtn;

    /** 裁剪按钮 */
    private CustomAssetImageView cropBtn;

    /** 编辑控制按钮（马赛克/中国风） */
    private CustomAssetImageView dimBtn;

    /** 后退按钮 */
    private CustomAssetImageView backStepView;

    /** 前进按钮 */
    private CustomAssetImageView nextStepView;

    /** 旋转按钮 */
    private ImageView spinView;

    /** 橡皮擦按钮 */
    private CustomAssetImageView erasureView;

    /** 编辑完成按钮 */
    private TextView finishButton;

    /** 裁剪取消按钮 */
    public TextView cropCancelButton;

    // ======================== 画笔控制 UI ========================

    /** 画笔色盘容器 */
    private RelativeLayout brushControlContainer;

    /** 画笔颜色选择器 */
    private BrushColorPicker brushColorPicker;

    // ======================== 裁剪控制 UI ========================

    /** 裁剪控制区域 */
    private RelativeLayout cropControlArea;

    // ======================== 裁剪视图（PhotoView 直接显示裁剪预览） ========================

    /** 裁剪容器（覆盖在 ElsaEditViewWrapper 之上，用于显示裁剪视图） */
    private RelativeLayout cropContainer;

    /** 裁剪图片显示 PhotoView */
    private PhotoView photoCropView;

    /** 裁剪区域选择框（覆盖在 PhotoView 上） */
    private CropOverlayView cropOverlay;

    // ======================== 编辑控制按钮 ========================

    /** 马赛克视图（blockdim 对应） */
    private CustomAssetImageView blockDimView;

    /** 中国风视图（brushdim 对应） */
    private CustomAssetImageView brushDimView;

    // ======================== 底部控制区域 ========================

    /** 底部按钮区域 */
    private RelativeLayout bottomControlButtons;

    // ======================== 状态变量 ========================

    /** 当前选中的工具 */
    private ImageView selectedToolView;

    /** 编辑历史计数 */
    private int historyIndex = 0;

    /** 编辑历史总数 */
    private int historyCount = 0;

    /** 裁剪旋转角度 */
    private int rotation = 0;

    /** 当前选中的画笔颜色 */
    private int brushSize;

    /** 是否直接用图片文件加载裁剪预览（有编辑操作后为 false） */
    private boolean useOriginSource = true;

    /** 是否已请求图片合成（点击完成后为 true） */
    private boolean composeRequested = false;

    /** 合成后的 ImageData（clipper 输出） */
    private ImageData composedImageData;

    /** 是否需要保存到相册 */
    private boolean saveToAlbum = false;

    /** 是否仅裁剪模式 */
    private boolean onlyCrop = false;

    /** 裁剪区域原点 X */
    private int cropOriginX = 0;

    /** 裁剪区域原点 Y */
    private int cropOriginY = 0;

    /** 裁剪区域宽度 */
    private int cropWidth = 0;

    /** 裁剪区域高度 */
    private int cropHeight = 0;

    /** 旋转后是否需要刷新裁剪框（等待视图就绪） */
    public boolean pendingCropRefresh = false;

    /** 上次点击旋转的时间戳（防连击） */
    private long lastSpinTime = 0;

    /** 旋转后 PhotoView 的最小缩放比例 */
    private float cropScale = 0;

    /** 裁剪初始化标记（首次进入裁剪时初始化偏移量） */
    private boolean cropInitialized = false;

    /** 裁剪区域左上角偏移 X */
    private float cropOffsetX = 0;

    /** 裁剪区域左上角偏移 Y */
    private float cropOffsetY = 0;

    /** 偏移量对应的累计旋转角度 */
    private int cropBaseRotation = 0;

    /** 实况照片模式标记 */
    private boolean livePhotoMode = false;

    /** 实况开关状态（预览页"实况开启/关闭"） */
    private boolean livePhotoSignEnabled = true;

    /** 是否已安排过延时自动播放（只安排一次） */
    private boolean livePhotoHintShown = false;

    /** 实况照片开关按钮容器 */
    private LinearLayout livePhotoSwitch;

    /** 实况照片开关图标 */
    private ImageView livePhotoSwitchIcon;

    /** 实况照片开关文字 */
    private TextView livePhotoSwitchText;

    /** 实况照片视频播放容器 */
    private FrameLayout livePhotoVideoContainer;

    /** 上一个实况预览视频播放监听器，页面结束时恢复 */
    @Nullable
    private PreviewVideoController.PlaybackListener previousPlayer;

    /** 当前实况预览视频播放监听器 */
    @Nullable
    private PreviewVideoController.PlaybackListener playerCallback;

    /**
     * 实况预览视频播放回调，负责播放/停止时的容器可见性切换。
     */
    private PreviewVideoController.PlaybackListener previewVideoListener() {
        // Only onRenderStart shows the video container, and stop, complete and error all hide it,
        // so the still image stays visible until the first video frame is drawn;
        // playLivePhotoPreview sets the container INVISIBLE before play for this reason.
        return new PreviewVideoController.PlaybackListener() {
            @Override
            public void onPlay(int resId, FrameLayout parentLayout) {
            }

            @Override
            public void onRenderStart(int resId, FrameLayout parentLayout) {
                if (livePhotoVideoContainer != null) {
                    livePhotoVideoContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStop(int resId, FrameLayout parentLayout) {
                if (livePhotoVideoContainer != null) {
                    livePhotoVideoContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onComplete(int resId, FrameLayout parentLayout) {
                if (livePhotoVideoContainer != null) {
                    livePhotoVideoContainer.setVisibility(View.GONE);
                }
                // On completion the shared controller is also stopped, which stop and error do not
                // do; they only hide the container.
                PreviewVideoController.getInstance().stop();
            }

            @Override
            public void onError4(int resId, FrameLayout parentLayout) {
                if (livePhotoVideoContainer != null) {
                    livePhotoVideoContainer.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Inflates the edit layout without attaching it to the parent, returning the new root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.activity_ugc_image_edit, container, false);
    }

    @Override
    public void onBindView(@NonNull View view) {
        super.onBindView(view);
    }

    /**
     * The launch Intent arrives in a parameter named savedInstanceState. The edit-data key is
     * tried first and the plain media key is the fallback, and imageData can still be null, which
     * onInitView reports as an error.
     */
    @Override
    public void onViewCreated(Intent savedInstanceState) {
        // 获取传入参数
        imageData = (ImageData) RouteUtils.getIntentParcelable(savedInstanceState, "input_edit_media_data");
        if (imageData == null) {
            imageData = (ImageData) RouteUtils.getIntentParcelable(savedInstanceState, "input_media_data");
        }
        // 是否需要保存到相册
        saveToAlbum = RouteUtils.getIntentBoolean(savedInstanceState, "saveToAlbum", false);
        // 是否仅裁剪模式
        onlyCrop = RouteUtils.getIntentBoolean(savedInstanceState, "onlyCrop", false);
        if (onlyCrop) {
            // In crop-only mode the image is rebuilt from a local path, replacing whatever
            // parcelable was read above; an absent path is passed on as an empty string.
            imageData = AlbumUtils.getImageDataByLocalPath(
                    RouteUtils.getIntentString(savedInstanceState, "cropImagePath", ""));
            // Each of the four crop values is 0 when absent; onInitView passes them to the overlay
            // that crop-only mode creates.
            cropOriginX = RouteUtils.getIntentInt(savedInstanceState, "originX", 0);
            cropOriginY = RouteUtils.getIntentInt(savedInstanceState, "originY", 0);
            cropWidth = RouteUtils.getIntentInt(savedInstanceState, "width", 0);
            cropHeight = RouteUtils.getIntentInt(savedInstanceState, "height", 0);
        }
    }

    /**
     * 查找预览容器并创建 ElsaEditViewWrapper
     */
    private void initViews() {
        // Both containers come from the inflated layout. The wrapper is created here but is
        // attached to previewContainer only in setupEditWrapper, so these two methods must run in
        // that order.
        previewContainer = (RelativeLayout) findView(R.id.ugc_image_preview_container);
        cropContainer = (RelativeLayout) findView(R.id.ugc_image_preview_crop_container);

        // 创建 ElsaEditViewWrapper
        editWrapper = new ElsaEditViewWrapper(getContext());
    }

    /**
     * Registers the callback that drives all post-compose behaviour, applies the clipper config,
     * and only then attaches the wrapper to previewContainer; editWrapper and previewContainer
     * must already exist from initViews.
     */
    private void setupEditWrapper() {
        // 设置编辑状态回调
        editWrapper.setEditStateCallback(new ElsaEditViewWrapper.EditStateCallback() {
            @Override
            public void onSourcesLoaded(List<MediaInfo> sourceList) {
                // 素材加载完成
            }

            // A new graffiti resource load starts on every track change, and each load that
            // succeeds adds one graffiti effect with the returned resource path; a failed load
            // only shows an error message.
            @Override
            public void onTrackInfosChanged(List<ElsaTrackInfo> trackInfos) {
                // 加载涂鸦资源，成功后添加涂鸦特效
                new EdfuResourceLoader(false)
                        .load(
                                "edfu_effect_render_graffiti",
                                EdfuPreferenceManager.getLoadStrategy(getContext(), "edfu",
                                        "edfu_effect_render_graffiti", ""),
                                "",
                                new EdfuResourceLoader.LoadCallback() {
                                    @Override
                                    public void onSuccess(String name, String resourcePath) {
                                        ElsaEffectInfo graffitiEffectInfo = new ElsaEffectInfo();
                                        graffitiEffectInfo.shaderId = "graffiti";
                                        graffitiEffectInfo.resourcePath = resourcePath;
                                        editWrapper.addEffect(graffitiEffectInfo);
                                    }

                                    @Override
                                    public void onFailure(String name) {
                                        showErrorMessage("画笔资源下载失败");
                                    }
                                });
            }

            // Handles every compose result. Success needs response code 0 and an output file that
            // exists; on failure, or when that file cannot be turned into ImageData, the original
            // imageData is used instead, and only a null or missing final path stops here with an
            // error.
            @Override
            public void onExportResult(boolean success, int responseCode, String outputPath, long outputFileSize) {
                if (responseCode == 0 && outputPath != null && new File(outputPath).exists()) {
                    composedImageData = AlbumUtils.getImageDataByLocalPath(outputPath);
                    if (composedImageData == null) {
                        UgcLogger.log("UgcImageEditAbilityBlock onComposeFinished getImageDataByLocalPath failed, outputPath: " + outputPath);
                    }
                } else {
                    UgcLogger.log("UgcImageEditAbilityBlock onComposeFinished failed, code: " + responseCode + ", outputPath: " + outputPath);
                    composedImageData = null;
                }
                // 降级：合成失败时使用原始 ImageData
                if (composedImageData == null) {
                    UgcLogger.log("UgcImageEditAbilityBlock onComposeFinished fallback to mImageData");
                    composedImageData = imageData;
                }
                // The check runs after the fallback, so it fails only when the source image's own
                // path is also null or gone.
                if (composedImageData == null || composedImageData.path == null || !new File(composedImageData.path).exists()) {
                    UgcLogger.log("UgcImageEditAbilityBlock onComposeFinished final check failed");
                    showErrorMessage("图片处理异常");
                    return;
                }
                // 未点击完成且非仅裁剪模式：以合成结果重新加载裁剪预览
                if (!composeRequested && !onlyCrop) {
                    // This branch handles a compose started by loadCropPreview. The composed file
                    // now holds every edit, so the preview can be loaded from disk again and
                    // rotation starts over at 0. In crop-only mode this branch is never taken.
                    useOriginSource = true;
                    rotation = 0;
                    // 切回主线程加载裁剪预览
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        // The preview load is posted to the main looper, so the bitmap decode and
                        // the view changes in loadCropPreview run on the UI thread's queue.
                        @Override
                        public void run() {
                            loadCropPreview();
                        }
                    });
                    // Returning here keeps the wrapper alive for more editing; only the finishing
                    // path below releases it.
                    return;
                }

                // 合成已完成：释放播放器资源，通知合成结果并关闭
                editWrapper.release();
                // This flag stops onDestroy from releasing the wrapper a second time.
                wrapperReleased = true;

                // With album saving on, a live photo source that has video info is saved as a live
                // photo built from the composed still and the source video; any other result is
                // saved as a plain image file.
                if (saveToAlbum && livePhotoMode && imageData.livePhotoInfo != null) {
                    saveLivePhotoToAlbum(composedImageData);
                } else if (saveToAlbum) {
                    AlbumUtils.saveToAlbum(getContext(), composedImageData.path, false);
                }
                // 如果是LivePhoto模式，设置LivePhoto标志
                if (livePhotoMode && imageData.livePhotoInfo != null) {
                    // The flags and the info are set on whatever the result is, either the
                    // composed file's data or the fallback source object, so the caller gets live
                    // photo data either way.
                    composedImageData.isLivePhoto = true;
                    composedImageData.livePhotoEnabled = true;
                    composedImageData.livePhotoInfo = imageData.livePhotoInfo;
                }
                if (onlyCrop) {
                    // Crop-only callers get the result as a one-element track list with 1 as the
                    // second argument, while the full editor closes with the composed image
                    // instead.
                    applyTrackList(new ArrayList<MediaData>(Arrays.asList(new MediaData[]{composedImageData})), 1);
                } else {
                    closeCompose(composedImageData);
                }
            }
        });

        // 设置编辑配置
        editWrapper.setConfig(ElsaClipperHelper.buildClipperConfig(), false, true);

        // 添加到容器
        previewContainer.addView(editWrapper);
    }

    private void bindControls() {
        // 完成按钮
        finishButton = (TextView) findView(R.id.btn_finish);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finish always goes through applyCrop, which also covers the cases without
                // cropping: the live photo return and the full-canvas compose.
                applyCrop();
            }
        });

        // 取消按钮
        TextView cropPreviewCancelButton = (TextView) findView(R.id.ugc_image_preview_cancel_btn);
        cropPreviewCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview cancel button and the system back key both go through handleBack, so
                // they behave the same.
                handleBack();
            }
        });

        // 裁剪区域取消按钮
        cropCancelButton = (TextView) findView(R.id.ugc_image_crop_cancel_btn);
        cropCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel inside the crop area clears the rotation and reloads the preview but does
                // not leave crop mode.
                resetCrop();
            }
        });

        // 底部控制区域按钮
        bottomControlButtons = (RelativeLayout) findView(R.id.ugc_image_preview_bottom_control_btns);

        brushBtn = (CustomAssetImageView) findView(R.id.ugc_image_edit_brush);
        brushBtn.setAssetImages("ugc_ic_brush.png", "ugc_ic_brush_selected.png");

        cropBtn = (CustomAssetImageView) findView(R.id.ugc_image_edit_crop);
        cropBtn.setAssetImages("ugc_ic_crop.png", "ugc_ic_crop_selected.png");

        dimBtn = (CustomAssetImageView) findView(R.id.ugc_image_edit_dim);
        dimBtn.setAssetImages("ugc_ic_dim.png", "ugc_ic_dim_selected.png");

        // 画笔按钮：显示画笔色盘，选中高亮
        brushBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectTool runs first, so any tool that was open is closed before the brush
                // panel toggles. A second tap on the brush deselects it, and toggleBrushPanel then
                // hides the panel and clears the graffiti config.
                selectTool(brushBtn);
                toggleBrushPanel();
            }
        });

        // 裁剪按钮：显示裁剪区域，选中高亮
        cropBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Crop is entered and left through the same three calls: selectTool flips the
                // selection, toggleCropView swaps the PhotoView container in or out, and
                // toggleCropControls swaps the button rows and the overlay. applyCrop and the
                // crop-only start both run this sequence through performClick.
                selectTool(cropBtn);
                toggleCropView();
                toggleCropControls();
                // 没有编辑历史时，撤销和前进按钮为不可用状态
                if (historyIndex == 0 && backStepView.getVisibility() == View.VISIBLE
                        && nextStepView.getVisibility() == View.VISIBLE) {
                    // On leaving crop, toggleCropControls has just made undo and redo visible
                    // again, so with no history both are drawn as disabled. After applyCrop resets
                    // historyIndex to 0 this condition holds. When entering crop both buttons are
                    // gone, so the check does nothing.
                    backStepView.setSelected(false);
                    nextStepView.setSelected(false);
                }
            }
        });

        // 编辑控制按钮（马赛克/中国风）：显示控制
        dimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTool(dimBtn);
                // Like the brush button, a second tap deselects dim and toggleDimPanel hides the
                // panel and clears the config.
                toggleDimPanel();
            }
        });

        // 旋转按钮
        spinView = (ImageView) findView(R.id.ugc_image_edit_spin);
        Picasso.with(getContext()).load("ugc_ic_spin.png").into(spinView);
        spinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap less than 500 ms after the last accepted tap is dropped, and lastSpinTime
                // changes only on accepted taps. Example: taps at 0, 300 and 600 ms rotate at 0
                // and 600 only.
                long now = System.currentTimeMillis();
                // 防连击：距上次点击不足 500ms 则忽略
                if (now - lastSpinTime < 500) {
                    return;
                }
                lastSpinTime = now;
                rotateCrop();
            }
        });

        erasureView = (CustomAssetImageView) findView(R.id.ugc_image_edit_erasure);
        erasureView.setAssetImages("ugc_ic_erasure.png", "ugc_ic_erasure_selected.png");
        erasureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Erasure toggles on its own and does not go through selectTool, so it leaves
                // selectedToolView unchanged.
                enableErasure();
            }
        });

        backStepView = (CustomAssetImageView) findView(R.id.ugc_image_edit_back);
        // Undo and redo use their selected state as the enabled flag: the disabled image is given
        // first, and both click handlers return early unless isSelected() is true.
        backStepView.setAssetImages("ugc_ic_back_step_disabled.png", "ugc_ic_back_step.png");
        backStepView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 撤销按钮不可用时点击不触发
                if (!backStepView.isSelected()) {
                    return;
                }
                // Each undo moves historyIndex down one and marks the canvas as edited, so the
                // next crop preview is composed rather than loaded from the file. Example: after
                // three strokes (index 3, count 3), two undos leave index 1 with redo enabled.
                editWrapper.undo();
                historyIndex--;
                useOriginSource = false;
                // 撤销到第一次编辑前时，撤销按钮置灰但前进按钮仍然有效
                if (historyIndex <= 0) {
                    // Undo turns off at zero, while redo stays on because historyCount still holds
                    // the number of steps that can be redone.
                    backStepView.setSelected(false);
                }
                nextStepView.setSelected(true);
            }
        });

        nextStepView = (CustomAssetImageView) findView(R.id.ugc_image_edit_next);
        nextStepView.setAssetImages("ugc_ic_next_step_disabled.png", "ugc_ic_next_step.png");
        nextStepView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 前进按钮不可用时点击不触发
                if (!nextStepView.isSelected()) {
                    return;
                }
                // Redo turns undo back on and moves historyIndex toward historyCount. Continuing
                // the example, two redos from index 1 reach 3, where redo turns off.
                editWrapper.redo();
                // 前进时撤销按钮恢复有效状态
                backStepView.setSelected(true);
                historyIndex++;
                // 前进到最后一步时，关闭前进按钮
                if (historyIndex >= historyCount) {
                    nextStepView.setSelected(false);
                }
            }
        });

        // 编辑控制区域
        editControlArea = (RelativeLayout) findView(R.id.ugc_image_preview_edit_control_area);
    }

    /**
     * 选中/激活一个工具按钮
     *
     * @param tool 要选中的工具按钮
     */
    private void selectTool(ImageView tool) {
        // 如果点击的是已经选中的按钮，取消选中，收起工具栏
        if (selectedToolView == tool) {
            // A second tap on the active tool deselects it, clears selectedToolView and hides the
            // tool bar. The re-entrant performClick below also takes this branch.
            tool.setSelected(false);
            selectedToolView = null;
            editControlArea.setVisibility(View.GONE);
            return;
        }

        if (selectedToolView != null) {
            // performClick runs the old tool's listener, which calls selectTool again while
            // selectedToolView still points at the old tool. That inner call takes the
            // early-return branch above and nulls the field, and then the old listener closes its
            // own panel or crop view. The new tool is recorded only after this returns.
            selectedToolView.setSelected(false);
            // 取消前一个工具时触发其关闭逻辑（隐藏裁剪框、恢复容器、关闭面板等）
            selectedToolView.performClick();
        }
        // 选中新的工具：展示工具栏 + 设置选中状态
        editControlArea.setVisibility(View.VISIBLE);
        // The tool bar is shown again here because the re-entrant close above hid it.
        tool.setSelected(true);
        selectedToolView = tool;
        editControlArea.setVisibility(View.VISIBLE);
    }

    // ======================== 画笔控制 ========================

    /**
     * 显示/隐藏画笔色盘
     */
    private void toggleBrushPanel() {
        // The brush panel is found and given its colors on first use only.
        if (brushControlContainer == null) {
            initBrushPanel();
        }
        if (brushControlContainer.getVisibility() == View.VISIBLE) {
            brushControlContainer.setVisibility(View.GONE);
            // 重置色盘选中状态
            brushColorPicker.refreshItemStyles();
            // 取消画笔配置，退出涂鸦模式
            applyGraffitiConfig(null);
        } else {
            brushControlContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示/隐藏马赛克和中国风栏
     */
    private void toggleDimPanel() {
        // The dim panel is set up on first use, like the brush panel; the dimControlContainer
        // field is declared just after this method.
        if (dimControlContainer == null) {
            initDimPanel();
        }
        if (dimControlContainer.getVisibility() == View.VISIBLE) {
            dimControlContainer.setVisibility(View.GONE);
            applyGraffitiConfig(null);
        } else {
            dimControlContainer.setVisibility(View.VISIBLE);
        }
    }

    /** 马赛克/中国风面板容器 */
    private RelativeLayout dimControlContainer;

    /**
     * 创建 GraffitiConfig（涂鸦/马赛克/中国风等画笔配置）
     *
     * @param boardType 涂鸦类型（NORMAL=普通画笔, MOSAIC=马赛克, CHINESE_BRUSH=中国风）
     * @param color     画笔颜色
     * @return GraffitiConfig 对象
     */
    public GraffitiConfig createGraffitiConfig(
            GraffitiType.ElsaClipperGraffitiBoardType boardType,
            int color) {
        // 基础画笔宽度
        float baseScale = getBaseScale();

        boolean isAll = (boardType == GraffitiType.ElsaClipperGraffitiBoardType.ELSA_CLIPPER_GRAFFITI_ALL);
        float strokeWidth = baseScale;
        // Mosaic and ink-brush strokes are twice the base width, while normal and erase strokes
        // use the base width as is. Example: a 1080x1920 image gives a base of 10.8, so a mosaic
        // stroke is 21.6 wide.
        if (boardType == GraffitiType.ElsaClipperGraffitiBoardType.ELSA_CLIPPER_GRAFFITI_MOSAIC
                || boardType == GraffitiType.ElsaClipperGraffitiBoardType.ELSA_CLIPPER_GRAFFITI_CHINESE_BRUSH) {
            strokeWidth = baseScale * 2.0f;
        }

        // Strokes target the first track and that track's first media item, so this must run after
        // the wrapper has loaded its source; if either list is empty, get(0) throws.
        ElsaTrackInfo elsaTrackInfo = editWrapper.getTrackInfos().get(0);
        ElsaClipperMediaInfo mediaInfo = editWrapper.getMediaInfos(elsaTrackInfo.trackId).get(0);

        // The stroke level is fixed at 5 for every board type; only type, color and width change
        // from call to call.
        GraffitiConfig config = new GraffitiConfig.GraffitiConfigBuilder()
                // 设置涂鸦类型
                .setBoardType(boardType)
                // ALL 类型（消除）时为 true
                .setHighlight(isAll)
                // 设置颜色
                .setColor(color)
                // 设置影响涂鸦的轨道
                .setTrackInfo(elsaTrackInfo)
                // 设置影响涂鸦的轨道资源
                .setMediaInfo(mediaInfo)
                // 设置画笔宽度
                .setStrokeWidth(strokeWidth)
                .setStrokeLevel(5)
                .build();
        return config;
    }

    /**
     * 以图片短边的 1% 作为基础画笔宽度
     */
    private float getBaseScale() {
        if (composedImageData != null) {
            // Once a compose has produced an image, that image's size is used, so stroke width
            // follows the picture being edited. Dividing by 100.0f keeps the fraction. Example:
            // 1080 by 1920 gives min 1080 and a base of 10.8.
            return Math.min(composedImageData.width, composedImageData.height) / 100.0f;
        }
        return Math.min(imageData.width, imageData.height) / 100.0f;
    }

    /**
     * 应用涂鸦配置到编辑器
     */
    public void applyGraffitiConfig(GraffitiConfig config) {
        // Passing null clears graffiti mode. Every call installs a new listener, so only the
        // latest config's events update the history counters.
        editWrapper.setGraffitiConfig(config, new ElsaEditViewWrapper.GraffitiEventListener() {
            @Override
            public void onGraffitiEvent(int event) {
                // Only event code 2 changes state. It counts one new edit, drops any redo steps by
                // setting historyCount to the new index, turns undo on and redo off.
                if (event == 2) {
                    historyIndex++;
                    backStepView.setSelected(true);
                    historyCount = historyIndex;
                    // 新编辑操作触发后前进按钮置灰
                    nextStepView.setSelected(false);
                    // 有涂鸦操作后，标记为使用编辑结果（而非原图）
                    useOriginSource = false;
                }
            }
        });
    }

    // ======================== 裁剪控制 ========================

    /**
     * 显示/隐藏裁剪控制区域
     */
    private void toggleCropControls() {
        // The crop control area is found on first use, and its visibility is what decides whether
        // this call enters or leaves the crop controls.
        if (cropControlArea == null) {
            cropControlArea = (RelativeLayout) findView(R.id.ugc_image_preview_edit_crop_control_area);
        }
        if (cropControlArea.getVisibility() == View.VISIBLE) {
            // Leaving crop removes the cancel button, brings back undo/redo and the bottom row,
            // and hides the overlay.
            cropCancelButton.setVisibility(View.GONE);
            nextStepView.setVisibility(View.VISIBLE);
            backStepView.setVisibility(View.VISIBLE);
            cropControlArea.setVisibility(View.GONE);
            bottomControlButtons.setVisibility(View.VISIBLE);
            // 隐藏 CropOverlayView（叠加在 PhotoView 之上）
            hideCropOverlay();
        } else {
            // Entering crop hides undo/redo, the bottom row and the tool bar that selectTool has
            // just shown, so only the crop controls remain.
            cropCancelButton.setVisibility(View.VISIBLE);
            nextStepView.setVisibility(View.GONE);
            backStepView.setVisibility(View.GONE);
            bottomControlButtons.setVisibility(View.GONE);
            editControlArea.setVisibility(View.GONE);
            cropControlArea.setVisibility(View.VISIBLE);
            // 显示 CropOverlayView（叠加在 PhotoView 之上）
            showCropOverlay();
        }
    }

    // ======================== 裁剪视图（ElsaEditViewWrapper 容器切换） ========================

    /**
     * 显示/隐藏裁剪视图
     */
    private void toggleCropView() {
        // The crop container's visibility decides the direction. The showing side happens inside
        // loadCropPreview, which swaps the containers once the image is set, or after the compose
        // callback when edits are pending.
        if (cropContainer.getVisibility() == View.VISIBLE) {
            // 隐藏裁剪视图
            previewContainer.setVisibility(View.VISIBLE);
            cropContainer.setVisibility(View.GONE);
        } else {
            // 首次显示时初始化 PhotoView
            if (photoCropView == null) {
                // The PhotoView is taken from the crop container and gets its matrix listener only
                // once; later toggles reuse it.
                photoCropView = (PhotoView) cropContainer.findViewById(R.id.photo_crop_view);
                setupPhotoView();
            }
            // 显示裁剪视图，加载预览
            loadCropPreview();
        }
    }

    /**
     * 初始化 PhotoView 监听器
     */
    private void setupPhotoView() {
        if (photoCropView == null) return;
        photoCropView.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                // 图片左边或上边贴近视图边界时，同步裁剪框
                if (rect.left <= 1f || rect.top <= 1f) {
                    // The overlay is synced only while cropping, meaning crop-only mode or the
                    // crop tool is active. updateFromPhotoView is posted, so it runs after this
                    // matrix callback has returned.
                    if (cropOverlay != null && (onlyCrop || selectedToolView == cropBtn)) {
                        cropOverlay.post(new Runnable() {
                            @Override
                            public void run() {
                                cropOverlay.updateFromPhotoView();
                            }
                        });
                        // 旋转后首次缩放/平移时，恢复裁剪框为上次状态
                        if (pendingCropRefresh) {
                            // After a rotation the overlay stays hidden. The first matching matrix
                            // change schedules a restore 200 ms later, and the flag is checked
                            // again inside, so when several restores are queued only one applies
                            // the saved rotation and shows the overlay.
                            cropOverlay.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (pendingCropRefresh) {
                                        pendingCropRefresh = false;
                                        // 恢复上次裁剪区域和旋转角度
                                        cropOverlay.applyRotation(rotation);
                                        cropOverlay.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, 200);
                        }
                    }
                }
            }
        });
    }

    /**
     * 加载裁剪预览（用 PhotoView 显示图片）
     */
    private void loadCropPreview() {
        // Nothing happens until toggleCropView has created the PhotoView and image data exists.
        if (photoCropView == null || imageData == null) return;

        // With edits pending, the current canvas is composed first. onExportResult then sets
        // useOriginSource back to true and calls this method again, and that second call takes the
        // file path below.
        if (!useOriginSource) {
            // 有编辑操作：先合成当前画面，合成完成后再加载裁剪预览
            editWrapper.compose(editWrapper.buildComposeInfo(true));
            return;
        }

        // 用图片文件加载裁剪预览
        String path = composedImageData == null ? imageData.path : composedImageData.path;
        // Once a compose has produced a file, that file is used instead of the original, and the
        // overlay's origin size is switched to the composed dimensions.
        File imgFile = new File(path);
        if (composedImageData != null) {
            cropOverlay.setOriginArgs(composedImageData.width, composedImageData.height);
        }

        // 加载图片到 PhotoView
        Bitmap bm = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        // The file is decoded to a full-size bitmap on the calling thread, and the bitmap replaces
        // whatever the PhotoView showed before.
        photoCropView.setImageBitmap(bm);
        // 初始化裁剪框大小和位置
        if (cropOverlay != null) {
            // initCropRect is posted, so it runs after this method has set the new bitmap and
            // returned.
            cropOverlay.post(new Runnable() {
                @Override
                public void run() {
                    cropOverlay.initCropRect();
                }
            });
        }

        // 显示裁剪容器，隐藏 wrapper
        cropContainer.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the wrapper's layout space while the crop container
        // covers it.
        previewContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * 裁剪：旋转 90 度
     */
    private void rotateCrop() {
        // Each tap takes 90 degrees off modulo 360: starting at 0 the values are 270, 180, 90,
        // then 0.
        rotation = (rotation + 270) % 360;
        if (photoCropView != null) {
            // 保存上次裁剪区域，旋转后作为起点
            cropOverlay.setLastCropViewInfo(cropOverlay.getCropInfo());
            // The current crop rect is saved before rotating so the matrix listener can restore it
            // once the rotated image settles; until then the overlay stays hidden.
            pendingCropRefresh = true;
            // 隐藏裁剪区域
            cropOverlay.setVisibility(View.INVISIBLE);
            photoCropView.setRotationTo(rotation);
            cropOverlay.setCurrentRotation(rotation);
            // 旋转完成后调整最小缩放比例
            photoCropView.post(new Runnable() {
                @Override
                public void run() {
                    // A sideways rotation changes how the image fits the view, so the minimum
                    // scale becomes the rotated fit divided by the upright fit. Example: a
                    // 1000x500 image in a 1080x1920 view fits at min(1.08, 3.84)=1.08 upright and
                    // min(2.16, 1.92)=1.92 rotated, so cropScale is about 1.78 and the image is
                    // zoomed to it.
                    if (rotation == 90 || rotation == 270) {
                        final float aW = composedImageData == null ? imageData.width : composedImageData.width;
                        final float aH = composedImageData == null ? imageData.height : composedImageData.height;
                        float scaleFactor = Math.min(photoCropView.getWidth() / aH, photoCropView.getHeight() / aW)
                                / Math.min(photoCropView.getWidth() / aW, photoCropView.getHeight() / aH);
                        cropScale = scaleFactor;
                        photoCropView.setMinimumScale(cropScale);
                        photoCropView.setScale(cropScale, true);
                    } else {
                        // Upright angles reset the minimum scale to 1, but unlike the sideways
                        // case the current zoom is not changed.
                        cropScale = 1;
                        photoCropView.setMinimumScale(cropScale);
                    }
                }
            });
        }
    }

    /**
     * 取消/返回
     */
    private void handleBack() {
        // In crop-only mode, back ends the page without composing or applying anything.
        if (onlyCrop) {
            // 仅裁剪模式：直接退出
            finishPage();
            return;
        }
        // 裁剪模式：点击返回关闭裁剪
        if (selectedToolView == cropBtn) {
            // Back while cropping leaves crop the same way the crop button does and also resets
            // the rotation value; nothing is applied to the wrapper.
            selectTool(cropBtn);
            rotation = 0;
            toggleCropView();
            toggleCropControls();
            return;
        }
        // 编辑模式：取消当前编辑返回
        applyTrackList(null, 1);
    }

    /**
     * 裁剪 - 恢复（清除旋转）
     */
    private void resetCrop() {
        // Rotation and minimum scale go back to their defaults before the reload. If edits are
        // pending, loadCropPreview composes first and the preview comes back through
        // onExportResult.
        rotation = 0;
        if (photoCropView != null && cropOverlay != null) {
            cropScale = 1;
            photoCropView.setMinimumScale(cropScale);
            cropOverlay.setCurrentRotation(rotation);
        }
        // 重新加载裁剪预览
        loadCropPreview();
    }

    // ======================== 画笔/马赛克面板 ========================
    private void initBrushPanel() {
        // The picker reports index -1 to clear the brush and a color otherwise. Picking a color
        // also turns erasure off, so only one stroke mode is active at a time.
        brushControlContainer = (RelativeLayout) findView(R.id.ugc_image_preview_brush_control_container);
        brushColorPicker = (BrushColorPicker) findView(R.id.ugc_image_preview_brush_control_area);
        brushColorPicker.setOnColorSelectedListener(new BrushColorPicker.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int index, int color) {
                if (index == -1) {
                    applyGraffitiConfig(null);
                } else {
                    dismissErasureMode();
                    // The picked color is kept in brushSize and reused as the color for the
                    // mosaic, ink-brush and erase configs.
                    brushSize = color;
                    applyGraffitiConfig(createGraffitiConfig(
                            GraffitiType.ElsaClipperGraffitiBoardType.ELSA_CLIPPER_GRAFFITI_NORMAL,
                            color));
                }
            }
        });
        // -1 marks that no color has been picked yet; until this panel is first opened, brushSize
        // still holds the field default of 0.
        brushSize = -1;

        // Eight fixed ARGB values are offered, in this order.
        brushColorPicker.setColors(new int[]{
                0xFFFFFFFF, 0xFF000000, 0xFFFF2D19, 0xFFFF7700,
                0xFFFFDD00, 0xFFA5DF26, 0xFF00B300, 0xFF0A77F5
        });
    }

    private void initDimPanel() {
        dimControlContainer = (RelativeLayout) findView(R.id.ugc_image_preview_dim_control_container);

        // 辅助工具栏按钮：blockdim -> MOSAIC
        blockDimView = (CustomAssetImageView) findView(R.id.ugc_image_edit_block_dim);
        blockDimView.setAssetImages("ugc_ic_block_dim.png", "ugc_ic_block_dim_selected.png");
        blockDimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dim buttons share toggleBrushTool, which keeps them mutually exclusive.
                toggleBrushTool(blockDimView);
            }
        });

        // brushdim -> CHINESE_BRUSH
        brushDimView = (CustomAssetImageView) findView(R.id.ugc_image_edit_brush_dim);
        brushDimView.setAssetImages("ugc_ic_brush_dim.png", "ugc_ic_brush_dim_selected.png");
        brushDimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBrushTool(brushDimView);
            }
        });
    }

    /**
     * blockdim/brushdim 二选一 —— 同一时间只有一个被选中
     *
     * @param tool 要切换的工具按钮
     */
    private void toggleBrushTool(ImageView tool) {
        // 选中马赛克/中国风时自动取消消除模式
        dismissErasureMode();

        // Tapping the selected button turns it off and clears the config. Otherwise the tapped
        // button is selected and scaled to 1.333, the other is reset to 1, and the matching board
        // type is applied with the stored brush color.
        if (tool.isSelected()) {
            tool.setSelected(false);
            applyGraffitiConfig(null);
        } else if (tool == blockDimView) {
            blockDimView.setSelected(true);
            blockDimView.setScaleX(1.333f);
            blockDimView.setScaleY(1.333f);
            brushDimView.setSelected(false);
            brushDimView.setScaleX(1.0f);
            brushDimView.setScaleY(1.0f);
            applyGraffitiConfig(createGraffitiConfig(
                    GraffitiType.ElsaClipperGraffitiBoardType.ELSA_CLIPPER_GRAFFITI_MOSAIC,
                    brushSize));
        } else if (tool == brushDimView) {
            brushDimView.setSelected(true);
            brushDimView.setScaleX(1.333f);
            brushDimView.setScaleY(1.333f);
            blockDimView.setSelected(false);
            blockDimView.setScaleX(1.0f);
            blockDimView.setScaleY(1.0f);
            applyGraffitiConfig(createGraffitiConfig(
                    GraffitiType.ElsaClipperGraffitiBoardType.ELSA_CLIPPER_GRAFFITI_CHINESE_BRUSH,
                    brushSize));
        }
    }

    private boolean dismissErasureMode() {
        // Returns true only when erasure was on and has just been turned off; enableErasure uses
        // this to tell a second tap apart from a fresh start.
        if (erasureView.isSelected()) {
            erasureView.setSelected(false);
            applyGraffitiConfig(null);
            return true;
        }
        return false;
    }

    // ======================== 消除 ========================

    /**
     * 消除：以 ELSA_CLIPPER_GRAFFITI_ALL 类型的画笔擦除；再次点击则退出消除模式。
     */
    private void enableErasure() {
        // A second tap on erase only turns erasure off.
        if (dismissErasureMode()) {
            return;
        }
        // 取消马赛克和中国风的选中状态
        if (blockDimView != null) {
            // The dim buttons exist only after their panel has been opened, hence the null checks;
            // their selection is reset because erase replaces any mosaic or ink-brush stroke.
            blockDimView.setSelected(false);
            blockDimView.setScaleX(1.0f);
            blockDimView.setScaleY(1.0f);
        }
        if (brushDimView != null) {
            brushDimView.setSelected(false);
            brushDimView.setScaleX(1.0f);
            brushDimView.setScaleY(1.0f);
        }
        if (brushColorPicker != null) {
            brushColorPicker.refreshItemStyles();
        }
        // Erase uses the ALL board type, which createGraffitiConfig turns into a highlighted
        // stroke at base width.
        erasureView.setSelected(true);
        applyGraffitiConfig(createGraffitiConfig(
                GraffitiType.ElsaClipperGraffitiBoardType.ELSA_CLIPPER_GRAFFITI_ALL,
                brushSize));
    }

    /**
     * Views and the wrapper are created before the callback is set and the controls are bound, and
     * all three steps run before the null check, so empty input still gets bound controls and only
     * shows an error.
     */
    @Override
    public void onInitView() {
        super.onInitView();
        initViews();
        setupEditWrapper();
        bindControls();

        if (imageData == null) {
            showErrorMessage("图片数据为空");
            return;
        }

        // 显示原始图片：设置输出配置并加载素材
        setupOutput();

        // 仅裁剪模式：初始化裁剪框并模拟裁剪按钮点击，进入裁剪模式
        if (onlyCrop) {
            // The crop-only overlay is built here with the incoming rectangle before the simulated
            // crop click, so showCropOverlay reuses it, and skips its own listener setup, when the
            // crop controls open.
            cropOverlay = new CropOverlayView(getContext());
            cropOverlay.setCropArgs(cropOriginX, cropOriginY, cropWidth, cropHeight);
            cropBtn.performClick();
        }
        // 实况模式：实况图且实况可用
        livePhotoMode = imageData.isLivePhoto && imageData.livePhotoEnabled;
        // 实况图隐藏编辑工具，并初始化实况开关
        if (imageData.isLivePhoto) {
            // Every live photo hides the editing tools, even with live playback off; livePhotoMode
            // above also needs livePhotoEnabled and decides the finish path.
            if (brushBtn != null) {
                brushBtn.setVisibility(View.GONE);
            }
            if (cropBtn != null) {
                cropBtn.setVisibility(View.GONE);
            }
            if (dimBtn != null) {
                dimBtn.setVisibility(View.GONE);
            }
            if (backStepView != null) {
                backStepView.setVisibility(View.GONE);
            }
            if (nextStepView != null) {
                nextStepView.setVisibility(View.GONE);
            }
            if (erasureView != null) {
                erasureView.setVisibility(View.GONE);
            }

            initLivePhotoSwitch();
        }
    }

    /**
     * 初始化实况照片功能
     */
    private void initLivePhotoSwitch() {
        // The switch is shown and the playback listener installed only when both the switch and
        // the video container are found.
        livePhotoSwitch = (LinearLayout) findView(R.id.ll_livephoto_preview_switch);
        livePhotoSwitchIcon = (ImageView) findView(R.id.iv_livephoto_preview_switch_icon);
        livePhotoSwitchText = (TextView) findView(R.id.tv_livephoto_preview_switch_text);
        livePhotoVideoContainer = (FrameLayout) findView(R.id.ugc_livephoto_video_container);

        if (livePhotoSwitch != null && livePhotoVideoContainer != null) {
            livePhotoSwitch.setVisibility(View.VISIBLE);

            // 更新开关状态显示
            refreshLivePhotoSwitch();

            // 点击切换实况开关
            livePhotoSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleLivePhotoSign();
                }
            });

            // 接管单例的播放回调，保存原始回调
            PreviewVideoController controller = PreviewVideoController.getInstance();
            // The original listener is captured only once, so a repeated call does not store this
            // page's own callback as the one to restore.
            if (previousPlayer == null) {
                previousPlayer = controller.getListener();
            }
            playerCallback = previewVideoListener();
            // From here on the shared controller reports to this page until releasePlayer puts the
            // saved listener back.
            controller.setListener(playerCallback);

            // 延迟播放预览视频，先显示静态图片
            scheduleLivePhotoHint();
        }
    }

    /**
     * 刷新实况开关状态显示（图标+文字联动）
     */
    private void refreshLivePhotoSwitch() {
        // Without both the icon and the label nothing is redrawn, although the flag itself has
        // already changed.
        if (livePhotoSwitchIcon == null || livePhotoSwitchText == null) {
            return;
        }
        if (livePhotoSignEnabled) {
            Picasso.with(getContext()).load("ugc_ic_livephoto_sign_enable.png").into(livePhotoSwitchIcon);
            livePhotoSwitchText.setText("实况开启");
        } else {
            Picasso.with(getContext()).load("ugc_ic_livephoto_sign_disable.png").into(livePhotoSwitchIcon);
            livePhotoSwitchText.setText("实况关闭");
        }
    }

    /**
     * 切换实况开关状态
     */
    private void toggleLivePhotoSign() {
        // Turning the switch on replays the video at once; turning it off stops the shared
        // controller and hides the container. The flag also decides how saveWithoutCrop stores and
        // marks the result.
        livePhotoSignEnabled = !livePhotoSignEnabled;
        refreshLivePhotoSwitch();
        if (livePhotoSignEnabled) {
            playLivePhotoPreview();
        } else {
            PreviewVideoController.getInstance().stop();
            if (livePhotoVideoContainer != null) {
                livePhotoVideoContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 延时 500ms 后尝试自动播放实况预览（只安排一次）。
     */
    private void scheduleLivePhotoHint() {
        // The flag is set before posting, so the delayed play is scheduled at most once per page.
        if (livePhotoHintShown) {
            return;
        }
        livePhotoHintShown = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 500 ms playback starts only if the switch is still on, the page is in live
                // mode, and releasePlayer has not cleared playerCallback.
                if (livePhotoSignEnabled && livePhotoMode && playerCallback != null) {
                    playLivePhotoPreview();
                }
            }
        }, 500);
    }

    /**
     * 播放实况照片预览视频
     */
    private void playLivePhotoPreview() {
        // Nothing plays without live photo info or with a null or empty video path.
        if (imageData == null || imageData.livePhotoInfo == null) {
            return;
        }
        String videoPath = imageData.livePhotoInfo.videoPath;
        if (videoPath == null || videoPath.isEmpty()) {
            return;
        }

        // 播放前先隐藏，等第一帧渲染后由播放回调再显示
        if (livePhotoVideoContainer == null) return;
        livePhotoVideoContainer.setVisibility(View.INVISIBLE);

        PreviewVideoController.getInstance().play(videoPath, livePhotoVideoContainer, 0);
    }

    /**
     * 配置输出
     */
    private void setupOutput() {
        List<MediaInfo> mediaInfos = new ArrayList<>();

        // Output keeps the source image's width and height and is written to the album utility's
        // output path; requireNonNull throws if the fragment has no context.
        OutputInfo outputInfo = new OutputInfo.Builder(
                editWrapper.getOutputInfo())
                .setOutput(AlbumUtils.getOutputPath(Objects.requireNonNull(getContext())))
                .setOutputFormat(2)
                .setWidth(imageData.width)
                .setHeight(imageData.height)
                .build();
        editWrapper.setOutputConfig(outputInfo);
        // The wrapper gets a single image source built from imageData.url, then play starts it.
        mediaInfos.add(new MediaInfo.MediaInfoBuilder()
                .setType(MediaType2.IMAGE)
                .setUrl(imageData.url)
                .build());
        editWrapper.setSourceList(mediaInfos);
        editWrapper.play();
    }

    /**
     * 显示裁剪选择框
     */
    private void showCropOverlay() {
        // In the full editor the overlay is created here, with an empty change listener; crop-only
        // mode has already created one in onInitView.
        if (cropOverlay == null) {
            cropOverlay = new CropOverlayView(getContext());
            cropOverlay.setOnCropRectChangeListener(new CropOverlayView.OnCropRectChangeListener() {
                @Override
                public void onCropRectChanged(float left, float top, float right, float bottom) {
                }
            });
        }
        // The origin size follows the composed image once one exists, matching what
        // loadCropPreview shows.
        if (composedImageData != null) {
            cropOverlay.setOriginArgs(composedImageData.width, composedImageData.height);
        } else {
            cropOverlay.setOriginArgs(imageData.width, imageData.height);
        }
        // 把裁剪选择框添加到裁剪容器中
        if (cropOverlay.getParent() == null) {
            // The overlay is added only once; later entries into crop reuse the attached one.
            cropContainer.addView(cropOverlay);
        }
        // 关联 PhotoView
        if (photoCropView != null && imageData != null) {
            // The PhotoView link always uses the original imageData size, unlike the origin size
            // set above.
            cropOverlay.setPhotoView(photoCropView, imageData.width, imageData.height);
        }
        cropOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏裁剪选择框
     */
    private void hideCropOverlay() {
        if (cropOverlay != null) {
            cropOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * 完成：实况模式直接保存；裁剪中则应用裁剪；否则请求合成。
     */
    private void applyCrop() {
        // Live mode skips compose entirely and returns the source image.
        if (livePhotoMode) {
            saveWithoutCrop();
            return;
        }
        // Outside crop, finishing composes the whole canvas with composeRequested set, so
        // onExportResult takes the release-and-close path.
        if (selectedToolView != cropBtn) {
            composeRequested = true;
            editWrapper.compose(editWrapper.buildComposeInfo(true));
            return;
        }
        // While cropping, a hidden overlay leaves nothing to apply, so the tap is ignored.
        if (cropOverlay == null || cropOverlay.getVisibility() != View.VISIBLE) {
            return;
        }

        // 获取实际裁剪参数
        float[] actual = cropOverlay.getActualCropInfo();
        // getActualCropInfo gives center x, center y, width and height, in that order.
        float cropCenterX = actual[0];
        float cropCenterY = actual[1];
        float cropWidth = actual[2];
        float cropHeight = actual[3];

        // 首次进入裁剪：初始化偏移量，并记录对应的旋转角度
        if (!cropInitialized) {
            // On the first apply the actual rect is used directly, and its top-left corner and the
            // current rotation are stored as the base for later applies. Example: center (500,
            // 400) with size 600x300 stores offset (200, 250).
            cropInitialized = true;
            cropOffsetX = cropCenterX - cropWidth / 2f;
            cropOffsetY = cropCenterY - cropHeight / 2f;
            this.cropBaseRotation = rotation;
        } else {
                // 后续保存：增量更新偏移量
                float[] viewInfo = cropOverlay.getCropInfo();
                // Later applies start from the overlay's view rect: its left and top are shifted
                // by the stored offset, and the other two values passed on are the rect's spans
                // along x and y. computeRotatedCropInfo then maps them for the current rotation.
                float aLeft = cropOffsetX + viewInfo[0];
                float aTop = cropOffsetY + viewInfo[1];
                float aRight = viewInfo[2] - viewInfo[0];
                float aWidth = viewInfo[3] - viewInfo[1];
                float imgW = imageData.width;
                float imgH = imageData.height;
                // 已旋转 90/270 度时交换宽高
                if (cropBaseRotation == 90 || cropBaseRotation == 270) {
                    // When the stored base is sideways the image bounds are swapped, so 1080x1920
                    // becomes 1920x1080 for the mapping.
                    float temp = imgW;
                    imgW = imgH;
                    imgH = temp;
                }
                float[] incremental = cropOverlay.computeRotatedCropInfo(
                        aLeft, aTop, aRight, aWidth, rotation, imgW, imgH);
                cropCenterX = incremental[0];
                cropCenterY = incremental[1];
                cropWidth = incremental[2];
                cropHeight = incremental[3];
                // 更新偏移量，供下一轮累积
                cropOffsetX = cropCenterX - cropWidth / 2f;
                // The new center and size become the next offset, and the base rotation adds up
                // modulo 360; for example, base 270 plus rotation 180 gives 90.
                cropOffsetY = cropCenterY - cropHeight / 2f;
                cropBaseRotation = (cropBaseRotation + rotation) % 360;
        }

        // 更新裁剪区域
        ElsaCropInfo cropInfo = new ElsaCropInfo.ElsaCropInfoBuilder()
                .setCenterX(cropCenterX)
                .setCenterY(cropCenterY)
                .setWidth(cropWidth)
                .setHeight(cropHeight)
                .setRotation(cropBaseRotation)
                .build();
        // Once the crop info is set, history starts over at 0 and undo is hidden, and
        // useOriginSource is cleared so any later crop preview is composed from the cropped
        // canvas.
        ElsaEditOperationInfo operationInfo = new ElsaEditOperationInfo();
        historyIndex = 0;
        backStepView.setVisibility(View.GONE);
        useOriginSource = false;
        editWrapper.setCropInfo(cropInfo, operationInfo);

        // composeRequested stays false here, but onExportResult's onlyCrop check still sends the
        // result down the finishing path.
        if (onlyCrop) {
            // 仅裁剪模式：直接合成裁剪后的图片
            editWrapper.compose(editWrapper.buildComposeInfo(true));
        } else {
            // performClick runs the shared exit sequence, and the crop button's listener then
            // finds historyIndex at 0 and draws undo and redo as disabled.
            historyIndex = 0;
            // 关闭裁剪，返回编辑模式
            cropBtn.performClick();
        }
    }

    @Override
    public String[] getRequiredPermissions() {
        // 仅裁剪模式不需要权限
        if (onlyCrop) {
            // Crop-only mode asks for no permissions; otherwise the base class's
            // defaultPermissions are used.
            return new String[0];
        }
        return defaultPermissions;
    }

    @Override
    public void onBackPressed() {
        // 按返回键与点击取消一致
        handleBack();
    }

    /**
     * 实况模式完成：按需保存到相册，并返回图片数据。
     */
    private void saveWithoutCrop() {
        // 仅当 saveToAlbum=true 时才保存到相册
        if (saveToAlbum && imageData != null && imageData.livePhotoInfo != null && livePhotoSignEnabled) {
            // Album saving needs saveToAlbum. With the switch on and video info present the image
            // is saved as a live photo; with the switch off the still is saved. With the switch on
            // but no video info, nothing is saved.
            saveLivePhotoToAlbum(imageData);
        } else if (saveToAlbum && imageData != null && !livePhotoSignEnabled) {
            AlbumUtils.saveToAlbum(getContext(), imageData.path, false);
        }
        // 设置LivePhoto标志
        if (imageData != null) {
            // Returned data is always marked as a live photo; whether it is enabled follows the
            // switch.
            imageData.isLivePhoto = true;
            imageData.livePhotoEnabled = livePhotoSignEnabled;
        }
        // The source imageData object itself is returned. This path runs no compose and does not
        // release the wrapper, so onDestroy releases it.
        closeCompose(imageData);
    }

    /**
     * 保存LivePhoto到相册
     *
     * @param editedData 编辑后的LivePhoto数据
     */
    private void saveLivePhotoToAlbum(ImageData editedData) {
        // Invalid input is only logged and nothing is saved, while each later failure below falls
        // back to saving the edited still as a plain image.
        if (editedData == null || imageData == null || imageData.livePhotoInfo == null) {
            UgcLogger.log("saveLivePhotoToAlbum: 参数无效");
            return;
        }

        // The still comes from the edited data, but the video always comes from the source's live
        // photo info.
        String imagePath = editedData.path;
        String videoPath = imageData.livePhotoInfo.videoPath;

        if (imagePath == null || videoPath == null) {
            UgcLogger.log("saveLivePhotoToAlbum: 图片或视频路径为空");
            AlbumUtils.saveToAlbum(getContext(), editedData.path, false);
            return;
        }

        // 获取LivePhoto处理器
        LivePhotoProcessor processor = LivePhotoManager.getProcessor(getContext());
        // Without a processor, the edited still is saved as a plain image.
        if (processor == null) {
            UgcLogger.log("saveLivePhotoToAlbum: LivePhoto处理器不可用，降级为普通图片保存");
            AlbumUtils.saveToAlbum(getContext(), editedData.path, false);
            return;
        }

        // 创建LivePhoto格式的临时文件
        File livePhotoFile = UgcFileUtils.createFile("LIVEPHOTO_" + System.currentTimeMillis() + ".jpg", true);

        // The output file name carries the current time in milliseconds. success stays false if
        // the file could not be created or saveLivePhoto throws, and because success is checked
        // first, exists() below never runs on a null file.
        boolean success = false;
        if (livePhotoFile != null && livePhotoFile.exists()) {
            try {
                // 合成LivePhoto：将视频嵌入编辑后的图片
                success = processor.saveLivePhoto(
                        getContext(),
                        imagePath,
                        videoPath,
                        0L,
                        livePhotoFile.getPath()
                );
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
        }

        if (success && livePhotoFile.exists()) {
            // 保存合成后的LivePhoto文件到相册
            AlbumUtils.saveToAlbum(getContext(), livePhotoFile.getPath(), false);
        } else {
            // LivePhoto合成失败，降级为普通图片保存
            UgcLogger.log("saveLivePhotoToAlbum: LivePhoto合成失败，降级为普通图片保存");
            AlbumUtils.saveToAlbum(getContext(), editedData.path, false);
        }
    }

    /**
     * The shared player is restored first. The wrapper is then released only if the finishing
     * compose path has not already done so.
     */
    @Override
    public void onDestroy() {
        releasePlayer();
        if (editWrapper != null && !wrapperReleased) {
            editWrapper.release();
            wrapperReleased = true;
        }
        super.onDestroy();
    }

    /**
     * 恢复播放器回调，避免内存泄漏。
     */
    private void releasePlayer() {
        // Without playerCallback this page never took over the controller, so there is nothing to
        // restore.
        if (playerCallback == null) return;

        PreviewVideoController controller = PreviewVideoController.getInstance();
        // The controller is stopped and given back its earlier listener only while it still holds
        // this page's listener; a listener installed since then is left alone.
        if (controller.getListener() == playerCallback) {
            controller.stop();
            controller.setListener(previousPlayer);
        }
        // Both fields are cleared in either case, which also keeps a pending delayed autoplay from
        // starting.
        playerCallback = null;
        previousPlayer = null;
    }
}
