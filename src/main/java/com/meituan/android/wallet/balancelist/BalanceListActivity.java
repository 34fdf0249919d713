/*
 * Hosts the balance record list on top of the fragment activity base class, supplying a
 * BalanceListFragment as its content through createContentFragment. It is opened from the options
 * menu of the balance detail page.
 */
package com.meituan.android.wallet.balancelist;

import android.os.Bundle;

import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 余额明细列表页
 */
public class BalanceListActivity extends PayBaseFragmentActivity {
    /**
     * Hot-patch hook; a registered patch replaces the body of either method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    @Override 
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3c291861b808f289ac7b9387a1dd3323", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3c291861b808f289ac7b9387a1dd3323");
            return;
        }
        
        super.onCreate(savedInstanceState);
    }
    
    
    @Override 
    public PayBaseFragment createContentFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b980bb90262aecc8f6d4742e199811e", 4611686018427387904L)) {
            return (PayBaseFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b980bb90262aecc8f6d4742e199811e");
        }
        
        // A new fragment is created on each call.
        return BalanceListFragment.newInstance();
    }
}
