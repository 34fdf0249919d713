/*
 * Adapts the ClickAction interface to MobileIndexFragment by handing each clicked view to the
 * fragment's handleClickAction, so the fragment alone decides what a click means.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * MobileIndexFragment 的 Action 点击事件监听器
 */
public final class MobileIndexActionClickListener implements ClickAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 点击事件转发的目标 Fragment
     */
    private final MobileIndexFragment fragment;

    public MobileIndexActionClickListener(MobileIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // When PatchProxy reports a redirect for onClick, accessDispatch handles the click and the
        // fragment is not called.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "b0659afdb39868a8e4ce83129aad3c32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "b0659afdb39868a8e4ce83129aad3c32");
            return;
        }
        fragment.handleClickAction(v);
    }
}
