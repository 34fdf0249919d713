/*
 * Lists the images picked earlier, lets each one be reassigned, and uploads them all before
 * submitting the batch. onCreate copies resultUris into selectedUris2 and binds that list to an
 * UploadListAdapter. Tapping the upload button runs startUpload, which loads each image through
 * ImageLoader2, saves the bitmap to a file and hands that path to UploadWorker. Each worker
 * success or failure raises completedCount. Once it equals totalCount, checkUploadDone submits
 * hopedParams through UploadSubmitter and finishes with RESULT_OK on success. The toolbar back
 * view and the back key also finish with RESULT_OK.
 */
package com.sankuai.mhotel.biz.picture;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.inject.Inject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.egg.BaseListAdapter;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.picture.upload.UploadParams;
import com.sankuai.mhotel.biz.picture.upload.UploadSubmitter;
import com.sankuai.mhotel.biz.picture.worker.UploadListener;
import com.sankuai.mhotel.biz.picture.worker.UploadWorker;
import com.sankuai.mhotel.egg.global.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import com.sankuai.mhotel.egg.utils.ImageLoader2;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

public class UploadListActivity extends ImagePickBaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Working copy of resultUris that the adapter shows. onActivityResult edits it in place, and
     * startUpload reads it.
     */
    private ArrayList<Uri> selectedUris2;
    /**
     * Holds the file path of each saved bitmap, added as each image load succeeds.
     */
    private List<String> selectedPaths;
    private BaseListAdapter adapter;
    /**
     * Request code for ImageAssignActivity; onActivityResult acts only on this code.
     */
    private static final int REVIEW_EDIT_REQ_CODE = 1;

    @Inject
    private UserCenter2 userCenter;
    @Inject
    private LayoutInflater inflater;
    private int imageWidth;
    private int imageHeight;

    private SimpleDraweeView placeholderImage;
    private Dialog progressDialog;
    private int uploadCount = 0;
    /**
     * checkUploadDone compares completedCount with totalCount. Both are atomics, so increments
     * from the worker callbacks and the reads need no lock.
     */
    private AtomicInteger completedCount = new AtomicInteger(0);
    private AtomicInteger totalCount = new AtomicInteger(0);
    private AtomicBoolean uploading = new AtomicBoolean(false);

    @Override
    protected final int getContentLayoutId() {
        return R.layout.review_activity_uploadlist;
    }

    private View.OnClickListener confirmListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Sends only the tapped image. Its Uri is read from the view's tag_key_upload tag and
            // goes to ImageAssignActivity, together with hopedParams, as a one-item list.
            ArrayList<Uri> result = new ArrayList<Uri>();
            result.add((Uri) v.getTag(R.id.tag_key_upload));
            Intent intent = new Intent(UploadListActivity.this, ImageAssignActivity.class);
            Bundle extra = new Bundle();
            extra.putSerializable(IMAGE_PICK_HOPED_PARAMS, hopedParams);
            extra.putParcelableArrayList(IMAGE_PICK_URIS, result);
            intent.putExtras(extra);
            // The result comes back to onActivityResult under REVIEW_EDIT_REQ_CODE.
            startActivityForResult(intent, REVIEW_EDIT_REQ_CODE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 12816)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, patchRedirect, false, 12816);
        } else {
            super.onCreate(savedInstanceState);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // The count goes in full-width parentheses, so title "Hotel" with 3 result URIs gives
            // "Hotel（3）". A null resultUris counts as 0. A null hopedParams or an empty title
            // falls back to the default label string.
            if (hopedParams != null && !TextUtils.isEmpty(hopedParams.getTitle()))
                setToolbarTitle(hopedParams.getTitle() + "（" + (resultUris != null ? resultUris.size() : 0) + "）");
            else
                setToolbarTitleRes(R.string.review_image_pick_label);
            setFirstButton(getString(R.string.review_upload_now), uploadNowListener);
            TextView buttonOne = (TextView) findViewById(R.id.toolbar_btn_first);
            buttonOne.setTextColor(getResources().getColor(R.color.text_purple));
            // Passes null to setBackClickListener. The toolbar_back view is then given this
            // activity as its listener, so back taps reach onClick.
            setBackClickListener(null);

            imageWidth = DensityUtils.screenWidth;
            // Height is three quarters of the width, a 4:3 frame; a 1080-pixel screen gives 3240 /
            // 4 = 810 high.
            imageHeight = (DensityUtils.screenWidth) * 3 / 4;

            placeholderImage = (SimpleDraweeView) findViewById(R.id.placeholder_image);
            // This placeholder view is the load target for every image in startUpload, sized
            // imageWidth by imageHeight.
            placeholderImage.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageHeight));
            ListView uploadList = (ListView) findViewById(R.id.upload_listview);
            findViewById(R.id.toolbar_back).setOnClickListener(this);

            selectedUris2 = new ArrayList<Uri>();
            selectedPaths = new ArrayList<String>();
            // Copies resultUris instead of keeping it, so edits from onActivityResult change only
            // this list.
            selectedUris2.addAll(resultUris);

            adapter = new UploadListAdapter(this, this, selectedUris2);
            uploadList.setAdapter(adapter);

        }
    }

    private View.OnClickListener uploadNowListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only one run uploads at a time. uploading is reset when the submit fails, so a
            // later tap can retry.
            if (uploading.compareAndSet(false, true)) {
                startUpload();
            }
        }
    };

    @Override
    protected void onDestroy() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12817)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 12817);
        } else {
            // Cancels the worker entry built from hopedParams with the string "single" as its
            // path, passing no listener. The entries queued by startUpload carry saved file paths
            // instead.
            UploadWorker.getInstance(this).cancel(com.sankuai.mhotel.biz.picture.upload.UploadParams.fromHopedParams(hopedParams, "single"), null);
            super.onDestroy();
        }
    }

    private void startUpload() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12818)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 12818);
        } else {
            // Fixes the total before any load starts and resets completedCount, so a retry after a
            // failed submit counts again from zero.
            totalCount.set(selectedUris2.size());
            completedCount.set(0);
            for (Uri uri : selectedUris2) {
                ImageLoader2.loadImage(placeholderImage, uri.toString(), imageWidth, new BitmapSubscriber() {
                    @Override
                    protected void notifySuccess(Bitmap bitmap) {
                        // Each decoded bitmap is written to a file, its path is recorded, and the
                        // worker uploads from that path using params built from hopedParams.
                        String path = UploadWorker.saveBitmap(bitmap);
                        selectedPaths.add(path);
                        UploadWorker.getInstance(UploadListActivity.this).upload(
                                com.sankuai.mhotel.biz.picture.upload.UploadParams.fromHopedParams(hopedParams, path), workerCallback);
                    }
                });
            }
        }
    }

    private UploadListener workerCallback = new UploadListener() {

        @Override
        public void onProgress(UploadParams params, long completed, long total) {

        }

        @Override
        public void onWaitStart(UploadParams params) {

        }

        @Override
        public void onStart(UploadParams params) {

        }

        @Override
        public void onSuccess(UploadParams params, HopedImageUploadResponse resp) {
            // Success and failure both count as finished, so one failed image does not hold back
            // the batch submit. A cancel only shows a toast and does not raise the count.
            completedCount.incrementAndGet();
            checkUploadDone();
        }

        @Override
        public void onFailed(UploadParams params, Exception e) {
            showPublicErrorToast(e);
            completedCount.incrementAndGet();
            checkUploadDone();
        }

        @Override
        public void onCancel(UploadParams params) {
            showPublicToast(getString(R.string.toast_upload_cancel));
        }
    };


    /**
     * Submits only once every image has reported. With three images, the third success or failure
     * brings completedCount to 3, which equals totalCount, and UploadSubmitter.submit runs with
     * hopedParams. With an empty list no worker callback arrives, so this method is never called.
     */
    private void checkUploadDone() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12820)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 12820);
        } else if (completedCount.get() == totalCount.get()) {
            UploadSubmitter.getInstance(this).submit(hopedParams, new Callback<HopedImageUploadResponse>() {
                                @Override
                                public void existOnInterrupt(boolean cancel) {

                                }

                                @Override
                                public void onFailed(Exception e) {
                                    showPublicErrorToast(e);
                                    // Clearing the guard lets the upload button start a new run,
                                    // and startUpload then resets the counters.
                                    uploading.set(false);
                                }

                                @Override
                                public void onSuccess(HopedImageUploadResponse entity) {
                                    // The result is set and the activity finished before the toast
                                    // is shown.
                                    finishWithResults(RESULT_OK);
                                    showToast("图片上传完毕");
                                }

                            }
            );
        }
    }

    @Override
    public void onClick(View v) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 12821)) {
            PatchProxy.accessDispatchVoid(new Object[]{v}, this, patchRedirect, false, 12821);
        } else if (v.getId() == R.id.toolbar_back) {
            // Finishes with RESULT_OK whether or not an upload ran, the same as the back key
            // below.
            finishWithResults(RESULT_OK);
        }
    }

    @Override
    public void onBackPressed() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12822)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 12822);
        } else {
            finishWithResults(RESULT_OK);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 12823)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 12823);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Acts only on a successful return from ImageAssignActivity that carries data.
            if (requestCode == REVIEW_EDIT_REQ_CODE && resultCode == RESULT_OK && data != null) {
                // The returned Uri replaces the entry at key_position, so that position must be a
                // valid index into selectedUris2. The list keeps its length, and the adapter is
                // told to redraw.
                int index = data.getIntExtra("key_position", -1);
                Uri uri = data.getParcelableExtra("key_uri");
                selectedUris2.remove(index);
                selectedUris2.add(index, uri);
                adapter.notifyDataSetChanged();
            }
        }

    }
}
