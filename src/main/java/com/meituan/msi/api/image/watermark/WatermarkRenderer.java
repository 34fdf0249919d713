/*
 * Produces a watermarked copy of a local image. addWatermark validates spanCount, decodes the
 * file, asks renderWatermarkBitmap for a new bitmap, saves it as a JPEG temp file and returns that
 * file's container path through the ApiContext. Rendering scales the photo to screen width and
 * inflates a layout holding the photo, a global text watermark and a container of item rows. It
 * fills those rows, then measures, lays out and draws the whole view into an RGB_565 bitmap. When
 * spanCount is 2, two adjacent items share a row only if each fits in half the width.
 */
package com.meituan.msi.api.image.watermark;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.msi.api.image.WaterMaskParam;
import com.meituan.msi.api.image.WaterMaskResponse;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.util.DensityUtils;
import com.meituan.msi.util.ImageUtils;
import com.meituan.msi.util.ColorUtils;
import com.meituan.msi.provider.FileProvider2;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.file.FileUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class WatermarkRenderer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * After the patch check, each path ends in exactly one onSuccess or onError call, each error
     * carrying its own code.
     */
    public void addWatermark(ApiContext cxt, final WaterMaskParam params) {
        Object[] os = {cxt, params};
        ChangeQuickRedirect changeQuickRedirect = WatermarkRenderer.changeQuickRedirect;
        // When PatchProxy reports support for this method, the call goes to accessDispatch and the
        // body below is skipped.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "30ea5ca2a288230c2d16cbc4e612a4c5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "30ea5ca2a288230c2d16cbc4e612a4c5");
            return;
        }
        // Only 1 and 2 pass; for example, 0 or 3 fail with 29999 before any file is read.
        if (params.spanCount < 1 || params.spanCount > 2) {
            cxt.onError("spanCount只能是1或者2", ApiError.make(29999));
            return;
        }

        //1.解析本地图片文件
        FileProvider2 fileProvider = cxt.getFileProvider();
        // Converts the caller's path to a real file path. TextUtils.isEmpty treats both null and
        // "" as a failed conversion (20001).
        String imageFile = fileProvider.getRealPath(params.src);
        if (TextUtils.isEmpty(imageFile)) {
            cxt.onError(String.format("路径转换错误: %s", params.src), ApiError.make(20001));
            return;
        }

        Bitmap originBitmap = null;
        // Any Throwable from decoding, such as running out of memory on a large photo, is only
        // logged. That case and a plain null return for an unreadable file both end in 20002.
        try {
            originBitmap = BitmapFactory.decodeFile(imageFile);
        } catch (Throwable throwable) {
            MsiLog.info(throwable.getMessage());
        }
        if (originBitmap == null) {
            cxt.onError(String.format("加载图片失败，路径: %s图片不存在", params.src), ApiError.make(20002));
            return;
        }

        //2.通过给定的水印配置文件渲染生成水印图片
        Activity activity = cxt.getActivity();
        Bitmap bitmap = null;
        // Rendering needs a Context for inflation and screen width. With no Activity the bitmap
        // stays null and the call fails with 20003.
        if (activity != null) {
            bitmap = renderWatermarkBitmap(activity, originBitmap, params);
        }

        //3.将水印图片写入本地，给出返回结果
        if (bitmap == null) {
            cxt.onError("生成图片水印失败", ApiError.make(20003));
            return;
        } else {
            String name = UUID.randomUUID().toString() + ".jpg";
            String absoluteFileName = fileProvider.getTempFileName(name, 0);
            File tmpFile = new File(fileProvider.getTmpDir(), absoluteFileName);
            String tmpPath = tmpFile.getAbsolutePath();
            // Saved at JPEG quality 100, so the watermarked file keeps as much detail as JPEG
            // allows.
            FileUtils2.saveBitmap(bitmap, tmpFile, Bitmap.CompressFormat.JPEG, 100);
            // The rendered bitmap is not used after saving, so it is recycled here.
            bitmap.recycle();

            // Logs the byte sizes of the source and result files so they can be compared.
            MsiLog.info("加水印原图文件大小:" + FileUtils2.getFileSize(imageFile) + ", 加水印后文件大小:" + FileUtils2.getFileSize(tmpPath));

            // An empty container path is treated as a failed write and reported as 20004.
            String res = fileProvider.getContainerTmpFile(absoluteFileName);
            if (!TextUtils.isEmpty(res)) {
                WaterMaskResponse response = new WaterMaskResponse();
                response.tempFilePath = res;
                cxt.onSuccess(response);
                return;
            }
            cxt.onError("生成水印图片后，写入本地失败", ApiError.make(20004));
        }
    }

    /**
     * 将原始bitmap缩放后与水印内容一起绘制成新的bitmap并返回，失败时返回null
     */

    private Bitmap renderWatermarkBitmap(Context context, Bitmap originBitmap, WaterMaskParam params) {
        Object[] os = {context, originBitmap, params};
        ChangeQuickRedirect changeQuickRedirect = WatermarkRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "5dca20560527e048fa177488293be9d8",
                4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "5dca20560527e048fa177488293be9d8");
        }

        // Both values may be null or empty. setTextBackground and layoutWatermarkItems each handle
        // that by producing nothing.
        String watermarkDesc = params.watermarkText;
        List<WatermarkInfo> watermarkList = params.watermarkInfoArray;

        Bitmap bitmap;
        try {
            int originWidth = originBitmap.getWidth();
            int originHeight = originBitmap.getHeight();

            // Scales by screen width over image width. For example, a 1080 px screen and a
            // 4000×3000 photo give 0.27, so the bitmap becomes 1080×810; narrower photos are
            // scaled up.
            float scale = (float) DensityUtils.getScreenWidth(context) / (float) originWidth;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // Filtering is on, so the scaled bitmap is smoothed rather than using nearest-pixel
            // sampling.
            bitmap = Bitmap.createBitmap(originBitmap, 0, 0, originWidth, originHeight, matrix, true);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // Inflated without a parent; it is sized only by the explicit measure and layout calls
            // below.
            View watermarkView = View.inflate(context, R.layout.watermark_layout, null);

            ((ImageView) watermarkView.findViewById(R.id.watermark_bg)).setImageBitmap(bitmap);

            LinearLayout layoutItemContainer = watermarkView.findViewById(R.id.watermark_container);

            View textWatermark = watermarkView.findViewById(R.id.global_watermark);

            // Any style other than "dark" counts as light.
            boolean isStyleDark = TextUtils.equals(params.style, WaterMaskParam.STYLE_DARK);
            // A height of 0 means no item has text, so no item background is drawn below.
            int layoutHeight = layoutWatermarkItems(context, width, layoutItemContainer, watermarkList, isStyleDark, params.spanCount);

            // 绘制背景,黑色或白色半透明矩形
            if (layoutHeight != 0) {
                // Dark style uses 20% opaque black and light style 90% opaque white.
                int backgroundColor = ColorUtils.parseColor(isStyleDark ? "#33000000" : "#E6FFFFFF");
                if (params.blurMode) {
                    //模糊水印区域
                    int blurHeight = Math.min(layoutHeight, height);
                    // The strip is clamped to the photo height so the crop stays inside the
                    // bitmap. For example, height 810 and layoutHeight 300 take rows 510 to 809
                    // from the bottom of the photo.
                    Bitmap backgroundBitmap = Bitmap.createBitmap(bitmap, 0, height - blurHeight, width, blurHeight);
                    Bitmap blurBitmap = ImageUtils.blurBitmap(context, backgroundBitmap, 6);
                    layoutItemContainer.setBackground(new BlurredBackgroundDrawable(blurBitmap, backgroundColor));
                } else {
                    layoutItemContainer.setBackground(new ColorDrawable(backgroundColor));
                }
            }
            // 绘制文字水印
            setTextBackground(textWatermark, watermarkDesc);

            // 测量水印总体绘制内容
            watermarkView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            // The view is measured exactly to the scaled photo size, so the output matches it. A
            // zero size returns null, which addWatermark reports as 20003.
            if (watermarkView.getMeasuredHeight() <= 0 || watermarkView.getMeasuredWidth() <= 0) {
                return null;
            }

            // 布局
            watermarkView.layout(0, 0, watermarkView.getMeasuredWidth(), watermarkView.getMeasuredHeight());

            // RGB_565 has no alpha channel and uses half the memory of ARGB_8888. The translucent
            // layers are already blended over the photo when the view draws.
            Bitmap waterMarkBitmap = Bitmap.createBitmap(watermarkView.getMeasuredWidth(), watermarkView.getMeasuredHeight(), Bitmap.Config.RGB_565);

            // 绘制水印 bitmap
            final Canvas canvas = new Canvas(waterMarkBitmap);
            watermarkView.draw(canvas);
            return waterMarkBitmap;
        } catch (Throwable throwable) {
            return null;
        }
    }

    private void setTextBackground(View watermarkTextLayout, String watermarkDesc) {
        Object[] os = {watermarkTextLayout, watermarkDesc};
        ChangeQuickRedirect changeQuickRedirect = WatermarkRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "4a445da435f1bc1bfa46a165e0ce9802",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "4a445da435f1bc1bfa46a165e0ce9802");
            return;
        }
        // Empty or null text sets the view to GONE, so it takes no space.
        if (TextUtils.isEmpty(watermarkDesc)) {
            watermarkTextLayout.setVisibility(View.GONE);
            return;
        }

        // The text is drawn by a WaterMarkDrawable set as the view's background, not by a
        // TextView.
        WaterMarkConfig config = new WaterMarkConfig.Builder()
                .setText(watermarkDesc)
                .build();
        watermarkTextLayout.setBackground(new WaterMarkDrawable(config));
    }

    /**
     * Fills container with rows of items and returns its measured height without size limits. It
     * returns 0 for a null list or when no item has text.
     */
    private int layoutWatermarkItems(Context context, int parentWidth, LinearLayout container, List<WatermarkInfo> watermarkInfos, boolean isStyleDark, int spanCount) {
        Object[] os = {context, new Integer(parentWidth), container, watermarkInfos,
                new Byte(isStyleDark ? (byte) 1 : (byte) 0), new Integer(spanCount)};
        ChangeQuickRedirect changeQuickRedirect = WatermarkRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "21bbaff0d9058379eb9824da7f0ee6f4",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "21bbaff0d9058379eb9824da7f0ee6f4");
        }
        if (watermarkInfos == null) {
            return 0;
        }

        // Items whose desc is empty or null are removed in place from the request's own list, so
        // the list must be mutable.
        final Iterator<WatermarkInfo> iterator = watermarkInfos.iterator();
        while (iterator.hasNext()) {
            WatermarkInfo watermarkInfo = iterator.next();
            if (TextUtils.isEmpty(watermarkInfo.desc)) {
                iterator.remove();
            }
        }

        if (watermarkInfos.isEmpty()) {
            return 0;
        }

        // Spacing values are given in dp and converted to pixels for this device.
        final int paddingLeft = DensityUtils.dpToPx(16.0f);
        final int paddingBottom = DensityUtils.dpToPx(10.0f);
        final int horizontalSpacing = DensityUtils.dpToPx(12.0f);

        // Half of the width left after both side paddings and one gap. For example, at density 3
        // with a width of 1080: (1080 − 96 − 36) / 2 = 474.
        final int colWidth = (parentWidth - paddingLeft * 2 - horizontalSpacing) / 2;

        // Items are paired only when spanCount is 2; with 1, every item gets its own full-width
        // row.
        boolean likeTwoColumn = spanCount == 2 ? true : false;

        // 两列流式布局
        for (int i = 0, size = watermarkInfos.size(); i < size; i++) {
            // Each loop pass places the current item, and also the next one when they form a pair.
            // For example, with colWidth 474, widths 300, 600, 200 and 250 give the rows [300],
            // [600] and [200, 250].
            View currentView = createWatermarkItemView(context, watermarkInfos.get(i), isStyleDark);

            int currentViewWidth = measureWidth(currentView);

            // An item wider than half the width always takes a full row, even in two-column mode.
            if (!likeTwoColumn || currentViewWidth > colWidth) {
                addItemView(container, currentView, paddingBottom);
                continue;
            }

            // 没有下一个，单独占一行
            if (i + 1 >= size) {
                // The last item has no partner, so it takes a row alone.
                addItemView(container, currentView, paddingBottom);
                continue;
            }

            // The next item's view is built only to measure it. If it is too wide, this copy is
            // dropped and the next pass builds it again.
            View nextView = createWatermarkItemView(context, watermarkInfos.get(i + 1), isStyleDark);
            if (measureWidth(nextView) > colWidth) {
                addItemView(container, currentView, paddingBottom);
                continue;
            }

            // 两个都放得下，放在同一行

            LinearLayout lineLayout = new LinearLayout(context);
            // Both items are forced to colWidth. A spacer horizontalSpacing wide and 5 px tall
            // separates them.
            LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(colWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            lineLayout.addView(currentView, itemLp);
            lineLayout.addView(new View(context), new LinearLayout.LayoutParams(horizontalSpacing, 5));
            lineLayout.addView(nextView, itemLp);

            LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lineLp.bottomMargin = paddingBottom;
            container.addView(lineLayout, lineLp);
            // Skips the partner, which has already been placed in this row.
            ++i;
        }

        // Measured with no size limits, so the height is the sum of the row heights plus their
        // bottom margins.
        return measureHeight(container);
    }

    private void addItemView(LinearLayout container, View itemView, int paddingBottom) {
        Object[] os = {container, itemView, new Integer(paddingBottom)};
        ChangeQuickRedirect changeQuickRedirect = WatermarkRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7dc99f23cb20177b7afbdeac659d194f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "7dc99f23cb20177b7afbdeac659d194f");
            return;
        }
        // Gives the item a full-width row of its own, with the same bottom margin that paired rows
        // use.
        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemLp.bottomMargin = paddingBottom;
        container.addView(itemView, itemLp);
    }

    private View createWatermarkItemView(Context context, WatermarkInfo watermarkInfo, boolean isStyleDark) {
        Object[] os = {context, watermarkInfo, new Byte(isStyleDark ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = WatermarkRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "9d71bf63e79bb2003f8fd53d005b5056",
                4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "9d71bf63e79bb2003f8fd53d005b5056");
        }
        // Each call inflates a new item view, so a view is never shared between rows.
        View view = View.inflate(context, R.layout.watermark_item, null);

        ImageView imageView = view.findViewById(R.id.watermark_icon);
        TextView textView = view.findViewById(R.id.watermark_desc);

        // White on the dark style and black on the light style keep the icon and text readable
        // against the background.
        final int color = isStyleDark ? Color.WHITE : Color.BLACK;
        Bitmap bitmapIcon = ImageUtils.loadBitmap(watermarkInfo.icon);
        // When the icon cannot be loaded, it is set to GONE so the text starts at the row's edge.
        if (bitmapIcon != null) {
            //设置图片
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmapIcon);
            // The tint replaces the icon's colors with the text color and keeps the icon's shape.
            imageView.setColorFilter(color);
        } else {
            imageView.setVisibility(View.GONE);
        }

        textView.setText(watermarkInfo.desc);
        textView.setTextColor(color);

        return view;
    }

    private int measureWidth(View view) {
        Object[] os = {view};
        ChangeQuickRedirect changeQuickRedirect = WatermarkRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "bba80658a221f258b545d310da704dc8",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "bba80658a221f258b545d310da704dc8");
        }
        // UNSPECIFIED specs let the view report its natural width, which is then compared with
        // colWidth.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        view.measure(widthSpec, heightSpec);
        return view.getMeasuredWidth();
    }

    private int measureHeight(View view) {
        Object[] os = {view};
        ChangeQuickRedirect changeQuickRedirect = WatermarkRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "3ecfc218b83bf50e139428d170edbfd0",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "3ecfc218b83bf50e139428d170edbfd0");
        }
        // Same unlimited measurement as measureWidth; layoutWatermarkItems uses it for the
        // container height that sizes the blur strip.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        view.measure(widthSpec, heightSpec);
        return view.getMeasuredHeight();
    }
}
