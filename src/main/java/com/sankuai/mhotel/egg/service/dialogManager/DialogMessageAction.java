/*
 * Rx subscriber that passes each message taken from the bus to a DialogManager's handleRawMessage.
 */
package com.sankuai.mhotel.egg.service.dialogManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class DialogMessageAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final DialogManager dialogManager;

    public DialogMessageAction(DialogManager dialogManager) {
        // Holds the manager that subscribed, so messages go back to that instance.
        this.dialogManager = dialogManager;
    }

    @Override
    public void call(Object body) {
        if (PatchProxy.isSupport(new Object[]{body}, this, changeQuickRedirect, false, "f62766b37376af572a79edada326f8fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{body}, this, changeQuickRedirect, false, "f62766b37376af572a79edada326f8fc");
            return;
        }
        // Type checks and parsing happen in handleRawMessage, so any object can be passed on.
        dialogManager.handleRawMessage(body);
    }
}
