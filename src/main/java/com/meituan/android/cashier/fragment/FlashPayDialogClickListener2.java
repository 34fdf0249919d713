/*
 * On a dialog button press, calls MTCFlashPayFragment.onRetrievePasswordBridge with the bound
 * fragment, the dialog and the button index. Listener creation and click handling each consult
 * PatchProxy.isSupport first. A true answer sends the call through PatchProxy.accessDispatch and
 * skips the normal body.
 */
package com.meituan.android.cashier.fragment;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FlashPayDialogClickListener2 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The only per-instance state: each listener serves the single fragment given to create.
     */
    private final MTCFlashPayFragment fragment;

    public FlashPayDialogClickListener2(final MTCFlashPayFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(final MTCFlashPayFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect = FlashPayDialogClickListener2.changeQuickRedirect;
        // create passes null and true here because it is static. The same string key must reach
        // both PatchProxy calls.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "48715830004ed86bd871b2e4a4d787cc", 4611686018427387904L)) {
            return (DialogInterface.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "48715830004ed86bd871b2e4a4d787cc");
        }
        return new FlashPayDialogClickListener2(fragment);
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(final DialogInterface dialog, final int which) {
        Object[] objArr = {dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect = FlashPayDialogClickListener2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d330fead6fd23e95a83ee7be7cbdb5f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d330fead6fd23e95a83ee7be7cbdb5f9");
        } else {
            // Reached only when no redirect is registered for onClick.
            MTCFlashPayFragment.onRetrievePasswordBridge(this.fragment, dialog, which);
        }
    }
}
