/*
 * Hosts the withdraw-detail screen. onCreate sets the action bar title from a string resource. The
 * createContentFragment override reads the long extra "objId" from the launching intent and hands
 * it to WithdrawDetailFragment.newInstance, which keeps it in the fragment's arguments.
 */
package com.meituan.android.wallet.detail.withdrawDetail;

import android.os.Bundle;

import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class WithdrawDetailActivity extends PayBaseFragmentActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long objId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        // When PatchProxy accepts this call, the patched dispatch runs and the rest of the body is
        // skipped; every method here starts with the same check.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2438813cfa12f260ddbf655bf2c6371a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2438813cfa12f260ddbf655bf2c6371a");
            return;
        }
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getString(R.string.wallet__withdraw_detail_title));
    }

    @Override
    public PayBaseFragment createContentFragment() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "83984f2c2971f5c229f61b777bfffe8b", 4611686018427387904L)) {
            return (PayBaseFragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "83984f2c2971f5c229f61b777bfffe8b");
        }
        // A missing extra yields 0, and that value is passed on to the fragment as it is.
        this.objId = getIntent().getLongExtra("objId", 0L);
        return WithdrawDetailFragment.newInstance(this.objId);
    }
}
