/*
 * Shows a just-taken photo full screen, using the Uri read from the "key_uri" intent extra, and
 * lets the user discard or keep it. Cancel deletes the MediaStore image row whose _data column
 * equals the Uri's path and closes the screen. Complete marks the Uri as selected, broadcasts a
 * media-scanner request for it and finishes with RESULT_OK. onCreate finishes before registering
 * either button listener when the Uri is missing, so onClick only runs with uri set.
 */
package com.sankuai.mhotel.egg.component.imagepicker.picture;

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
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.sankuai.mhotel.egg.utils.ToastUtils;

/**
 * 拍照结果图片页面
 */
public class TakePhotoResultActivity extends ImagePickBaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only in onCreate; it stays null when the activity finishes at once for lack of an extra.
     */
    private Uri uri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7daefb93b8f9da17628e5a2364b609be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7daefb93b8f9da17628e5a2364b609be");
            return;
        }
        super.onCreate(savedInstanceState);
        // Hides the status bar and the action bar so the photo fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        Intent data = getIntent();
        if (data != null) {
            uri = data.getParcelableExtra("key_uri");
        }
        // This covers both a null intent and an intent without the extra.
        if (uri == null) {
            // The error message is formatted with the literal "data" as its argument.
            ToastUtils.showToast(StringUtils2.getFormattedString(R.string.mh_str_review_image_intent_exception, "data"));
            finish();
            return;
        }

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_complete).setOnClickListener(this);
        BitmapFacade.getInstance(MHotelApplication.getInstance()).load(uri.toString()).resize(-1, 0).cachePolicy(false, false).into((ImageView) findViewById(R.id.photo_image));
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_picture_take_photo_result;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "2668d7a8394b1137eb1a2a666eb4eb54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "2668d7a8394b1137eb1a2a666eb4eb54");
            return;
        }
        switch (v.getId()) {
            case R.id.btn_cancel:
                StatisticsReporter.reportClickWithPage("b_hjqos4bs", getCid());
                // Matches the row by its file-path column, using uri.getPath() as that path, which
                // presumes a file-style Uri.
                String where = "_data=?";
                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, new String[]{uri.getPath()});
                finish();
                break;
            case R.id.btn_complete:
                StatisticsReporter.reportClickWithPage("b_hj0t2o4r", getCid());
                // The selection is recorded through the base activity before the scan request and
                // the result, so the caller sees the new photo once this screen closes.
                updateSelection(uri, true);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                finishWithResult(RESULT_OK);
                break;
        }
    }

    @Override
    public String getCid() {
        // Page id attached to both click reports in onClick.
        return "c_ms5bdxgv";
    }
}
