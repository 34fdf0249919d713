/*
 * Opens coupon verification for one store picked by a caller. It reads the partner id, store id,
 * an optional title and a store list from the launching intent, hosts a VerifyFragment built from
 * the two ids, and adds a toolbar button that opens coupon history in multi-store mode. The fields
 * filled in onCreate are the same ones openCouponHistory later sends on, so the history screen
 * sees whatever the intent carried.
 */
package com.sankuai.mhotel.biz.verify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.util.Arrays;

public class VerifyActivity extends BaseToolbarActivity {

    public static final String ARG_POI_INFO_LIST = "arg_poi_info_list";
    public static final String ARG_POI_NAME = "arg_name";
    public static final String ARG_POI_ID = "arg_poi";
    public static final String ARG_PARTNER_ID = "arg_partner_id";
    private long partnerId;
    private long poiId;

    private PoiInfo[] poiInfoArray;

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_common_fragment_base;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing the same flag as value and mask changes only the FLAG_ALT_FOCUSABLE_IM bit and
        // leaves every other window flag as it was.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams
                .FLAG_ALT_FOCUSABLE_IM);

        Intent intent = getIntent();
        // With no intent, no fragment is added and the ids stay 0 and the list null, but the
        // history button below is still installed.
        if (intent != null) {
            if (intent.hasExtra(ARG_POI_NAME)) {
                setToolbarTitle(getIntent().getStringExtra(ARG_POI_NAME));
            } else {
                setToolbarTitle(R.string.mh_str_title_coupon_verify);
            }

            // A missing extra defaults to 0, and that 0 goes unchanged into VerifyFragment and the
            // history intent.
            partnerId = intent.getLongExtra(ARG_PARTNER_ID, 0);
            poiId = intent.getLongExtra(ARG_POI_ID, 0);

            // the extra may arrive as a plain Object[], so copy it into a typed array
            Object[] poiInfos = (Object[]) intent.getSerializableExtra(ARG_POI_INFO_LIST);
            // A missing or empty list leaves poiInfoArray null, so history receives a null list.
            // The copy throws ArrayStoreException if any element is not a PoiInfo.
            if (poiInfos != null && poiInfos.length > 0) {
                poiInfoArray = Arrays.copyOf(poiInfos, poiInfos.length, PoiInfo[].class);
            }

            VerifyFragment fragment = VerifyFragment.newInstance(partnerId, poiId);

            replaceFragment(R.id.content, fragment);
        }

        setToolbarBtn(ResourceUtils.getString(R.string.mh_str_title_coupon_history), this::openCouponHistory);

    }

    @Override
    public String getCid() {
        return "c_h6ups41t";
    }


    /**
     * Sends the store id captured in onCreate and the typed array, flagged as multi-store.
     */
    final void openCouponHistory(View view) {
        EventTracker.trackClick("b_tp514fhm", getCid());
        Intent intent = new Intent();
        intent.setClass(this, CouponHistoryActivity.class);
        intent.putExtra("isMultiPoi", true);
        intent.putExtra("poiId", poiId);
        intent.putExtra("poiInfoList", poiInfoArray);
        startActivity(intent);
    }
}
