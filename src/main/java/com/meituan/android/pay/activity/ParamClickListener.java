/*
 * Carries five values captured at creation, namely the activity, a popup window, a
 * NoPasswordGuide, a raw parameter Map and a BankInfo, and on a view click hands them, plus the
 * view, to PayActivity.handleGuidePopupClick.
 */
package com.meituan.android.pay.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.model.bean.NoPasswordGuide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public final class ParamClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PayActivity activity;
    private final BankInfo bankInfo;
    private final Map params;
    private final NoPasswordGuide payMethod;
    private final PopupWindow window;

    /**
     * Stores each reference as given, with no copy and no null check, so the handler sees exactly
     * what the caller supplied.
     */
    public ParamClickListener(PayActivity activity, PopupWindow window, NoPasswordGuide payMethod, Map params, BankInfo bankInfo) {
        this.activity = activity;
        this.window = window;
        this.payMethod = payMethod;
        this.params = params;
        this.bankInfo = bankInfo;
    }

    /**
     * Factory matching the constructor; a registered PatchProxy patch returns its own listener
     * instead.
     */
    public static View.OnClickListener create(PayActivity activity, PopupWindow window, NoPasswordGuide payMethod, Map params, BankInfo bankInfo) {
        if (PatchProxy.isSupport(new Object[]{activity, window, payMethod, params, bankInfo}, null, changeQuickRedirect, true, "e386acc381ccaa6ba0598c4d606637c0", 4611686018427387904L))
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{activity, window, payMethod, params, bankInfo}, null, changeQuickRedirect, true, "e386acc381ccaa6ba0598c4d606637c0");
        return new ParamClickListener(activity, window, payMethod, params, bankInfo);
    }

    @Override
    public void onClick(View view) {
        // A patch, when present, handles the click in full; otherwise the view is added last after
        // the captured values.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "aae8bf5557e4c4e855e0ce7a5b29b5a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "aae8bf5557e4c4e855e0ce7a5b29b5a4");
            return;
        } else {
            PayActivity.handleGuidePopupClick(activity, window, payMethod, params, bankInfo, view);
            return;
        }
    }
}
