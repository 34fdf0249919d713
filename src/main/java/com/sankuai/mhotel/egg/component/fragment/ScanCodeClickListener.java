/*
 * Click listener bound to one BaseScanCodeFragment; each click, unless a PatchProxy redirect takes
 * it, calls the fragment's onPermissionDialogConfirmed with the clicked view.
 */
package com.sankuai.mhotel.egg.component.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScanCodeClickListener
    implements android.view.View.OnClickListener
{
    public ScanCodeClickListener(BaseScanCodeFragment basescancodefragment)
    {
        fragment = basescancodefragment;
    }

    public void onClick(View view)
    {
        Object aobj[] = {
            view
        };
        ChangeQuickRedirect changequickredirect = changeQuickRedirect;
        if(PatchProxy.isSupport(aobj, this, changequickredirect, false, "e5a9522e7ee2a8a5e9324da7f94f8880", 0x4000000000000000L))
        {
            PatchProxy.accessDispatch(aobj, this, changequickredirect, false, "e5a9522e7ee2a8a5e9324da7f94f8880");
        } else
        {
            fragment.onPermissionDialogConfirmed(view);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor and never replaced, so every click goes to the same fragment
     * instance.
     */
    private final BaseScanCodeFragment fragment;
}
