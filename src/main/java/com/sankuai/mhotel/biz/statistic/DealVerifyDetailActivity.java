/*
 * Screen that, once the user is logged in, shows the verification detail list for the goods id
 * passed in the launching intent. onCreate sets the title and calls checkLogin. onLoginSuccess
 * then decides how to build DealVerifyDetailFragment from the merchant's POI list and places it in
 * R.id.content.
 */
package com.sankuai.mhotel.biz.statistic;

import android.os.Bundle;

import com.google.inject.Inject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.basic.AccountAuthenticatorActivity;
import com.sankuai.mhotel.egg.bean.home.PoiInfo;
import com.sankuai.mhotel.egg.global.MerchantStore;

import java.util.List;

public class DealVerifyDetailActivity extends AccountAuthenticatorActivity {

    public static ChangeQuickRedirect quickRedirect;

    /**
     * Injected; supplies the merchant's POI list, which onLoginSuccess reads.
     */
    @Inject
    MerchantStore merchantStore;

    @Override
    protected final int getContentLayoutId() {
        return R.layout.activity_basic_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 14633)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, quickRedirect, false, 14633);
            return;
        }

        super.onCreate(savedInstanceState);
        setToolbarTitleRes(R.string.title_deal_verify_detail);
        // The content fragment is created in onLoginSuccess, not here, so nothing is shown before
        // login succeeds.
        checkLogin();
    }

    @Override
    public final void onLoginSuccess() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 14634)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 14634);
            return;
        }

        // Without a goodsId extra, no fragment is added and the content area stays empty.
        if (getIntent() == null || !getIntent().hasExtra("goodsId")) {
            return;
        }
        long longExtra = getIntent().getLongExtra("goodsId", 0);
        List<PoiInfo> poiInfos = merchantStore.getPoiListInfo();
        // The POI id is passed only when the merchant has exactly one POI. With none or several
        // (say 3), the fragment gets goodsId alone and its poiId stays 0.
        if (poiInfos == null || poiInfos.size() == 0) {
            replaceFragment(R.id.content, DealVerifyDetailFragment.newInstance(longExtra));
        } else {
            if (poiInfos.size() == 1) {
                replaceFragment(R.id.content, DealVerifyDetailFragment.newInstance(longExtra, poiInfos.get(0).getPoiId()));
            } else {
                replaceFragment(R.id.content, DealVerifyDetailFragment.newInstance(longExtra));
            }
        }
    }
}
