/*
 * Hosts the withdrawal history screen. onCreate only defers to the base fragment activity, and
 * createContentFragment hands it a WithdrawalListFragment, which does all loading, paging and item
 * clicks.
 */
package com.meituan.android.wallet.withdrawlist;

import android.os.Bundle;

import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 提现历史列表
 */
public class WithdrawalListActivity extends PayBaseFragmentActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e7fc04fff67708156f224b6436798459", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e7fc04fff67708156f224b6436798459");
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public PayBaseFragment createContentFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c9d96254b318962b59245bcc8406c37", 4611686018427387904L)) {
            return (PayBaseFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c9d96254b318962b59245bcc8406c37");
        }

        // A new fragment is made on each call, so its offset starts at 0 and its first load
        // replaces the list instead of appending to it.
        return new WithdrawalListFragment();
    }
}
