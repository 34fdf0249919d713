/*
 * Crops a picture to a fixed on-screen frame and uploads the cropped part. onCreate reads the
 * image URI and counter from the intent, sizes a full-width 4:3 frame centred on the screen, and
 * loads the image into the photo view behind it. Pressing save draws the photo view into a bitmap
 * and copies out the frame's region. It names the crop from ImageHasher's hash, the counter and
 * the source extension, then hands it to UploadWorker. The UploadParams are kept so that onDestroy
 * can cancel that upload. Each guarded method runs its own body only when no patch claims its
 * method id; otherwise PatchProxy dispatches the call.
 */
package com.sankuai.mhotel.biz.picture;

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
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.picture.compat.PhotoDraweeView;
import com.sankuai.mhotel.biz.picture.upload.UploadParams;
import com.sankuai.mhotel.biz.picture.worker.UploadWorker;
import com.sankuai.mhotel.egg.global.DensityUtils;

import com.sankuai.mhotel.egg.utils.Analytics;
import com.sankuai.mhotel.egg.utils.ImageLoader2;

public class ImageCutActivity extends ImagePickBaseActivity implements View.OnClickListener {
    /**
     * Patch hook: while it is null, or PatchProxy.isSupport rejects a method's id, that method
     * runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source image from the key_uri extra; its string form is both loaded for display and scanned
     * for a file extension on save.
     */
    private Uri imageUri;
    /**
     * Frame rectangle in screen pixels. It sets the frame view's size and is also the source
     * region copied out of the rendered photo view.
     */
    private Rect hollowRect;
    private PhotoDraweeView photoView;
    /**
     * Taken from key_counter (default 0) and written in brackets into the upload name suffix.
     */
    private int counter = 0;
    private int position;
    /**
     * Stays null until save starts an upload, so onDestroy cancels only when an upload was
     * actually begun.
     */
    private UploadParams uploadParams;
    @Override
    protected final int getContentLayoutId() {
        return R.layout.review_fragment_image_cut;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12513)) {
            super.onCreate(savedInstanceState);
            // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, which hides the status bar while
            // cropping.
            getWindow().setFlags(1024, 1024);
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            Intent intent = getIntent();
            if (intent != null) {
                // Missing extras leave counter 0 and position -1; a missing key_uri leaves
                // imageUri null.
                counter = intent.getIntExtra("key_counter", 0);
                position = intent.getIntExtra("key_position", -1);
                imageUri = (Uri) intent.getParcelableExtra("key_uri");
            }
            // Full-width frame with a 4:3 aspect, vertically centered on the screen
            hollowRect = new Rect(0, (DensityUtils.screenHeight - ((DensityUtils.screenWidth * 3) / 4)) / 2, DensityUtils.screenWidth, (DensityUtils.screenHeight + ((DensityUtils.screenWidth * 3) / 4)) / 2);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(hollowRect.width(), hollowRect.height());
            // 17 is Gravity.CENTER, which centres the frame inside its LinearLayout parent.
            params.gravity = 17;
            findViewById(R.id.hollow_frame).setLayoutParams(params);
            findViewById(R.id.cancel).setOnClickListener(this);
            findViewById(R.id.save).setOnClickListener(this);
            photoView = (PhotoDraweeView) findViewById(R.id.photo_image);
            photoView.setThresholdRect(hollowRect);
            ImageLoader2.load(photoView, imageUri.toString(), DensityUtils.screenWidth);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12513);
    }
    @Override
    protected void onDestroy() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12514)) {
            super.onDestroy();
            if (this.uploadParams != null) {
                // Only the upload started by this screen's save is cancelled.
                UploadWorker.getInstance(this).cancel(this.uploadParams, null);
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12514);
    }
    @Override
    public void onClick(View v) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12515)) {
            // A NullPointerException anywhere below, such as from a null imageUri on save, ends
            // the click silently without saving or finishing.
            try {
                String actionString;
                switch (v.getId()) {
                    case R.id.cancel:
                        actionString = getString(R.string.act_review_cut_cancel);
                        Analytics.track(getString(R.string.cid_review_cut), actionString);
                        finish();
                        return;
                    case R.id.save:
                        actionString = getString(R.string.act_review_cut_save);
                        Analytics.track(getString(R.string.cid_review_cut), actionString);
                        // The save path has its own patch id, 12516, separate from onClick's
                        // 12515, so it can be replaced on its own.
                        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12516)) {
                            // Draw the whole photo view, then crop it to the frame area
                            Rect photoRect = new Rect(0, 0, this.photoView.getWidth(), this.photoView.getHeight());
                            // RGB_565 uses two bytes per pixel and has no alpha, so the crop
                            // carries no transparency.
                            Bitmap rawBitmap = Bitmap.createBitmap(photoRect.width(), photoRect.height(), Bitmap.Config.RGB_565);
                            Canvas canvas = new Canvas(rawBitmap);
                            this.photoView.draw(canvas);
                            Bitmap hollowBitmap = Bitmap.createBitmap(this.hollowRect.width(), this.hollowRect.height(), Bitmap.Config.RGB_565);
                            // The source and destination rectangles are the same size, so nothing
                            // is scaled. With the example frame, rows 555 to 1364 of the rendered
                            // view become rows 0 to 809 of the crop.
                            new Canvas(hollowBitmap).drawBitmap(rawBitmap, this.hollowRect, new Rect(0, 0, this.hollowRect.width(), this.hollowRect.height()), null);
                            // Once the region is copied, only the full-view bitmap is released;
                            // hollowBitmap goes on to the upload.
                            rawBitmap.recycle();
                            String outFp = null;
                            int outFileNameIndex = -1;
                            String path = this.imageUri.toString();
                            String fileName = getExternalCacheDir() != null ? getExternalCacheDir().getPath() : null;
                            if (path != null) {
                                // This is the index just past the last slash, or 0 when the string
                                // has no slash (-1 + 1).
                                outFileNameIndex = path.lastIndexOf("/") + 1;
                            }
                            int index = -1;
                            if (path != null) {
                                index = path.lastIndexOf(".");
                            }
                            // The extension runs from the last dot of the last path segment, e.g.
                            // ".jpg". With no dot it is empty.
                            if (index >= 0 && index >= outFileNameIndex) {
                                outFp = path.substring(index);
                            }
                            if (outFp == null) {
                                outFp = "";
                            }
                            // For example, counter 2 and a ".jpg" source give the hash followed by
                            // "[2].jpg".
                            String suffix = ImageHasher.hash(hollowBitmap) + "[" + this.counter + "]" + outFp;
                            // The params are stored before the upload starts, so onDestroy can
                            // cancel this upload from now on.
                            this.uploadParams = UploadParams.fromHopedParams(this.hopedParams, suffix);
                            UploadWorker.getInstance(this).upload(this.uploadParams, hollowBitmap, 0, new ImageCutUploadCallback(this));
                            return;
                        }
                        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12516);
                        return;
                    default:
                        return;
                }
            } catch (NullPointerException e) {
                return;
            }
        }
        PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 12515);
    }
}
