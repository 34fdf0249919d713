package com.sankuai.mhotel.egg.component.fragment;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

/**
 * Stateless Func2 shared through the single instance. It pairs the first item, taken as is, with
 * the second item, which must cast to com.trello.rxlifecycle.FragmentEvent.
 */
public final class PairCombiner
    implements rx.functions.Func2
{
    public PairCombiner()
    {
    }

    public static final Func2 instance = new PairCombiner();
    public static ChangeQuickRedirect changeQuickRedirect;

    public Object call(Object obj, Object obj1)
    {
        Object aobj[] = {
            obj, obj1
        };
        ChangeQuickRedirect changequickredirect = changeQuickRedirect;
        // A loaded patch returns its own result instead of a new Pair.
        if(PatchProxy.isSupport(aobj, this, changequickredirect, false, "f69924d1f236ffc858321a52e74d6d5e", 0x4000000000000000L))
        {
            return PatchProxy.accessDispatch(aobj, this, changequickredirect, false, "f69924d1f236ffc858321a52e74d6d5e");
        } else
        {
            return new Pair(obj, (com.trello.rxlifecycle.FragmentEvent)obj1);
        }
    }

}
