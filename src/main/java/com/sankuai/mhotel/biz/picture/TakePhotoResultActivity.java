/*
 * Shows, full screen, a photo whose Uri arrives in the key_uri extra, and lets the user retake or
 * accept it. Cancel deletes the MediaStore image row whose DATA column equals the Uri's path, then
 * closes the screen. Complete selects the Uri, asks the media scanner to scan it and finishes with
 * an OK result, using selectImage and finishWithResults inherited from ImagePickBaseActivity.
 */
package com.sankuai.mhotel.biz.picture;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import com.sankuai.mhotel.egg.utils.Analytics;
import com.sankuai.mhotel.egg.utils.ImageLoader2;

public class TakePhotoResultActivity extends ImagePickBaseActivity implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Uri photoUri;

    @Override
    protected final int getContentLayoutId() {
        return R.layout.review_activity_take_picture_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13003)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13003);
        } else {
            super.onCreate(savedInstanceState);
            getWindow().setFlags(1024, 1024);
            getSupportActionBar().hide();

            Intent intent = getIntent();
            if (intent != null) {
                // The Uri must be present, since the image load below calls toString on it.
                photoUri = (Uri) intent.getParcelableExtra("key_uri");
            }
        
            findViewById(R.id.btn_cancel).setOnClickListener(this);
            findViewById(R.id.btn_complete).setOnClickListener(this);    
            SimpleDraweeView photoView = (SimpleDraweeView) findViewById(R.id.photo_image);
            
            ImageLoader2.loadImage(photoView, photoUri.toString().toString(), -1);
        }
    }

    @Override
    public void onClick(View v) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13004)) {
            PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 13004);
        } else {
            int id = v.getId();
            if (id == R.id.btn_cancel) {
                Analytics.logEvent(getString(R.string.cid_review_take_photo), getString(R.string.act_review_take_photo_retry));
                // Retry deletes the row only when the Uri's path equals the stored file path in
                // DATA, then finishes without setting a result here.
                ContentResolver resolver = getContentResolver();
                String where = MediaStore.Images.Media.DATA + "=?";
                resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where,
                        new String[]{String.valueOf(photoUri.getPath())});
                finish();

            } else if (id == R.id.btn_complete) {
                Analytics.logEvent(getString(R.string.cid_review_take_photo), getString(R.string.act_review_take_photo_use));
                // Accept marks the Uri as selected, asks for a media scan of that file, and then
                // finishes with RESULT_OK.
                selectImage(photoUri, true);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));

                finishWithResults(Activity.RESULT_OK);
            }
        }
    }
}
