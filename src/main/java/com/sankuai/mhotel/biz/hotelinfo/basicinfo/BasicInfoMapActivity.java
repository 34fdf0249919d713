/*
 * Shows a map for a hotel's position and returns the last picked coordinates to the caller.
 * onCreate parses the starting latitude and longitude from string extras into the fields and
 * passes them to BasicInfoMapFragment. onMapClick overwrites the fields on each tap, and
 * onBackPressed sends them back as the result. The two coordinate fields are the only state shared
 * between these steps.
 */
package com.sankuai.mhotel.biz.hotelinfo.basicinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.service.map.abstracts.MapClickListener;
import com.sankuai.mhotel.egg.service.map.abstracts.MtPoiItem;

public class BasicInfoMapActivity extends BaseToolbarActivity implements MapClickListener {
    /**
     * onCreate reads these keys as string literals, so changing a constant's value here does not
     * change what is read.
     */
    public static final String ARG_LAT1 = "arg_lat1";
    public static final String ARG_LNG1 = "arg_lng1";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The coordinates start from the intent, are replaced on each map click and are returned on
     * back. They stay 0.0 if never set.
     */
    private double mLatitude;
    private double mLongitude;

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_common_fragment_base;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = BasicInfoMapActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8a8dba0378fe15005d7352756647e612", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8a8dba0378fe15005d7352756647e612");
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle("地图");
        if (getIntent() != null) {
            // A BadParcelableException while reading the extras is swallowed, which leaves the
            // activity without a fragment.
            try {
                MtPoiItem mtPoiItem = new MtPoiItem();
                String strLat = getIntent().getStringExtra("arg_lat1");
                String strLng = getIntent().getStringExtra("arg_lng1");
                // If either extra is missing, the point item gets no coordinates, but the fragment
                // is still created.
                if (strLat != null && strLng != null) {
                    try {
                        // A parse failure keeps whatever was already assigned: "31.2" and "abc"
                        // give latitude 31.2 and longitude 0.0.
                        this.mLatitude = Double.valueOf(strLat).doubleValue();
                        this.mLongitude = Double.valueOf(strLng).doubleValue();
                    } catch (NumberFormatException e) {
                    }
                    mtPoiItem.setLatitude(Double.valueOf(this.mLatitude));
                    mtPoiItem.setLongitude(Double.valueOf(this.mLongitude));
                    mtPoiItem.setType("poi");
                }
                replaceFragment(R.id.content, BasicInfoMapFragment.newInstance(mtPoiItem));
            } catch (BadParcelableException e2) {
            }
        } else {
            // Without an intent there is no point to show, so the activity closes.
            finish();
        }
    }

    @Override // com.sankuai.mhotel.egg.service.map.abstracts.MapClickListener
    public void onMapClick(LatLng latLng) {
        Object[] objArr = {latLng};
        ChangeQuickRedirect changeQuickRedirect = BasicInfoMapActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9e70fd9f3682a8d988122a96923a42e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9e70fd9f3682a8d988122a96923a42e3");
        } else if (latLng == null) {
        } else {
            // A null position is ignored and the previous pick is kept.
            this.mLatitude = latLng.latitude;
            this.mLongitude = latLng.longitude;
        }
    }

    @Override
    public void onBackPressed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BasicInfoMapActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bfbd4b596091b55fe1b71b678ba0e1b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bfbd4b596091b55fe1b71b678ba0e1b6");
            return;
        }
        // setResult must run before super.onBackPressed finishes the activity, or the result would
        // not reach the caller. The coordinates are sent as doubles under "latitude" and
        // "longitude", not under the ARG keys.
        Intent intent = new Intent();
        intent.putExtra("latitude", this.mLatitude);
        intent.putExtra("longitude", this.mLongitude);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }
}
