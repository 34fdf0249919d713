/*
 * Shows the picked images as a full-width list where each one can be cropped or removed, then
 * saves the images and queues them for upload. resultImagesClone holds the URIs that are shown and
 * uploaded. It starts as a copy of resultImages; a crop result replaces one entry in it, and a
 * delete removes the entry from both lists. Tapping the toolbar upload button resizes each image
 * through BitmapFacade, names it by a hash of its pixels and has UploadWorker save it, while
 * saveBitmapCount counts the reported saves against saveBitmapLenth. Once the two counts meet and
 * no duplicate was found, checkUpload loads results from UploadManager, enqueues those that match
 * the saved paths, starts the upload and closes the page.
 */
package com.sankuai.mhotel.biz.hotelinfo.picture;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.imagepicker.common.ImageFileUtils2;
import com.sankuai.mhotel.biz.hotelinfo.upload.UploadManager;
import com.sankuai.mhotel.biz.hotelinfo.upload.UploadParams;
import com.sankuai.mhotel.biz.hotelinfo.worker.HopedCallback;
import com.sankuai.mhotel.biz.hotelinfo.worker.HopedResult;
import com.sankuai.mhotel.biz.hotelinfo.worker.UploadWorker;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.ItemListAdapter;
import com.sankuai.mhotel.egg.service.bitmapfacade.LoadCallback;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils2;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class UploadListActivity extends ImagePickBaseActivity implements View.OnClickListener {
    public static final String URI = "imhotel://app.example/nasa/upload/list";

    /**
     * Request code for the crop page; onActivityResult acts only on results that carry it together
     * with RESULT_OK.
     */
    private static final int REQUEST_CODE_VIEW_IMAGE = 0x01;

    /**
     * Every method and listener here first asks PatchProxy whether a replacement is registered in
     * changeQuickRedirect; if one is, it dispatches to it and returns without running the body
     * below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private UserCenter2 userCenter;
    private LayoutInflater inflater;
    /**
     * Row size in pixels, computed in onCreate. It is used for each row's layout, for loading the
     * shown image, and as the resize target requested before saving.
     */
    private int blockWidth;
    private int blockHeight;
    /**
     * URIs shown and uploaded, kept index-aligned with resultImages; a crop replaces the entry at
     * its position in this list only.
     */
    private ArrayList<Uri> resultImagesClone;
    private ItemListAdapter<Uri> adapter;
    /**
     * The delete confirmation currently open; both of its button listeners dismiss it through this
     * field.
     */
    private Dialog mDialog;
    /**
     * Incremented before each crop launch and sent as key_counter, so the first crop gets 1, the
     * second gets 2, and so on for the life of the page.
     */
    private int counter = 0;
    /**
     * Save paths that UploadWorker reported as saved in the current run; checkUpload looks each
     * one up in UploadManager.
     */
    private List<String> pendingUploadList;
    /**
     * Hashes of the bitmaps already seen in the current run, used to find two images whose pixels
     * are identical after resizing.
     */
    private List<String> mTempFileNameList;
    /**
     * Number of images whose save has reported back in this run, whether it succeeded or failed.
     */
    private AtomicInteger saveBitmapCount = new AtomicInteger(0);
    /**
     * Number of save reports the run waits for. It starts at the list size and drops by one for
     * each image that fails to load, so a failed load does not stall the run.
     */
    private AtomicInteger saveBitmapLenth = new AtomicInteger(0);
    /**
     * True from the upload tap until the run finds a duplicate, fails to load results or gets no
     * results; on the successful path the activity finishes instead of clearing it.
     */
    private AtomicBoolean isUploading = new AtomicBoolean(false);
    /**
     * Set when a duplicate is found; checkUpload then never starts the upload for this run.
     */
    private AtomicBoolean isCutBitmapRepeat = new AtomicBoolean(false);
    /**
     * Shared by the image, crop and delete views of every row; the ImageTag set in getView tells
     * which row was tapped.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(final View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "83fcab28e0fcbfe45ffe503c464b7feb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "83fcab28e0fcbfe45ffe503c464b7feb");
                return;
            }
            // Views get their tag only when bound in getView, so an untagged view has no row to
            // act on.
            if (v.getTag() == null) {
                return;
            }
            int id = v.getId();
            final ImageTag imageTag = (ImageTag) v.getTag();
            // Delete asks for confirmation first; only the confirm button changes any list, and
            // the cancel button only dismisses the dialog.
            if (id == R.id.fun_delete) {
                AnalyticsUtils.trackClick("b_yaucxx1n", getCid());
                mDialog = DialogUtils2.createDialog(UploadListActivity.this, null,
                        ResourceUtils.getString(R.string.mh_str_review_upload_list_delete_message),
                        ResourceUtils.getString(R.string.mh_str_cancel),
                        ResourceUtils.getString(R.string.mh_str_sure),
                        new View.OnClickListener() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "1784996c9b95c605a421c4827980e734", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "1784996c9b95c605a421c4827980e734");
                                    return;
                                }
                                DialogUtils.dismiss(mDialog);
                            }
                        },
                        new View.OnClickListener() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "03e44c100cd7b509f49b09a77e859470", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "03e44c100cd7b509f49b09a77e859470");
                                    return;
                                }
                                // The bounds check ignores a tag whose position no longer exists.
                                // The same index is removed from both lists so they stay aligned
                                // for getView, which reads both of them by position.
                                if (imageTag.position < resultImages.size() && imageTag.position >= 0) {
                                    resultImagesClone.remove(imageTag.position);
                                    resultImages.remove(imageTag.position);
                                    // The title shows the room name with the remaining count; for
                                    // example, a room with 3 images shows name（2） after one
                                    // delete.
                                    if (hopedParams != null && !TextUtils.isEmpty(hopedParams.getRoomName())) {
                                        setToolbarTitle(hopedParams.getRoomName() + "（" + resultImages.size() + "）");
                                    }

                                    adapter.getItems().remove(imageTag.position);
                                    adapter.notifyDataSetChanged();
                                    DialogUtils.dismiss(mDialog);
                                }
                            }
                        });
                DialogUtils.show(mDialog);
            } else if (id == R.id.fun_cut || id == R.id.photo_image) {
                //进入裁剪页
                if (id == R.id.fun_cut) {
                    AnalyticsUtils.trackClick("b_73cx97aw", getCid());
                } else {
                    AnalyticsUtils.trackClick("b_aq3s3yv0", getCid());
                }
                // The crop page receives the URI from resultImages, so cropping an image again
                // starts from the original pick, not from the last crop. hopedParams travels as
                // Gson JSON, and the position comes back with the new URI in onActivityResult.
                Intent cutIntent = new Intent(Intent.ACTION_VIEW);
                cutIntent.setData(Uri.parse("imhotel://app.example/nasa/image/cut"));
                cutIntent.putExtra("key_uri", imageTag.uri);
                cutIntent.putExtra("key_position", imageTag.position);
                cutIntent.putExtra("key_hopedparams", MHotelGsonProvider.getInstance().get().toJson(hopedParams));
                cutIntent.putExtra("key_counter", ++counter);
                startActivityForResult(cutIntent, REQUEST_CODE_VIEW_IMAGE);
            }
        }
    };

    /**
     * Toolbar upload button: it ignores taps when there is nothing to upload and shows a tip while
     * a run is active; otherwise it marks a run as active and starts it.
     */
    private View.OnClickListener upload = new View.OnClickListener() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "02287fccbe7dbd95512b32890158d377", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "02287fccbe7dbd95512b32890158d377");
                return;
            }
            if (CollectionUtils.isEmpty(resultImagesClone)) {
                return;
            }
            if (isUploading.get()) {
                ToastUtils.showToast(R.string.mh_str_review_upload_list_tip);
                return;
            }
            AnalyticsUtils.trackClick("b_2dwf3b89", getCid());
            isUploading.set(true);
            createUploadList();
        }
    };

    /**
     * Beyond the dispatch check the constructor does nothing; the fields are set up in their
     * initialisers and in onCreate.
     */
    public UploadListActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a2363deed72f1502c4c2b5745594d85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a2363deed72f1502c4c2b5745594d85");
            return;
        }
    }

    /**
     * Receives the outcome of each UploadWorker.saveBitmap call. Both outcomes count toward
     * saveBitmapCount, so the run can complete even when some saves fail.
     */
    private HopedCallback<UploadParams> callback = new HopedCallback<UploadParams>() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSuccess(UploadParams params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "bbd2d30b5ad5dd5e5bfd5acf80725dde", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "bbd2d30b5ad5dd5e5bfd5acf80725dde");
                return;
            }
            saveBitmapCount.incrementAndGet();
            // Builds the path that is later passed to findResult: cache dir, user id, poi id, then
            // room id and type id joined by an underscore, then the file name. For example, poiId
            // 10, roomId 5, typeId 2 and name ab12.jpg give <cache>/<user>/10/5_2/ab12.jpg.
            String savePath = getExternalCacheDir() + File.separator + userCenter.getUserId() + File.separator + params.getPoiId() + File.separator + params.getRoomId() + "_" + params.getTypeId() + File.separator
                    + params.getName();
            pendingUploadList.add(savePath);
            checkUpload();
        }

        @Override
        public void onFail(UploadParams params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "cf4fcdd907a968c35671ff8cf229c867", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "cf4fcdd907a968c35671ff8cf229c867");
                return;
            }
            // A failed save counts as reported but adds no path, so that image is left out of the
            // queue.
            saveBitmapCount.incrementAndGet();
            checkUpload();
        }

        @Override
        public void onStart(UploadParams params) {

        }
    };

    /**
     * Gets UserCenter2 before super.onCreate, sets up the toolbar and the list, and copies
     * resultImages into resultImagesClone so that crops and deletes change only the shown list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "29d2b75bc38b93188236091618969d55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "29d2b75bc38b93188236091618969d55");
            return;
        }
        userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // With a room name, the title is the name followed by the image count in full-width
        // parentheses, and a null resultImages counts as zero; without a room name a fixed label
        // is used.
        if (hopedParams != null && !TextUtils.isEmpty(hopedParams.getRoomName())) {
            setToolbarTitle(hopedParams.getRoomName() + "（" + (resultImages != null ? resultImages.size() : 0) + "）");
        } else {
            setToolbarTitle(R.string.mh_str_review_image_pick_label);
        }
        setToolbarBtn(ResourceUtils.getString(R.string.mh_str_review_upload_now), upload);
        TextView btn = findViewById(R.id.toolbar_btn_first);
        btn.setTextColor(getResources().getColor(R.color.mh_color_purple_text));
        resetLeftButton(null);
        //初始化屏幕参数
        blockWidth = AppInfo2.screenWidth;
        // Rows keep a 4:3 shape across the screen width; for example, a width of 1080 gives a
        // height of 810, and integer division drops any fraction.
        blockHeight = blockWidth * 3 / 4;
        ListView listView = (ListView) findViewById(R.id.upload_listview);
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        resultImagesClone = new ArrayList<>();
        pendingUploadList = new ArrayList<>();
        mTempFileNameList = new ArrayList<>();
        resultImagesClone.addAll(resultImages);
        adapter = new ItemListAdapter<Uri>(this, resultImagesClone) {
            public ChangeQuickRedirect changeQuickRedirect;

            // Builds a new row only when no recycled view is given, attaching the holder and the
            // shared listener once per row. Tags are reset on every bind because a recycled row
            // can show a different position. The image shown comes from resultImagesClone, so a
            // crop is visible, while the tag carries the URI from resultImages.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "32f1d1a6337dcab801c06778573e2b0f", 4611686018427387904L)) {
                    return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "32f1d1a6337dcab801c06778573e2b0f");
                }
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.mh_picture_upload_list_item_view, parent, false);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(blockWidth, blockHeight));
                    ItemViewHolder holder = new ItemViewHolder((ImageView) convertView.findViewById(R.id.photo_image), (TextView) convertView.findViewById(R.id.fun_cut), (TextView) convertView.findViewById(R.id.fun_delete));
                    convertView.setTag(holder);
                    //绑定事件
                    holder.photoImage.setOnClickListener(clickListener);
                    holder.cutView.setOnClickListener(clickListener);
                    holder.deleteView.setOnClickListener(clickListener);
                }

                Uri imageUri = resultImages.get(position);
                Uri compressUri = resultImagesClone.get(position);
                // A null entry is passed to the loader as an empty string rather than as null.
                String uri = "";
                if (compressUri != null) {
                    uri = compressUri.toString();
                }
                ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
                ImageTag imageTag = new ImageTag(position, imageUri);
                holder.cutView.setTag(imageTag);
                holder.deleteView.setTag(imageTag);
                holder.photoImage.setTag(imageTag);
                BitmapFacade.getInstance(MHotelApplication.getInstance()).load(uri).placeholder(R.drawable.mh_ic_default_image).resize(blockWidth, blockHeight).cachePolicy(false, false).into(holder.photoImage);
                return convertView;
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Asks UploadWorker to cancel work for params built from hopedParams with the name single,
     * passing no callback, before the base class tears the page down.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bfaf1e2bee1d76c5f1641ca514c6de1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bfaf1e2bee1d76c5f1641ca514c6de1d");
            return;
        }
        UploadParams params = UploadParams.convert(hopedParams, "single");
        UploadWorker.getInstance(this).cancel(params, null);
        super.onDestroy();
    }

    /**
     * Resets all per-run state, then requests every image resized to the row size; each fetch
     * reports through its own callback from createBitmapListener. For 3 images, saveBitmapLenth
     * starts at 3 and saveBitmapCount at 0.
     */
    private void createUploadList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "15495459756b7c18826baca65588f70f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "15495459756b7c18826baca65588f70f");
            return;
        }
        saveBitmapLenth.set(resultImagesClone.size());
        saveBitmapCount.set(0);
        //清除合法文件列表
        mTempFileNameList.clear();
        pendingUploadList.clear();
        isCutBitmapRepeat.set(false);
        //生成缓存地址
        for (Uri uri : resultImagesClone) {
            BitmapFacade.getInstance(MHotelApplication.getInstance()).load(uri).cachePolicy(false, false).resize(blockWidth, blockHeight).fetch(createBitmapListener());
        }
    }

    /**
     * Each image gets a new callback. On success it rejects a duplicate, names the file by its
     * hash and hands the bitmap to UploadWorker; on error it lowers the number of expected
     * reports.
     */
    private LoadCallback createBitmapListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d01c413ab0789fe8284b7af2178b17ed", 4611686018427387904L)) {
            return (LoadCallback) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d01c413ab0789fe8284b7af2178b17ed");
        }
        return new LoadCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String uri, Bitmap bitmap) {
                if (PatchProxy.isSupport(new Object[]{uri, bitmap}, this, changeQuickRedirect, false, "67d9700462322b473e03f9a311d5fd5d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{uri, bitmap}, this, changeQuickRedirect, false, "67d9700462322b473e03f9a311d5fd5d");
                    return;
                }
                // The name is the hash of the loaded bitmap, so two list entries with the same
                // pixels after resizing get the same name.
                String fileName = ImageFileUtils2.toMd5Hex(bitmap);
                for (String name : mTempFileNameList) {
                    if (name.equals(fileName)) {
                        // On a match the whole run stops: the flag blocks checkUpload, the upload
                        // button works again, and no save is requested for this image, so its
                        // report never arrives either.
                        Log.e(TAG, "上传内容重复！");
                        isCutBitmapRepeat.set(true);
                        isUploading.set(false);
                        ToastUtils.showToast("上传内容重复！");
                        return;
                    }
                }
                mTempFileNameList.add(fileName);
                // The extension comes from the last dot after the last slash in the uri string. For
                // example, hash "ab12" with a uri ending in "photo.png" gives "ab12.png", and a uri
                // with no such dot gives "ab12.jpg".
                int splitIndex = uri.lastIndexOf(".");
                String imgName;
                if (splitIndex > -1 && splitIndex > uri.lastIndexOf("/")) {
                    imgName = fileName + uri.substring(splitIndex);
                } else {
                    imgName = fileName + ".jpg";
                }
                // The file name goes into the params built from hopedParams; saveBitmap reports
                // back through callback, which records the save path.
                UploadParams params = UploadParams.convert(hopedParams, imgName);
                UploadWorker.getInstance(UploadListActivity.this).saveBitmap(params, bitmap, 2, callback);
            }

            @Override
            public void onError(String uri, Exception exception) {
                if (PatchProxy.isSupport(new Object[]{uri, exception}, this, changeQuickRedirect, false, "acd88a06dcfaeacedda819d779558a70", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{uri, exception}, this, changeQuickRedirect, false, "acd88a06dcfaeacedda819d779558a70");
                    return;
                }
                // Lowering the expected total lets the run finish without the image that failed to
                // load; for example, 3 images with one load error need only 2 save reports.
                saveBitmapLenth.decrementAndGet();
                checkUpload();
            }
        };
    }

    /**
     * Called after each save report and each load error. When the report count equals the expected
     * total and no duplicate was found, it loads results from UploadManager. On success, each
     * pending path that UploadManager can find is converted with the image category and enqueued,
     * paths it cannot find are skipped, and the upload starts before the page closes with
     * finishWithFlag(true).
     */
    private void checkUpload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "61a0c0596dbed96315f412086dfb0291", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "61a0c0596dbed96315f412086dfb0291");
            return;
        }
        //所有图片都已保存且没有重复时才开始上传
        if (!isCutBitmapRepeat.get() && saveBitmapCount.get() == saveBitmapLenth.get()) {
            UploadManager.getInstance(this).loadHopedResults(hopedParams, new HopedCallback<List<HopedResult>>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onStart(List<HopedResult> list) {

                }

                @Override
                public void onFail(List<HopedResult> list) {
                    if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "c3586a4c1911477d635da6fc378ea551", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "c3586a4c1911477d635da6fc378ea551");
                        return;
                    }
                    // A failed load makes the upload button work again; the next tap clears the
                    // pending paths and hashes and starts over.
                    isUploading.set(false);
                }

                @Override
                public void onSuccess(List<HopedResult> list) {
                    if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "b727f4bfa567247cfe851d6652144af2", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "b727f4bfa567247cfe851d6652144af2");
                        return;
                    }
                    // An empty result list or an empty pending list ends the run without uploading
                    // and makes the upload button work again.
                    if (!CollectionUtils.isEmpty(list) && !CollectionUtils.isEmpty(pendingUploadList)) {
                        for (String path : pendingUploadList) {
                            HopedResult queueInfo = UploadManager.getInstance(UploadListActivity.this).findResult(path);
                            if (queueInfo != null) {
                                UploadParams params = UploadParams.convert(queueInfo, hopedParams.getImageCategory());
                                UploadManager.getInstance(UploadListActivity.this).enqueue(params);
                            }
                        }
                        UploadManager.getInstance(UploadListActivity.this).startUpload();
                        finishWithFlag(true);
                    } else {
                        isUploading.set(false);
                    }
                }
            });
        }
    }

    /**
     * Only the toolbar back view is registered with this listener; it closes the page with
     * RESULT_OK, the same as the system back key below.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "385d183fa277d1187798b26efa0edd8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "385d183fa277d1187798b26efa0edd8f");
            return;
        }
        int id = v.getId();
        if (id == R.id.toolbar_back) {
            finishWithResult(RESULT_OK);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "44b6cd1451d4ef0bf680d9c7b0815f66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "44b6cd1451d4ef0bf680d9c7b0815f66");
            return;
        }
        finishWithResult(RESULT_OK);
    }

    /**
     * Handles the crop page result. The returned URI replaces the entry at the returned position
     * in resultImagesClone only, and the list is refreshed to show it. Other request codes, other
     * result codes and null data change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "0e675c1e06f2ac0b1f639edeb07da9a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "0e675c1e06f2ac0b1f639edeb07da9a5");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_VIEW_IMAGE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                int position = data.getIntExtra("key_position", -1);
                Uri uri = data.getParcelableExtra("key_uri");
                resultImagesClone.remove(position);
                resultImagesClone.add(position, uri);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_picture_upload_list;
    }

    /**
     * Page id passed with every click event tracked on this page.
     */
    @Override
    public String getCid() {
        return "c_ri6lpp6z";
    }

    /**
     * Views of one row, created once per inflated row and kept as that row's tag so getView can
     * reuse them.
     */
    static class ItemViewHolder {
        public ItemViewHolder(ImageView photoImage, TextView cutView, TextView deleteView) {
            this.photoImage = photoImage;
            this.cutView = cutView;
            this.deleteView = deleteView;
        }

        public ImageView photoImage;
        public TextView cutView;
        public TextView deleteView;
    }

    /**
     * Tag set on each row's views, holding the row position at bind time and the URI from
     * resultImages at that position.
     */
    static class ImageTag {
        public ImageTag(int position, Uri uri) {
            this.position = position;
            this.uri = uri;
        }

        public int position;
        public Uri uri;
    }
}
