/*
 * View click listener that forwards the clicked View, together with a captured
 * VerifyPasswordFragment and NoPasswordGuide, to VerifyPasswordFragment.onGuideClick. create binds
 * the pair once and each later click reuses it. A listener built for one guide therefore keeps
 * reporting that guide even if the fragment later shows another. PatchProxy from Robust is
 * consulted at the top of both methods.
 */
package com.meituan.android.pay.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerifyPasswordBeanClickListener implements android.view.View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final VerifyPasswordFragment fragment;
    /**
     * Fixed at construction; to react to a different guide, build a new listener and set it on the
     * view.
     */
    private final com.meituan.android.pay.model.bean.NoPasswordGuide bean;

    public VerifyPasswordBeanClickListener(VerifyPasswordFragment fragment, com.meituan.android.pay.model.bean.NoPasswordGuide bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    public static android.view.View.OnClickListener create(VerifyPasswordFragment fragment, com.meituan.android.pay.model.bean.NoPasswordGuide bean) {
        Object[] objArr = {fragment, bean};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6dbbb2febc50ba5b7564b817fa5f3418", 4611686018427387904L)) {
            return (android.view.View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6dbbb2febc50ba5b7564b817fa5f3418");
        }
        VerifyPasswordBeanClickListener verifyPasswordBeanClickListener = new VerifyPasswordBeanClickListener(fragment, bean);
        return verifyPasswordBeanClickListener;
    }

    @Override
    public void onClick(android.view.View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a851aa8a4df40508f340782cbb8fbef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a851aa8a4df40508f340782cbb8fbef");
        } else {
            // The clicked View goes in as the third argument, after the captured fragment and
            // guide.
            VerifyPasswordFragment.onGuideClick(this.fragment, this.bean, v);
        }
    }
}
