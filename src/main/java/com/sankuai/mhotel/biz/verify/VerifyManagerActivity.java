/*
 * Entry point for coupon verification that waits for the base class to deliver the user's stores.
 * With several stores it shows a store picker. With exactly one it goes straight to VerifyFragment
 * and adds a coupon history button. The page key returned here ties the screen to the VERIFY auth
 * scope.
 */
package com.sankuai.mhotel.biz.verify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.component.activity.BaseManagerActivity;
import com.sankuai.mhotel.egg.global.AuthScope;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import java.util.List;

public class VerifyManagerActivity extends BaseManagerActivity {
    @Override
    public String getCid() {
        return "c_h6ups41t";
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams
                .FLAG_ALT_FOCUSABLE_IM);

        setToolbarTitle(R.string.mh_str_title_coupon_verify);

    }

    @Override
    public String getPageKey() {
        return AuthScope.VERIFY.getValue();
    }

    @Override
    public void onPoiTypeInfoLoaded(PoiTypeInfo poiTypeInfo) {
        List<PoiInfo> poiInfoList = poiTypeInfo.getAllPoiList();
        // A null or empty list returns early, leaving the content area empty under the title set
        // in onCreate.
        if (CollectionUtils.isEmpty(poiInfoList)) {
            return;
        }

        // Only the multi-store branch changes the title to store selection, and it adds no history
        // button.
        if (poiInfoList.size() > 1) {
            setToolbarTitle(R.string.mh_str_title_select_store);

            SelectPoiListFragment poiListFragment = SelectPoiListFragment.newInstance(poiInfoList, false);
            replaceFragment(R.id.content, poiListFragment);
        } else {
            setToolbarTitle(R.string.mh_str_title_coupon_verify);

            // Exactly one entry exists here, so its partner and store ids drive both the fragment
            // and history.
            long partnerId = poiInfoList.get(0).getPartnerId();
            long poiId = poiInfoList.get(0).getPoiId();

            // The lambda captures this store's id and the one-element list, which
            // openCouponHistory sends later on click.
            setToolbarBtn(ResourceUtils.getString(R.string.mh_str_title_coupon_history), view -> openCouponHistory(poiId, poiInfoList, view));

            VerifyFragment fragment = VerifyFragment.newInstance(partnerId, poiId);
            replaceFragment(R.id.content, fragment);
        }
    }

    /**
     * Flags history as single-store. data.toArray() yields an Object[], the untyped shape that
     * VerifyActivity copies into a PoiInfo[] when it reads the same kind of list extra.
     */
    final void openCouponHistory(long poiId, List<PoiInfo> data, View view) {
        EventTracker.trackClick("b_tp514fhm", getCid());
        Intent intent = new Intent();
        intent.setClass(this, CouponHistoryActivity.class);
        intent.putExtra("isMultiPoi", false);
        intent.putExtra("poiId", poiId);
        intent.putExtra("poiInfoList", data.toArray());
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // The back click is tracked after the default handling has run, which normally begins
        // finishing the activity.
        super.onBackPressed();

        EventTracker.trackClick("b_du4qr0wk",this.getCid());
    }
}
