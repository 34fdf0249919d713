/*
 * Click listener bound to one BaseScanCodeFragment that forwards each clicked view to the
 * fragment's onAlertConfirmed, unless a PatchProxy redirect takes the call.
 */
package com.sankuai.mhotel.egg.component.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScanCodeTapListener
    implements android.view.View.OnClickListener
{
    public ScanCodeTapListener(BaseScanCodeFragment basescancodefragment)
    {
        fragment = basescancodefragment;
    }

    public void onClick(View view)
    {
        Object aobj[] = {
            view
        };
        ChangeQuickRedirect changequickredirect = changeQuickRedirect;
        // The clicked view is the only argument packed for the redirect check; when isSupport
        // reports a redirect, onAlertConfirmed is skipped.
        if(PatchProxy.isSupport(aobj, this, changequickredirect, false, "fe23eb1a5de3b914ffc3f1d98d5b4310", 0x4000000000000000L))
        {
            PatchProxy.accessDispatch(aobj, this, changequickredirect, false, "fe23eb1a5de3b914ffc3f1d98d5b4310");
        } else
        {
            fragment.onAlertConfirmed(view);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    private final BaseScanCodeFragment fragment;
}
