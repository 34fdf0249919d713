/*
 * Shows one image in a PhotoView behind a 4:3 crop frame that spans the screen width and is
 * centred vertically, then uploads the framed area when the user saves. onCreate reads the image
 * URI, a counter and a list position from the launch intent, builds cropRect from DisplayInfo's
 * screen size, and loads the image scaled to fit the frame. saveCroppedImage draws the view into a
 * bitmap and cuts cropRect out of it. It names the crop from its MD5 hex, the counter and the
 * source extension, then passes it to UploadManager. On success the activity returns RESULT_OK
 * with a file URI for the uploaded path and the original position; on failure it closes without a
 * result.
 */
package com.sankuai.mhotel.egg.component.imagepicker.picture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.imagepicker.common.ImageFileUtils2;
import com.sankuai.mhotel.egg.component.imagepicker.upload.UploadParams;
import com.sankuai.mhotel.egg.component.imagepicker.worker.ResultListener2;
import com.sankuai.mhotel.egg.component.imagepicker.worker.UploadManager;
import com.sankuai.mhotel.egg.component.photoview.PhotoView;
import com.sankuai.mhotel.egg.global.DisplayInfo;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.utils.CommonUtils2;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.mhotel.egg.utils.StringUtils2;

public class ImageCutActivity extends ImagePickBaseActivity implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Frame in screen coordinates: full screen width, three quarters of that width tall, centred
     * vertically. It sizes the hollow frame view and is the source rectangle when cropping.
     */
    private Rect cropRect;
    /**
     * Read from key_counter and placed in brackets inside the uploaded file name.
     */
    private int counter;
    private Uri imageUri;
    /**
     * Read from key_position, -1 when absent, and returned unchanged in the success result.
     */
    private int position;
    private PhotoView photoView;
    /**
     * Stays null until saveCroppedImage starts an upload; onDestroy checks it before touching
     * UploadManager.
     */
    private UploadParams uploadParams;

    public ImageCutActivity() {
        // When PatchProxy reports support for a call, the call goes to PatchProxy.accessDispatch
        // and the local body is skipped; most methods in this class begin with this guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b439548332ecf32cc3fee67c2d9f3e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b439548332ecf32cc3fee67c2d9f3e6");
        } else {
            this.counter = 0;
        }
    }

    public static int getPosition(ImageCutActivity imageCutActivity) {
        return imageCutActivity.position;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "01fbf400a054d63b652e2b58f1011e92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "01fbf400a054d63b652e2b58f1011e92");
            return;
        }
        super.onCreate(bundle);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, set as both the flags and the mask,
        // so the status bar is hidden while cropping.
        getWindow().setFlags(1024, 1024);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Intent intent = getIntent();
        if (intent != null) {
            this.counter = intent.getIntExtra("key_counter", 0);
            this.position = intent.getIntExtra("key_position", -1);
            this.imageUri = (Uri) intent.getParcelableExtra("key_uri");
        }
        // Without a URI there is nothing to load or crop, so a toast reports the intent problem
        // and the activity closes before any view is set up.
        if (this.imageUri == null) {
            ToastUtils.showToast(StringUtils2.getFormattedString(R.string.mh_str_review_image_intent_exception, new Object[]{"data"}));
            finish();
            return;
        }
        // Example: on a 1080x1920 screen the frame is 1080 by 810 (1080*3/4) and spans y 555 to
        // 1365, since (1920-810)/2 = 555 and (1920+810)/2 = 1365.
        this.cropRect = new Rect(0, (DisplayInfo.screenHeight - ((DisplayInfo.screenWidth * 3) / 4)) / 2, DisplayInfo.screenWidth, (DisplayInfo.screenHeight + ((DisplayInfo.screenWidth * 3) / 4)) / 2);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.cropRect.width(), this.cropRect.height());
        // 17 is Gravity.CENTER, so the frame view sits in the middle of its LinearLayout parent.
        layoutParams.gravity = 17;
        findViewById(R.id.hollow_frame).setLayoutParams(layoutParams);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        this.photoView = (PhotoView) findViewById(R.id.photo_image);
        this.photoView.setThresholdRect(this.cropRect);
        int[] imageSize = CommonUtils2.getImageSize(this.imageUri.getPath());
        // fit the image to the crop frame's height when it is wider than the frame, else to its width
        boolean fitHeight = true;
        if (imageSize.length == 2 && imageSize[1] > 0 && this.cropRect.height() > 0) {
            // Compares the first size entry over the second against the frame's ratio. Example
            // with a 1080x810 frame (ratio about 1.33): 4000x2000 gives 2.0, so fitHeight stays
            // true and the image is loaded 810 tall. 3000x4000 gives 0.75, so it is fitted to
            // width 1080.
            if ((float) imageSize[0] / imageSize[1] <= (float) this.cropRect.width() / this.cropRect.height()) {
                fitHeight = false;
            }
        } else {
            fitHeight = false;
        }
        // Only one resize dimension is nonzero, chosen by fitHeight; the other is passed as 0.
        BitmapFacade.with(MHotelApplication.getInstance()).load(this.imageUri.toString(), new Object[0]).config(Bitmap.Config.RGB_565).resize(fitHeight ? 0 : this.cropRect.width(), fitHeight ? this.cropRect.height() : 0).cachePolicy(false, false).into(this.photoView);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "52b8c46840da9c777fa1dac9b7532851", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "52b8c46840da9c777fa1dac9b7532851");
            return;
        }
        super.onDestroy();
        // Once an upload has started, null is attached as the listener for its params.
        if (this.uploadParams != null) {
            UploadManager.getInstance(this).attachListener(this.uploadParams, null);
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "21474a98df130a0a9bf26d30dfa72005", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "21474a98df130a0a9bf26d30dfa72005");
            return;
        }
        try {
            switch (view.getId()) {
                case R.id.cancel:
                    // Each button reports its click with this page's cid before acting.
                    StatisticsReporter.reportClickWithPage("b_nb52l1ec", getCid());
                    finish();
                    return;
                case R.id.save:
                    StatisticsReporter.reportClickWithPage("b_j0bn0aa0", getCid());
                    saveCroppedImage();
                    return;
                default:
                    return;
            }
        } catch (NullPointerException e) {
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_picture_image_cut;
    }

    @Override
    public String getCid() {
        return "c_ixly5ob6";
    }

    private void saveCroppedImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3d0a08441ac37940d09fb521092abf88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3d0a08441ac37940d09fb521092abf88");
            return;
        }
        // Draws the PhotoView as currently shown into a bitmap the size of the view, so the crop
        // matches what is on screen.
        Rect rect = new Rect(0, 0, this.photoView.getWidth(), this.photoView.getHeight());
        Bitmap createBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(createBitmap);
        this.photoView.draw(canvas);
        Bitmap createBitmap2 = Bitmap.createBitmap(this.cropRect.width(), this.cropRect.height(), Bitmap.Config.RGB_565);
        Canvas canvas2 = new Canvas(createBitmap2);
        // Copies the cropRect area of the snapshot into a frame-sized bitmap at 1:1 scale, since
        // source and target are the same size.
        canvas2.drawBitmap(createBitmap, this.cropRect, new Rect(0, 0, this.cropRect.width(), this.cropRect.height()), null);
        // The full snapshot is no longer needed once copied; only createBitmap2 is uploaded.
        createBitmap.recycle();
        String uri = this.imageUri.toString();
        if (getExternalCacheDir() != null) {
            getExternalCacheDir().getPath();
        }
        uri.lastIndexOf("/");
        // The extension includes the dot and comes from the last dot in the last path segment. It
        // is empty when that segment has no dot.
        int lastIndexOf2 = uri.lastIndexOf(".");
        String str = lastIndexOf2 > -1 && lastIndexOf2 > uri.lastIndexOf("/") ? uri.substring(lastIndexOf2) : "";
        // Example: for a URI ending in /IMG_1.jpg with counter 2, the name is the crop's MD5 hex
        // followed by [2].jpg. Identical crops with the same counter therefore get the same name.
        String str2 = ImageFileUtils2.toMd5Hex(createBitmap2) + "[" + this.counter + "]" + str;
        this.uploadParams = UploadParams.convert(this.hopedParams, str2);
        UploadManager.getInstance(this).uploadBitmap(this.uploadParams, createBitmap2, 0, new ResultListener2<UploadParams>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart(UploadParams uploadParams2) {
            }

            @Override
            public void onSuccess(UploadParams uploadParams2) {
                if (PatchProxy.isSupport(new Object[]{uploadParams2}, this, changeQuickRedirect, false, "d296d1a4f1a470934e4a4405f91de32e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{uploadParams2}, this, changeQuickRedirect, false, "d296d1a4f1a470934e4a4405f91de32e");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("key_uri", Uri.parse("file://" + uploadParams2.getPath()));
                intent.putExtra("key_position", ImageCutActivity.this.position);
                ImageCutActivity.this.setResult(-1, intent);
                ImageCutActivity.this.finish();
            }

            @Override
            public void onFailure(UploadParams uploadParams2) {
                if (PatchProxy.isSupport(new Object[]{uploadParams2}, this, changeQuickRedirect, false, "3440f57cce09ad5c2308ddd1f1c671c8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{uploadParams2}, this, changeQuickRedirect, false, "3440f57cce09ad5c2308ddd1f1c671c8");
                } else {
                    // On failure the activity closes without calling setResult.
                    ImageCutActivity.this.finish();
                }
            }
        });
    }
}
