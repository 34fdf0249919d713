/*
 * Click listener tied to one SetNoPassPayFragment. On each click it passes that fragment and the
 * clicked view to the static SetNoPassPayFragment.onNoPassClickFor, so the fragment's own handler
 * does the work.
 */
package com.meituan.android.wallet.paymanager;

import android.view.View;
import android.view.View.OnClickListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FragmentCancelClickListener implements OnClickListener {
    /**
     * Redirect checked at the start of create and onClick. When PatchProxy.isSupport reports
     * support, accessDispatch runs and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SetNoPassPayFragment fragment;

    public FragmentCancelClickListener(SetNoPassPayFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a new listener for the given fragment, unless the redirect supplies the result.
     */
    public static OnClickListener create(SetNoPassPayFragment fragment) {
        Object[] objArr = new Object[]{fragment};
        ChangeQuickRedirect changeQuickRedirect = FragmentCancelClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "294eb7d729c936a2546380e241391c04", 4611686018427387904L)) {
            return (OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "294eb7d729c936a2546380e241391c04");
        }
        return new FragmentCancelClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        Object[] objArr = new Object[]{v};
        ChangeQuickRedirect changeQuickRedirect = FragmentCancelClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5bf527b6e761c2345307050638cc0b8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5bf527b6e761c2345307050638cc0b8c");
        } else {
            // The fragment is stored without a null check, so a null fragment is passed on to
            // onNoPassClickFor unchanged.
            SetNoPassPayFragment.onNoPassClickFor(this.fragment, v);
        }
    }
}
