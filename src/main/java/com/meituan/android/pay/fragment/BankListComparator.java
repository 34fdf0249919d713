/*
 * Orders BankCardInfo values by delegating each pair to MTCBankListFragment.compareCards. It holds
 * no state, so one shared instance serves every sort.
 */
package com.meituan.android.pay.fragment;

import com.meituan.android.pay.model.bean.BankCardInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;

public final class BankListComparator implements Comparator {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final BankListComparator instance = new BankListComparator();

    public static Comparator getInstance() {
        return instance;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        Object[] objArr = new Object[]{obj, obj2};
        ChangeQuickRedirect changeQuickRedirect = BankListComparator.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "154047f8d34622a8d6b4ca561a6dcb05", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "154047f8d34622a8d6b4ca561a6dcb05")).intValue();
        }
        // This is a raw Comparator and both arguments are cast, so comparing anything other than
        // BankCardInfo throws ClassCastException. A redirect must yield a non-null Integer because
        // it is unboxed.
        return MTCBankListFragment.compareCards((BankCardInfo) obj, (BankCardInfo) obj2);
    }
}
