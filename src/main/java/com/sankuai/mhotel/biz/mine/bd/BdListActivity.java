/*
 * Screen that titles its toolbar and hosts a new BdListFragment in the R.id.content container,
 * with R.layout.mh_common_fragment_base as its content layout and a fixed id from getCid.
 */
package com.sankuai.mhotel.biz.mine.bd;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

public class BdListActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle bundle) {
        Object[] args = {bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e949486f37cedb2309607fef2dfed247", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e949486f37cedb2309607fef2dfed247");
            // Returning here skips the whole normal body, super.onCreate included, so a dispatched
            // patch must do that work itself.
            return;
        }
        super.onCreate(bundle);
        setToolbarTitle(R.string.mh_str_title_bd_list);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, new BdListFragment());
        // commitAllowingStateLoss does not throw once the activity state is saved, but the
        // fragment change can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_common_fragment_base;
    }

    @Override
    public String getCid() {
        return "c_qhznuq32";
    }
}
