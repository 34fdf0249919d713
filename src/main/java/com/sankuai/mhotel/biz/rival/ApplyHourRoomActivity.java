/*
 * Decides which hour-room screen to show for one POI. onCreate reads the POI id from the intent
 * and starts a loader whose network request yields a status code. onLoadFinished then puts either
 * the opened-state fragment or the open-application fragment into the content area.
 */
package com.sankuai.mhotel.biz.rival;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.egg.RequestLoader;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.fragment.BaseFragment;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.Request;


public class ApplyHourRoomActivity extends BaseToolbarActivity implements LoaderManager.LoaderCallbacks<Integer> {
    public static ChangeQuickRedirect patchRedirect;
    private long myPoiId;

    @Override
    public final int contentLayoutRes() {
        return R.layout.activity_basic_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 13322)) {
            super.onCreate(savedInstanceState);
            setToolbarTitle("钟点房");
            if (getIntent() != null) {
                // Defaults to -1 when the extra is missing. With no intent at all the field stays
                // 0. Either value goes to the request unchanged.
                this.myPoiId = getIntent().getLongExtra("my_poi_id", -1);
            }
            // After a configuration change, initLoader reuses the existing loader with id 100 and
            // delivers its last result again instead of starting a new request.
            getSupportLoaderManager().initLoader(100, null, this);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, patchRedirect, false, 13322);
    }

    @Override
    public Loader<Integer> onCreateLoader(int id, Bundle bundle) {
        // id and bundle are ignored. The request always goes to the network with myPoiId and the
        // fixed argument 1.
        return new RequestLoader<>(this, new HourRoomRequest(this.myPoiId, 1), Request.Origin.NET, "");
    }

    @Override
    public void onLoadFinished(Loader<Integer> loader, Integer status) {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{loader, status}, this, patchRedirect, false, 13324)) {
            BaseFragment fragment;
            // Status 2 shows the opened view. Any other status is passed on so the open fragment
            // can render it. A failed request (null) shows the network error and leaves the page empty.
            if (status == null) {
                ToastUtils.showToast(R.string.mh_str_net_error_connect);
                return;
            }
            if (status.intValue() == 2) {
                fragment = new OpenedHourRoomFragment();
            } else {
                fragment = new OpenHourRoomFragment();
                ((OpenHourRoomFragment) fragment).setPoiId(this.myPoiId);
                ((OpenHourRoomFragment) fragment).setStatus(status.intValue());
            }
            // commitAllowingStateLoss lets the swap go through even when the result arrives after
            // the activity saved its state, where commit would throw; the swap may then be lost on
            // restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{loader, status}, this, patchRedirect, false, 13324);
    }

    @Override
    public void onLoaderReset(Loader<Integer> loader) {
    }
}
