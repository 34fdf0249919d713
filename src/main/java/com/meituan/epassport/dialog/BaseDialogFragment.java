/*
 * A base dialog fragment whose onStart can be taken over by a redirect held in the static
 * changeQuickRedirect field, and otherwise runs the standard DialogFragment start.
 */
package com.meituan.epassport.dialog;

import android.support.v4.app.DialogFragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 基类的弹出框
 */
@Deprecated
public class BaseDialogFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onStart() {
        // When PatchProxy reports support for this method, the redirect handles the call and
        // super.onStart is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e4c95be83ca3691d04f0ecdb7ead5e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e4c95be83ca3691d04f0ecdb7ead5e5");
            return;
        }
        super.onStart();
    }
}
