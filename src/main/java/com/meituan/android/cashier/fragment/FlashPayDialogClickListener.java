/*
 * Turns a dialog button press into a call to MTCFlashPayFragment's static onRiskVerifyRetryBridge,
 * forwarding the dialog and the pressed button's index. Because the index is passed through, one
 * instance can serve several buttons of a dialog and leave the choice to the fragment.
 */
package com.meituan.android.cashier.fragment;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FlashPayDialogClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MTCFlashPayFragment fragment;

    public FlashPayDialogClickListener(MTCFlashPayFragment mTCFlashPayFragment) {
        this.fragment = mTCFlashPayFragment;
    }

    /**
     * Factory that wraps the fragment unless the PatchProxy check returns a listener of its own.
     */
    public static DialogInterface.OnClickListener create(MTCFlashPayFragment mTCFlashPayFragment) {
        if (PatchProxy.isSupport(new Object[]{mTCFlashPayFragment}, null, changeQuickRedirect, true, "e4dee46a660117700da5b715ed16dea5", 4611686018427387904L)) {
            return (DialogInterface.OnClickListener) PatchProxy.accessDispatch(new Object[]{mTCFlashPayFragment}, null, changeQuickRedirect, true, "e4dee46a660117700da5b715ed16dea5");
        }
        return new FlashPayDialogClickListener(mTCFlashPayFragment);
    }

    /**
     * The int button index is boxed into an Integer only for the PatchProxy argument array. On the
     * normal path it reaches the fragment as a plain int.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "91a72c1529f44d05a45beeb59dab5ad8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "91a72c1529f44d05a45beeb59dab5ad8");
        } else {
            MTCFlashPayFragment.onRiskVerifyRetryBridge(this.fragment, dialogInterface, i);
        }
    }
}
