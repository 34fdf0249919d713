/*
 * Turns an index chosen through IndexSelectHelper into a call to
 * PxeMarkFragment.handleIndexSelected on the fragment captured at creation. The factory and the
 * event method each first ask PatchProxy whether a redirect applies and, if so, run it in place of
 * their own body.
 */
package com.meituan.android.uitool.biz.mark;

import com.meituan.android.uitool.utils.IndexSelectHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MarkIndexCallback implements IndexSelectHelper.OnIndexSelectedListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fragment against which every selected index is reported.
     */
    private final PxeMarkFragment fragment;

    public MarkIndexCallback(PxeMarkFragment pxeMarkFragment) {
        this.fragment = pxeMarkFragment;
    }

    public static IndexSelectHelper.OnIndexSelectedListener create(PxeMarkFragment pxeMarkFragment) {
        Object[] objArr = {pxeMarkFragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return (IndexSelectHelper.OnIndexSelectedListener) (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "30b3eb1823d75d985fe7b15d25080842", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "30b3eb1823d75d985fe7b15d25080842") : new MarkIndexCallback(pxeMarkFragment));
    }

    @Override
    public void onIndexSelected(int i) {
        // The int is boxed into the argument array only for the redirect check; the plain value
        // goes to the handler.
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "df2eb5ff057abe0580d36410c3a8ca58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "df2eb5ff057abe0580d36410c3a8ca58");
        } else {
            PxeMarkFragment.handleIndexSelected(this.fragment, i);
        }
    }
}
