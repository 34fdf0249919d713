/*
 * Shows one picked image full screen in a zoomable PhotoView behind a fixed 4:3 frame, cuts out
 * what the user has placed inside that frame when Save is tapped, uploads the cut bitmap and hands
 * its path back to the caller. onCreate reads the image URI, counter and position from the intent,
 * computes cropRect and loads the image sized so it can cover the frame. onSaveClicked uses the
 * same cropRect to cut the rendered view, stores the upload parameters in params and starts the
 * upload. The success callback sets the result and finishes. onDestroy uses params to cancel the
 * upload.
 */
package com.sankuai.mhotel.biz.hotelinfo.picture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.imagepicker.common.ImageFileUtils2;
import com.sankuai.mhotel.biz.hotelinfo.upload.UploadParams;
import com.sankuai.mhotel.biz.hotelinfo.worker.HopedCallback;
import com.sankuai.mhotel.biz.hotelinfo.worker.UploadWorker;
import com.sankuai.mhotel.egg.component.photoview.PhotoView;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.MiscUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.io.File;

public class ImageCutActivity extends ImagePickBaseActivity implements View.OnClickListener {

    public static final String URI = "imhotel://hotelapp.example/nasa/image/cut";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Full-width 4:3 band centred vertically on the screen, in screen pixels. Set in onCreate, it
     * sizes the visible frame and is also the source area cut out in onSaveClicked.
     */
    private Rect cropRect;
    private PhotoView photoView;
    private Uri data;
    /**
     * Position the caller passed in key_position, or -1 when absent. It is echoed back unchanged
     * in the result intent.
     */
    private int position;
    /**
     * Counter from key_counter, or 0 when absent. Its only use is in the uploaded file name, as
     * "[count]".
     */
    private int count;
    /**
     * Null until Save is tapped. Once it is set, onDestroy cancels that upload.
     */
    private UploadParams params;

    public ImageCutActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport finds a replacement registered under this key,
        // PatchProxy.accessDispatch runs it and the rest of the method is skipped. Most methods in
        // this class open with the same check.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5fa4e66d2bf1f2e0e16648ddcfcba229", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5fa4e66d2bf1f2e0e16648ddcfcba229");
            return;
        }
        count = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "766f696d9832b9a3f72130070f4b1df2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "766f696d9832b9a3f72130070f4b1df2");
            return;
        }
        super.onCreate(savedInstanceState);
        // Fullscreen plus a hidden action bar let the view span the whole screen, so its area
        // lines up with the screen coordinates that cropRect is built from.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        Intent intent = getIntent();
        if (intent != null) {
            count = intent.getIntExtra("key_counter", 0);
            position = intent.getIntExtra("key_position", -1);
            data = intent.getParcelableExtra("key_uri");
        }
        // Without a URI there is nothing to crop. The activity shows a toast naming the missing
        // "data" extra and closes without setting a result, so the caller receives
        // RESULT_CANCELED.
        if (data == null) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.mh_str_review_image_intent_exception, "data"));
            finish();
            return;
        }

        // The band is three quarters of the screen width high and centred vertically. For a
        // 1080x1920 screen: height 1080*3/4 = 810, top (1920-810)/2 = 555, bottom (1920+810)/2 =
        // 1365, giving a 1080x810 rect.
        cropRect = new Rect(0, (AppInfo2.screenHeight - AppInfo2.screenWidth * 3 / 4) / 2,
                AppInfo2.screenWidth, (AppInfo2.screenHeight + AppInfo2.screenWidth * 3 / 4) / 2);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cropRect.width(),
                cropRect.height());
        layoutParams.gravity = Gravity.CENTER;
        // The hollow frame gets exactly the crop size, so the framed area the user sees matches
        // what onSaveClicked cuts.
        findViewById(R.id.hollow_frame).setLayoutParams(layoutParams);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);

        photoView = (PhotoView) findViewById(R.id.photo_image);
        photoView.setThresholdRect(cropRect);

        // 保证目标图片缩小后能完全覆盖（用短边缩放）
        boolean needShortEdge = false;
        // Compares the image's width/height ratio with the frame's 4:3. The guards skip the
        // comparison, keeping the width-based resize, when the size lookup does not return two
        // values or either height is 0, so there is never a division by a zero height.
        int[] size = MiscUtils.getImageSize(data.getPath());
        if (size.length == 2 && size[1] > 0 && cropRect.height() > 0 &&
                ((float) size[0] / size[1]) > ((float) cropRect.width() / cropRect.height())) {
            needShortEdge = true;
        }

        // A wider image, say 4000x2000 (ratio 2.0 > 1.33), is sized by the frame height; on the
        // screen above it scales in proportion to 1620x810, which is wider than 1080. A taller
        // one, say 3000x4000 (ratio 0.75), is sized by the frame width, 1080. In both cases the
        // short edge matches the frame. RGB_565 uses two bytes per pixel.
        BitmapFacade.getInstance(MHotelApplication.getInstance())
                .load(data.toString())
                .config(Bitmap.Config.RGB_565)
                .resize(needShortEdge ? 0 : cropRect.width(), needShortEdge ? cropRect.height() : 0)
                .cachePolicy(false, false)
                .into(photoView);
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a12cfca9b20a03747f13e47297338f8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a12cfca9b20a03747f13e47297338f8e");
            return;
        }
        super.onDestroy();
        // Leaving before Save skips the cancel, because params is still null. Otherwise the upload
        // started from this screen is cancelled through UploadWorker.
        if (params != null) {
            UploadWorker.getInstance(this).cancel(params, null);
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_picture_image_cut;
    }

    @Override
    public void onClick(View v) {

        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f88eaeb86837c62eda4630f373f3f72b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f88eaeb86837c62eda4630f373f3f72b");
            return;
        }
        try {
            // Each button logs its own analytics event under this page's id from getCid before
            // acting. Cancel only finishes, so the caller receives RESULT_CANCELED.
            switch (v.getId()) {
                case R.id.cancel:
                    AnalyticsUtils.track("b_nb52l1ec", getCid());
                    finish();
                    break;
                case R.id.save:
                    AnalyticsUtils.track("b_j0bn0aa0", getCid());
                    onSaveClicked();
                    break;
            }
        } catch (NullPointerException e) {
            //ignore
        }
    }

    private void onSaveClicked() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e75af4ef5af25b766f5eb3a7c0bd239b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e75af4ef5af25b766f5eb3a7c0bd239b");
            return;
        }

        //得到可见区域的大图
        Rect rect = new Rect(0, 0, photoView.getWidth(), photoView.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        photoView.draw(canvas);

        //裁剪得到输出位图
        Bitmap output = Bitmap.createBitmap(cropRect.width(), cropRect.height(), Bitmap.Config.RGB_565);
        canvas = new Canvas(output);
        // cropRect serves as the source area inside that view-sized bitmap, so the cut matches the
        // frame only while the view's top-left sits at the screen origin. dst has the same size as
        // src, so pixels are copied 1:1 without scaling.
        Rect src = cropRect;
        Rect dst = new Rect(0, 0, cropRect.width(), cropRect.height());
        canvas.drawBitmap(bitmap, src, dst, null);

        // Only the cropped copy is needed from here on, so the full-view bitmap is released at
        // once.
        bitmap.recycle();

        // 文件名：裁剪结果的哈希 + [序号] + 原扩展名
        String srcPath = data.toString();
        File cacheDir = getExternalCacheDir();
        String path = cacheDir.getPath();
        int start = srcPath.lastIndexOf("/");
        int end = srcPath.lastIndexOf(".");
        // The extension keeps its dot and comes from the last "." after the last "/". For
        // example, ".../a.jpg" gives ".jpg", and a last segment with no dot gives "".
        String format = end > start ? srcPath.substring(end) : "";
        // With count 2 and a source ending in "/a.jpg", the name is the hex string from
        // ImageFileUtils2.toMd5Hex(output) followed by "[2].jpg". Two identical crops therefore
        // differ in name only through the counter.
        String baseName = ImageFileUtils2.toMd5Hex(output) + "[" + count + "]" + format;

        // Built from hopedParams, which this class inherits from its base activity, together with
        // the new file name.
        params = UploadParams.convert(hopedParams, baseName);
        // 直接进行上传
        UploadWorker.getInstance(this).upload(params, output, 0, new HopedCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object data) {
                onUploadSucceeded((UploadParams) data);
            }

            @Override
            public void onFail(Object data) {
                onUploadFinished((UploadParams) data);
            }

            @Override
            public void onStart(Object data) {
                onUploadFailed((UploadParams) data);
            }

            public void onUploadFinished(UploadParams params) {
                Object[] objArr = {params};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3b5e53b0ce33b5d8825ad8a47380565e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3b5e53b0ce33b5d8825ad8a47380565e");
                    return;
                }
                finish();
            }

            public void onUploadSucceeded(UploadParams params) {

                Object[] objArr = {params};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3e8ca1f6b759e1dabdc3b2c7cca8c2e2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3e8ca1f6b759e1dabdc3b2c7cca8c2e2");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("key_uri", Uri.parse("file://" + params.getPath()));
                intent.putExtra("key_position", position);
                setResult(RESULT_OK, intent);
                finish();
            }

            public void onUploadFailed(UploadParams params) {
            }
        });
    }

    @Override
    public String getCid() {
        return "c_ixly5ob6";
    }
}
