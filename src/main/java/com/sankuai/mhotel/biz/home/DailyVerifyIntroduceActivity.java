/*
 * Explanation screen for daily verification data. launch starts it through a URI route instead of
 * a class intent. onCreate fills the content container once: a web page fragment when the merchant
 * store lists prepay POIs, and DailyVefiryIntroduceFailedFragment otherwise. The back key goes to
 * the web fragment first, when that is what is shown.
 */
package com.sankuai.mhotel.biz.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.webs.BaseWebFragment;
import com.sankuai.model.CollectionUtils;

public class DailyVerifyIntroduceActivity extends BaseToolbarActivity {

    public static ChangeQuickRedirect quickRedirect;

    public static void launch(Context context) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, 11494)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, null, quickRedirect, true, 11494);
            return;
        }
        // The route string "daily/introduce" is built into an Intent by ImhotelUriBuilder; which
        // screen opens depends on how that route is resolved.
        context.startActivity(new UriRoutes.ImhotelUriBuilder("daily/introduce").toIntent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 11495)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, quickRedirect, false, 11495);
            return;
        }
        super.onCreate(savedInstanceState);
        boolean isShowWebView = false;
        // merchantStore is not declared here and comes from BaseToolbarActivity; a non-empty
        // prepay POI list picks the web page.
        if (!CollectionUtils.isEmpty(merchantStore.getPrepayPoiListInfo())) {
            isShowWebView = true;
        }
        // Fragments are added only on first creation; after recreation the fragment manager
        // restores the earlier one, and the choice is not made again.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content, isShowWebView ? webFragment("http://i.hotel.example/awp/hfe/hotel-i-staticpages/businessdata.html") : new DailyVefiryIntroduceFailedFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 11496)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 11496);
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        // When the web fragment is shown, super.onBackPressed is not called, so the activity
        // closes only if handleBackPress does so.
        if (fragment instanceof BaseWebFragment) {
            ((BaseWebFragment) fragment).handleBackPress();
        } else {
            super.onBackPressed();
        }
    }

    /** 网页说明页：地址作为 "url" 参数交给网页 fragment */
    private static BaseWebFragment webFragment(String url) {
        // The address is stored under the key "url" before BaseWebFragment.newInstance builds the
        // fragment from the bundle.
        Bundle args = new Bundle();
        args.putString("url", url);
        return BaseWebFragment.newInstance(args);
    }
}
