/*
 * Opens a map screen for one or two points passed as string extras. It builds MtPoiItem objects
 * from the extras and places a PoiMapFragment in the content container. Without an intent it
 * finishes at once.
 */
package com.sankuai.mhotel.biz.hotelinfo.basicinfo;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.service.map.abstracts.MtPoiItem;

public class PoiMapActivity extends BaseToolbarActivity{

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Coordinates arrive as decimal strings and are parsed with Double.valueOf. NAME and ADDRESS
     * only label the second point.
     */
    public static final String ARG_NAME = "arg_name";
    public static final String ARG_ADDRESS = "arg_address";
    public static final String ARG_LAT1 = "arg_lat1";
    public static final String ARG_LNG1 = "arg_lng1";
    public static final String ARG_LAT2 = "arg_lat2";
    public static final String ARG_LNG2 = "arg_lng2";

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_common_fragment_base;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c69ff6fae7d3ee98580312361dccccb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c69ff6fae7d3ee98580312361dccccb0");
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle("地图");
        if (getIntent() != null) {
            // If reading the extras throws BadParcelableException, it is caught and nothing is
            // done, so no fragment is placed and the content area stays empty.
            try {
                // myPoi is always created and always passed on. It gets coordinates and type "poi"
                // only when both ARG_LAT1 and ARG_LNG1 are present; without that type,
                // PoiMapFragment leaves it off the map.
                MtPoiItem myPoi = new MtPoiItem();
                String lat1 = getIntent().getStringExtra(ARG_LAT1);
                String lng1 = getIntent().getStringExtra(ARG_LNG1);
                if(lat1!=null&&lng1!=null) {
                    myPoi.setLat(Double.valueOf(lat1));
                    myPoi.setLng(Double.valueOf(lng1));
                    myPoi.setType("poi");
                }
                // A non-empty ARG_LAT2 selects the two-point map, and ARG_LNG2 then has to hold a
                // number as well because it is parsed without its own check. For example, lat2
                // "31.2" and lng2 "121.5" give an "other" point at (31.2, 121.5) shown with the
                // name and address.
                if (getIntent().hasExtra(ARG_LAT2)&&!TextUtils.isEmpty(getIntent().getStringExtra(ARG_LAT2))) {
                    MtPoiItem otherPoi = new MtPoiItem();
                    otherPoi.setLat(Double.valueOf(getIntent().getStringExtra(ARG_LAT2)));
                    otherPoi.setLng(Double.valueOf(getIntent().getStringExtra(ARG_LNG2)));
                    otherPoi.setType("other");
                    replaceFragment(R.id.content, PoiMapFragment.newInstance
                            (myPoi, otherPoi, getIntent().getStringExtra(ARG_NAME), getIntent().getStringExtra(ARG_ADDRESS)));
                } else {
                    replaceFragment(R.id.content, PoiMapFragment.newInstance(myPoi));
                }
            } catch(BadParcelableException e) {
            }
        } else {
            finish();
        }
    }
}
