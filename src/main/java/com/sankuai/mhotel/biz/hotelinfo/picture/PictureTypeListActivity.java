/*
 * Shows the pictures of one room or image-type group of the selected hotel in a two-column grid,
 * merging images already on the server with images still held by the local upload queue. onCreate
 * decodes the group from Intent JSON and builds the adapter. fetchCacheImage then reads the queue
 * and calls refresh, which reloads the server groups. Both paths end in refreshData, which
 * rebuilds the adapter list as server images followed by queued ones. UploadManager callbacks and
 * the adapter's delete, reupload and click callbacks change the shared group and nativeInfos
 * fields and call refreshData again, while needRefreshMainPage collects whether anything changed
 * and is handed to HotelInfoManagerActivity on back.
 */
package com.sankuai.mhotel.biz.hotelinfo.picture;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.hotelinfo.HotelInfoManagerActivity;
import com.sankuai.mhotel.biz.hotelinfo.upload.UploadListener;
import com.sankuai.mhotel.biz.hotelinfo.upload.UploadManager;
import com.sankuai.mhotel.biz.hotelinfo.worker.HopedCallback;
import com.sankuai.mhotel.biz.hotelinfo.worker.HopedParams;
import com.sankuai.mhotel.biz.hotelinfo.worker.HopedResult;
import com.sankuai.mhotel.egg.bean.picture.PictureHomeBean;
import com.sankuai.mhotel.egg.bean.picture.PictureImageGroup;
import com.sankuai.mhotel.egg.bean.picture.PictureImageInfo;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.AuthScope;
import com.sankuai.mhotel.egg.global.MerchantStore;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureTypeListActivity extends BaseToolbarActivity implements PictureTypeAdapter.OnPictureItemListener {

    private static final int LOAD_DATA_ID = 101;
    private static final String EXTRA_PICTURE_TYPE_GROUP = "picture_type_group";
    private static final String EXTRA_PICTURE_TYPE_GROUPS = "picture_type_groups";
    private static final String EXTRA_PICTURE_TYPE_BEAN = "picture_type_bean";
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView recyclerView;
    private Dialog dialog;
    private PoiInfo poiInfo;
    /**
     * Group being shown; refresh replaces it with the matching server group, and a successful
     * upload appends to its image list.
     */
    private PictureImageGroup group;
    private String titleName;
    private PictureTypeAdapter adapter;
    private Button submitBtn;
    private GridLayoutManager manager;
    /**
     * Images from the local upload queue that the server has not yet accepted; null when the queue
     * is empty, and always listed after the group's images by refreshData.
     */
    private List<PictureImageInfo> nativeInfos;
    private ImageView defaultBlankImage;
    private TextView defaultBlankText;
    /**
     * All groups of the hotel, first decoded from the intent and later replaced by the server
     * result in refresh; handed to the adapter and to the detail page.
     */
    private List<PictureImageGroup> groups;
    /**
     * Set when a pending upload, a refresh result from the detail page or an image count
     * difference in refresh is seen; it is never reset and is sent to HotelInfoManagerActivity on
     * back.
     */
    private boolean needRefreshMainPage;
    private MerchantStore merchantStore;

    /**
     * Opens the page for one group, carrying the group and the full group list as Gson JSON
     * strings in string extras.
     */
    public static void startPictureTypeListActivity(Context context, PictureImageGroup group, List<PictureImageGroup> list) {
        if (PatchProxy.isSupport(new Object[]{context, group, list}, null, changeQuickRedirect, true, "83fb7f37b3743b8b521bfff0505c29dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, group, list}, null, changeQuickRedirect, true, "83fb7f37b3743b8b521bfff0505c29dd");
            return;
        }
        Intent intent = new Intent(context, PictureTypeListActivity.class);
        intent.putExtra(EXTRA_PICTURE_TYPE_GROUP, MHotelGsonProvider.getInstance().get().toJson(group));
        intent.putExtra(EXTRA_PICTURE_TYPE_GROUPS, MHotelGsonProvider.getInstance().get().toJson(list));
        context.startActivity(intent);
    }

    /**
     * Variant that passes a PictureHomeBean instead of the group list, so onCreate opens
     * ImagePickActivity at once; the groups extra is absent in this case.
     */
    public static void startPictureTypeListActivity(Context context, PictureImageGroup group, PictureHomeBean bean) {
        if (PatchProxy.isSupport(new Object[]{context, group, bean}, null, changeQuickRedirect, true, "d70cad636a499173f94c92d02a01d333", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, group, bean}, null, changeQuickRedirect, true, "d70cad636a499173f94c92d02a01d333");
            return;
        }
        Intent intent = new Intent(context, PictureTypeListActivity.class);
        intent.putExtra(EXTRA_PICTURE_TYPE_GROUP, MHotelGsonProvider.getInstance().get().toJson(group));
        intent.putExtra(EXTRA_PICTURE_TYPE_BEAN, MHotelGsonProvider.getInstance().get().toJson(bean));
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each method first lets PatchProxy dispatch a replacement body and returns when it does.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "34ed05b4648b49c61d5f2b6f6766a70e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "34ed05b4648b49c61d5f2b6f6766a70e");
            return;
        }
        merchantStore = DataModuleManager.getInstance().getByClass(MerchantStore.class);
        super.onCreate(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        defaultBlankImage = (ImageView) findViewById(R.id.default_blank_image);
        defaultBlankText = (TextView) findViewById(R.id.default_blank_text);
        // The selected poi for the hotel-info auth scope; without one the page finishes below.
        poiInfo = merchantStore.getSelectedAllAuthPoi(AuthScope.HOTELINFO.getValue());
        // The receiver and upload listener are registered before the early finish so that
        // onDestroy, which unregisters both, has something to remove; unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        registerReceiver(jumpReceiver, new IntentFilter("action.from.upload"));
        UploadManager.getInstance(this).addUploadListener(mUploadListener);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, "f26636c904e6ee631c8c67043ea41651", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, "f26636c904e6ee631c8c67043ea41651");
                    return;
                }
                // Even positions get the full gap on the left and half on the right, odd positions
                // the reverse. With space 16, a left cell gets 16,8,8,8 and a right cell 8,8,16,8,
                // so the gap between columns is 8+8=16, the same as the outer edges.
                int space = getResources().getDimensionPixelSize(R.dimen.mh_dp_decor_padding);
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.set(space, space / 2, space / 2, space / 2);
                } else {
                    outRect.set(space / 2, space / 2, space, space / 2);
                }
            }
        });

        recyclerView.setHasFixedSize(true);
        if (null == poiInfo) {
            finish();
            return;
        }
        if (null != getIntent()) {
            String json = getIntent().getStringExtra(EXTRA_PICTURE_TYPE_GROUP);
            group = MHotelGsonProvider.getInstance().get().fromJson(json, PictureImageGroup.class);
            String groups = getIntent().getStringExtra(EXTRA_PICTURE_TYPE_GROUPS);
            this.groups = MHotelGsonProvider.getInstance().get().fromJson(groups, new TypeToken<List<PictureImageGroup>>() {
            }.getType());
            // The callback of this queue read ends in refreshData, which relies on group and the
            // adapter set up below.
            fetchCacheImage();
            // The title depends on the category: the room name for ROOM_TYPE and the type name for
            // IMAGE_TYPE.
            if ("ROOM_TYPE".equals(group.getImageCategory())) {
                titleName = group.getRoomName();
            } else if ("IMAGE_TYPE".equals(group.getImageCategory())) {
                titleName = group.getTypeName();
            }
            // The grid and adapter are created only when the group has an image list; the first
            // count in the title comes from server images alone.
            if (null != group.getRoomImageList()) {
                showDefaultImage(group.getRoomImageList());
                manager = new GridLayoutManager(this, 2);
                recyclerView.setLayoutManager(manager);
                adapter = new PictureTypeAdapter(this, titleName, group.getRoomImageList(), poiInfo, this.groups, group.getRoomId(), group.getTypeId());
                adapter.setOnPictureItemListener(this);
                recyclerView.setAdapter(adapter);
            }
            // The add button is hidden only for the IMAGE_TYPE group whose type id is 10.
            submitBtn.setVisibility("IMAGE_TYPE".equals(group.getImageCategory()) && group.getTypeId() == 10 ? View.GONE : View.VISIBLE);
            submitBtn.setOnClickListener(this::onSubmitClick);
            // This extra is present only when the page was started through the PictureHomeBean
            // overload.
            if (getIntent().hasExtra(EXTRA_PICTURE_TYPE_BEAN)) {
                String pictureHomeBean = getIntent().getStringExtra(EXTRA_PICTURE_TYPE_BEAN);
                PictureHomeBean bean = MHotelGsonProvider.getInstance().get().fromJson(pictureHomeBean, PictureHomeBean.class);
                ImagePickActivity.startImagePickActivity(this, bean);
            }
        }
    }

    /**
     * 上传图片
     */
    final void onSubmitClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "94e8a51df1615f50db4b24e804311d3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "94e8a51df1615f50db4b24e804311d3b");
            return;
        }
        AnalyticsUtils.trackEvent("b_bgwbowme", getCid());
        // The bean identifies the poi and this group for the picker, with isPictureHome set to
        // false.
        PictureHomeBean bean = new PictureHomeBean();
        bean.partnerId = poiInfo.getPartnerId();
        bean.poiId = poiInfo.getPoiId();
        bean.imageCategory = group.getImageCategory();
        bean.isPictureHome = false;
        bean.roomId = group.getRoomId();
        bean.typeId = group.getTypeId();
        bean.roomName = group.getRoomName();
        ImagePickActivity.startImagePickActivity(this, bean);
    }

    /**
     * Asks UploadManager for queued images of this poi, room and type. On success it converts them
     * into nativeInfos, or null if there are none, and calls refresh so server images reload too.
     * The start and failure callbacks do nothing and leave the current list in place.
     */
    private void fetchCacheImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee404ffd6db6029691d470f196cae99f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee404ffd6db6029691d470f196cae99f");
            return;
        }
        HopedParams params = new HopedParams();
        params.setPartnerId(poiInfo.getPartnerId());
        params.setPoiId(poiInfo.getPoiId());
        params.setRoomId(group.getRoomId());
        // HopedParams takes an int type id, so the group's type id is narrowed.
        params.setTypeId((int) group.getTypeId());
        params.setImageCategory(group.getImageCategory());
        UploadManager.getInstance(this).fetchCacheImages(params, new HopedCallback<List<HopedResult>>() {

            @Override
            public void onSuccess(List<HopedResult> hopedResults) {
                if (PatchProxy.isSupport(new Object[]{hopedResults}, this, changeQuickRedirect, false, "07e91d1e16a7137b318e761c346e9bb7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{hopedResults}, this, changeQuickRedirect, false, "07e91d1e16a7137b318e761c346e9bb7");
                    return;
                }
                if (!CollectionUtils.isEmpty(hopedResults)) {
                    nativeInfos = convertToCacheImageList(hopedResults);
                } else {
                    nativeInfos = null;
                }
                refresh();
            }

            @Override
            public void onFail(List<HopedResult> hopedResults) {

            }

            @Override
            public void onStart(List<HopedResult> hopedResults) {

            }
        });
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec7b15cd13f885821871fb723c8f988a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec7b15cd13f885821871fb723c8f988a");
            return;
        }
        // Mirrors the registrations in onCreate, so the shared UploadManager stops calling back
        // into this page once it is destroyed.
        unregisterReceiver(jumpReceiver);
        UploadManager.getInstance(this).removeUploadListener(mUploadListener);
        super.onDestroy();
    }

    /**
     * Keeps nativeInfos in step with the upload queue as items are queued, finish or fail, and
     * redraws after each change.
     */
    private UploadListener mUploadListener = new UploadListener() {

        @Override
        public void onFailed(HopedResult hopedResult) {
            if (PatchProxy.isSupport(new Object[]{hopedResult}, this, changeQuickRedirect, false, "ee7438f0d87baf6f2c15e3a1c4324ee2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{hopedResult}, this, changeQuickRedirect, false, "ee7438f0d87baf6f2c15e3a1c4324ee2");
                return;
            }
            Log.d("pictureOnFailed--->", "native");
            // A failure shows the server message and replaces the queued entry that has the same
            // path with a fresh failed-state item, which moves it to the end of the list. Nothing
            // happens when no queue list is held.
            if (null != hopedResult && nativeInfos != null) {
                ToastUtils.showToast(hopedResult.getMessage());
                PictureImageInfo info = convertToCacheImageItem(hopedResult);
                // Starts as a blank object so that remove still has an argument when no path
                // matches.
                PictureImageInfo toRemove = new PictureImageInfo();
                for (PictureImageInfo tarinfo : nativeInfos) {
                    if (tarinfo.getPath().equals(info.getPath())) {
                        toRemove = tarinfo;
                        break;
                    }
                }
                nativeInfos.remove(toRemove);
                nativeInfos.add(info);
                refreshData();
            }
        }

        @Override
        public void onSuccess(HopedResult hopedResult) {
            if (PatchProxy.isSupport(new Object[]{hopedResult}, this, changeQuickRedirect, false, "9a06286fab34018b5d7b866dafc471bf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{hopedResult}, this, changeQuickRedirect, false, "9a06286fab34018b5d7b866dafc471bf");
                return;
            }
            Log.d("pictureOnSuccess--->", "native");
            // A finished upload joins the group's server list and leaves the queue, so it appears
            // once rather than twice.
            if (null != hopedResult && group != null && nativeInfos != null) {
                PictureImageInfo info = convertToCacheImageItem(hopedResult);
                group.getRoomImageList().add(info);
                PictureImageInfo toRemove = new PictureImageInfo();
                for (PictureImageInfo tarinfo : nativeInfos) {
                    if (tarinfo.getPath().equals(info.getPath())) {
                        toRemove = tarinfo;
                        break;
                    }
                }
                nativeInfos.remove(toRemove);
                refreshData();
            }
        }

        @Override
        public void onPending(List<HopedResult> hopedResults) {
            if (PatchProxy.isSupport(new Object[]{hopedResults}, this, changeQuickRedirect, false, "d91c1e117104f49d073be2f3b2d071b9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{hopedResults}, this, changeQuickRedirect, false, "d91c1e117104f49d073be2f3b2d071b9");
                return;
            }
            Log.d("pictureOnPending--->", "native");
            // A new batch replaces the whole queue list, shows the review tip dialog and marks the
            // main page for reload.
            if (!CollectionUtils.isEmpty(hopedResults)) {
                nativeInfos = convertToCacheImageList(hopedResults);
                refreshData();
                showUploadingTipsDialog();
                needRefreshMainPage = true;
            }
        }
    };

    private BroadcastReceiver jumpReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "e4db5660ded91c0a1e364cd002792b97", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "e4db5660ded91c0a1e364cd002792b97");
                return;
            }
            // Listens for action.from.upload. Only an intent that carries key_isfromupload set to
            // false closes this page; a missing extra or a true value keeps it open.
            if (intent == null) {
                return;
            }
            if (intent.hasExtra("key_isfromupload")) {
                Log.d("pictureIsFromUpload--->", "native");
                boolean isfromupload = intent.getBooleanExtra("key_isfromupload", false);
                if (!isfromupload) {
                    finish();
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "72ee46aefb051b653c46f7b2a2d7a470", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "72ee46aefb051b653c46f7b2a2d7a470");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1001 with refresh set to true triggers a reload. It
        // rereads the queue, and that in turn reloads the server groups.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1001) {
            if (null != data && data.getBooleanExtra("refresh", false)) {
                needRefreshMainPage = true;
                fetchCacheImage();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef810529ab16f773a17c944160455906", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef810529ab16f773a17c944160455906");
            return;
        }
        // super finishes this page first. The intent then brings back an existing
        // HotelInfoManagerActivity and clears pages above it; with SINGLE_TOP that instance
        // receives the refreshMainPage flag through onNewIntent rather than being recreated.
        super.onBackPressed();
        AnalyticsUtils.trackEvent("b_42f27png", getCid());
        Intent intent = new Intent(this, HotelInfoManagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("refreshMainPage", needRefreshMainPage);
        startActivity(intent);
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_picture_type_list;
    }

    @Override
    public String getCid() {
        // Page id passed with the analytics events tracked here.
        return "c_xxmkamnt";
    }

    private void showUploadingTipsDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb0fa9ca71a2427d916034acaf5861f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb0fa9ca71a2427d916034acaf5861f5");
            return;
        }
        // Kept in the field so onDialogCancel can dismiss this same instance. The tip says the
        // upload is in progress and that uploaded images wait one working day for review.
        dialog = DialogUtils.createTipsDialog(this, "正在上传", "图片上传成功后,需要经过一个工作日的审核", "我知道了", this::onDialogCancel);
        DialogUtils.showDialog(dialog);
    }

    /**
     * 上传提示dialog
     */
    final void onDialogCancel(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "5babd78f9e8eb3c4b161428f11c882e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "5babd78f9e8eb3c4b161428f11c882e3");
            return;
        }
        // Closes the dialog that showUploadingTipsDialog stored.
        DialogUtils.dismissDialog(dialog);
    }

    private void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0ad2ba372f9953d815c70203979d7b72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0ad2ba372f9953d815c70203979d7b72");
            return;
        }
        // Loads every group of the poi on an io thread and handles the result on the main thread,
        // with avoidStateLoss composed in first. Errors are ignored, and an empty list leaves
        // groups and group untouched.
        ApiClientHub.getInstance(this).selectImage(poiInfo.getPoiId()).
                compose(this.<List<PictureImageGroup>>avoidStateLoss()).
                subscribeOn(rx.schedulers.Schedulers.io()).
                observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<List<PictureImageGroup>>() {

                    @Override
                    public void call(List<PictureImageGroup> list) {
                        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "4a104bfb4e820053470ad4fa0e9d8f5a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "4a104bfb4e820053470ad4fa0e9d8f5a");
                            return;
                        }
                        if (!CollectionUtils.isEmpty(list)) {
                            groups = list;
                            for (PictureImageGroup temp : list) {
                                // The matching group must agree on both room id and type id. If
                                // its image count differs from the held group, for example 3 held
                                // and 4 returned, the main page is marked for reload.
                                if (temp.getRoomId() == group.getRoomId() && temp.getTypeId() == group.getTypeId()) {
                                    if (null != group && group.getRoomImageList() != null && temp.getRoomImageList() != null &&
                                            group.getRoomImageList().size() != temp.getRoomImageList().size()) {
                                        needRefreshMainPage = true;
                                    }
                                    // group is replaced before refreshData so the adapter shows
                                    // the server's current list.
                                    group = temp;
                                    refreshData();
                                }
                            }

                        }
                    }
                }
                        , new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    private void refreshData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a676a6ba66c2035ae705bb4f69c03e75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a676a6ba66c2035ae705bb4f69c03e75");
            return;
        }
        // Builds a new list on every call, server images first and then queued ones. For example,
        // 3 plus 2 gives five cells with the local two last and a toolbar count of 5. This needs
        // the adapter created in onCreate.
        List<PictureImageInfo> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(group.getRoomImageList())) {
            list.addAll(group.getRoomImageList());
        }
        if (!CollectionUtils.isEmpty(nativeInfos)) {
            list.addAll(nativeInfos);
        }
        showDefaultImage(list);
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    private void showDefaultImage(List<PictureImageInfo> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "5fa197a587e04b9c3078cc271b97bd62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "5fa197a587e04b9c3078cc271b97bd62");
            return;
        }
        // The title shows the count in brackets after titleName, for example (5). A count of zero
        // hides the grid and shows the blank image and text instead.
        setToolbarTitle(titleName + "(" + list.size() + ")");
        if (list.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            defaultBlankImage.setVisibility(View.VISIBLE);
            defaultBlankText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            defaultBlankImage.setVisibility(View.GONE);
            defaultBlankText.setVisibility(View.GONE);
        }
    }

    private List<PictureImageInfo> convertToCacheImageList(List<HopedResult> hopedResults) {
        if (PatchProxy.isSupport(new Object[]{hopedResults}, this, changeQuickRedirect, false, "93f0fc82fe2148728c0aa554c8968e0f", 4611686018427387904L)) {
            return (List<PictureImageInfo>) PatchProxy.accessDispatch(new Object[]{hopedResults}, this, changeQuickRedirect, false, "93f0fc82fe2148728c0aa554c8968e0f");
        }
        // Keeps the order and size of the queue result, with one item per entry.
        List<PictureImageInfo> infos = new ArrayList<>();
        for (HopedResult item : hopedResults) {
            infos.add(convertToCacheImageItem(item));
        }
        return infos;
    }

    private PictureImageInfo convertToCacheImageItem(HopedResult item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "068154f060c9855ec4bc9e9d2894daa9", 4611686018427387904L)) {
            return (PictureImageInfo) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "068154f060c9855ec4bc9e9d2894daa9");
        }
        // Maps the queue status to the adapter's status text. 0 is Uploading and 2 is
        // UploadFailed, both showing the local file. 3 is Checking, which shows the remote url but
        // keeps the local file path for matching. 1 and any other value leave status, url and path
        // unset.
        PictureImageInfo info = new PictureImageInfo();
        info.setId(item.getId());
        // Queued items have no description, so it is set to empty.
        info.setImgDesc("");
        info.setFront(item.isFront());
        int status = item.getStatus();
        switch (status) {
            case 0:
                info.setStatus("Uploading");
                info.setUrl("file://" + item.getPath());
                info.setPath("file://" + item.getPath());
                break;
            case 1:
                break;
            case 2:
                info.setStatus("UploadFailed");
                info.setUrl("file://" + item.getPath());
                info.setPath("file://" + item.getPath());
                break;
            case 3:
                info.setStatus("Checking");
                info.setUrl(item.getUrl());
                info.setPath("file://" + item.getPath());
                break;
            default:
                break;
        }
        return info;
    }


    /**
     * 删除图片
     */
    @Override
    public void onItemDelete(final PictureImageInfo item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "88e766065070f7c134eed72ae39d6586", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "88e766065070f7c134eed72ae39d6586");
            return;
        }
        HopedResult result = new HopedResult();
        result.setPartnerId(poiInfo.getPartnerId());
        result.setPoiId(poiInfo.getPoiId());
        result.setRoomId(group.getRoomId());
        result.setTypeId((int) group.getTypeId());
        result.setPath(item.getUrl().substring(7));
        UploadManager.getInstance(this).deleteImage(result, new HopedCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean aBoolean) {
                if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, "27d12599a13122853193c699c5bbc914", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, "27d12599a13122853193c699c5bbc914");
                    return;
                }
                // Removes the clicked object itself from the queue list, relying on it matching an
                // entry there, then redraws and confirms the deletion in a toast.
                nativeInfos.remove(item);
                refreshData();
                ToastUtils.showToast("删除成功～");
            }

            @Override
            public void onStart(Boolean aBoolean) {

            }

            @Override
            public void onFail(Boolean aBoolean) {
                if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, "078f6f0b3027bf3a1633acff13841f66", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, "078f6f0b3027bf3a1633acff13841f66");
                    return;
                }
                // The failure toast says the deletion failed; the list is left as it was.
                ToastUtils.showToast("删除失败～");
            }
        });
    }

    /**
     * 重新上传
     */
    @Override
    public void onItemReupload(PictureImageInfo item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "4e000f4667497689d6363b36281fd939", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "4e000f4667497689d6363b36281fd939");
            return;
        }
        HopedResult result = new HopedResult();
        result.setPartnerId(poiInfo.getPartnerId());
        result.setPoiId(poiInfo.getPoiId());
        result.setRoomId(group.getRoomId());
        result.setTypeId((int) group.getTypeId());
        result.setPath(item.getUrl().substring(7));
        // Marks the queued entry with the same path as Uploading before the request, so the grid
        // shows it at once; later listener callbacks replace or remove that entry.
        for (int i = 0; i < nativeInfos.size(); i++) {
            if (item.getPath().equals(nativeInfos.get(i).getPath())) {
                item.setStatus("Uploading");
                nativeInfos.set(i, item);
                break;
            }
        }
        refreshData();
        // The category is passed separately because the HopedResult built here carries only ids
        // and the path.
        UploadManager.getInstance(this).reupload(result, group.getImageCategory());
    }

    /**
     * 点开一张已上传的图：进图片详情（删除、更换分类、设为首图），返回时按 refresh 重新加载。
     * 本地还没传上去的图没有详情。
     */
    @Override
    public void onItemClick(PictureImageInfo item) {
        // Only images in the server list open the detail page; queued images, and clicks while
        // poiInfo is unknown, are ignored.
        List<PictureImageInfo> images = group == null ? null : group.getRoomImageList();
        if (poiInfo == null || CollectionUtils.isEmpty(images) || !images.contains(item)) {
            return;
        }
        // The room name is preferred as the title, and the type name is used when the room name is
        // empty.
        String title = android.text.TextUtils.isEmpty(group.getRoomName()) ? group.getTypeName() : group.getRoomName();
        com.google.gson.JsonArray beans = new com.google.gson.JsonArray();
        // Each image becomes one JSON object holding its 1-based position. For the third of four
        // images, countNumerator is 3, countDenominator is 4, and the index extra below is 2.
        for (int i = 0; i < images.size(); i++) {
            PictureImageInfo info = images.get(i);
            com.google.gson.JsonObject bean = new com.google.gson.JsonObject();
            bean.addProperty("url", info.getUrl());
            bean.addProperty("titleDesc", title);
            bean.addProperty("isHeader", info.isFront());
            bean.addProperty("countNumerator", i + 1);
            bean.addProperty("countDenominator", images.size());
            bean.addProperty("poiId", poiInfo.getPoiId());
            bean.addProperty("partnerId", poiInfo.getPartnerId());
            bean.addProperty("pictureId", info.getId());
            bean.addProperty("status", info.getStatus());
            bean.addProperty("roomId", group.getRoomId());
            bean.addProperty("typeId", group.getTypeId());
            beans.add(bean);
        }
        Intent intent = new Intent(this, PictureAlbumDetailActivity.class);
        intent.putExtra("picture_bean", beans.toString());
        intent.putExtra("index", images.indexOf(item));
        // The group list is sent only when one is held, which is not the case after the
        // PictureHomeBean start.
        if (groups != null) {
            intent.putExtra("picture_image_groups", MHotelGsonProvider.getInstance().get().toJson(groups));
        }
        // Offers changing the type and setting the front image; the result comes back through
        // onActivityResult.
        intent.putExtra("actionDescs", new String[]{PictureAlbumDetailActivity.ACTION_CHANGE_TYPE, PictureAlbumDetailActivity.ACTION_SETTING_FRONT});
        startActivityForResult(intent, PictureAlbumDetailActivity.REQUEST_CODE_PICTURE_ALBUM_DETAIL);
    }
}
