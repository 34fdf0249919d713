/*
 * Hosts the detail step of a batch price change, where a fragment holds the editing UI and this
 * activity only routes input to it. buildIntent writes the poi, calendar params, goods list, page
 * key, launch time and base-mode flag under the keys that parseIntent reads back. onCreate builds
 * the fragment only when the four object extras are all present; otherwise the screen keeps its
 * title but has no fragment and no confirm handler. The confirm button is passed to
 * fragment.submitChanges, and the back key is passed to fragment.finishWithResult whenever a
 * fragment exists.
 */
package com.sankuai.mhotel.biz.price.batch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.price.model.Goods;
import com.sankuai.mhotel.biz.price.model.PriceCalendarParams;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

import java.util.ArrayList;

public class PriceBatchChangeDetailActivity extends BaseToolbarActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static Intent buildIntent(Context context, PoiInfo poiInfo, PriceCalendarParams params,
                                     ArrayList<Goods> goodsList, String pageInfoKey, long launchTime, boolean isBaseMode) {
        // launchTime is boxed as a Long and isBaseMode as a Byte of 1 or 0 so the primitives fit
        // in the patch argument array.
        Object[] objArr = {context, poiInfo, params, goodsList, pageInfoKey, new Long(launchTime), new Byte(isBaseMode ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A static method, so the target is null and the static flag is true; when a patch is
        // reported, its Intent is returned and the default one below is never built.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7e9ef5d59a2d57c00d7af7ee01dd643b", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7e9ef5d59a2d57c00d7af7ee01dd643b");
        }
        // These extra keys must stay identical to the ones parseIntent reads, or the detail screen
        // opens with no fragment.
        Intent intent = new Intent(context, PriceBatchChangeDetailActivity.class);
        intent.putExtra("poiInfo", poiInfo);
        intent.putExtra("price_calendar_params", params);
        intent.putExtra("goods_list", goodsList);
        intent.putExtra("page_info_key", pageInfoKey);
        intent.putExtra("launch_time", launchTime);
        intent.putExtra("is_base_mode", isBaseMode);
        return intent;
    }

    /**
     * Filled only by parseIntent and then handed unchanged to the fragment factory.
     */
    private PriceCalendarParams params;
    private PoiInfo poiInfo;
    private ArrayList<Goods> goodsList;
    private String pageInfoKey;
    private long launchTime;
    private boolean isBaseMode;

    /**
     * Stays null when parseIntent fails, which is why onConfirmClick and onBackPressed test it
     * before use.
     */
    private PriceBatchChangeDetailFragment fragment;
    private TextView btnConfirm;

    private boolean parseIntent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cdd3cc3f428331c0fa04024ff8fb759f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cdd3cc3f428331c0fa04024ff8fb759f")).booleanValue();
        }
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        this.poiInfo = (PoiInfo) intent.getSerializableExtra("poiInfo");
        this.params = (PriceCalendarParams) intent.getSerializableExtra("price_calendar_params");
        this.goodsList = (ArrayList) intent.getSerializableExtra("goods_list");
        this.pageInfoKey = intent.getStringExtra("page_info_key");
        // A missing launch time reads as 0 and is not treated as an error.
        this.launchTime = intent.getLongExtra("launch_time", 0);
        // A missing flag defaults to true, so an intent built without it opens in base mode.
        this.isBaseMode = intent.getBooleanExtra("is_base_mode", true);
        // Only the four object extras decide success; launchTime and isBaseMode always have usable
        // defaults.
        return (this.poiInfo == null || this.params == null || this.goodsList == null || this.pageInfoKey == null) ? false : true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3b5746f11df1c7d398a80b2c62648439", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3b5746f11df1c7d398a80b2c62648439");
            return;
        }
        super.onCreate(savedInstanceState);
        // The title is set before parsing, so even a rejected intent shows a titled, empty screen.
        setToolbarTitle(R.string.mh_str_price_batch_detail_title);
        if (!parseIntent()) {
            return;
        }
        // Must be assigned before initViews, which dereferences btnConfirm.
        btnConfirm = (TextView) findViewById(R.id.btn_confirm);
        fragment = PriceBatchChangeDetailFragment.newInstance(poiInfo, params, goodsList, pageInfoKey, launchTime, isBaseMode);
        replaceFragment(R.id.container, fragment);
        initViews();
    }

    private void initViews() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ba5f99f829fc374fa182bd9e00cda34e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ba5f99f829fc374fa182bd9e00cda34e");
        } else {
            btnConfirm.setOnClickListener(this::onConfirmClick);
        }
    }

    final void onConfirmClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2f5046c2c393d74166d7641a1b798bf0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2f5046c2c393d74166d7641a1b798bf0");
        } else if (this.fragment != null) {
            this.fragment.submitChanges();
        }
    }

    @Override
    public void onBackPressed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "025c3c6ce2ffe18ce6af0e6471ceff1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "025c3c6ce2ffe18ce6af0e6471ceff1c");
        } else if (this.fragment != null) {
            // The fragment receives the activity and decides how it closes; super.onBackPressed is
            // not called on this path.
            this.fragment.finishWithResult(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int contentLayoutRes() {
        // The layout must provide the btn_confirm and container ids that onCreate looks up.
        return R.layout.mh_activity_price_batch_change_detail;
    }
}
