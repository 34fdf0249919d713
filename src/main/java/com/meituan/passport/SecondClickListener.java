/*
 * Click listener that hands each click straight to the LoginActivity$2 object given at
 * construction by calling its onViewClicked with the clicked view.
 */
package com.meituan.passport;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SecondClickListener implements View.OnClickListener
{
    public static ChangeQuickRedirect changeQuickRedirect;
    private final LoginActivity$2 owner;

    public SecondClickListener(LoginActivity$2 owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        Object[] args = {view};
        // A registered patch, if any, handles the click instead and the forward to the owner is
        // skipped.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b4804d742802fd5b212b784c967dc022",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b4804d742802fd5b212b784c967dc022");
            return;
        }
        owner.onViewClicked(view);
    }

}
