/*
 * Shows the password verification step in the same way as the SMS step. createContentFragment
 * gives the PayBaseFragmentActivity base a fresh MTCPasswordVerifyFragment, and onCreate hides the
 * action bar and sets the cashier__translucent window background once the base onCreate has run.
 */
package com.meituan.android.cashier.activity;

import android.os.Bundle;

import com.meituan.android.cashier.fragment.MTCPasswordVerifyFragment;
import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class MTCPasswordVerifyActivity extends PayBaseFragmentActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public PayBaseFragment createContentFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ba70b5544cc7d18056fdb9e8cc137164", 4611686018427387904L)) {
            return (PayBaseFragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ba70b5544cc7d18056fdb9e8cc137164");
        }
        // Each call returns a new fragment instance, and no instance is kept in a field.
        return new MTCPasswordVerifyFragment();
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy.isSupport accepts the call, the work goes to PatchProxy.accessDispatch and
        // none of the setup below runs.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7a9939f50990e66305b5f4b94a18ff02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7a9939f50990e66305b5f4b94a18ff02");
            return;
        }
        super.onCreate(bundle);
        getSupportActionBar().hide();
        getWindow().setBackgroundDrawableResource(R.color.cashier__translucent);
    }
}
