/*
 * Runnable bound to one BaseScanCodeFragment whose run calls that fragment's finishActivity,
 * unless PatchProxy redirects the call.
 */
package com.sankuai.mhotel.egg.component.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScanCodeRunnable
    implements Runnable
{
    public ScanCodeRunnable(BaseScanCodeFragment basescancodefragment)
    {
        fragment = basescancodefragment;
    }

    public void run()
    {
        // run takes no arguments, so the argument array handed to PatchProxy is empty.
        Object aobj[] = new Object[0];
        ChangeQuickRedirect changequickredirect = changeQuickRedirect;
        if(PatchProxy.isSupport(aobj, this, changequickredirect, false, "e5d0ce3e672442bbe9cc30c55982dd32", 0x4000000000000000L))
        {
            PatchProxy.accessDispatch(aobj, this, changequickredirect, false, "e5d0ce3e672442bbe9cc30c55982dd32");
        } else
        {
            fragment.finishActivity();
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at construction, so each run targets the same fragment.
     */
    private final BaseScanCodeFragment fragment;
}
