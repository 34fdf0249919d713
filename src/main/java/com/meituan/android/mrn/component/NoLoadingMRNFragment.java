/*
 * Overrides MRNBaseFragment's progress view with an empty FrameLayout, so no indicator content is
 * drawn, unless a patch redirect handles the call first.
 */
package com.meituan.android.mrn.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.mrn.container.MRNBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoLoadingMRNFragment extends MRNBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View createProgressView(Context context) {
        // hotfix patch dispatch
        Object[] args = {context};
        ChangeQuickRedirect redirect = NoLoadingMRNFragment.changeQuickRedirect;
        // When PatchProxy reports a patch for this method, its dispatched result is returned and
        // the default body below is skipped.
        if (PatchProxy.isSupport(args, this, redirect, false, "a62481acc5d3550afd4aa16fc7f1347e",
                4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(args, this, redirect, false,
                    "a62481acc5d3550afd4aa16fc7f1347e");
        }
        // A FrameLayout with no children, so the returned view is non-null but blank.
        return new FrameLayout(context);
    }
}
