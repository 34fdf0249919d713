/*
 * Adapts a candidate pick from CandidateView into a call on PxeMarkFragment. The factory wraps one
 * fragment, and each selection passes the chosen item, together with that fragment, to the
 * fragment's static handler.
 */
package com.meituan.android.uitool.biz.mark;

import com.meituan.android.uitool.model.CandidateItemInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MarkCandidateCallback implements CandidateView.OnCandidateSelectListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PxeMarkFragment fragment;

    public MarkCandidateCallback(PxeMarkFragment pxeMarkFragment) {
        this.fragment = pxeMarkFragment;
    }

    /**
     * Returns the listener produced by PatchProxy.accessDispatch when isSupport reports a redirect
     * for this call; otherwise returns a new callback bound to the given fragment.
     */
    public static CandidateView.OnCandidateSelectListener create(PxeMarkFragment pxeMarkFragment) {
        Object[] objArr = {pxeMarkFragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5e8f56556150db8b3b8e03ded16a307a", 4611686018427387904L)
                ? (CandidateView.OnCandidateSelectListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5e8f56556150db8b3b8e03ded16a307a")
                : new MarkCandidateCallback(pxeMarkFragment);
    }

    @Override
    public void onCandidateSelected(CandidateItemInfo candidateItemInfo) {
        Object[] objArr = {candidateItemInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A redirect replaces the forwarding entirely, so in that case the fragment handler below
        // is not called.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b3b19517b0f8566513ba84fc30cefce9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b3b19517b0f8566513ba84fc30cefce9");
        } else {
            PxeMarkFragment.handleCandidateSelected(this.fragment, candidateItemInfo);
        }
    }
}
