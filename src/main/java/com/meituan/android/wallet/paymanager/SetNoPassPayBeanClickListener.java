package com.meituan.android.wallet.paymanager;

import android.view.View;

import com.meituan.android.wallet.paymanager.bean.NoPassInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click handler bound to one NoPassInfo that forwards to
 * SetNoPassPayFragment.openInfoLinkFor. The bean is fixed at construction, so each bean needs its
 * own listener.
 */
public final class SetNoPassPayBeanClickListener implements View.OnClickListener {
    // Set by the Robust hotfix framework when a patch for this class is loaded.
    public static ChangeQuickRedirect changeQuickRedirect;

    private final SetNoPassPayFragment fragment;

    private final NoPassInfo bean;

    public SetNoPassPayBeanClickListener(SetNoPassPayFragment fragment, NoPassInfo bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    public static View.OnClickListener create(SetNoPassPayFragment fragment, NoPassInfo bean) {
        // Both fragment and bean go to the patch, so a patched factory can see which bean the
        // listener is being built for.
        Object[] objArr = {fragment, bean};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ba70b2a001503957326dca680742a960", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ba70b2a001503957326dca680742a960");
        }
        return new SetNoPassPayBeanClickListener(fragment, bean);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c5588574ab83ab486a3aa51a3b3f37f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c5588574ab83ab486a3aa51a3b3f37f");
            return;
        }
        // Nothing here checks bean for null; whatever create received is passed straight through.
        SetNoPassPayFragment.openInfoLinkFor(this.fragment, this.bean, view);
    }
}
