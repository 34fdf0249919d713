/*
 * Shows the picked images as a list where each row can be cropped or deleted, and uploads the
 * whole batch when the toolbar button is tapped. The upload click sets the uploading flag and
 * calls loadBitmaps, which decodes every entry of imageUris into a LoadCallback. Each decoded
 * bitmap is MD5-checked against the batch and handed to UploadManager, whose listener counts
 * completions. uploadImages does nothing until completedCount equals totalCount with no duplicate
 * found; it then loads the stored results, queues one upload per recorded cache path, starts the
 * queue and finishes the activity. The counters, the hash and path lists and the two atomic flags
 * are the state these callbacks share.
 */
package com.sankuai.mhotel.egg.component.imagepicker.picture;

import android.app.Dialog;
import android.content.Context;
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
import com.sankuai.mhotel.egg.component.imagepicker.upload.UploadParams;
import com.sankuai.mhotel.egg.component.imagepicker.upload.UploadQueueManager;
import com.sankuai.mhotel.egg.component.imagepicker.worker.HopedResult;
import com.sankuai.mhotel.egg.component.imagepicker.worker.ResultListener2;
import com.sankuai.mhotel.egg.component.imagepicker.worker.UploadManager;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.ItemListAdapter;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.service.bitmapfacade.LoadCallback;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class UploadListActivity extends ImagePickBaseActivity implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the three child views of a list row so a recycled row does not look them up again;
     * created only when a new row is inflated.
     */
    public static class ItemViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ImageView image;
        public TextView cutView;
        public TextView deleteView;

        public ItemViewHolder(ImageView image, TextView cutView, TextView deleteView) {
            this.image = image;
            this.cutView = cutView;
            this.deleteView = deleteView;
        }
    }

    /**
     * Tag attached to a row's image, crop and delete views, so the shared click listener knows
     * which list index and which picked uri the tapped view stands for.
     */
    public static class UploadItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int position;
        public Uri uri;

        public UploadItem(int position, Uri uri) {
            this.position = position;
            this.uri = uri;
        }
    }

    private int itemWidth;
    private int itemHeight;
    /**
     * 待上传集合
     */
    private ArrayList<Uri> imageUris;
    /**
     * 已上传图片索引集合（上传成功的图片，存放在sdcard中相对应的路径）
     */
    private List<String> uploadPaths;
    /**
     * 已上传图片MD5集合
     */
    private List<String> uploadedHashes;
    /**
     * Incremented before each crop launch and sent along with it, so the first crop sends 1, the
     * second 2, and so on.
     */
    private int counter = 0;
    private ItemListAdapter adapter;
    private LayoutInflater inflater;
    private Dialog dialog2;
    /**
     * completedCount counts upload callbacks, success or failure, while totalCount starts at the
     * batch size and drops by one for each image that fails to decode; uploadImages goes on only
     * when the two are equal.
     */
    private AtomicInteger completedCount = new AtomicInteger(0);
    private AtomicInteger totalCount = new AtomicInteger(0);

    /**
     * Set when an upload starts and cleared on a duplicate, on a failed result load or on empty
     * results, so a second tap during a batch only shows a tip.
     */
    private AtomicBoolean uploading = new AtomicBoolean(false);
    /**
     * Set once a duplicate image is found in the batch, which makes every later uploadImages call
     * return early until loadBitmaps resets it.
     */
    private AtomicBoolean uploadFailed = new AtomicBoolean(false);
    private UserCenter2 userService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a redirect is installed for this method the call is handed to it and the body is
        // skipped; the same guard opens most methods here.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5af21d8f16a43a5a65e16cfab967a510", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5af21d8f16a43a5a65e16cfab967a510");
            return;
        }
        userService = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // With a room name the title reads like "Room A（3）", the count being the number of picked
        // results; without one a fixed label is shown.
        if (hopedParams != null && !TextUtils.isEmpty(hopedParams.getRoomName())) {
            setToolbarTitle(hopedParams.getRoomName() + "（" + (results != null ? results.size() : 0) + "）");
        } else {
            setToolbarTitle(R.string.mh_str_review_image_pick_label);
        }
        setToolbarBtn(StringUtils2.getString(R.string.mh_str_review_upload_now), uploadClickListener);
        TextView textView = findViewById(R.id.toolbar_btn_first);
        textView.setTextColor(getResources().getColor(R.color.mh_color_purple_text));
        setBackClickListener(null);
        itemWidth = AppInfo2.screenWidth;
        // Rows are as wide as the screen with a 4:3 aspect, e.g. a 1080 px wide screen gives 1080
        // × 810 rows; the same size is used when bitmaps are decoded for upload.
        itemHeight = AppInfo2.screenWidth * 3 / 4;
        ListView listView = (ListView) findViewById(R.id.upload_listview);
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        imageUris = new ArrayList<>();
        uploadPaths = new ArrayList<>();
        uploadedHashes = new ArrayList<>();
        // imageUris starts as a copy of the inherited results list; crops replace entries only in
        // imageUris, while deletes remove the same index from both.
        imageUris.addAll(results);
        adapter = new ItemListAdapter(this, imageUris) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "5fdd28a1d1f03711aa83b351d27aed76", 4611686018427387904L)) {
                    return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "5fdd28a1d1f03711aa83b351d27aed76");
                }
                // A new row is inflated, sized and wired to the click listener only when no
                // recycled view is offered; recycled rows keep their holder in the view tag.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.mh_picture_upload_list_item_view, parent, false);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
                    ItemViewHolder holder = new ItemViewHolder((ImageView) convertView.findViewById(R.id.photo_image),
                            (TextView) convertView.findViewById(R.id.fun_cut),
                            (TextView) convertView.findViewById(R.id.fun_delete));
                    convertView.setTag(holder);
                    holder.image.setOnClickListener(itemClickListener);
                    holder.cutView.setOnClickListener(itemClickListener);
                    holder.deleteView.setOnClickListener(itemClickListener);
                }

                // The tag carries the uri from results, while the thumbnail is drawn from
                // imageUris, which after a crop holds the cropped image at that index.
                Uri url = results.get(position);
                Uri related = imageUris.get(position);
                ItemViewHolder holder = (ItemViewHolder) convertView.getTag();

                UploadItem uploadItem = new UploadItem(position, url);
                holder.cutView.setTag(uploadItem);
                holder.deleteView.setTag(uploadItem);
                holder.image.setTag(uploadItem);
                // A null entry is loaded as an empty string, which leaves the placeholder drawable
                // showing.
                BitmapFacade.getInstance(MHotelApplication.getInstance()).load(null != related ? related.toString() : "").placeholder(R.drawable.mh_ic_default_image).resize(itemWidth, itemHeight).setOptions(false, false).build().into(holder.image);
                return convertView;
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "34bc61b46ad004a800fae87f46ec2e35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "34bc61b46ad004a800fae87f46ec2e35");
            return;
        }
        // Before the activity goes away, UploadManager is asked to check the params converted from
        // hopedParams with the name "single", with no listener.
        UploadManager.getInstance(this).checkExists(UploadParams.convert(hopedParams, "single"), null);
        super.onDestroy();
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_picture_upload_list;
    }

    private void loadBitmaps() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "da1cd2c7d75e2050700746d5ed282e5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "da1cd2c7d75e2050700746d5ed282e5d");
            return;
        }
        // All counters, lists and the failure flag are reset before any load starts, so callbacks
        // from this batch never see values from an earlier one.
        totalCount.set(imageUris.size());
        completedCount.set(0);
        uploadedHashes.clear();
        uploadPaths.clear();
        uploadFailed.set(false);
        // One callback object is created per image, so each decode reports on its own into the
        // shared counters.
        for (Uri imageUrl : imageUris) {
            BitmapFacade.getInstance(MHotelApplication.getInstance()).load(imageUrl).setOptions(false, false).resize(itemWidth, itemHeight).build().into(createBitmapCallback());
        }
    }

    private LoadCallback createBitmapCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3504ee0acc848a301dbfb532bd371161", 4611686018427387904L)) {
            return (LoadCallback) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3504ee0acc848a301dbfb532bd371161");
        }
        return new LoadCallback() {
            @Override
            public void onError(String url, Exception e) {
                if (PatchProxy.isSupport(new Object[]{url, e}, this, changeQuickRedirect, false, "c4acf48faf88101578d1bb3ad5656fa2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{url, e}, this, changeQuickRedirect, false, "c4acf48faf88101578d1bb3ad5656fa2");
                    return;
                }
                // An image that cannot be decoded is dropped from the expected total instead of
                // being counted; e.g. 3 images with one failing need only 2 upload callbacks, and
                // if those have already arrived this call completes the batch.
                totalCount.decrementAndGet();
                uploadImages();
            }

            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                if (PatchProxy.isSupport(new Object[]{url, bitmap}, this, changeQuickRedirect, false, "69d8b1f2723c6f6965a828e45f5385f9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{url, bitmap}, this, changeQuickRedirect, false, "69d8b1f2723c6f6965a828e45f5385f9");
                    return;
                }
                // The hash is taken from the decoded, resized bitmap, so two files that decode to
                // the same pixels at this size count as the same image.
                String md5Hex = ImageFileUtils2.toMd5Hex(bitmap);
                for (String hash : uploadedHashes) {
                    if (hash.equals(md5Hex)) {
                        // 再次命中
                        Log.e(TAG, "上传内容重复！");
                        // Uploads already started for earlier images still report back, but
                        // uploadFailed keeps uploadImages from finishing the batch; the user must
                        // tap upload again, which reloads everything.
                        uploadFailed.set(true);
                        uploading.set(false);
                        ToastUtils.showToast("上传内容重复！");
                        return;
                    }
                }
                uploadedHashes.add(md5Hex);
                String postfix;
                // The extension is whatever follows the last dot of the url, e.g. "photo.png"
                // gives "<md5>.png"; with no dot in the last path segment it falls back to ".jpg".
                int position = url.lastIndexOf(".");
                if (position > -1 && position > url.lastIndexOf("/")) {
                    postfix = md5Hex + url.substring(position);
                } else {
                    postfix = md5Hex + ".jpg";
                }
                // The file name handed to the upload is the MD5 plus the extension, so identical
                // images get the same name.
                UploadParams uploadParams = UploadParams.convert(hopedParams, postfix);
                // Completion, success or failure, comes back through uploadTaskListener, which
                // drives the batch counter.
                UploadManager.getInstance(UploadListActivity.this).uploadBitmap(uploadParams, bitmap, 2, uploadTaskListener);
            }
        };
    }

    /**
     * item内部的各元素点击事件监听器
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "0a2e7b385a0aff10c0a33b40da5c8be3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "0a2e7b385a0aff10c0a33b40da5c8be3");
                return;
            }
            // Views without an UploadItem tag are ignored, so only wired row children act.
            if (v.getTag() == null) {
                return;
            }
            int id = v.getId();
            final UploadItem item = (UploadItem) v.getTag();
            if (id == R.id.fun_delete) {
                StatisticsReporter.reportClickWithPage("b_yaucxx1n", getCid());
                // 删除
                dialog2 = DialogUtils.createTwoButtonDialog(UploadListActivity.this, null, StringUtils2.getString(R.string.mh_str_review_upload_list_delete_message),
                        StringUtils2.getString(R.string.mh_str_cancel), StringUtils2.getString(R.string.mh_str_sure),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "3baa507e763f28a26d5028f9ec0f383d", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "3baa507e763f28a26d5028f9ec0f383d");
                                    return;
                                }
                                DialogUtils.dismissDialog(dialog2);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "5387dbf4508b9a0bdf78b0e4e0b6e1a5", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "5387dbf4508b9a0bdf78b0e4e0b6e1a5");
                                    return;
                                }
                                // The index is checked against results before removing, so a stale
                                // tag from a row that is already gone does nothing.
                                if (item.position < results.size() && item.position >= 0) {
                                    imageUris.remove(item.position);
                                    results.remove(item.position);
                                    if (hopedParams != null && !TextUtils.isEmpty(hopedParams.getRoomName())) {
                                        setToolbarTitle(hopedParams.getRoomName() + "（" + results.size() + "）");
                                    }
                                    adapter.getItems().remove(item.position);
                                    adapter.notifyDataSetChanged();
                                    DialogUtils.dismissDialog(dialog2);
                                }
                            }
                        }
                );
                DialogUtils.showDialog(dialog2);
            } else if (id == R.id.fun_cut || id == R.id.photo_image) {
                if (id == R.id.fun_cut) {
                    StatisticsReporter.reportClickWithPage("b_73cx97aw", getCid());
                } else {
                    StatisticsReporter.reportClickWithPage("b_aq3s3yv0", getCid());
                }
                // The crop screen receives the row's uri, its index, hopedParams as JSON and the
                // running counter; it must return the index so onActivityResult can replace the
                // right entry.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("imhotel://app.example/nasa/image/cut"));
                intent.putExtra("key_uri", item.uri);
                intent.putExtra("key_position", item.position);
                intent.putExtra("key_hopedparams", MHotelGsonProvider.getInstance().get().toJson(hopedParams));
                intent.putExtra("key_counter", ++counter);
                // Request code 1 is the only one onActivityResult handles.
                startActivityForResult(intent, 1);
            }
        }
    };

    /**
     * 上传监听器
     */
    private View.OnClickListener uploadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "046e6d0a315ba32061c6e9ce7945293c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "046e6d0a315ba32061c6e9ce7945293c");
                return;
            }
            // An empty list does nothing, and neither the uploading flag nor the statistics report
            // is touched.
            if (CollectionUtils.isEmpty(imageUris)) {
                return;
            }
            if (uploading.get()) {
                ToastUtils.showToast(R.string.mh_str_review_upload_list_tip);
                return;
            }
            StatisticsReporter.reportClickWithPage("b_2dwf3b89", getCid());
            // The flag is set before the loads start, so taps during decoding are already blocked.
            uploading.set(true);
            loadBitmaps();
        }
    };

    /**
     * 上传进度监听器
     */
    private ResultListener2<UploadParams> uploadTaskListener = new ResultListener2<UploadParams>() {
        @Override
        public void onStart(UploadParams object) {
        }

        @Override
        public void onSuccess(UploadParams object) {
            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "c3ed9b9c2b794abb793f632f133aa95a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "c3ed9b9c2b794abb793f632f133aa95a");
                return;
            }
            // A success is counted before its path is recorded, then uploadImages checks whether
            // this was the last callback.
            completedCount.incrementAndGet();

            // The path has the form cacheDir/userId/poiId/roomId_typeId/name; uploadImages later
            // looks each one up to fetch its stored result.
            String fileName = getExternalCacheDir() + File.separator + userService.getUserId()
                    + File.separator + object.getPoiId()
                    + File.separator + object.getRoomId() + "_" + object.getTypeId()
                    + File.separator + object.getName();
            uploadPaths.add(fileName);

            uploadImages();
        }

        @Override
        public void onFailure(UploadParams object) {
            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "39c68820de60fcae7b0eb1a8c1d29e2a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "39c68820de60fcae7b0eb1a8c1d29e2a");
                return;
            }
            // A failed upload still counts toward completion so the batch can finish, but no path
            // is recorded, so it is not queued later.
            completedCount.incrementAndGet();
            uploadImages();
        }
    };

    /**
     * 触发上传
     */
    private void uploadImages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d682ebd37b70fa4689cbe657c1ac047", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d682ebd37b70fa4689cbe657c1ac047");
            return;
        }
        // Returns until every expected callback has arrived; e.g. with totalCount 3, the first two
        // callbacks return here and only the third goes on.
        if (uploadFailed.get() || completedCount.get() != totalCount.get()) {
            return;
        }
        // Only after all uploads have reported are the stored results loaded for hopedParams, and
        // the outcome decides whether the activity finishes.
        UploadQueueManager.getInstance(UploadListActivity.this).loadResults(hopedParams, new ResultListener2<List<HopedResult>>() {
            @Override
            public void onStart(List<HopedResult> hopedResults) {
            }

            @Override
            public void onFailure(List<HopedResult> hopedResults) {
                if (PatchProxy.isSupport(new Object[]{hopedResults}, this, changeQuickRedirect, false, "5dec1f25cab185f4436aad73ea106860", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{hopedResults}, this, changeQuickRedirect, false, "5dec1f25cab185f4436aad73ea106860");
                    return;
                }
                uploading.set(false);
            }

            @Override
            public void onSuccess(List<HopedResult> hopedResults) {
                if (PatchProxy.isSupport(new Object[]{hopedResults}, this, changeQuickRedirect, false, "b79fa009a9539a11a3cb98d5063b3aac", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{hopedResults}, this, changeQuickRedirect, false, "b79fa009a9539a11a3cb98d5063b3aac");
                    return;
                }
                // If no results come back or no upload succeeded, the flag is cleared and the
                // screen stays open so the user can try again.
                if (CollectionUtils.isEmpty(hopedResults) || CollectionUtils.isEmpty(uploadPaths)) {
                    uploading.set(false);
                    return;
                }
                for (String path : uploadPaths) {
                    // Each recorded cache path is looked up in the queue manager; paths with no
                    // stored result are skipped.
                    HopedResult hopedResult = UploadQueueManager.getInstance(UploadListActivity.this).getResult(path);
                    if (hopedResult != null) {
                        // The result is converted to upload params with the image category of the
                        // current hopedParams before being queued.
                        UploadParams params = UploadParams.convert(hopedResult, hopedParams.getImageCategory());
                        UploadQueueManager.getInstance(UploadListActivity.this).addUpload(params);
                    }
                }
                // 触发上传
                UploadQueueManager.getInstance(UploadListActivity.this).uploadPending();
                // 完成上传！
                finishWithResults(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "dc1b65559bab5561347667050d186767", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "dc1b65559bab5561347667050d186767");
            return;
        }
        // The toolbar back button ends the screen the same way as the system back key, with
        // RESULT_OK.
        if (v.getId() == R.id.toolbar_back) {
            finishWithResult(RESULT_OK);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "54fd10cb88a981137c263008ea45c667", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "54fd10cb88a981137c263008ea45c667");
            return;
        }
        // Back always finishes with RESULT_OK rather than running the default activity handling.
        finishWithResult(RESULT_OK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "6267bf1e5eea0906deb7f6404bd3d3fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "6267bf1e5eea0906deb7f6404bd3d3fc");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop result with data replaces an image; a cancelled crop leaves the
        // list as it was.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            int position = data.getIntExtra("key_position", -1);
            Uri resultUri = data.getParcelableExtra("key_uri");
            // Removing and re-adding at the same index keeps the list order, so the cropped image
            // takes the original's place in both display and upload.
            imageUris.remove(position);
            imageUris.add(position, resultUri);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getCid() {
        // Page id passed with every click report made from this screen.
        return "c_ri6lpp6z";
    }


}
