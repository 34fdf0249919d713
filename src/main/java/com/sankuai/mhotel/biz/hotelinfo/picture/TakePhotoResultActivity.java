/*
 * Shows a full-screen preview of a just-taken photo, whose Uri arrives in the intent extra
 * "key_uri"; without it the activity shows an error toast and closes. Cancel deletes the photo's
 * MediaStore entry and finishes. Complete hands the Uri to the base class's selectImage, asks the
 * media scanner to index the file and finishes with RESULT_OK. Both buttons log an analytics event
 * tagged with this screen's cid.
 */
package com.sankuai.mhotel.biz.hotelinfo.picture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

/**
 * 展示拍照后的结果图片
 */
public class TakePhotoResultActivity extends ImagePickBaseActivity implements View.OnClickListener {

    public static final String URI = "imhotel://mhotel.meituan.com/nasa/take/photoresult";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the photo location from the intent; it is non-null once onCreate passes its check, and
     * onClick relies on that.
     */
    private Uri data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "87868826e4dea22752130bc44146d8a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "87868826e4dea22752130bc44146d8a3");
            return;
        }
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        Intent intent = getIntent();
        if (intent != null) {
            data = intent.getParcelableExtra("key_uri");
        }
        if (data == null) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.mh_str_review_image_intent_exception, new Object[]{"data"}));
            // Returning right after finish() keeps the button and image setup below from running
            // with a null Uri.
            finish();
            return;
        }
        // 关闭按钮
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        // 完成按钮
        findViewById(R.id.btn_complete).setOnClickListener(this);

        BitmapFacade.getInstance(MHotelApplication.getInstance()).load(data.toString(), new Object[0]).cachePolicy(false, false).into(((ImageView) findViewById(R.id.photo_image)));
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "234549cde1ba10603bfcb61a608ebc79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "234549cde1ba10603bfcb61a608ebc79");
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            AnalyticsUtils.trackEvent("b_hjqos4bs", getCid());
            String where = MediaStore.Images.Media.DATA + "=?";
            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where,
                    new String[]{String.valueOf(data.getPath())});
            finish();
        } else if (id == R.id.btn_complete) {
            AnalyticsUtils.trackEvent("b_hj0t2o4r", getCid());
            selectImage(data, true);
            // ACTION_MEDIA_SCANNER_SCAN_FILE with the Uri as its data asks the system scanner to
            // add the kept photo to the media store before the result goes back.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
            sendBroadcast(intent);
            finishWithResult(Activity.RESULT_OK);
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_picture_take_photo_result;
    }

    @Override
    public String getCid() {
        return "c_ms5bdxgv";
    }
}
