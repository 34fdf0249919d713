/*
 * Shows the flash-pay SMS verification step. createContentFragment gives the
 * PayBaseFragmentActivity base a new MTCFlashPaySMSVerifyFragment as its content. After the base
 * setup, onCreate hides the action bar and gives the window the cashier__translucent background.
 */
package com.meituan.android.cashier.activity;

import android.os.Bundle;

import com.meituan.android.cashier.fragment.MTCFlashPaySMSVerifyFragment;
import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class MTCFlashPaySMSVerifyActivity extends PayBaseFragmentActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public PayBaseFragment createContentFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Each method starts with this guard: if PatchProxy.isSupport accepts the call, the
        // PatchProxy.accessDispatch result is used and the rest of the method is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "18a55faa197cf2011d5e0cbf323b7313", 4611686018427387904L)) {
            return (PayBaseFragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "18a55faa197cf2011d5e0cbf323b7313");
        }
        return new MTCFlashPaySMSVerifyFragment();
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "935b01127baf1d2da1603db941b9b598", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "935b01127baf1d2da1603db941b9b598");
            return;
        }
        // The base onCreate runs before the action bar and window are changed.
        super.onCreate(bundle);
        getSupportActionBar().hide();
        getWindow().setBackgroundDrawableResource(R.color.cashier__translucent);
    }
}
