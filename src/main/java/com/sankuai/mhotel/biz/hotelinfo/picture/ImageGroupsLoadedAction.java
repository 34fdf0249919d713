/*
 * Receives the image groups from selectImage, then fills FrontImageListActivity by building the
 * adapter, item list, grid layout and span lookup. Tapping an image stores its id in
 * activity.selectPictureId; the submit button sends it with the hotel id through applyFrontImage.
 * The button is disabled while the request runs and re-enabled on every failure path. On success
 * it returns to HotelInfoManagerActivity.
 */
package com.sankuai.mhotel.biz.hotelinfo.picture;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.hotelinfo.HotelInfoManagerActivity;
import com.sankuai.mhotel.biz.hotelinfo.model.ApplyFrontImageRequest;
import com.sankuai.mhotel.biz.hotelinfo.model.ApplyFrontImageResult;
import com.sankuai.mhotel.egg.bean.picture.PictureImageGroup;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.util.List;

/**
 * Fills the front image list once the image groups are loaded and submits the chosen front image.
 */
public class ImageGroupsLoadedAction implements rx.functions.Action1<List<PictureImageGroup>> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The list screen whose package-visible fields this action reads and replaces.
     */
    public final FrontImageListActivity activity;


    public ImageGroupsLoadedAction(FrontImageListActivity activity){
        this.activity = activity;
    }

    @Override
    public void call(List<PictureImageGroup> groups) {
        // Runs on the main thread because loadFrontImageListData observes on
        // AndroidSchedulers.mainThread().
        onImagesLoaded(groups);
    }


    public void onImagesLoaded(List<PictureImageGroup> groups) {
        if (PatchProxy.isSupport(new Object[]{groups}, this, changeQuickRedirect, false, "1b7c0249d424c3a8073f3da5b9a5fa9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{groups}, this, changeQuickRedirect, false, "1b7c0249d424c3a8073f3da5b9a5fa9a");
            return;
        }
        // For a null or empty list nothing changes: any earlier adapter stays, and the submit
        // listener is not attached.
        if (!CollectionUtils.isEmpty(groups)) {
            // The adapter must exist before convertGroupsToBeans, because each Item is created as
            // an inner instance of it.
            activity.adapter = new FrontImageAdapter(activity, activity.poiInfo);
            List<FrontImageAdapter.Item> items = activity.convertGroupsToBeans(groups);
            // The listener captures the same list that is passed to setItems, so a tapped position
            // indexes the same item the adapter shows.
            activity.adapter.setOnItemSelectedListener(position -> onItemSelected(items, position));
            activity.adapter.setItems(items);
            activity.recyclerView.setAdapter(activity.adapter);
            // Four columns; FrontImageSpanSizeLookup gives headers all four and each image one.
            GridLayoutManager manager = new GridLayoutManager(activity, 4);
            activity.recyclerView.setLayoutManager(manager);
            manager.setSpanSizeLookup(new FrontImageSpanSizeLookup(this, manager));
            // The submit handler is attached only after data arrives, so before that the button
            // does nothing.
            activity.setFrontImageBtn.setOnClickListener(this::onSubmitClicked);
        }
    }


    private void onItemSelected(List<FrontImageAdapter.Item> items, int position) {
        if (PatchProxy.isSupport(new Object[]{items, new Integer(position)}, this, changeQuickRedirect, false, "fce2303fc106470436a80b57d44c2012", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{items, new Integer(position)}, this, changeQuickRedirect, false, "fce2303fc106470436a80b57d44c2012");
            return;
        }
        FrontImageAdapter.Item item = items.get(position);
        // Header items never get image info in convertGroupsToBeans, so tapping a header leaves
        // the selection and the button unchanged.
        if (item.getImageInfo() != null) {
            activity.selectPictureId = item.getImageInfo().getId();
            activity.setFrontImageBtn.setEnabled(true);
        }
    }

    private void onSubmitClicked(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "521e31fa1274448762121b8d60635290", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "521e31fa1274448762121b8d60635290");
            return;
        }
        // Disabled first so repeated taps cannot send a second request while one is running.
        activity.setFrontImageBtn.setEnabled(false);
        ApiClientHub.getInstance(activity)
                .applyFrontImage(new ApplyFrontImageRequest(activity.poiInfo.getPoiId(), activity.selectPictureId))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onApplyResult,
                        this::onLoadError);
    }

    private void onApplyResult(ApplyFrontImageResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "1fa425bfe6c0ae3e5b9db2f8789f6813", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "1fa425bfe6c0ae3e5b9db2f8789f6813");
            return;
        }
        // Only a non-null result with status 0 counts as success; a null result or any other
        // status shows the failure toast and re-enables the button.
        if (result != null && result.getStatus() == 0) {
            // The success toast is posted 300 ms later, after startActivity below has already been
            // called.
            MainThreadPostUtils.postDelayed(ImageGroupsLoadedAction::showSuccessToastMessage, 300L);
            Intent intent = new Intent(activity, HotelInfoManagerActivity.class);
            // CLEAR_TOP with SINGLE_TOP finishes the activities stacked above an existing
            // HotelInfoManagerActivity and hands it this intent through onNewIntent instead of
            // creating a new one, so the "refresh" result chain is skipped and refreshMainPage
            // carries the signal.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("refreshMainPage", true);
            activity.startActivity(intent);
        } else {
            ToastUtils.showToast("设置首图失败~");
            activity.setFrontImageBtn.setEnabled(true);
        }
    }

    private static void showSuccessToastMessage() {
        // Static, so PatchProxy is given a null target and the static flag set to true.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a0f62d200f27e84aee477b2f19ccba42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a0f62d200f27e84aee477b2f19ccba42");
            return;
        }
        ToastUtils.showToast("首图设置成功，24小时内审核！");
    }

    private void onLoadError(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "e17b7b3e56930b1178bd9bc88c51a74f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "e17b7b3e56930b1178bd9bc88c51a74f");
            return;
        }
        // Re-enabled first so the user can retry whatever the error is.
        activity.setFrontImageBtn.setEnabled(true);
        if (error == null) {
            ToastUtils.showToast("设置首图失败~");
            return;
        }
        // Shows the root cause's message, or the fixed failure text when that message is null or
        // empty.
        String message = ThrowableUtils.getRootCauseMessage(error);
        ToastUtils.showToast(TextUtils.isEmpty(message) ? "设置首图失败~" : message);
    }

}
