/*
 * Click listener tied to one SetNoPassPayFragment. On each click it passes that fragment and the
 * clicked view to the static SetNoPassPayFragment.onFlashPayClickFor, which does the work.
 */
package com.meituan.android.wallet.paymanager;

import android.view.View;
import android.view.View.OnClickListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FragmentRetryClickListener implements OnClickListener {
    /**
     * Redirect checked at the start of create and onClick. When PatchProxy.isSupport reports
     * support, accessDispatch runs and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SetNoPassPayFragment fragment;

    public FragmentRetryClickListener(SetNoPassPayFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a new listener for the given fragment, unless the redirect supplies the result.
     */
    public static OnClickListener create(SetNoPassPayFragment fragment) {
        Object[] objArr = new Object[]{fragment};
        ChangeQuickRedirect changeQuickRedirect = FragmentRetryClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b69ceb1d2adb4337a4c8e10de04084a9", 4611686018427387904L)) {
            return (OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b69ceb1d2adb4337a4c8e10de04084a9");
        }
        return new FragmentRetryClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        Object[] objArr = new Object[]{v};
        ChangeQuickRedirect changeQuickRedirect = FragmentRetryClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ba13bf96c0b19bf3044345c5db393296", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ba13bf96c0b19bf3044345c5db393296");
        } else {
            // The fragment is stored without a null check, so a null fragment is passed on to
            // onFlashPayClickFor unchanged.
            SetNoPassPayFragment.onFlashPayClickFor(this.fragment, v);
        }
    }
}
