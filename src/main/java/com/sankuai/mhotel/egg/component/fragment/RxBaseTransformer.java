/*
 * Observable transformer tied to one RxBaseFragment: given a stream, it returns that fragment's
 * bindUntilDestroy of the stream. This lets it be passed to compose wherever a stream must be
 * bound through that fragment.
 */
package com.sankuai.mhotel.egg.component.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public final class RxBaseTransformer
    implements rx.Observable.Transformer
{
    public RxBaseTransformer(RxBaseFragment rxbasefragment)
    {
        fragment = rxbasefragment;
    }

    public Object call(Object obj)
    {
        Object aobj[] = {
            obj
        };
        ChangeQuickRedirect changequickredirect = changeQuickRedirect;
        if(PatchProxy.isSupport(aobj, this, changequickredirect, false, "b3775046cd3c730e3c6d819156423212", 0x4000000000000000L))
        {
            return PatchProxy.accessDispatch(aobj, this, changequickredirect, false, "b3775046cd3c730e3c6d819156423212");
        } else
        {
            // The input must be an rx Observable; any other type makes the cast throw
            // ClassCastException.
            return fragment.bindUntilDestroy((Observable)obj);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    private final RxBaseFragment fragment;
}
