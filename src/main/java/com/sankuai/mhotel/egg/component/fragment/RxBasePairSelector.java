/*
 * Stateless Func1 shared through the single instance field; it maps each Pair item through
 * RxBaseFragment.firstOf and returns that result unchanged.
 */
package com.sankuai.mhotel.egg.component.fragment;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class RxBasePairSelector
    implements rx.functions.Func1
{
    public RxBasePairSelector()
    {
    }

    public static final Func1 instance = new RxBasePairSelector();
    public static ChangeQuickRedirect changeQuickRedirect;

    public Object call(Object obj)
    {
        Object aobj[] = {
            obj
        };
        ChangeQuickRedirect changequickredirect = changeQuickRedirect;
        if(PatchProxy.isSupport(aobj, this, changequickredirect, false, "b72655f1330f69fed21d10d696c9e63d", 0x4000000000000000L))
        {
            return PatchProxy.accessDispatch(aobj, this, changequickredirect, false, "b72655f1330f69fed21d10d696c9e63d");
        } else
        {
            // Items must be Pair instances or the cast throws; a null item passes the cast and
            // reaches firstOf as null.
            return RxBaseFragment.firstOf((Pair)obj);
        }
    }

}
