/*
 * Lists the selected hotel's approved images in a grid, grouped under headers, so that one can be
 * chosen as the front image. onCreate looks up the PoiInfo in MerchantStore and, if one is found,
 * loadFrontImageListData fetches the groups with selectImage on an io thread.
 * ImageGroupsLoadedAction receives them on the main thread, builds the adapter from
 * convertGroupsToBeans, and handles selection and submission by writing to this activity's
 * package-visible fields. A "refresh" result is handed back to the caller on Back.
 */
package com.sankuai.mhotel.biz.hotelinfo.picture;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.picture.PictureImageGroup;
import com.sankuai.mhotel.egg.bean.picture.PictureImageInfo;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.AuthScope;
import com.sankuai.mhotel.egg.global.MerchantStore;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FrontImageListActivity extends BaseToolbarActivity {

    /**
     * FrontImageDetailActivity starts this screen with this code and checks it in its own
     * onActivityResult.
     */
    public static final int REQUEST_CODE_FRONT_IMAGE_LIST = 1003;
    private static final int LOADER_ID_DATA = 100;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The package-visible fields below are read and written by ImageGroupsLoadedAction and
     * FrontImageSpanSizeLookup.
     */
    RecyclerView recyclerView;
    Button setFrontImageBtn;
    /**
     * Holds 0 until ImageGroupsLoadedAction.onItemSelected stores the id of a tapped image.
     */
    long selectPictureId;
    /**
     * Stays null until the groups load; convertGroupsToBeans needs it set because each Item is
     * created as an inner instance of the adapter.
     */
    FrontImageAdapter adapter;
    PoiInfo poiInfo;
    private MerchantStore merchantStore;
    private boolean needRefresh;

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_picture_front_image_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b4ca57258b3220ade3dadf03afffd4b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b4ca57258b3220ade3dadf03afffd4b8");
            return;
        }
        // Fetched before super.onCreate, so merchantStore is already set while the base class runs
        // its own onCreate.
        merchantStore = DataModuleManager.getInstance().getByClass(MerchantStore.class);
        super.onCreate(savedInstanceState);
        setToolbarTitle("当前图片");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        setFrontImageBtn = (Button) findViewById(R.id.set_front_image_btn);
        // May be null; then nothing is loaded and the grid stays empty with no toast.
        poiInfo = merchantStore.getSelectedAllAuthPoi(AuthScope.HOTELINFO.getValue());
        // Every item gets the same padding on all four sides, so neighbours are two paddings apart
        // and edge items one padding from the list border.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, "98b0436384cf9a3be13b2106a75a6bd4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, "98b0436384cf9a3be13b2106a75a6bd4");
                    return;
                }
                // The dimension is looked up again for every item the decoration measures.
                int padding = getResources().getDimensionPixelSize(R.dimen.mh_dp_front_image_list_padding);
                outRect.set(padding, padding, padding, padding);
            }
        });
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
        // full relayout.
        recyclerView.setHasFixedSize(true);
        if (poiInfo != null) {
            loadFrontImageListData();
        }
    }

    @Override
    public String getCid() {
        return "c_m9kpychf";
    }

    private void loadFrontImageListData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a76a852bc3cb63be978736620bb41f65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a76a852bc3cb63be978736620bb41f65");
            return;
        }
        // Work is subscribed on io and observed on the main thread, so ImageGroupsLoadedAction may
        // touch views directly; any failure only shows a toast and leaves the current list as it
        // is.
        ApiClientHub.getInstance(this).selectImage(poiInfo.getPoiId())
                .compose(avoidStateLoss())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ImageGroupsLoadedAction(this), new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Load errors are reported to the user.
                        ToastUtils.showToast("图片加载失败，请稍后重试");
                    }
                });
    }

    /**
     * Flattens the groups into one list: for each group with a non-empty image list, a header item
     * followed by one item per image whose status is "Approved". For example, a group of 5 images
     * where the 2nd and 4th are approved gives a header, then items with index 1 and 2, each with
     * totalCount 5. Index counts approved images only, starting at 1, while totalCount is the size
     * of the whole list. A group with images but none approved still adds a lone header. groups
     * must be non-null and adapter already set.
     */
    final List<FrontImageAdapter.Item> convertGroupsToBeans(List<PictureImageGroup> groups) {
        if (PatchProxy.isSupport(new Object[]{groups}, this, changeQuickRedirect, false, "878cfe927ad0b322065e5ca77583e1e5", 4611686018427387904L)) {
            return (List<FrontImageAdapter.Item>) PatchProxy.accessDispatch(new Object[]{groups}, this, changeQuickRedirect, false, "878cfe927ad0b322065e5ca77583e1e5");
        }
        List<FrontImageAdapter.Item> result = new ArrayList<>();
        for (PictureImageGroup group : groups) {
            if (CollectionUtils.isEmpty(group.getRoomImageList()))
                continue;
            FrontImageAdapter.Item header = adapter.new Item();
            header.setGroup(group);
            header.setHeader(true);
            result.add(header);
            int i, index = 0;
            List<PictureImageInfo> roomImageList = group.getRoomImageList();
            for (i = 0; i < roomImageList.size(); i++) {
                // Only approved images can be chosen as the front image
                if ("Approved".equals(roomImageList.get(i).getStatus())) {
                    index++;
                    FrontImageAdapter.Item item = adapter.new Item();
                    item.setImageInfo(roomImageList.get(i));
                    item.setTotalCount(roomImageList.size());
                    item.setGroup(group);
                    item.setIndex(index);
                    item.setHeader(false);
                    result.add(item);
                }
            }
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "f8cd6256a8dc61dc861611141c806fc3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "f8cd6256a8dc61dc861611141c806fc3");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // A result for request code 1001 that carries refresh=true reloads the list, which
            // makes ImageGroupsLoadedAction build a new adapter and layout manager;
            // selectPictureId keeps its earlier value.
            case 1001:
                if (data != null && data.getBooleanExtra("refresh", false)) {
                    loadFrontImageListData();
                    needRefresh = true;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5790a3f4ee0757ba50a15020c8661e76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5790a3f4ee0757ba50a15020c8661e76");
            return;
        }
        Intent data = new Intent();
        // As in the detail screen, the result is always RESULT_OK, with the change reported only
        // through the "refresh" extra, and it is set before super finishes the activity.
        data.putExtra("refresh", needRefresh);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}
