/*
 * Shows a loading page in the login flow: the layout comes from getLayoutId, initViews only logs,
 * and initData does nothing. initViews first asks PatchProxy whether a hot patch should run
 * instead.
 */
package com.meituan.passport.login.fragment;

import android.os.Bundle;
import android.view.View;

import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class LoginLoadingFragment extends BasePassportFragment {
    /**
     * Static redirect handle passed to PatchProxy for this class's patchable methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        Object[] objArr = new Object[]{view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = LoginLoadingFragment.changeQuickRedirect;
        // Hand the call over to a hot patch when one is installed
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c55d00e78147765b3a03d3ee8d19b8ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c55d00e78147765b3a03d3ee8d19b8ed");
            // Returning here skips the log, so a dispatched patch fully replaces this method's
            // body.
            return;
        }
        LogUtils2.log("LoginLoadingFragment.initViews", "", "");
    }

    /**
     * No data is loaded, since the page is static.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutId() {
        // Layout resource that supplies this page's loading view.
        return R.layout.passport_fragment_login_loading_page;
    }
}
