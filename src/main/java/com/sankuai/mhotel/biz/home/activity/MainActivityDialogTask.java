/*
 * Runnable that carries one DialogManagerMsgBody and, when run, hands it to
 * MainActivity.handleDialogMessage. The message is fixed at construction, so each message needs
 * its own task.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.dialogManager.DialogManagerMsgBody;

public final class MainActivityDialogTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final MainActivity activity;
    private final DialogManagerMsgBody msgBody;

    public MainActivityDialogTask(MainActivity activity, DialogManagerMsgBody msgBody) {
        this.activity = activity;
        this.msgBody = msgBody;
    }

    @Override
    public void run() {
        // The message is not boxed here; a patch gets only this task, which holds the message in
        // its msgBody field.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "31d935a433e7fcd096841e24c2e8c191", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "31d935a433e7fcd096841e24c2e8c191");
        } else {
            this.activity.handleDialogMessage(msgBody);
        }
    }
}
