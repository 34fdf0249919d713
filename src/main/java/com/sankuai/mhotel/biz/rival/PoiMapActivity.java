/*
 * Opens a map screen with the user's own hotel as the first point and, when given, a second hotel
 * with its name and address. It reads coordinates as strings from the intent and builds one or two
 * MtPoiItem objects. It then places a PoiMapFragment in the content container, or finishes when
 * there is no intent.
 */
package com.sankuai.mhotel.biz.rival;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.map.abstracts.MtPoiItem;

public class PoiMapActivity extends BaseToolbarActivity  {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final int contentLayoutRes() {
        return R.layout.activity_basic_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this,
                changeQuickRedirect, false, 13372)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                    false, 13372);
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle("地图");
        if (getIntent() != null) {
            MtPoiItem item1 = new MtPoiItem();
            String lat1 = getIntent().getStringExtra("arg_lat1");
            String lng1 = getIntent().getStringExtra("arg_lng1");
            // If either own coordinate is missing, item1 is still passed on, but without a
            // position. Double.valueOf throws NumberFormatException for non-numeric strings.
            if (lat1 != null && lng1 != null) {
                item1.setLatitude(Double.valueOf(lat1));
                item1.setLongitude(Double.valueOf(lng1));
                item1.setTitle("poi");
            }

            // The two-point map is chosen only when arg_lat2 is present and non-empty. arg_lng2 is
            // then parsed without its own check.
            if (getIntent().hasExtra("arg_lat2") && !TextUtils.isEmpty(getIntent().getStringExtra("arg_lat2"))) {
                MtPoiItem item2 = new MtPoiItem();
                item2.setLatitude(Double.valueOf(getIntent().getStringExtra("arg_lat2")));
                item2.setLongitude(Double.valueOf(getIntent().getStringExtra("arg_lng2")));
                item2.setTitle("other");

                replaceFragment(R.id.content, PoiMapFragment.newInstance(item1, item2,
                        getIntent().getStringExtra("arg_name"), getIntent().getStringExtra("arg_address")));
            } else {
                replaceFragment(R.id.content, PoiMapFragment.newInstance(item1));
            }
        } else {
            finish();
        }
    }


}
