/*
 * Full-screen crop screen that reads an image URL and a height-to-width ratio from the query of
 * the launching Intent's data URI, marks out a screen-centred crop rectangle of that ratio, and
 * shows the image in a zoomable PhotoView limited to that rectangle. onCreate computes cropRect
 * before calling loadPic, and onSaveClicked later reuses it: it draws the PhotoView into a bitmap,
 * copies the cropRect region into a new bitmap and writes it to a file. The output location comes
 * from an Intent extra rather than the data URI, and the saved file's URI goes back as the
 * activity result.
 */
package com.meituan.doraemon.api.component.imagepicker.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.doraemon.api.component.imagepicker.impls.ImageLoader;
import com.meituan.doraemon.api.component.imagepicker.widgets.photoview.PhotoView;
import com.meituan.doraemon.api.component.imagepicker.widgets.photoview.PhotoViewAttacher;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.utils.BitmapUtil;
import com.meituan.doraemon.utils.MCToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.squareup.picasso.aj;

import java.io.File;

public class ImageCropActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String INTENT_IMG_URL = "imgUrl";
    public static final String INTENT_IMG_SCALE_TYPE = "scaleType";
    public static final String INTENT_IMG_W_SCALE = "widthScale";
    public static final String INTENT_IMG_H_SCALE = "heightScale";
    public static final String INTENT_RESULT_PATH = "filePath";
    public static final String INTENT_SAVE_PATH = "savePath";
    public static final String INTENT_SCENE_TOKEN = "";

    /**
     * When PatchProxy reports a replacement through this field, each method below dispatches to it
     * and returns early instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mCropBGV, mCropBGH, mCropContentV, mCropContentH; //截图框
    private PhotoView photoView;
    /**
     * Used both as the PhotoView's threshold and as the source region copied from the PhotoView's
     * drawn bitmap, so it is read in the view's own pixel coordinates.
     */
    private Rect cropRect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "686819597e22a7c82724d083447819db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "686819597e22a7c82724d083447819db");
            return;
        }
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Finishing here happens before setContentView, so none of the view fields are assigned on
        // this path.
        if (getIntent() == null || getIntent().getData() == null) {
            finish();
            return;
        }
        setContentView(R.layout.mc_api_imagecrop_activity);

        photoView = (PhotoView) findViewById(R.id.photo_image);
        mCropBGV = (View) findViewById(R.id.crop_content_vertical);
        mCropBGH = (View) findViewById(R.id.crop_content_horizontal);
        mCropContentV = (View) findViewById(R.id.hollow_frame_vertical);
        mCropContentH = (View) findViewById(R.id.hollow_frame_horizontal);
        String imgUrl = getIntent().getData().getQueryParameter(INTENT_IMG_URL);
        String widthScale = getIntent().getData().getQueryParameter(INTENT_IMG_W_SCALE);
        String heightScale = getIntent().getData().getQueryParameter(INTENT_IMG_H_SCALE);
        String sceneToken = getIntent().getData().getQueryParameter(INTENT_SCENE_TOKEN);
        // Only the exact query value "true" selects fit-by-height; a missing or different value
        // means fit-by-width.
        boolean fitByHeight = TextUtils.equals(getIntent().getData().getQueryParameter(INTENT_IMG_SCALE_TYPE), "true");

        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The crop rectangle must exist before setThresholdRect and before any save click, which
        // reads cropRect directly.
        cropRect = initViewHeightAndWidth(heightScale, widthScale);
        photoView.setThresholdRect(cropRect);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);

        loadPic(fitByHeight, imgUrl, sceneToken);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c722e985d686c1bf16074f230854be0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c722e985d686c1bf16074f230854be0c");
            return;
        }
        int res = v.getId();
        if (res == R.id.cancel) {
            finish();
        } else if (res == R.id.save) {
            onSaveClicked();
        }
    }

    private void onSaveClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "917a6455a5f03cce20be469379e9c7b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "917a6455a5f03cce20be469379e9c7b9");
            return;
        }
        // The view's own size is used; before layout it is zero, which sends control to the cancel
        // branch below.
        Rect photoRect = new Rect(0, 0, photoView.getWidth(), photoView.getHeight());
        if (photoRect.width() > 0 && photoRect.height() > 0) {
            // Holds the PhotoView exactly as drawn, with the user's current zoom and pan, at 4
            // bytes per pixel.
            Bitmap srcBitmap = Bitmap.createBitmap(photoRect.width(), photoRect.height(), Bitmap.Config.ARGB_8888);//当前截图
            Canvas canvas1 = new Canvas(srcBitmap);
            photoView.draw(canvas1);

            //遮罩以下的图片大小
            Bitmap destBitmap = Bitmap.createBitmap(cropRect.width(), cropRect.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(destBitmap);
            // Source and destination have the same size, so the crop region is copied 1:1 without
            // scaling; a cropRect of (0,420,1080,1500) yields a 1080x1080 result.
            canvas2.drawBitmap(srcBitmap, cropRect, new Rect(0, 0, cropRect.width(), cropRect.height()), null);
            // The full-view bitmap is no longer needed once its crop region has been copied.
            srcBitmap.recycle();
            String savePath = getIntent().getStringExtra(INTENT_SAVE_PATH);
            // A missing or empty save-path extra falls back to a file named "photo" in the cache
            // directory.
            Uri resultPath = BitmapUtil.saveBitmap(destBitmap, TextUtils.isEmpty(savePath) ? BitmapUtil.getCacheDirectory(this) + File.separator + "photo" : savePath);
            // On a failed save a toast is shown and the activity stays open with no result set, so
            // the user can retry.
            if (resultPath == null) {
                MCToastUtil.showShortToast(this, "保存图片失败");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra(INTENT_RESULT_PATH, resultPath.toString());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // A zero-sized view cannot be captured, so the screen closes reporting
            // RESULT_CANCELED.
            MCLog.codeLog("ImageCropActivity: ", "photoRect width or height is invalid");
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * 计算View显示的宽和高
     *
     * @return 遮罩的位置和大小
     */
    private Rect initViewHeightAndWidth(String sHeightScale, String sWidthScale) {
        if (PatchProxy.isSupport(new Object[]{sHeightScale, sWidthScale}, this, changeQuickRedirect, false, "a8c59170a3d32d623bc14e6a2709f47a", 4611686018427387904L)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{sHeightScale, sWidthScale}, this, changeQuickRedirect, false, "a8c59170a3d32d623bc14e6a2709f47a");
        }
        // Each scale defaults to 1 on its own when parsing fails; a null or non-numeric string
        // throws and is caught, so a missing pair yields a square crop.
        float heightScale = 1.f;
        float widthScale = 1.f;
        try {
            heightScale = Float.valueOf(sHeightScale);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            widthScale = Float.valueOf(sWidthScale);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //截取区域的宽高比例
        float sRatio = heightScale / widthScale;

        DisplayMetrics screen = getResources().getDisplayMetrics();
        int sHeight = screen.heightPixels;
        int sWidth = screen.widthPixels;

        int width;
        int height;
        int left;
        int right;
        int top;
        int bottom;
        // A crop ratio at least as tall as the screen spans the full height and is centred
        // horizontally. On a 1080x1920 screen, a 2:1 height-to-width ratio gives width 960, left
        // 60 and the rect (60,0,1020,1920).
        if (sRatio >= (float) sHeight / (float) sWidth) {
            //以屏幕高度为标尺，截取区域的高等于屏幕的高
            height = sHeight;
            width = (int) (sHeight / sRatio);
            left = (sWidth - width) / 2;
            right = left + width;
            top = 0;
            bottom = height;
            initCropViewVisible(true, width, height);
        } else {
            // Otherwise the crop spans the full width and is centred vertically. On a 1080x1920
            // screen, ratio 1 gives height 1080, top 420 and the rect (0,420,1080,1500).
            height = (int) (sWidth * sRatio);
            width = sWidth;
            top = (sHeight - height) / 2;
            bottom = top + height;
            left = 0;
            right = left + width;
            initCropViewVisible(false, width, height);
        }

        return new Rect(left, top, right, bottom);
    }


    /**
     * 初始化截图边框布局
     */
    private void initCropViewVisible(boolean cropRectHeightEqualsScreenHeight, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Byte(cropRectHeightEqualsScreenHeight ? (byte) 1 : (byte) 0), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "5983b71d0bcd91de4f14bfc2322b6271", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(cropRectHeightEqualsScreenHeight ? (byte) 1 : (byte) 0), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "5983b71d0bcd91de4f14bfc2322b6271");
            return;
        }
        // The hollow frame takes exactly the crop size, so the visible window lines up with
        // cropRect.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);

        // Exactly one of the two background containers is visible, matching the branch taken in
        // initViewHeightAndWidth.
        if (cropRectHeightEqualsScreenHeight) {
            // 1、两边全黑 2、中间透明
            mCropBGH.setVisibility(View.VISIBLE);
            mCropBGV.setVisibility(View.GONE);
            mCropContentH.setLayoutParams(lp);
        } else {
            // 1、两边全黑 2、中间透明
            mCropBGH.setVisibility(View.GONE);
            mCropBGV.setVisibility(View.VISIBLE);
            mCropContentV.setLayoutParams(lp);
        }
    }

    /**
     * 加载图片
     */
    private void loadPic(final boolean fitByHeight, final String url, String sceneToken) {
        if (PatchProxy.isSupport(new Object[]{new Byte(fitByHeight ? (byte) 1 : (byte) 0), url, sceneToken}, this, changeQuickRedirect, false, "bb61763b234cdcc1ca4fb09b5b6062fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fitByHeight ? (byte) 1 : (byte) 0), url, sceneToken}, this, changeQuickRedirect, false, "bb61763b234cdcc1ca4fb09b5b6062fa");
            return;
        }

        Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Floats are used so the ratio divisions below are not truncated.
        float tHeight = metrics.heightPixels;
        float tWidth = metrics.widthPixels;

        // With zero display metrics the method returns without loading, leaving the PhotoView
        // empty.
        if (tHeight == 0 || tWidth == 0) {
            return;
        }

        // Only the reported image bounds are used here, to find the image's aspect ratio before it
        // is loaded.
        BitmapFactory.Options bitmapOption = BitmapUtil.getBoundOptionByUri(ImageCropActivity.this, uri, sceneToken);
        float pHeight = bitmapOption.outHeight;
        float pWidth = bitmapOption.outWidth;
        float pRatio = pHeight / pWidth;
        // pRatio may already be NaN or infinite when a dimension is zero, but the method returns
        // before using it, and the image is not loaded.
        if (pHeight == 0 || pWidth == 0) {
            return;
        }
        float bi = 1.0f;
        float sHeight;
        float sWidth;

        // The image's displayed size under FIT_CENTER is computed first. For a 1080x1920 screen
        // and a 4000x3000 image (pRatio 0.75), 1.78 > 0.75, so it shows at 1080x810.
        if ((tHeight / tWidth) > pRatio) {
            //已tWidth为基准
            sWidth = tWidth;
            sHeight = sWidth * pRatio;

        } else {
            //已tHeight为基准
            sHeight = tHeight;
            sWidth = sHeight / pRatio;

        }

        // The scale makes the displayed image fill the screen's height or width. In the example
        // above, fit-by-height gives 1920/810 ≈ 2.37, while fit-by-width gives 1080/1080 = 1.
        if (fitByHeight) {
            bi = tHeight / sHeight;
        } else {
            bi = tWidth / sWidth;
        }
        final float tmpScale = bi;
        PhotoViewAttacher attacher;
        // The maximum is raised only when bi exceeds it, so the later setScale(bi) stays within
        // the attacher's allowed range.
        if (photoView != null && (attacher = photoView.getAttacher()) != null && bi > attacher.getMaximumScale()) {
            attacher.setMaximumScale(bi);
        }
        // The image is loaded asynchronously, and the computed zoom is applied from the ready
        // callback.
        ImageLoader.with(this, photoView, new aj() {
            @Override
            public boolean onResourceReady(Object model, Object target, boolean isFirstResource, boolean isFromMemoryCache) {
                if (photoView != null) {
                    // The scale is applied with animation only once the image is in the view; a
                    // failed load leaves the default FIT_CENTER scale.
                    photoView.setScale(tmpScale, true);
                }
                return false;
            }

            @Override
            public boolean onException(Exception exception, Object target, boolean isFirstResource) {
                return false;
            }
        }).load(url, 0);

    }
}
