/*
 * Func1 that holds one Observable, given at construction, and maps each incoming Pair by handing
 * that Observable and the Pair to RxBaseFragment.takeFirstWhenStarted, returning whatever that
 * method returns.
 */
package com.sankuai.mhotel.egg.component.fragment;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.functions.Func1;

public final class RxBasePairMapper
    implements rx.functions.Func1
{
    public RxBasePairMapper(Observable observable)
    {
        this.observable = observable;
    }

    public Object call(Object obj)
    {
        Object aobj[] = {
            obj
        };
        ChangeQuickRedirect changequickredirect = changeQuickRedirect;
        // When isSupport reports a PatchProxy redirect, accessDispatch supplies the result in
        // place of takeFirstWhenStarted.
        if(PatchProxy.isSupport(aobj, this, changequickredirect, false, "5252e6b69c00dfa179b00e3c605ee9e6", 0x4000000000000000L))
        {
            return PatchProxy.accessDispatch(aobj, this, changequickredirect, false, "5252e6b69c00dfa179b00e3c605ee9e6");
        } else
        {
            return RxBaseFragment.takeFirstWhenStarted(observable, (Pair)obj);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    private final Observable observable;
}
