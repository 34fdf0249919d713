/*
 * Dialog dismiss callback that hands the dismissed dialog to method a of the BaseManagerFragment
 * it was built with. It keeps only that fragment, set once in the constructor. Each dismiss goes
 * on to the fragment unless a PatchProxy redirect takes the call.
 */
package com.sankuai.mhotel.egg.component.fragment;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ManagerDismissListener
    implements android.content.DialogInterface.OnDismissListener
{
    public ManagerDismissListener(BaseManagerFragment basemanagerfragment)
    {
        fragment = basemanagerfragment;
    }

    public void onDismiss(DialogInterface dialoginterface)
    {
        Object aobj[] = {
            dialoginterface
        };
        ChangeQuickRedirect changequickredirect = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect for this method, accessDispatch handles the
        // dismiss and the fragment is never reached.
        if(PatchProxy.isSupport(aobj, this, changequickredirect, false, "417fe625bae91de7ed01c9016e134b48", 0x4000000000000000L))
        {
            PatchProxy.accessDispatch(aobj, this, changequickredirect, false, "417fe625bae91de7ed01c9016e134b48");
        } else
        {
            fragment.a(dialoginterface);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    private final BaseManagerFragment fragment;
}
