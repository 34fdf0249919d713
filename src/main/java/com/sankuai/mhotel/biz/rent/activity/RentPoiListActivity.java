/*
 * POI selection screen for rentals. launchForResult opens it with the current selection under
 * INTENT_EXTRA_INIT_POI and a request code chosen by the caller. onCreate then titles the toolbar
 * and places a RentPoiListFragment in R.id.content, with the launch intent's extras as its
 * arguments.
 */
package com.sankuai.mhotel.biz.rent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.rent.fragment.RentPoiListFragment;
import com.sankuai.mhotel.biz.rent.model.RentPoiItemModel;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

/**
 * POI(apartment)选择列表界面
 */
public class RentPoiListActivity extends BaseToolbarActivity {

    public static final String INTENT_EXTRA_SELECT_POI_ITEM = "select_item";
    public static final String INTENT_EXTRA_INIT_POI = "init_poi";
    public static ChangeQuickRedirect changeQuickRedirect;
    private RentPoiListFragment mFragment;

    public RentPoiListActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51eb9924e548db9d52ef9dc4773b8a23", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "51eb9924e548db9d52ef9dc4773b8a23", new Class[0], Void.TYPE);
        }
    }

    /**
     * The request code comes back to the calling activity's onActivityResult; selectedPoi may be
     * null and is put into the intent as it is.
     */
    public static void launchForResult(Activity activity, RentPoiItemModel selectedPoi, int code) {
        if (PatchProxy.isSupport(new Object[]{activity, selectedPoi, new Integer(code)}, null, changeQuickRedirect, true, "2ab72a7cb2cf0bdafb878fba48183aa0", 4611686018427387904L, new Class[]{Activity.class, RentPoiItemModel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, selectedPoi, new Integer(code)}, null, changeQuickRedirect, true, "2ab72a7cb2cf0bdafb878fba48183aa0", new Class[]{Activity.class, RentPoiItemModel.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        Intent intent = new Intent(activity, RentPoiListActivity.class);
        intent.putExtra(INTENT_EXTRA_INIT_POI, selectedPoi);
        activity.startActivityForResult(intent, code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6f67bd3277112e861ee8d13d38922e12", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6f67bd3277112e861ee8d13d38922e12", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);


        setToolbarTitle(ResourceUtils.getString(R.string.mh_str_title_select_apartment));      //选择公寓

        Intent intent = getIntent();
        // args stays null when there is no intent, and the fragment is then created without
        // arguments.
        Bundle args = null;
        if (intent != null) {
            args = intent.getExtras();
        }

        // Fragment.instantiate builds the fragment by class name through reflection and attaches
        // args as its arguments, so RentPoiListFragment needs a public no-argument constructor.
        mFragment = (RentPoiListFragment) Fragment.instantiate(this, RentPoiListFragment.class.getName(), args);
        replaceFragment(R.id.content, mFragment);
    }
}
