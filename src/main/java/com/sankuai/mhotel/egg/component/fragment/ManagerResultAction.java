/*
 * Stateless Action1 shared through the single instance field; each item it receives is cast to
 * APIResult and passed to the static method a of BaseManagerFragment.
 */
package com.sankuai.mhotel.egg.component.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.APIResult;

import rx.functions.Action1;

public final class ManagerResultAction
    implements rx.functions.Action1
{
    public ManagerResultAction()
    {
    }

    public static final Action1 instance = new ManagerResultAction();
    public static ChangeQuickRedirect changeQuickRedirect;

    public void call(Object obj)
    {
        Object aobj[] = {
            obj
        };
        ChangeQuickRedirect changequickredirect = changeQuickRedirect;
        if(PatchProxy.isSupport(aobj, this, changequickredirect, false, "6829880b3f276fa743ca78bc55bfd954", 0x4000000000000000L))
        {
            PatchProxy.accessDispatch(aobj, this, changequickredirect, false, "6829880b3f276fa743ca78bc55bfd954");
        } else
        {
            // Any item that is not an APIResult makes this cast throw ClassCastException; a null
            // item passes the cast unchanged.
            BaseManagerFragment.a((APIResult)obj);
        }
    }
}
