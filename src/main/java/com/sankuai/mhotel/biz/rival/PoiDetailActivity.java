/*
 * Hosts a PoiDetailFragment for one poi. onCreate reads poiId, myPoiId and attent from a route URI
 * matching code 21, and may also read an optional lat/lng pair of extras. It shows a cancel-follow
 * toolbar button unless the two ids are equal, then places the fragment under the tag
 * "poi_detail_fragment". Leaving through back or the home arrow calls notifyFragmentExit, which
 * asks RivalAttentManager to refresh once the fragment has loaded its data. The static getters
 * expose both ids to code outside the class, such as the cancel-follow listener, which is built
 * with this activity.
 */
package com.sankuai.mhotel.biz.rival;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.activity.MainActivity;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.UriRoutes;

public class PoiDetailActivity extends BaseToolbarActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean attention;
    /**
     * The listener is built at field initialization with this activity. The ids it may need are
     * only filled in later, in onCreate.
     */
    private View.OnClickListener cancelFollowListener = new CancelFollowClickListener(this);
    private long myPoiId;
    private long poiId;

    /**
     * Static accessors let other classes read the private ids from a given activity instance.
     */
    public static long getMyPoiId(PoiDetailActivity activity) {
        return activity.myPoiId;
    }

    public static long getPoiId(PoiDetailActivity activity) {
        return activity.poiId;
    }

    public final int contentLayoutRes() {
        return R.layout.activity_basic_fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13374)) {
            super.onCreate(savedInstanceState);
            setToolbarTitle(R.string.title_poi_detail);
            UriRoutes.UriReader intentArgs = new UriRoutes.UriReader(getIntent());
            // The params are parsed only when the route code is 21. Otherwise both ids stay 0 and
            // attention stays false.
            if (intentArgs.matchCode() == 21) {
                try {
                    // Long.parseLong throws on a missing or non-numeric value. Fields assigned
                    // before the failure keep their values: if myPoiId is bad, poiId is set and
                    // myPoiId stays 0. The toast is shown and creation carries on. Boolean.valueOf
                    // never throws; a missing or unrecognized value gives false.
                    this.poiId = Long.parseLong(intentArgs.getParam("poiId"));
                    this.myPoiId = Long.parseLong(intentArgs.getParam("myPoiId"));
                    this.attention = Boolean.valueOf(intentArgs.getParam("attent")).booleanValue();
                } catch (Exception e) {
                    Toast.makeText(this, "推送链接格式错误", Toast.LENGTH_SHORT).show();
                }
            }
            // Example: poiId 5 and myPoiId 3 show the cancel-follow button. Equal ids, including 0
            // and 0 when no route matched, show an empty button with no listener.
            if (this.myPoiId != this.poiId) {
                setToolbarBtn("取消关注", this.cancelFollowListener);
            } else {
                setToolbarBtn("", null);
            }
            String lat = null;
            String lng = null;
            // Both extras must be present. Otherwise lat and lng reach the fragment as null.
            if (getIntent().hasExtra("my_poi_lat") && getIntent().hasExtra("my_poi_lng")) {
                lat = String.valueOf(getIntent().getDoubleExtra("my_poi_lat", 0));
                lng = String.valueOf(getIntent().getDoubleExtra("my_poi_lng", 0));
            }
            PoiDetailFragment fragment = PoiDetailFragment.newInstance(this.poiId, this.myPoiId, lat, lng, this.attention);
            // Placing the fragment goes through the base class's patch redirect. Without a patch,
            // it replaces whatever fragment is in R.id.content.
            if (BaseToolbarActivity.changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(R.id.content), fragment, "poi_detail_fragment"}, this, BaseToolbarActivity.changeQuickRedirect, false, 17369)) {
                PatchProxy.accessDispatchVoid(new Object[]{Integer.valueOf(R.id.content), fragment, "poi_detail_fragment"}, this, BaseToolbarActivity.changeQuickRedirect, false, 17369);
            } else {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content, fragment, "poi_detail_fragment");
                // commitAllowingStateLoss lets the commit go ahead even after state has been
                // saved, at the risk that the transaction is not restored.
                transaction.commitAllowingStateLoss();
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13374);
    }

    private void notifyFragmentExit() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13375)) {
            // The lookup uses the same tag that onCreate used when adding the fragment.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("poi_detail_fragment");
            // No refresh happens when the fragment is missing, has a different type, or has not
            // finished loading.
            if ((fragment instanceof PoiDetailFragment) && ((PoiDetailFragment) fragment).isDataLoaded()) {
                RivalAttentManager.getInstance().notifyRefresh();
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 13375);
    }

    public void onBackPressed() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13376)) {
            notifyFragmentExit();
            // opened from a push with no other activity in the task: go back to the main screen
            if (getIntent().hasExtra("from_push")) {
                // ACTIVITY_SERVICE is looked up by its string value. The first of the running
                // tasks is the current one; if it holds only this activity, finishing would leave
                // nothing behind, so MainActivity is started in its place.
                if (((ActivityManager) getSystemService("activity")).getRunningTasks(10).get(0).numActivities == 1) {
                    finish();
                    startActivity(new Intent(this, MainActivity.class));
                    return;
                }
            }
            // Back always finishes directly rather than calling super.onBackPressed.
            finish();
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 13376);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 13377)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 13377)).booleanValue();
        }
        if (item.getItemId() == android.R.id.home) {
            // The home arrow only triggers the refresh here. Handling the item itself, and any
            // navigation, is left to the base class.
            notifyFragmentExit();
        }
        return super.onOptionsItemSelected(item);
    }
}
