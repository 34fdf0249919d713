/*
 * Listener for the only button of the single-button account-update dialog. It holds the layer, the
 * action type and the context that createDialog fixed, and it forwards each click to the layer.
 */
package com.sankuai.mhotel.biz.home.view;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConfirmClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AccountUpdateFloatingLayer owner;
    private final String actionType;
    private final Context context;

    /**
     * The action type is captured once, so a later setInfo call does not change what this button
     * does.
     */
    public ConfirmClickListener(AccountUpdateFloatingLayer owner, String actionType, Context context) {
        this.owner = owner;
        this.actionType = actionType;
        this.context = context;
    }

    @Override
    public void onClick(View it) {
        if (PatchProxy.isSupport(new Object[]{it}, this, changeQuickRedirect, false, "0b9ba9f9d22736e3768b5436e47a8427", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{it}, this, changeQuickRedirect, false, "0b9ba9f9d22736e3768b5436e47a8427");
            return;
        }
        // handleConfirmClick starts the mapped action and then dismisses the dialog.
        owner.handleConfirmClick(actionType, context, it);
    }
}
