/*
 * Drives a pull-to-refresh screen built from a head block and a task block that share one model.
 * onCreate keeps the selected POI from HomePrefs and the POI list from MerchantStore, and
 * initContent then finds the views and starts with the spinner showing. onRefresh and some
 * activity results call refreshBlocks(). The spinner is cleared only by markTabLoaded, once both
 * tab flags are set while a refresh is pending. markTabLoaded uses swipeRefresh, so it must only
 * run after initContent has assigned it.
 */
package com.sankuai.mhotel.biz.doctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.android.hplus.ripper.block.Block;
import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.doctor.block.DoctorHeadBlock;
import com.sankuai.mhotel.biz.doctor.block.DoctorTaskBlock;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.global.MerchantStore;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.utils.MiscUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DoctorFragment extends BaseRipperFragment implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Returned by getContentLayout(). It is null until initContent runs.
     */
    private LinearLayout doctorContainer;
    /**
     * Stays null, not empty, when the store is missing or its list is empty, so callers of
     * getPoiList() must handle null.
     */
    private List<PoiInfo> poiList;
    /**
     * Taken from HomePrefs at creation and replaced when a PoiInfo comes back for request 119.
     * getPoiId() reads it.
     */
    private PoiInfo selectedPoi;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * True from initContent or onRefresh until markTabLoaded sees both tabs done. While it is
     * false, tab reports only set flags.
     */
    private boolean refreshPending;
    /**
     * Set by markTabLoaded for index 1 or for all tabs, and cleared together with secondTabDone
     * when the spinner is hidden.
     */
    public boolean firstTabDone;
    public boolean secondTabDone;

    /**
     * Static redirect used by every PatchProxy.isSupport check in this class. When a check reports
     * support, the call goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "6f66ad641bdd18502a3292b7215c7a81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "6f66ad641bdd18502a3292b7215c7a81");
            return;
        }

        super.onCreate(savedInstanceState);
        // The store can be null, and the null check below covers that case.
        MerchantStore store = DataModuleManager.getInstance().getByClass(MerchantStore.class);
        // If HomePrefs has no selection, selectedPoi keeps its current value, which is null on a
        // new instance.
        if (HomePrefs.getSelectedPoi() != null) {
            selectedPoi = HomePrefs.getSelectedPoi();
        }

        if (store != null && !CollectionUtils.isEmpty(store.getPoiListInfo())) {
            poiList = store.getPoiListInfo();
        }
    }

    @Override
    public void initContent(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "029bd749c2b4bf25edcccd9474b090ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "029bd749c2b4bf25edcccd9474b090ff");
            return;
        }

        doctorContainer = (LinearLayout) view.findViewById(R.id.doctor_container);
        // The view must contain both ids. Otherwise the cast targets are null and
        // setOnRefreshListener fails.
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.doctor_swipe_refresh);
        // Registering this fragment means a pull gesture calls onRefresh().
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(MiscUtils.getColor(R.color.mh_color_doctor_item_start_color));
        // The first load shows the spinner and marks a refresh as pending, so the first pair of
        // tab reports hides it.
        swipeRefresh.setRefreshing(true);
        refreshPending = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mh_fragment_doctor;
    }

    @Override
    public LinearLayout getContentLayout() {
        // Null before initContent has run.
        return doctorContainer;
    }

    public long getPoiId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c7381514cad01d60c0388acdc940ec3b", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c7381514cad01d60c0388acdc940ec3b");
        }
        // Returns 0 when nothing is selected, for example when HomePrefs had no POI and no search
        // result has arrived yet.
        if (selectedPoi == null) {
            return 0;
        }
        return selectedPoi.getPoiId();
    }

    public PoiInfo getSelectedPoi() {
        return selectedPoi;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public void selectTaskTab(int selectIndex) {
        if (PatchProxy.isSupport(new Object[]{selectIndex}, this, patchRedirect, false, "57042f43b0a1f8f8d62bb7f931d75418", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{selectIndex}, this, patchRedirect, false, "57042f43b0a1f8f8d62bb7f931d75418");
            return;
        }
        // Boxes the index and publishes it on the shared model under the key "chang_task_tab".
        // Only subscribers to that exact key receive it.
        getModel().publish("chang_task_tab", Integer.valueOf(selectIndex));
    }

    @Override
    public List<Block> createBlocks() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "49d07ad518e997f49e6c8d9f9dfb8ffc", 4611686018427387904L)) {
            return (List<Block>) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "49d07ad518e997f49e6c8d9f9dfb8ffc");
        }
        // Head comes before task, and both get the same getModel() instance that selectTaskTab
        // publishes on.
        List<Block> blockList = new ArrayList<>();
        blockList.add(new DoctorHeadBlock(getModel()));
        blockList.add(new DoctorTaskBlock(getModel()));
        return blockList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, patchRedirect, false, "9ac57983ad58d54f683559559e9720e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, patchRedirect, false, "9ac57983ad58d54f683559559e9720e7");
            return;
        }

        // A cancelled or failed result is dropped for every request code, including 119 and 114.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 119) {
//            使得在搜索页面选择门店后，刷新数据，类似于选择了新门店
            if (data == null) {
                return;
            } else {
                // A missing intent or an extra that is not a PoiInfo leaves the selection
                // unchanged and skips refreshBlocks().
                Object object = data.getSerializableExtra("select_item");
                // The extra is read under the key "select_item". A matching PoiInfo replaces the
                // selection before the refresh, so the blocks read the new POI.
                if (object != null && object instanceof PoiInfo) {
                    selectedPoi = (PoiInfo) object;
                    refreshBlocks();
                }
            }
        }
        // Checked separately from 119. It needs no result data and only runs refreshBlocks().
        if (requestCode == 114){
            refreshBlocks();
        }
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "aadbd09a3d11b46fa2043c47194b5188", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "aadbd09a3d11b46fa2043c47194b5188");
            return;
        }

        // Set before refreshBlocks() so tab completions during this cycle can clear the spinner.
        refreshPending = true;
        refreshBlocks();
    }

    /**
     * Index 1 marks the first tab and 2 marks the second. Any other index with markAllTab false
     * changes no flag but still runs the pending check below.
     */
    public void markTabLoaded(int selectIndex, boolean markAllTab){
        if (PatchProxy.isSupport(new Object[]{selectIndex, new Byte(markAllTab ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "fa4cdaf111daf6999be226096c6ad701", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{selectIndex, new Byte(markAllTab ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "fa4cdaf111daf6999be226096c6ad701");
            return;
        }
        if (markAllTab){
            firstTabDone = true;
            secondTabDone = true;
        } else if (1 == selectIndex){
            firstTabDone = true;
        } else if (2 == selectIndex){
            secondTabDone = true;
        }

        // When no refresh is pending, the flags are left as set. For example, markTabLoaded(1,
        // false) with no refresh pending leaves firstTabDone true, and after onRefresh a single
        // markTabLoaded(2, false) hides the spinner.
        if (!refreshPending){
        } else if (firstTabDone && secondTabDone){
            // Hides the spinner and resets all three flags, so the next refresh again needs both
            // tabs.
            swipeRefresh.setRefreshing(false);
            refreshPending = false;
            firstTabDone = false;
            secondTabDone = false;
        }
    }

}
