/*
 * Shows a share dialog whose preview is either one poster drawn locally from a PosterConfig or a
 * snapping horizontal carousel of up to five poster images. onCreateView reads the fragment
 * arguments, and onViewCreated then picks a path: the carousel when the config lists image URLs
 * and PosterUtils does not report multi-poster as degraded, otherwise showPoster with
 * PosterRenderer. On the carousel path, loadPosters filters the URLs and then either decodes
 * cached base64 images for "_share_key" entries or fetches them with Picasso. finishLoading then
 * drops failures and either opens a failure dialog or builds the carousel, whose indicator dots
 * stretch and change color with scroll progress. posterBitmaps is the state shared by the loaders,
 * the PosterAdapter and getCurrentBitmap.
 */
package com.sankuai.android.share.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dianping.util.ViewUtils;
import com.meituan.android.common.statistics.Statistics;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.SelectShareData;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareExtData;
import com.sankuai.android.share.common.util.PosterAdapter;
import com.sankuai.android.share.common.util.PosterRenderer;
import com.sankuai.android.share.common.util.PosterUtils;
import com.sankuai.android.share.common.util.ShareImageUtils;
import com.sankuai.android.share.interfaces.ShareDataListener;
import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.util.ShareBgHelper;
import com.sankuai.android.share.util.ShareReporter;
import com.sankuai.android.share.util.AsyncUtils;
import com.sankuai.android.share.util.RoundCornerTransformation;
import com.sankuai.mhotel.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The argument keys read in onCreateView must be set before the dialog is shown, and
 * "posterConfig" must be present because onViewCreated dereferences it.
 */
public class PosterDialog extends ShareDialog{

    /**
     * Only showPoster reads this, so setQrCodeBitmap has to run before showPoster for the code to
     * reach the renderer.
     */
    private Bitmap qrCodeBitmap; //二维码的图片

    /**
     * Builds the single-poster layout; showPoster renders its bitmap and captures its root view
     * into shareBitmap.
     */
    public PosterRenderer posterRenderer = new PosterRenderer();

    private PosterConfig posterConfig; //配置

    /**
     * Sent to a ShareDataListener as status "1" or "0" in reportShowStats; it changes only through
     * setStatus.
     */
    private boolean succeeded = false;

    private String transformShareId;

    private View shareLayout;

    private Bitmap shareBitmap;//整个海报生成出来的Bitmap

    private View shareBgView;

    /**
     * The rendered image shown in the single-poster preview, separate from shareBitmap, which
     * captures the renderer's whole root view.
     */
    private Bitmap posterBitmap;

    /**
     * Holds the carousel bitmaps in URL order. During a network load it has one null slot per URL
     * until finishLoading removes failures. The same list is passed to PosterAdapter and indexed
     * by getCurrentBitmap.
     */
    public List<Bitmap> posterBitmaps = new ArrayList<>();
    // Picasso holds targets weakly, so the poster load targets are kept here.
    private List<Target> posterTargets = new ArrayList<>();
    private ShareBaseBean baseBean;

    /**
     * Read from the "addQRCode" argument and forwarded to showPoster on the single-poster path.
     */
    private boolean addQrCode;
    /**
     * loadPosters replaces this with the filtered list, so the partial-failure check in
     * finishLoading counts only valid URLs.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Set once loadPosters finds at least one valid URL. It drives the is_new_poster statistic and
     * getCurrentPosition.
     */
    private boolean hasPosters = false;
    /**
     * Created only when there is more than one poster; the scroll listener is registered only in
     * that case, so it can rely on this being non-null.
     */
    private PagerSnapHelper snapHelper;
    /**
     * Applied in getValidImageUrls; any valid URLs after the fifth are ignored.
     */
    private static final int MAX_POSTER_COUNT = 5;

    // Indicator相关
    private int indicatorMargin;
    /**
     * buildIndicators sets these values. The 4dp height is also the width of an unselected dot, a
     * selected dot is 15dp wide, and the 2dp margin sits on each side.
     */
    private int indicatorHeight;
    private int indicatorSelectedWidth;
    private int indicatorNormalColor;
    private int indicatorSelectedColor;
    /**
     * Null until showPosterView runs; its selected index backs getCurrentPosition and
     * getCurrentBitmap.
     */
    private PosterAdapter posterAdapter; // 海报轮播Adapter

    @Override
    public int getDialogType() {
        return 101;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read before super.onCreateView so the fields are ready by the time
        // onViewCreated runs; without a bundle they all stay at their defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            addQrCode = bundle.getBoolean("addQRCode", false);
            posterConfig = bundle.getParcelable("posterConfig");
            transformShareId = bundle.getString("transformShareId");
            baseBean = bundle.getParcelable("baseBean");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is provided by ShareDialog once its view exists.
        shareLayout = rootView.findViewById(R.id.share_layout);
        shareBgView = rootView.findViewById(R.id.share_bg);

        // Dereferences posterConfig, so a missing "posterConfig" argument fails here.
        imageUrls = posterConfig.getPosterImgList();

        boolean hasValidImageUrls = imageUrls != null && !imageUrls.isEmpty();

        // 如果有图片URL，优先加载多海报；如果无图片URL，走旧逻辑
        if (hasValidImageUrls && !PosterUtils.isMultiPosterDegraded()) {
            if (shareLayout != null) {
                shareLayout.setVisibility(View.GONE);
            }
            // The load is asynchronous, so statistics for this path are reported later in
            // finishLoading.
            loadPosters();
        } else {
            reportShowStats();
            if (shareLayout != null) {
                shareLayout.setVisibility(View.VISIBLE);
            }
            showPoster(posterConfig, addQrCode);
        }

        // Runs on both paths right after the view is created; on the carousel path, finishLoading
        // separately hides the ProgressDialogFragment.
        hideProgress();
    }

    /**
     * 上报海报展示数据
     */
    private void reportShowStats() {
        // When Statistics is not initialized, nothing is reported and the ShareDataListener
        // callback is skipped as well.
        if (Statistics.isInitialized()) {
            HashMap<String, Object> val = new HashMap<>();
            val.put("result_type", "-999");
            val.put("bu_name", AsyncUtils.getBuName(baseBean));
            val.put("bg_name", ShareBgHelper.getBgName(baseBean));
            val.put("image_type", "0");
            val.put("trace", AsyncUtils.getTrace(baseBean) != null ? AsyncUtils.getTrace(baseBean) : "-999");
            // On the single-poster path hasPosters is false and poster_num is whatever the list
            // holds at that moment.
            val.put("is_new_poster", hasPosters ? "1" : "0");
            val.put("poster_num", posterBitmaps != null ? posterBitmaps.size() : -1);
            val.put("cid", TextUtils.isEmpty(AsyncUtils.getCid(baseBean)) ? "-999" : AsyncUtils.getCid(baseBean));
            ShareReporter.view("b_group_fgkv9fk9_mv", val)
                    .cid("c_sxr976a").send();

            // The listener receives the shareId held by AsyncUtils and the succeeded flag as it
            // stands at the time of this call.
            if (shareListener instanceof ShareDataListener) {
                ShareExtData shareExtData = new ShareExtData();
                shareExtData.shareId = AsyncUtils.shareId;
                shareExtData.status = succeeded ? "1" : "0";
                ((ShareDataListener) shareListener).onShareData(shareExtData);
            }
        }
    }


    /**
     * 加载多海报入口，校验图片URL合法性
     */
    private void loadPosters() {
        // Returns without side effects if the view no longer exists, for example when
        // reloadPosters is called after the view is gone.
        if (rootView == null) {
            return;
        }
        // With no usable URL, the empty bitmap list makes finishLoading show the load failure
        // dialog.
        imageUrls = getValidImageUrls();
        if (imageUrls.isEmpty()) {
            posterBitmaps.clear();
            finishLoading(false);
            return;
        }
        hasPosters = true; // 标记有海报
        String firstUrl = imageUrls.get(0);
        // Only the first URL decides the mode, and the whole list is then loaded the same way.
        boolean isShareKey = !TextUtils.isEmpty(firstUrl) && firstUrl.endsWith("_share_key");

        if (isShareKey) {
            loadCachedBitmaps();
        } else {
            loadBitmapsFromNetwork();
        }
    }


    /**
     * 从缓存加载海报Bitmap（_share_key模式）：同步、无需网络请求
     */
    private void loadCachedBitmaps() {
        // Each URL is a key into the static shareParams map of base64 strings. Missing entries and
        // failed decodes are skipped, so the list can end up shorter than imageUrls, which
        // triggers the partial-failure toast. This runs synchronously, and nulls are never added,
        // so finishLoading gets false.
        posterBitmaps.clear();
        for (String url : imageUrls) {
            String base64Str = ShareImageUtils.shareParams.get(url);
            if (TextUtils.isEmpty(base64Str)) {
                continue;
            }
            Bitmap bitmap = ShareImageUtils.decodeBase64Bitmap(base64Str);
            if (bitmap != null) {
                posterBitmaps.add(bitmap);
            }
        }
        finishLoading(false);
    }

    /**
     * 校验图片URL合法性
     * @return 有效URL列表
     */
    private List<String> getValidImageUrls() {
        List<String> validUrls = new ArrayList<>();

        if (imageUrls == null || imageUrls.isEmpty()) {
            return validUrls;
        }

        // Iterating as Object tolerates non-String elements at runtime. For example, [" a.png ",
        // "", null, "b.png"] becomes ["a.png", "b.png"].
        for (Object url : imageUrls) {
            if (url instanceof String) {
                String urlStr = ((String) url).trim();
                if (!TextUtils.isEmpty(urlStr)) {
                    validUrls.add(urlStr);
                }
            }
        }
        // 确保只取前MAX_POSTER_COUNT张
        if (validUrls.size() > MAX_POSTER_COUNT) {
            // subList gives a view of the first five entries of the new list.
            validUrls = validUrls.subList(0, MAX_POSTER_COUNT);
        }
        return validUrls;
    }

    /**
     * 批量加载网络Bitmap，使用AtomicInteger计数判断全部完成
     */
    private void loadBitmapsFromNetwork() {
        // Pre-filling one null per URL lets each callback write to its own index, so the order
        // follows the URLs whatever order the loads finish in.
        final int totalCount = imageUrls.size();
        final AtomicInteger loadedCount = new AtomicInteger(0);
        posterBitmaps.clear();
        for (int i = 0; i < totalCount; i++) {
            posterBitmaps.add(null);
        }

        for (int i = 0; i < totalCount; i++) {
            final int index = i;
            Target callback = new Target() {
                @Override
                public void onPrepareLoad(Drawable drawable) {
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                    posterBitmaps.set(index, bitmap);
                    // Successes and failures advance the same counter, so finishLoading runs once,
                    // when the last request settles. For example, with three URLs where the second
                    // fails, the list [b0, null, b2] is reduced to two posters and the
                    // partial-failure toast appears.
                    if (loadedCount.incrementAndGet() == totalCount) {
                        finishLoading(true);
                    }
                }

                @Override
                public void onBitmapFailed(Drawable drawable) {
                    posterBitmaps.set(index, null);
                    if (loadedCount.incrementAndGet() == totalCount) {
                        finishLoading(true);
                    }
                }
            };

            posterTargets.add(callback);
            // Each image is rounded with a 12dp corner radius by the transformation before it
            // reaches the target.
            Picasso.with(getContext())
                    .load(imageUrls.get(i))
                    .transform(new RoundCornerTransformation(getContext(), ShareImageUtils.dpToPx(getContext(), 12.0F), 0))
                    .into(callback);
        }
    }

    /**
     * 海报加载完成统一处理入口
     * @param needRemoveNull 是否需要过滤null（网络加载时可能为null）
     */
    private void finishLoading(boolean needRemoveNull) {
        // Only the network path leaves null slots for failed loads; the cached path never adds
        // nulls and passes false.
        if (needRemoveNull) {
            List<Bitmap> validBitmaps = new ArrayList<>();
            for (Bitmap bitmap : posterBitmaps) {
                if (bitmap != null) {
                    validBitmaps.add(bitmap);
                }
            }
            posterBitmaps.clear();
            posterBitmaps.addAll(validBitmaps);
        }

        // When nothing loaded, the progress dialog is hidden and the failure dialog opens; no show
        // statistics are reported in this case.
        if (posterBitmaps.isEmpty()) {
            if (getActivity() != null) {
                ProgressDialogFragment.hide(getActivity().getSupportFragmentManager());
            }
            showLoadFailDialog();
        } else {
            reportShowStats();
            // 隐藏Loading弹窗
            if (getActivity() != null) {
                ProgressDialogFragment.hide(getActivity().getSupportFragmentManager());
            }
            // 部分加载提示
            if (imageUrls.size() > posterBitmaps.size()) {
                ToastDialogFragment.show(getChildFragmentManager(), "部分海报加载失败");
            }
            // The static base64 cache is cleared after a successful show, so a later cached-mode
            // reload finds no entries.
            ShareImageUtils.shareParams.clear();
            showPosterView();
        }
    }

    /**
     * 显示海报轮播View：初始化RecyclerView + 指示器
     */
    private void showPosterView() {
        // Inflated without a parent; it is attached to share_poster_image further down.
        View posterView = LayoutInflater.from(getContext()).inflate(R.layout.share_poster_rv_layout, null);
        RecyclerView rv = posterView.findViewById(R.id.share_poster_recyclerview);
        LinearLayout indicatorContainer = posterView.findViewById(R.id.poster_indicator_container);
        if (rv == null || indicatorContainer == null) {
            return;
        }

        // 计算卡片尺寸
        int screenWidth = ViewUtils.getScreenWidthPixels(getContext());
        // Cards are the screen width minus 100dp. On a 1080px screen at density 2, the width is
        // 1080-200=880 and the scale is 1-128/880≈0.85. At density 3 it is 1-192/780≈0.75, which
        // the clamp raises to 0.8.
        int itemWidth = screenWidth - ShareImageUtils.dpToPx(getContext(), 100);
        float scale = 1.0F - ShareImageUtils.dpToPx(getContext(), 32 + 32) * 1.0F / itemWidth;
        if (scale < 0.8F) {
            scale = 0.8F;
        }

        // 配置RecyclerView
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(llm);
        // The adapter receives the shared posterBitmaps list, the screen width, the scale and the
        // RecyclerView itself.
        posterAdapter = new PosterAdapter(getContext(), posterBitmaps, screenWidth, scale, rv);
        final PosterAdapter adapter = posterAdapter;
        // Tapping an item scrolls to it and records it as the current index; a reset puts the
        // indicator highlight back on the first dot.
        adapter.setListener(new PosterAdapter.OnPosterSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                rv.smoothScrollToPosition(position);
                posterAdapter.setCurrentIndex(position);
            }

            @Override
            public void onItemReset(int position) {
                selectIndicator(indicatorContainer, 0);
            }
        });
        rv.setAdapter(adapter);

        // Clipping is turned off so scaled neighbouring cards can draw outside the padding around
        // the centred card.
        rv.setClipToPadding(false);
        rv.setClipChildren(false);
        rv.setItemAnimator(null);

        // 只有一张海报时隐藏指示器
        if (posterBitmaps.size() == 1) {
            indicatorContainer.setVisibility(View.INVISIBLE);
        } else {
            // 添加吸附实现居中
            snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(rv);
            indicatorContainer.setVisibility(View.VISIBLE);
            buildIndicators(indicatorContainer);
            // 添加滚动监听
            bindIndicatorScroll(rv, llm, adapter, indicatorContainer);
        }

        // 将posterView添加到shareView
        RelativeLayout shareView = rootView.findViewById(R.id.share_poster_image);
        // Added to the same container that showPoster uses for the single-poster image.
        shareView.addView(posterView);
        posterView.setVisibility(View.VISIBLE);

        // 显示分享页面
        if (shareLayout != null) {
            shareLayout.setVisibility(View.VISIBLE);
        }
        try {
            if (shareBgView != null) {
                // Dims the background with semi-transparent black; parseColor throws
                // IllegalArgumentException on a malformed string, which the catch absorbs.
                shareBgView.setBackgroundColor(Color.parseColor("#99000000"));
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 绑定RecyclerView滚动监听：同步指示器进度 + 缩放动画 + 页面切换
     * @param rv 轮播RecyclerView
     * @param llm LinearLayoutManager（横向）
     * @param adapter 海报Adapter
     * @param indicatorContainer 指示器容器
     */
    private void bindIndicatorScroll(final RecyclerView rv, final LinearLayoutManager llm,
                                     final PosterAdapter adapter, final LinearLayout indicatorContainer) {
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 获取居中项位置
                View centerView = snapHelper.findSnapView(llm);
                if (centerView == null) {
                    return;
                }
                int centerPos = llm.getPosition(centerView);
                if (centerPos == RecyclerView.NO_POSITION) {
                    return;
                }

                // 计算滚动进度（0-1之间）
                int recyclerWidth = recyclerView.getWidth();
                int childCenterX = centerView.getLeft() + centerView.getWidth() / 2;
                // A positive value means the centre card has moved left of centre. For example,
                // with a width of 1000, left 200 and card width 400, the child centre is 400,
                // scrollX is 100 and progress is 0.25.
                int scrollX = recyclerWidth / 2 - childCenterX;

                float progress = Math.min(1.0f, Math.abs(scrollX * 1.0f / centerView.getWidth()));
                int nextPos = -1;

                // 判断向左还是向右滚动
                if (scrollX > 0 && centerPos < posterBitmaps.size() - 1) {
                    nextPos = centerPos + 1;
                } else if (scrollX < 0 && centerPos > 0) {
                    nextPos = centerPos - 1;
                }

                // 更新指示器
                if (nextPos != -1) {
                    updateIndicatorScale(indicatorContainer, centerPos, nextPos, progress);
                }

                // 更新缩放
                adapter.scaleVisibleItems(llm, recyclerView);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On idle, the selection is committed only if it changed. This snaps the dots to
                // their exact state after any partial animation and keeps the adapter index in
                // step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View centerView = snapHelper.findSnapView(llm);
                    if (centerView != null) {
                        int pos = llm.getPosition(centerView);
                        if (pos != RecyclerView.NO_POSITION && adapter != null && pos != adapter.getCurrentIndex()) {
                            selectIndicator(indicatorContainer, pos);
                            adapter.setCurrentIndex(pos);
                        }
                    }
                }
            }
        });
    }

    /**
     * 构建指示器View：根据海报数量动态创建
     * @param container 指示器容器
     */
    private void buildIndicators(LinearLayout container) {
        // Without a context no dots are built and the size fields stay zero.
        if (getContext() == null) {
            return;
        }
        container.removeAllViews();
        indicatorMargin = ShareImageUtils.dpToPx(getContext(), 2);
        indicatorHeight = ShareImageUtils.dpToPx(getContext(), 4);
        indicatorSelectedWidth = ShareImageUtils.dpToPx(getContext(), 15);
        indicatorNormalColor = getResources().getColor(R.color.indicator_normal_color);
        indicatorSelectedColor = getResources().getColor(R.color.indicator_selected_color);

        for (int i = 0; i < posterBitmaps.size(); i++) {
            View dot = new View(getContext());
            // The first dot is built in the selected width and color; all others start unselected.
            int width = (i == 0) ? indicatorSelectedWidth : indicatorHeight;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, indicatorHeight);
            params.setMargins(indicatorMargin, 0, indicatorMargin, 0);
            dot.setLayoutParams(params);

            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.RECTANGLE);
            bg.setColor(i == 0 ? indicatorSelectedColor : indicatorNormalColor);
            // Uses the 2dp margin as the radius, which equals half of the 4dp height used in
            // setIndicatorProgress, so both methods draw the same shape.
            bg.setCornerRadius(indicatorMargin);
            dot.setBackground(bg);

            container.addView(dot);
        }
    }

    /**
     * 根据RecyclerView滚动进度更新指示器宽度和颜色
     * @param container 指示器容器
     * @param fromIndex 起始索引
     * @param toIndex 目标索引
     * @param progress 滚动进度
     */
    private void updateIndicatorScale(LinearLayout container, int fromIndex, int toIndex, float progress) {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View dot = container.getChildAt(i);
            if (dot == null) {
                continue;
            }
            // The current dot shrinks as the target grows, and every other dot is reset. At
            // progress 0.3, the current dot gets 0.7 and the target gets 0.3.
            if (i == fromIndex) {
                setIndicatorProgress(dot, 1.0f - progress);
            } else if (i == toIndex) {
                setIndicatorProgress(dot, progress);
            } else {
                setIndicatorProgress(dot, 0.0f);
            }
        }
    }

    /**
     * 设置单个指示器的宽度和颜色进度
     * @param dot 指示器View
     * @param progress 进度（0=未激活宽度4dp，1=激活宽度15dp）
     */
    private void setIndicatorProgress(View dot, float progress) {
        // Interpolates linearly from 4dp to 15dp. At progress 0.5 this is 4+11×0.5 = 9.5dp in
        // pixels, and the int cast truncates the fraction.
        int width = (int) (indicatorHeight + (indicatorSelectedWidth - indicatorHeight) * progress);
        ViewGroup.LayoutParams lp = dot.getLayoutParams();
        lp.width = width;
        lp.height = indicatorHeight;
        dot.setLayoutParams(lp);

        int color = blendColor(indicatorNormalColor, indicatorSelectedColor, progress);
        // A new drawable is built on every call rather than changing the existing background.
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(color);
        bg.setCornerRadius(indicatorHeight / 2.0F);
        dot.setBackground(bg);
    }


    /**
     * 选中指定索引的指示器
     * @param container 指示器容器
     * @param index 选中索引
     */
    private void selectIndicator(LinearLayout container, int index) {
        if (container == null) {
            return;
        }
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View dot = container.getChildAt(i);
            // Puts the chosen dot fully in the selected state and every other dot fully in the
            // unselected state.
            setIndicatorProgress(dot, (i == index) ? 1.0f : 0.0f);
        }
    }

    /**
     * 混合两个颜色值
     * @param color1 起始颜色
     * @param color2 目标颜色
     * @param progress 混合进度（0-1）
     * @return 混合后的颜色
     */
    private int blendColor(int color1, int color2, float progress) {
        // Each ARGB channel is interpolated on its own. Blending a red channel of 0 toward 255 at
        // progress 0.5 gives (int) 127.5 = 127.
        float inverse = 1.0f - progress;
        int a = (int) (Color.alpha(color1) * inverse + Color.alpha(color2) * progress);
        int r = (int) (Color.red(color1) * inverse + Color.red(color2) * progress);
        int g = (int) (Color.green(color1) * inverse + Color.green(color2) * progress);
        int b = (int) (Color.blue(color1) * inverse + Color.blue(color2) * progress);
        return Color.argb(a, r, g, b);
    }

    private void showLoadFailDialog() {
        final Activity activity = getActivity();
        // With no activity, nothing is shown and the failure callback never fires.
        if (activity == null || activity.getFragmentManager() == null) {
            return;
        }

        PermissionDialogFragment permissionDialogFragment = new PermissionDialogFragment();
        permissionDialogFragment.boldText = true;
        permissionDialogFragment.setTexts("加载失败，请刷新重试", "退出", "刷新重试");
        // Retry handling is handed to a PosterSettingsListener built with this dialog; onGranted
        // does nothing.
        permissionDialogFragment.setSettingsListener(new PosterSettingsListener(this));
        permissionDialogFragment.setPermissionCallback(new PermissionDialogFragment.PermissionCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
                // If the activity is already finishing, the failure callback is skipped.
                if (activity.isFinishing()) {
                    return;
                }
                // 回调通知业务方分享失败
                if (shareListener instanceof ShareDataListener) {
                    SelectShareData selectShareData = new SelectShareData();
                    selectShareData.status = ShareListener.ShareStatus.FAILED;
                    ((ShareDataListener) shareListener).onShareData(selectShareData);
                }
                // Choosing exit finishes the whole host activity, not just this dialog.
                activity.finish();
            }
        });

        // Uses the framework FragmentManager, whereas ProgressDialogFragment is hidden through the
        // support FragmentManager.
        permissionDialogFragment.show(activity.getFragmentManager(), "posterLoadFail");
    }

    /**
     * 设置二维码图片
     *
     * @param qrCodeBitmap 二维码图片
     */
    public void setQrCodeBitmap(@Nullable Bitmap qrCodeBitmap) {
        // Must be set before showPoster runs, because showPoster passes it to the renderer.
        this.qrCodeBitmap = qrCodeBitmap;
    }

    /**
     * 获取分享图片
     */
    public Bitmap getShareBitmap() {
        // Null until showPoster runs and never set on the carousel path; getCurrentBitmap gives
        // the selected carousel image instead.
        return shareBitmap;
    }

    public ShareBaseBean getBaseBean() {
        return baseBean;
    }

    /**
     * 是否有动态海报
     *
     * @return true: 有动态海报
     */
    public boolean hasPosters() {
        return hasPosters;
    }

    /**
     * 获取当前选中的海报位置
     *
     * @return 当前海报索引，无海报时返回-999
     */
    public int getCurrentPosition() {
        // Returns -999 when there are no posters or while the adapter is not built yet, for
        // example during a network load.
        if (hasPosters && posterAdapter != null) {
            return posterAdapter.getSelectedIndex();
        }
        return -999;
    }

    /**
     * 获取当前选中的海报图片
     *
     * @return 当前海报图片，无海报时返回null
     */
    public Bitmap getCurrentBitmap() {
        if (posterBitmaps == null || posterBitmaps.isEmpty()) {
            return null;
        }
        // A negative selected index from the adapter yields null.
        if (posterAdapter == null || posterAdapter.getSelectedIndex() < 0) {
            return null;
        }
        return posterBitmaps.get(posterAdapter.getSelectedIndex());
    }

    /**
     * 显示分享图片
     *
     * @param posterConfig 所需数据
     */
    @SuppressLint("NewApi")
    public void showPoster(@NonNull PosterConfig posterConfig, boolean addQrCode) {
        //组装海报
        posterRenderer.initViews(getContext(), posterConfig);
        posterRenderer.setPosterBitmap(qrCodeBitmap, posterConfig);
        posterRenderer.bindConfig(posterConfig, addQrCode, transformShareId);

        posterBitmap = posterRenderer.createPosterBitmap();
        // The capture happens before the rootView check, so shareBitmap is set even when the
        // preview cannot be attached.
        shareBitmap = ShareImageUtils.captureViewToBitmap(posterRenderer.getRootView());

        if (posterBitmap == null || rootView == null) {
            return;
        }
        // The preview width is the renderer's screen width minus 64dp, and the height keeps the
        // aspect ratio. A 750×1334 bitmap at width 888 becomes 1334×888/750 = 1579 after integer
        // division. Multiplying before dividing avoids losing precision.
        int moulding = posterRenderer.getScreenWidth() - ShareImageUtils.dpToPx(getContext(), 32 + 32);
        int looking = posterBitmap.getHeight() * moulding / posterBitmap.getWidth();//调整图片的高度

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(moulding, looking);
        params.bottomMargin = ShareImageUtils.dpToPx(getContext(), 40);
        params.topMargin = ShareImageUtils.dpToPx(getContext(), 40);
        params.leftMargin = ShareImageUtils.dpToPx(getContext(), 32);
        params.rightMargin = ShareImageUtils.dpToPx(getContext(), 32);
        ImageView posterImageView = new ImageView(getContext());
        posterImageView.setImageBitmap(posterBitmap);
        posterImageView.setClickable(true);
        posterImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout shareView = rootView.findViewById(R.id.share_poster_image);

        // Bottom alignment takes effect against a container whose height is set to MATCH_PARENT on
        // the next lines.
        params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) shareView.getLayoutParams();
        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        shareView.setLayoutParams(lp);
        shareView.addView(posterImageView, params);
    }

    /**
     * 保存数据平台 分享的状态，是否成功
     */
    public void setStatus(boolean isSuccess) {
        // Read by reportShowStats when it builds the ShareDataListener payload.
        this.succeeded = isSuccess;
    }

    /**
     * 隐藏加载图标
     */
    private void hideProgress() {
        // Hides only the loading view inherited from ShareDialog, and only when both views exist.
        if (loadingView != null && loadingContainer != null) {
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void closeDialog() {
        closing = true;
        super.closeDialog();
        // The close click is reported only when needReportClose is set and Statistics is
        // initialized. Its payload matches the show event without the poster fields.
        if (needReportClose && Statistics.isInitialized()) {
            HashMap<String, Object> val = new HashMap<>();
            val.put("result_type", "-999");
            val.put("bu_name", AsyncUtils.getBuName(baseBean));
            val.put("bg_name", ShareBgHelper.getBgName(baseBean));
            val.put("image_type", "0");
            val.put("trace", AsyncUtils.getTrace(baseBean) != null ? AsyncUtils.getTrace(baseBean) : "-999");

            ShareReporter.click("b_group_w0hlxc3w_mc", val)
                    .cid("c_sxr976a").send();
        }

    }

    /**
     * 供外部触发海报重新加载
     */
    public final void reloadPosters() {
        // Re-runs the whole load. imageUrls already holds the filtered list, so validation keeps
        // the same entries.
        loadPosters();
    }


}
