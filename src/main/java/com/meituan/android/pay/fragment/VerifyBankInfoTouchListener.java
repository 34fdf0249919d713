/*
 * Touch listener that passes each touch event and its view, along with the VerifyBankInfoFragment
 * captured at creation, to the fragment's static handleTouch. It returns that method's boolean
 * unchanged. The factory and onTouch both check PatchProxy against changeQuickRedirect before
 * running their own code.
 */
package com.meituan.android.pay.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerifyBankInfoTouchListener implements OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final VerifyBankInfoFragment fragment;

    public VerifyBankInfoTouchListener(VerifyBankInfoFragment verifyBankInfoFragment) {
        this.fragment = verifyBankInfoFragment;
    }

    public static OnTouchListener create(VerifyBankInfoFragment verifyBankInfoFragment) {
        Object[] objArr = new Object[]{verifyBankInfoFragment};
        ChangeQuickRedirect changeQuickRedirect = VerifyBankInfoTouchListener.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d10861c802665f61bd1fb27c4594d80d", 4611686018427387904L) ? (OnTouchListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d10861c802665f61bd1fb27c4594d80d") : new VerifyBankInfoTouchListener(verifyBankInfoFragment);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Object[] objArr = new Object[]{view, motionEvent};
        ChangeQuickRedirect changeQuickRedirect = VerifyBankInfoTouchListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2c829e9ad63d676859096e6087891c8a", 4611686018427387904L)) {
            // A redirect must return a non-null Boolean, because it is unboxed here.
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2c829e9ad63d676859096e6087891c8a")).booleanValue();
        }
        // True from handleTouch tells Android the listener consumed the event. False lets the
        // view's own touch handling run as well.
        return VerifyBankInfoFragment.handleTouch(this.fragment, view, motionEvent);
    }
}
