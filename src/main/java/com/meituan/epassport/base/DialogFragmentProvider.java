/*
 * Shows a SimpleDialogFragment subclass chosen by class, tagged with the class's simple name, and
 * replaces any instance already held under that tag.
 */
package com.meituan.epassport.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.meituan.epassport.base.error.EpassportException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogFragmentProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <U> boolean of(final FragmentManager fragmentManager,
                             final Class<? extends SimpleDialogFragment> aClass,
                             @NonNull final SimpleDialogFragment.DialogListener<U> listener,
                             final Bundle bundle) throws EpassportException {
        if (PatchProxy.isSupport(new Object[]{fragmentManager, aClass, listener, bundle}, null, changeQuickRedirect, true, "954f5b931fe8d7d6d812b0c88ed8ba7d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{fragmentManager, aClass, listener, bundle}, null, changeQuickRedirect, true, "954f5b931fe8d7d6d812b0c88ed8ba7d");
        }

        // A destroyed manager cannot show anything, so the call reports false without touching it.
        if (fragmentManager.isDestroyed()) {
            return false;
        } else {
            try {
                // Flushing pending transactions first lets findFragmentByTag see a dialog added by
                // an earlier show that has not yet executed.
                fragmentManager.executePendingTransactions();
                final SimpleDialogFragment df = (SimpleDialogFragment) fragmentManager.findFragmentByTag(aClass.getSimpleName());
                if (df != null) {
                    // The old instance is removed with commitAllowingStateLoss, which does not
                    // throw after state has been saved.
                    fragmentManager.beginTransaction()
                            .remove(df).commitAllowingStateLoss();
                }
                // newInstance needs a public no-argument constructor. A failure here, like any
                // other Throwable in this block, is rethrown as an EpassportException.
                final SimpleDialogFragment newDf = aClass.newInstance();
                newDf.setArguments(bundle);
                newDf.setDialogListener(listener);
                try {
                    // A failing show returns false instead of throwing.
                    newDf.show(fragmentManager, aClass.getSimpleName());
                } catch (Exception e) {
                    return false;
                }
                return true;
            } catch (final Throwable throwable) {
                throw new EpassportException("cannot show SMS verification fragment");
            }
        }
    }
}
