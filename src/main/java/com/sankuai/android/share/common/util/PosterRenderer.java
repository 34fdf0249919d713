/*
 * Builds a poster off screen from a layout template and turns it into a rounded bitmap.
 * buildPosterConfig prepares the PosterConfig from a share bean. initViews inflates the template
 * and must run first, because the other methods use the views it looks up. setPosterBitmap sizes
 * the main image to the screen width, and bindConfig fills or hides the title, description and QR
 * code sections. createPosterBitmap then captures the root view and rounds its corners; the screen
 * width is cached in screenWidth, where 0 means unknown.
 */
package com.sankuai.android.share.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianping.util.ViewUtils;
import com.google.zxing.BarcodeFormat;
import com.meituan.android.base.util.BarcodeUtils;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.util.ShareUtils;
import com.sankuai.mhotel.R;

/**
 * 海报渲染器，负责在内存中布局海报模板（标题、主图、二维码）
 */
public class PosterRenderer {

    private Context context;

    // 模板视图引用
    private View rootView;
    private TextView titleView;
    private ImageView posterImage;
    private TextView descView;
    private LinearLayout titleLayout;

    private View dashedLine;

    private RelativeLayout qrLayout;
    private ImageView qrCodeView;
    private TextView qrTextView;
    private TextView qrSubTextView;
    private ImageView qrLogoView;
    /**
     * 0 means the width is not resolved or resolving it failed; getScreenWidth then falls back to
     * ViewUtils.
     */
    private int screenWidth = 0;

    public static PosterConfig buildPosterConfig(ShareBaseBean bean) {
        if (bean == null || bean.getPosterConfig() == null) {
            return null;
        }

        PosterConfig posterConfig = bean.getPosterConfig();
        // The description starts as the main title; applyPosterConfig runs afterwards with the
        // bean's poster extra.
        posterConfig.setPosterDesc(posterConfig.getPosterMainTitle());
        ShareUtils.applyPosterConfig(bean.getPosterExtra(), posterConfig);
        // An empty poster image string falls back to the bean's own image URL.
        posterConfig.setPosterImageUrl(TextUtils.isEmpty(posterConfig.getPosterImageString()) ? bean.getImageUrl() : posterConfig.getPosterImageString());
        return posterConfig;
    }

    /**
     * 初始化视图
     */
    public void initViews(@NonNull Context context, PosterConfig posterConfig) {
        this.context = context;
        // 更新屏幕宽度
        updateScreenWidth(context);

        // With a null parent the template is inflated unattached and rendered off screen, so the
        // root's XML layout params are not applied.
        rootView = LayoutInflater.from(context).inflate(R.layout.share_poster_template, null);
        titleView = rootView.findViewById(R.id.share_poster_title);
        posterImage = rootView.findViewById(R.id.share_poster_image);
        descView = rootView.findViewById(R.id.share_poster_desc);
        titleLayout = rootView.findViewById(R.id.share_poster_title_layout);
        dashedLine = rootView.findViewById(R.id.share_poster_dashed_line);
        qrLayout = rootView.findViewById(R.id.share_poster_qr_layout);
        qrCodeView = rootView.findViewById(R.id.share_poster_qr_code);
        qrTextView = rootView.findViewById(R.id.share_poster_qr_text);
        qrSubTextView = rootView.findViewById(R.id.share_poster_qr_sub_text);
        qrLogoView = rootView.findViewById(R.id.share_poster_qr_logo);
    }

    /**
     * 绑定海报
     */
    public void setPosterBitmap(@Nullable Bitmap bitmap, PosterConfig posterConfig) {
        // A custom poster shows only the main image; bindConfig also returns early for it, so
        // these sections stay hidden.
        if (posterConfig.isCustomPoster()) {
            titleLayout.setVisibility(View.GONE);
            dashedLine.setVisibility(View.GONE);
            qrLayout.setVisibility(View.GONE);
        }
        // A null bitmap leaves the image view untouched.
        if (posterImage != null && bitmap != null) {
            // 根据屏幕宽度设置海报图宽高比
            try {
                int actualWidth = getScreenWidth();

                // 根据屏幕宽度调整海报图片的宽高比：
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();

                // 计算原始宽高比
                float originalRatio = (float) bitmapHeight / bitmapWidth;

                // 设置最终高度（保持原始比例）
                int finalHeight = (int) (actualWidth * originalRatio);

                // 更新 posterImage 的布局参数
                ViewGroup.LayoutParams params = posterImage.getLayoutParams();
                // For example, a 1080px screen and a 750x1334 bitmap give a ratio of about 1.7787
                // and a height of (int)(1080 * 1.7787) = 1920px.
                params.width = actualWidth;
                params.height = finalHeight;
                posterImage.setLayoutParams(params);
            } catch (Exception e) {
                // 设置失败时保留原有布局参数
            }

            posterImage.setImageBitmap(bitmap);
        }
    }

    /**
     * 配置模板数据
     */
    public void bindConfig(@NonNull PosterConfig posterConfig, boolean showQrCode, String qrCodeJumpUrlParam) {

        if (posterConfig == null) {
            return;
        }

        if (posterConfig.isCustomPoster()) {
            return;
        }
        String title = posterConfig.getPosterTitle();
        String desc = posterConfig.getPosterDesc();
        boolean hidePosterMainTitle = posterConfig.isHidePosterMainTitle();
        // The title block is hidden when the flag is set or both texts are empty; otherwise each
        // text view shows only if its own text is non-empty.
        if (hidePosterMainTitle || (TextUtils.isEmpty(title) && TextUtils.isEmpty(desc))) {
            if (titleLayout != null) {
                titleLayout.setVisibility(View.GONE);
            }
        } else {
            if (titleLayout != null) {
                titleLayout.setVisibility(View.VISIBLE);
            }
            if (titleView != null) {
                titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
                titleView.setText(title);
            }
            if (descView != null) {
                descView.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
                descView.setText(desc);
            }
        }


        // 配置二维码
        String qrContent = posterConfig.getQrCodeJumpUrl();

        Bitmap qrBitmap = null;
        if (!TextUtils.isEmpty(qrContent)) {
            // A 400x400 QR bitmap is generated only from a non-empty jump URL.
            qrBitmap = BarcodeUtils.createBarcodeBitmap(qrContent, BarcodeFormat.QR_CODE, 400, 400);
        }
        // Without a QR code the section and the divider are hidden and the method returns, leaving
        // the QR text and logo as they were.
        if (!showQrCode || qrBitmap == null) {
            if (qrLayout != null) {
                qrLayout.setVisibility(View.GONE);
            }
            if (dashedLine != null) {
                dashedLine.setVisibility(View.GONE);
            }
            return;
        }

        if (dashedLine != null) {
            // The dashed line follows the title block, so it shows only when both the title block
            // and the QR section are visible.
            dashedLine.setVisibility(titleLayout.getVisibility());
        }

        if (qrCodeView != null) {
            qrCodeView.setImageBitmap(qrBitmap);
        }

        String qrDesc = posterConfig.getQrCodeDesc();
        // An empty description keeps the template's own text.
        if (qrTextView != null && !TextUtils.isEmpty(qrDesc)) {
            qrTextView.setText(qrDesc);
        }

        String qrSubDesc = posterConfig.getQrCodeSubDesc();
        if (qrSubTextView != null) {
            qrSubTextView.setVisibility(TextUtils.isEmpty(qrSubDesc) ? View.GONE : View.VISIBLE);
            qrSubTextView.setText(qrSubDesc);
        }

        Bitmap logoBitmap = posterConfig.getLogoBitmap();
        if (logoBitmap != null) {
            if (qrLogoView != null) {
                qrLogoView.setImageBitmap(logoBitmap);
            }
        } else {
            // With no logo supplied, the logo view keeps its space but is hidden, except in one
            // host package, where the template's logo image stays.
            if (!TextUtils.equals(context.getPackageName(), "com.sankuai.meituan")) {
                if (qrLogoView != null) {
                    qrLogoView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 将模板视图转为 Bitmap
     */
    public Bitmap createPosterBitmap() {
        if (rootView == null || context == null) {
            return null;
        }
        // Returns null until initViews has run.
        Bitmap rawBitmap = ShareImageUtils.captureViewToBitmap(rootView);
        int radiusPx = ShareImageUtils.dpToPx(context, 18.0f);
        // Uses the same 18dp radius as the adapter's card corners.
        return com.sankuai.common.utils.BitmapUtils.roundCorners(rawBitmap, radiusPx, 0);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * 更新屏幕宽度
     */
    public void updateScreenWidth(Context context) {
        if (context == null) {
            return;
        }
        try {
            // An Activity reads its resources' display metrics; other contexts use WindowManager's
            // default display, and any exception resets the width to 0.
            if (context instanceof Activity) {
                // 直接从 Activity 的资源获取屏幕宽度
                screenWidth = ((Activity) context).getResources().getDisplayMetrics().widthPixels;
            } else {
                // 降级方案：使用 WindowManager
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(metrics);
                screenWidth = metrics.widthPixels;
            }
        } catch (Exception e) {
            screenWidth = 0;
        }
    }

    /**
     * 获取屏幕宽度（像素）
     */
    public int getScreenWidth() {
        // Falls back to ViewUtils when no width was stored.
        return screenWidth > 0 ? screenWidth : ViewUtils.getScreenWidthPixels(context);
    }
}
