/*
 * Hosts the cash ticket list: createContentFragment hands the base fragment activity a new
 * WalletCashTicketListFragment, which does all loading and display, and onCreate only defers to
 * the base class. Both methods first offer the call to PatchProxy.
 */
package com.meituan.android.wallet.cashticket;

import android.os.Bundle;

import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WalletCashTicketListActivity extends PayBaseFragmentActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = WalletCashTicketListActivity.changeQuickRedirect;
        // If PatchProxy.isSupport accepts the arguments for this method's string key,
        // accessDispatch handles the call and the method returns without running super.onCreate.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e560e288a300dd9edf9b9a66fa2b353b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e560e288a300dd9edf9b9a66fa2b353b");
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public PayBaseFragment createContentFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WalletCashTicketListActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "92372ef11e3e93c1d88da1bb8769de63", 4611686018427387904L)) {
            return (PayBaseFragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "92372ef11e3e93c1d88da1bb8769de63");
        }
        // A new fragment is made on each call.
        return new WalletCashTicketListFragment();
    }
}
