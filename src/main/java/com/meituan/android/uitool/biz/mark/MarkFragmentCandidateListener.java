/*
 * Lets a CandidateView report a selected candidate to a PxeMarkFragment. Each selection is
 * forwarded to the static PxeMarkFragment.showCandidateDesc with the fragment captured at
 * construction. The static create method builds the listener. Before either create or
 * onCandidateSelected runs its own body, PatchProxy checks the shared redirect field and may
 * dispatch the call instead.
 */
package com.meituan.android.uitool.biz.mark;

import com.meituan.android.uitool.model.CandidateItemInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MarkFragmentCandidateListener implements CandidateView.CandidateSelectListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fragment that receives every selection; it is fixed for the listener's life.
     */
    private final PxeMarkFragment fragment;

    public MarkFragmentCandidateListener(PxeMarkFragment mtMarkFragment) {
        this.fragment = mtMarkFragment;
    }

    public static CandidateView.CandidateSelectListener create(PxeMarkFragment value) {
        Object[] objArr = {value};
        ChangeQuickRedirect changeQuickRedirect = MarkFragmentCandidateListener.changeQuickRedirect;
        // Static-call form of the check: no receiver and the true flag; a supported redirect
        // returns the listener used instead of a new instance.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5e8f56556150db8b3b8e03ded16a307a", 4611686018427387904L)) {
            return (CandidateView.CandidateSelectListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5e8f56556150db8b3b8e03ded16a307a");
        }
        return new MarkFragmentCandidateListener(value);
    }

    @Override
    public void onCandidateSelected(final CandidateItemInfo info) {
        Object[] objArr = {info};
        ChangeQuickRedirect changeQuickRedirect = MarkFragmentCandidateListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b3b19517b0f8566513ba84fc30cefce9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b3b19517b0f8566513ba84fc30cefce9");
            return;
        }
        // Forwarded through a static method with the fragment as the first argument, so the
        // selected info reaches the fragment that built this listener.
        PxeMarkFragment.showCandidateDesc(fragment, info);
    }
}
