/*
 * Shows the pictures of one room or image-type group in a two-column grid and drives their upload.
 * The group arrives as a JSON extra from start or startAndPickImages, and the POI is read from
 * MerchantStore under the picture page name. refreshList merges the group's server pictures with
 * locally tracked uploads held in loadedImages. An UploadManager listener and a broadcast receiver
 * are registered in onCreate and removed in onDestroy. The static accessors let callback classes
 * in this package read and change the screen's fields. On back it brings PictureManagerActivity
 * forward, telling it whether the main page must reload.
 */
package com.sankuai.mhotel.biz.picture;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.inject.Inject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.picture.upload.UploadManager;
import com.sankuai.mhotel.biz.picture.upload.UploadStatusListener;
import com.sankuai.mhotel.biz.picture.worker.HopedParams;
import com.sankuai.mhotel.biz.picture.worker.HopedResult;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.bean.home.PoiInfo;
import com.sankuai.mhotel.egg.bean.picture.PictureHomeBean;
import com.sankuai.mhotel.egg.bean.picture.PictureImageGroup;
import com.sankuai.mhotel.egg.bean.picture.PictureImageInfo;
import com.sankuai.mhotel.egg.global.AnalyticsTracker;
import com.sankuai.mhotel.egg.global.MerchantStore;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

import com.sankuai.mhotel.egg.utils.Analytics;
import com.sankuai.mhotel.egg.bean.nativemodules.DialogFactory;

public class PictureTypeListActivity extends BaseToolbarActivity implements PictureImageActionListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Room name for ROOM_TYPE, type name for IMAGE_TYPE, and null for any other category. It
     * prefixes the toolbar count.
     */
    private String title;
    /**
     * Read once in onCreate; its partner and POI ids go into every status query and upload
     * request.
     */
    private PoiInfo poi;
    private PictureImageGroup imageGroup;
    /**
     * Passed to the adapter; not supplied by startAndPickImages launches, which carry no group
     * list.
     */
    private List<PictureImageGroup> imageGroups;

    /**
     * A new dialog is stored here on each showUploadDialog call; dismissUploadDialog closes the
     * latest one.
     */
    private Dialog uploadDialog;
    @Inject
    MerchantStore merchantStore;

    @InjectView(R.id.recycler_view)
    private RecyclerView recyclerView;

    @InjectView(R.id.submit_btn)
    private Button submitButton;

    @InjectView(R.id.default_blank_image)
    private ImageView defaultBlankImage;
    @InjectView(R.id.default_blank_text)
    private TextView defaultBlankText;
    private PictureImageAdapter adapter;
    private GridLayoutManager gridLayoutManager;

    /**
     * Both the group and the full list are serialized with Gson because the extras are strings;
     * onCreate parses them back.
     */
    public static void start(Context context, PictureImageGroup group, List<PictureImageGroup> groups) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, group, groups}, null, changeQuickRedirect, true, 12547)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, group, groups}, null, changeQuickRedirect, true, 12547);
            return;
        }
        Intent intent = new Intent(context, PictureTypeListActivity.class);
        intent.putExtra("picture_type_group", new Gson().toJson(group));
        intent.putExtra("picture_type_groups", new Gson().toJson(groups));
        context.startActivity(intent);
    }

    /**
     * Set by the loader callbacks through setLoadedImages. refreshList appends these after the
     * server pictures, and retryUpload updates entries in place.
     */
    private List<PictureImageInfo> loadedImages;

    private UploadStatusListener uploadListener = new PictureUploadListener(this);
    /**
     * Turned true by a refreshed pick result or by setRefreshMainPage, and never reset to false.
     * onBackPressed passes it to PictureManagerActivity.
     */
    private boolean refreshMainPage;
    /**
     * Registered in onCreate for the action.from.upload broadcast and unregistered in onDestroy.
     */
    private BroadcastReceiver uploadReceiver = new UploadActionReceiver(this);

    /**
     * Like start but without the group list. The picture_type_bean extra makes onCreate open the
     * image picker immediately.
     */
    public static void startAndPickImages(Context context, PictureImageGroup group, PictureHomeBean pictureHomeBean) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, group, pictureHomeBean}, null, changeQuickRedirect, true, 12548)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, group, pictureHomeBean}, null, changeQuickRedirect, true, 12548);
            return;
        }
        Intent intent = new Intent(context, PictureTypeListActivity.class);
        intent.putExtra("picture_type_group", new Gson().toJson(group));
        intent.putExtra("picture_type_bean", new Gson().toJson(pictureHomeBean));
        context.startActivity(intent);
    }

    // 供本包内的回调类读写页面状态
    public static PictureImageGroup setImageGroup(PictureTypeListActivity activity, PictureImageGroup imageGroup) {
        activity.imageGroup = imageGroup;
        return imageGroup;
    }

    public static PictureImageInfo resultToImageInfo(PictureTypeListActivity activity, HopedResult result) {
        return activity.toImageInfo(result);
    }

    public static List setLoadedImages(PictureTypeListActivity activity, List loadedImages) {
        activity.loadedImages = loadedImages;
        return loadedImages;
    }

    /**
     * Restarts loader 101 with fresh callbacks, so the previous result is dropped and the query
     * runs again.
     */
    public static void restartImageLoader(PictureTypeListActivity activity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], activity, changeQuickRedirect, false, 12556)) {
            PatchProxy.accessDispatchVoid(new Object[0], activity, changeQuickRedirect, false, 12556);
            return;
        }
        activity.getSupportLoaderManager().restartLoader(101, null, new ImageLoaderCallbacks(activity));
    }

    /**
     * Stores and returns true regardless of the refresh argument.
     */
    public static boolean setRefreshMainPage(PictureTypeListActivity activity, boolean refresh) {
        activity.refreshMainPage = true;
        return true;
    }

    /**
     * Converts each HopedResult in list order through toImageInfo. The raw list is cast while
     * iterating, so its elements must be HopedResult instances.
     */
    public static List toImageInfos(PictureTypeListActivity activity, List hopedResults) {
        List<PictureImageInfo> imageInfos;
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{hopedResults}, activity, changeQuickRedirect, false, 12559)) {
            imageInfos = (List<PictureImageInfo>) PatchProxy.accessDispatch(new Object[]{hopedResults}, activity, changeQuickRedirect, false, 12559);
        } else {
            imageInfos = new ArrayList<>();
            for (HopedResult hopedResult : (List<HopedResult>) hopedResults) {
                imageInfos.add(activity.toImageInfo(hopedResult));
            }
        }
        return imageInfos;
    }

    public static void reloadImageList(PictureTypeListActivity activity) {
        activity.refreshList();
    }

    public static List setImageGroups(PictureTypeListActivity activity, List imageGroups) {
        activity.imageGroups = imageGroups;
        return imageGroups;
    }

    public static void showUploadDialog(PictureTypeListActivity activity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], activity, changeQuickRedirect, false, 12555)) {
            PatchProxy.accessDispatchVoid(new Object[0], activity, changeQuickRedirect, false, 12555);
            return;
        }
        // A fresh dialog is built on every call and kept in uploadDialog so dismissUploadDialog
        // can reach it.
        activity.uploadDialog = DialogFactory.createDialog(activity, "正在上传", "图片上传成功后,需要经过一个工作日的审核", "我知道了", DismissUploadDialogClickListener.create(activity));
        if (!activity.uploadDialog.isShowing()) {
            activity.uploadDialog.show();
        }
    }

    public static List getLoadedImages(PictureTypeListActivity activity) {
        return activity.loadedImages;
    }

    public static PictureImageGroup getImageGroup(PictureTypeListActivity activity) {
        return activity.imageGroup;
    }

    public static PoiInfo getPoi(PictureTypeListActivity activity) {
        return activity.poi;
    }

    @Override
    protected final int getContentLayoutId() {
        return R.layout.activity_picture_type_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12550)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12550);
            return;
        }
        super.onCreate(savedInstanceState);
        // poi must be set before queryUploadStatus runs below, because the query reads its ids.
        poi = merchantStore.getSelectedAllAuthPoi(AnalyticsTracker.PICTURE.getPageName());
        registerReceiver(uploadReceiver, new IntentFilter("action.from.upload"));
        UploadManager.getInstance(this).addListener(uploadListener);

        recyclerView.addItemDecoration(new PictureTypeItemDecoration(this));
        recyclerView.setHasFixedSize(true);

        if (getIntent() != null) {
            String json = getIntent().getStringExtra("picture_type_group");
            imageGroup = new Gson().fromJson(json, PictureImageGroup.class);

            json = getIntent().getStringExtra("picture_type_groups");
            imageGroups = new Gson().fromJson(json, new ImageGroupListTypeToken(this).getType());

            // Runs only after imageGroup is parsed, because the query uses its room id, type id
            // and category.
            queryUploadStatus();

            if ("ROOM_TYPE".equals(imageGroup.getImageCategory())) {
                title = imageGroup.getRoomName();
            } else if ("IMAGE_TYPE".equals(imageGroup.getImageCategory())) {
                title = imageGroup.getTypeName();
            }

            // The grid and adapter are set up only when the group carries an image list; otherwise
            // adapter stays null.
            if (imageGroup.getRoomImageList() != null) {
                updateEmptyState(imageGroup.getRoomImageList());

                gridLayoutManager = new GridLayoutManager(this, 2);
                recyclerView.setLayoutManager(gridLayoutManager);
                adapter = new PictureImageAdapter(this, title, imageGroup.getRoomImageList(), poi, imageGroups, imageGroup.getRoomId(), imageGroup.getTypeId());
                adapter.setActionListener(this);
                recyclerView.setAdapter(adapter);
            }

            // Only the IMAGE_TYPE group with type id 10 hides the submit button; every other group
            // shows it.
            if ("IMAGE_TYPE".equals(imageGroup.getImageCategory()) && imageGroup.getTypeId() == 10) {
                submitButton.setVisibility(View.GONE);
            } else {
                submitButton.setVisibility(View.VISIBLE);
            }
            submitButton.setOnClickListener(OpenImagePickerClickListener.create(this));

            // Present only for startAndPickImages launches, so the picker opens on top of the
            // freshly built grid.
            if (getIntent().hasExtra("picture_type_bean")) {
                json = getIntent().getStringExtra("picture_type_bean");
                ImagePickActivity.launch(this, new Gson().fromJson(json, PictureHomeBean.class));
            }
        }
    }

    /**
     * Asks UploadManager for this group's upload state, keyed by partner, POI, room, type id (cast
     * to int) and category. The answer is handled by UploadStatusCallback.
     */
    private void queryUploadStatus() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12551)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12551);
            return;
        }
        HopedParams params = new HopedParams();
        params.setPartnerId(poi.getPartnerId());
        params.setPoiId(poi.getPoiId());
        params.setRoomId(imageGroup.getRoomId());
        params.setTypeId((int) imageGroup.getTypeId());
        params.setImageCategory(imageGroup.getImageCategory());

        UploadManager.getInstance(this).fetchUploadStatus(params, new UploadStatusCallback(this));
    }

    @Override
    protected void onDestroy() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12552)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12552);
            return;
        }
        // Undoes the two registrations made in onCreate before the base class tears the screen
        // down.
        unregisterReceiver(uploadReceiver);
        UploadManager.getInstance(this).removeListener(uploadListener);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 12553)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 12553);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 whose refresh extra is true counts. The main page is marked for
        // reload, and the upload state is fetched again.
        if (resultCode == RESULT_OK && requestCode == 1001 && data != null) {
            if (data.getBooleanExtra("refresh", false)) {
                refreshMainPage = true;
                queryUploadStatus();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12554)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12554);
            return;
        }
        super.onBackPressed();
        Analytics.trackEvent("分类详情", "点击返回");
        // CLEAR_TOP removes screens above an existing PictureManagerActivity, and SINGLE_TOP
        // delivers this intent to its onNewIntent. There refreshMainPage decides whether the home
        // fragment reloads.
        Intent intent = new Intent(this, PictureManagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("refreshMainPage", refreshMainPage);
        startActivity(intent);
    }

    /**
     * Server pictures come first, then local uploads; a null or empty part is skipped. For
     * example, 3 server pictures and 2 uploads give 5 items and a title such as "Name(5)".
     */
    private void refreshList() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12557)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12557);
            return;
        }
        List<PictureImageInfo> imageInfos = new ArrayList<>();
        if (!CollectionUtils.isEmpty(imageGroup.getRoomImageList()))
            imageInfos.addAll(imageGroup.getRoomImageList());
        if (!CollectionUtils.isEmpty(loadedImages))
            imageInfos.addAll(loadedImages);
        updateEmptyState(imageInfos);
        adapter.setImages(imageInfos);
        adapter.notifyDataSetChanged();
    }

    private void updateEmptyState(List<PictureImageInfo> imageInfos) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{imageInfos}, this, changeQuickRedirect, false, 12558)) {
            PatchProxy.accessDispatchVoid(new Object[]{imageInfos}, this, changeQuickRedirect, false, 12558);
            return;
        }
        // The count is always written into the title; a zero count swaps the grid for the blank
        // image and text.
        setToolbarTitle(title + "(" + imageInfos.size() + ")");
        if (imageInfos.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            defaultBlankImage.setVisibility(View.VISIBLE);
            defaultBlankText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            defaultBlankImage.setVisibility(View.GONE);
            defaultBlankText.setVisibility(View.GONE);
        }
    }

    private PictureImageInfo toImageInfo(HopedResult result) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 12560)) {
            return (PictureImageInfo) PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 12560);
        }
        PictureImageInfo imageInfo = new PictureImageInfo();
        imageInfo.setId(result.getId());
        imageInfo.setImgDesc("");
        imageInfo.setFront(result.isFront());
        switch (result.getStatus()) {
            case 0:
                imageInfo.setStatus("Uploading");
                imageInfo.setUrl("file://" + result.getPath());
                imageInfo.setPath("file://" + result.getPath());
                break;
            case 2:
                imageInfo.setStatus("UploadFailed");
                imageInfo.setUrl("file://" + result.getPath());
                imageInfo.setPath("file://" + result.getPath());
                break;
            case 3:
                imageInfo.setStatus("Checking");
                imageInfo.setUrl(result.getUrl());
                imageInfo.setPath("file://" + result.getPath());
                break;
            default:
                break;
        }
        return imageInfo;
    }

    @Override
    public final void uploadImage(PictureImageInfo info) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 12561)) {
            PatchProxy.accessDispatchVoid(new Object[]{info}, this, changeQuickRedirect, false, 12561);
            return;
        }
        HopedResult result = new HopedResult();
        result.setPartnerId(poi.getPartnerId());
        result.setPoiId(poi.getPoiId());
        result.setRoomId(imageGroup.getRoomId());
        result.setTypeId((int) imageGroup.getTypeId());
        result.setPath(info.getUrl().substring("file://".length()));
        UploadManager.getInstance(this).upload(result, new ImageUploadCallback(this, info));
    }

    @Override
    public final void retryUpload(PictureImageInfo info) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 12562)) {
            PatchProxy.accessDispatchVoid(new Object[]{info}, this, changeQuickRedirect, false, 12562);
            return;
        }
        HopedResult result = new HopedResult();
        result.setPartnerId(poi.getPartnerId());
        result.setPoiId(poi.getPoiId());
        result.setRoomId(imageGroup.getRoomId());
        result.setTypeId((int) imageGroup.getTypeId());
        result.setPath(info.getUrl().substring("file://".length()));
        // Entries are matched by path, not identity. The first local entry with the same path is
        // replaced by info marked Uploading, so the grid shows progress before the request is
        // sent. loadedImages must be non-null here.
        for (int i = 0; i < loadedImages.size(); i++) {
            if (info.getPath().equals(loadedImages.get(i).getPath())) {
                info.setStatus("Uploading");
                loadedImages.set(i, info);
                break;
            }
        }
        refreshList();
        // Unlike uploadImage, this passes the group category and no per-image callback.
        UploadManager.getInstance(PictureTypeListActivity.this).uploadWithCategory(result, imageGroup.getImageCategory());
    }

    /**
     * Packs this group's ids, category and room name into a PictureHomeBean with isPictureHome
     * false, then opens the picker.
     */
    public static void openImagePicker(PictureTypeListActivity activity, View v) {
        Analytics.trackEvent("分类详情", "点击上传图片");
        PictureHomeBean pictureHomeBean = new PictureHomeBean();
        pictureHomeBean.partnerId = activity.poi.getPartnerId();
        pictureHomeBean.poiId = activity.poi.getPoiId();
        pictureHomeBean.imageCategory = activity.imageGroup.getImageCategory();
        pictureHomeBean.isPictureHome = false;
        pictureHomeBean.roomId = activity.imageGroup.getRoomId();
        pictureHomeBean.typeId = activity.imageGroup.getTypeId();
        pictureHomeBean.roomName = activity.imageGroup.getRoomName();
        ImagePickActivity.launch(activity, pictureHomeBean);
    }

    public static void dismissUploadDialog(PictureTypeListActivity activity, View v) {
        activity.uploadDialog.dismiss();
    }
}
