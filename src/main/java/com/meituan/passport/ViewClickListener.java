/*
 * Click listener that forwards each click to onViewClicked of the LoginActivity$1 object passed
 * in, without the LoginHelper that LoginViewClickListener also carries.
 */
package com.meituan.passport;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ViewClickListener implements View.OnClickListener
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final LoginActivity$1 owner;

        public ViewClickListener(LoginActivity$1 owner)
        {
            this.owner = owner;
        }

        @Override
        public void onClick(View v)
        {
            Object[] args = {v};
            // When PatchProxy has a patch for this method, the patch runs and the forward to the
            // owner does not happen.
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4dd91e407557ca3619b91b5d6647026b",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4dd91e407557ca3619b91b5d6647026b");
                return;
            }
            owner.onViewClicked(v);
        }
    }
