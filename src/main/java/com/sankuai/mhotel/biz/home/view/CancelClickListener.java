/*
 * Listener for the cancel button of the two-button account-update dialog. It holds the layer, the
 * action type and the context that createDialog fixed, and it forwards each click to the layer.
 */
package com.sankuai.mhotel.biz.home.view;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CancelClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AccountUpdateFloatingLayer owner;
    private final String actionType;
    private final Context context;

    /**
     * The action type is captured once, so a later setInfo call does not change what this button
     * does.
     */
    public CancelClickListener(AccountUpdateFloatingLayer owner, String actionType, Context context) {
        this.owner = owner;
        this.actionType = actionType;
        this.context = context;
    }

    @Override
    public void onClick(View it) {
        if (PatchProxy.isSupport(new Object[]{it}, this, changeQuickRedirect, false, "00da7557dfce8972a6f2f76f23819106", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{it}, this, changeQuickRedirect, false, "00da7557dfce8972a6f2f76f23819106");
            return;
        }
        // handleCancelClick acts on the stored type and then dismisses the dialog.
        owner.handleCancelClick(actionType, context, it);
    }
}
