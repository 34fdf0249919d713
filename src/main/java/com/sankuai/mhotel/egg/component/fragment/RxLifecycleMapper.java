/*
 * Its result is whatever RxBaseFragment.b returns for the event, so the mapper adds nothing beyond
 * the cast and the PatchProxy redirect check.
 */
package com.sankuai.mhotel.egg.component.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

/**
 * Stateless Func1 shared through the single instance. It hands each item, cast to
 * com.trello.rxlifecycle.FragmentEvent, to a static fragment method.
 */
public final class RxLifecycleMapper
    implements rx.functions.Func1
{
    public RxLifecycleMapper()
    {
    }

    public static final Func1 instance = new RxLifecycleMapper();
    public static ChangeQuickRedirect changeQuickRedirect;

    public Object call(Object obj)
    {
        Object aobj[] = {
            obj
        };
        ChangeQuickRedirect changequickredirect = changeQuickRedirect;
        // If PatchProxy.isSupport reports a redirect, accessDispatch supplies the returned value
        // and b is not called.
        if(PatchProxy.isSupport(aobj, this, changequickredirect, false, "99a5be5a8f0e1454903aa9f71dcd7780", 0x4000000000000000L))
        {
            return PatchProxy.accessDispatch(aobj, this, changequickredirect, false, "99a5be5a8f0e1454903aa9f71dcd7780");
        } else
        {
            // An item that is not a FragmentEvent makes this cast throw ClassCastException.
            return RxBaseFragment.b((com.trello.rxlifecycle.FragmentEvent)obj);
        }
    }

}
