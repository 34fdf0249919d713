/*
 * Plain View.OnClickListener that hands every clicked view to MobileIndexFragment.handleClick,
 * which keeps the click logic inside the fragment.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * MobileIndexFragment 的点击事件监听器
 */
public final class MobileIndexClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 点击事件转发的目标 Fragment
     */
    private final MobileIndexFragment fragment;

    public MobileIndexClickListener(MobileIndexFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * @param v 被点击的控件 view
     */
    @Override
    public void onClick(View v) {
        // A reported redirect replaces the forwarding below; otherwise the view reaches the
        // fragment as received.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "06e3ce26c1dc790ea3766447dabad0d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "06e3ce26c1dc790ea3766447dabad0d8");
            return;
        }
        fragment.handleClick(v);
    }
}
