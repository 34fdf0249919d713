/*
 * Click listener that freezes four values at creation: the confirm-password fragment, a
 * PopupWindow, a NoPasswordGuide and a raw Map. On click it forwards all of them, plus the clicked
 * view, to the static onNoPasswordConfirmClick. create takes its parameters in the same order as
 * the constructor, and onClick passes them in that order too, so these three must change together.
 * Each path first checks PatchProxy against the static changeQuickRedirect.
 */
package com.meituan.android.pay.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

import com.meituan.android.pay.model.bean.NoPasswordGuide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public final class ConfirmPasswordFullClickListener implements OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final NoPasswordGuide bankInfo;
    private final MPayConfirmPasswordFragment fragment;
    /**
     * Stored by reference, so the click sees any entries the creator changes after create.
     */
    private final Map params;
    /**
     * Only passed on; this listener never shows or dismisses the window itself.
     */
    private final PopupWindow window;

    public ConfirmPasswordFullClickListener(MPayConfirmPasswordFragment mPayConfirmPasswordFragment, PopupWindow popupWindow, NoPasswordGuide noPasswordGuide, Map map) {
        this.fragment = mPayConfirmPasswordFragment;
        this.window = popupWindow;
        this.bankInfo = noPasswordGuide;
        this.params = map;
    }

    public static OnClickListener create(MPayConfirmPasswordFragment mPayConfirmPasswordFragment, PopupWindow popupWindow, NoPasswordGuide noPasswordGuide, Map map) {
        Object[] objArr = new Object[]{mPayConfirmPasswordFragment, popupWindow, noPasswordGuide, map};
        ChangeQuickRedirect changeQuickRedirect = ConfirmPasswordFullClickListener.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6b3cde7e9b24f9ba6c95a22aa316ee94", 4611686018427387904L) ? (OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6b3cde7e9b24f9ba6c95a22aa316ee94") : new ConfirmPasswordFullClickListener(mPayConfirmPasswordFragment, popupWindow, noPasswordGuide, map);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = ConfirmPasswordFullClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9f08c28e8fd78362d98692965050395d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9f08c28e8fd78362d98692965050395d");
        } else {
            // Nothing is null-checked here, so the fragment method receives exactly what create
            // was given.
            MPayConfirmPasswordFragment.onNoPasswordConfirmClick(this.fragment, this.window, this.bankInfo, this.params, view);
        }
    }
}
