/*
 * Forwards a click to its fragment's startOtherLogin, passing the button it was built with and the
 * clicked view, so one listener class can serve several buttons.
 */
package com.meituan.passport.onekeylogin;

import android.view.View;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.view.TextButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ElderOperatorClickListener implements ClickAction {
    /**
     * Checked at the start of onClick; when PatchProxy.isSupport returns true, the call goes
     * through accessDispatch and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ElderMobileOperatorFragment fragment;
    private final TextButton button;

    public ElderOperatorClickListener(ElderMobileOperatorFragment fragment, TextButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View v) {

        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c7a94e99c53553db78e9c8d7f83a891a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c7a94e99c53553db78e9c8d7f83a891a");
            return;
        }
        // The stored button is passed along with the clicked view, so the fragment knows which
        // button started the other-login flow.
        fragment.startOtherLogin(button, v);
    }
}
