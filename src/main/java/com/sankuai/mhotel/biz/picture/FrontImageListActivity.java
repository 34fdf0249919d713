/*
 * Lists the approved room images of the POI selected for the picture module, with a header row for
 * each image group. onCreate looks up that POI in MerchantStore, sets up the RecyclerView and
 * starts loader 100 through FrontImageLoaderCallbacks. The static getters and setters expose the
 * private fields to code outside the class, and buildItems turns the loaded groups into adapter
 * rows. A result for request 1001 with refresh set to true reloads the images and marks refreshed,
 * and the back press returns that flag to the caller.
 */
package com.sankuai.mhotel.biz.picture;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.google.inject.Inject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.bean.home.PoiInfo;
import com.sankuai.mhotel.egg.bean.picture.PictureImageGroup;
import com.sankuai.mhotel.egg.bean.picture.PictureImageInfo;
import com.sankuai.mhotel.egg.global.AnalyticsTracker;
import com.sankuai.mhotel.egg.global.MerchantStore;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import roboguice.inject.InjectView;

public class FrontImageListActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @InjectView(R.id.set_front_image_btn)
    private Button setFrontImageButton;

    @InjectView(R.id.recycler_view)
    private RecyclerView recyclerView;

    @Inject
    private MerchantStore merchantStore;

    private PoiInfo poiInfo;

    private FrontImageAdapter adapter;

    /**
     * Id of the chosen image, set from outside through setSelectedId; it is 0 until then.
     */
    private long selectedId;

    /**
     * Becomes true after any child result reports a refresh, and onBackPressed then returns it.
     */
    private boolean refreshed;

    /**
     * Returns the value it stores, so a caller can assign it and use it in one expression.
     */
    public static long setSelectedId(FrontImageListActivity activity, long selectedId) {
        activity.selectedId = selectedId;
        return selectedId;
    }

    public static FrontImageAdapter setAdapter(FrontImageListActivity activity, FrontImageAdapter adapter) {
        activity.adapter = adapter;
        return adapter;
    }

    public static PoiInfo getPoiInfo(FrontImageListActivity activity) {
        return activity.poiInfo;
    }

    /**
     * Builds rows in group order. Each group with a non-empty image list gets one header row, then
     * one row for each image whose status is exactly "Approved". index counts the approved images
     * from 1, while totalCount is the size of the whole list, other statuses included. For
     * statuses Approved, Pending, Approved the rows get index 1 and 2, both with total 3. A group
     * whose images are all unapproved still gets its header.
     */
    public static List<FrontImageItem> buildItems(FrontImageListActivity activity, List<PictureImageGroup> imageGroupList) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{imageGroupList}, activity, changeQuickRedirect, false, 13069)) {
            return (List<FrontImageItem>) PatchProxy.accessDispatch(new Object[]{imageGroupList}, activity, changeQuickRedirect, false, 13069);
        }
        List<FrontImageItem> items = new ArrayList<>();

        for (PictureImageGroup group : imageGroupList) {
            if (!CollectionUtils.isEmpty(group.getRoomImageList())) {
                // The adapter must be set through setAdapter before this runs; while it is null,
                // requireNonNull throws NullPointerException.
                FrontImageItem headerItem = new FrontImageItem(Objects.requireNonNull(activity.adapter));
                headerItem.setGroup(group);
                headerItem.setHeader(true);
                items.add(headerItem);

                List<PictureImageInfo> images = group.getRoomImageList();
                int index = 0;
                for (int i = 0; i < images.size(); i++) {
                    PictureImageInfo image = images.get(i);

                    if ("Approved".equals(image.getStatus())) {
                        index++;
                        FrontImageItem item = new FrontImageItem(Objects.requireNonNull(activity.adapter));
                        item.setImage(image);
                        item.setTotalCount(images.size());
                        item.setGroup(group);
                        item.setIndex(index);
                        item.setHeader(false);
                        items.add(item);
                    }
                }
            }
        }
        return items;
    }

    public static FrontImageAdapter getAdapter(FrontImageListActivity activity) {
        return activity.adapter;
    }

    public static RecyclerView getRecyclerView(FrontImageListActivity activity) {
        return activity.recyclerView;
    }

    public static Button getSetFrontImageButton(FrontImageListActivity activity) {
        return activity.setFrontImageButton;
    }

    public static long getSelectedId(FrontImageListActivity activity) {
        return activity.selectedId;
    }

    @Override
    protected final int getContentLayoutId() {
        return R.layout.layout_front_image_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13067)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13067);
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle("当前图片");
        // The POI is fetched once here for the picture module's type and read from outside through
        // getPoiInfo.
        poiInfo = merchantStore.getSelectedAllAuthPoi(AnalyticsTracker.PICTURE.getType());
        recyclerView.addItemDecoration(new FrontImageItemDecoration(this));
        recyclerView.setHasFixedSize(true);
        loadImages();
    }

    private void loadImages() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13068)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 13068);
            return;
        }
        // restartLoader discards any existing loader with id 100 and its data, so every call,
        // including the one after a refresh, starts a fresh load.
        getSupportLoaderManager().restartLoader(100, null, new FrontImageLoaderCallbacks(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 13070)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 13070);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 with refresh set to true triggers a reload; other results leave the
        // list as it is.
        if (resultCode == RESULT_OK && requestCode == 1001
                && data != null && data.getBooleanExtra("refresh", false)) {
            loadImages();
            refreshed = true;
        }
    }

    @Override
    public void onBackPressed() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13071)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 13071);
            return;
        }
        Intent data = new Intent();
        data.putExtra("refresh", refreshed);
        // RESULT_OK is always sent. The caller reads the refresh extra, as
        // FrontImageDetailActivity does for request 1003.
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}
