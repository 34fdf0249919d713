/*
 * Relays a broadcast from the MC side to the dialog manager. For the action
 * action_dialog_manager_msg_from_mc, it takes the string extra data and posts it on
 * DialogManager's bus under dialog_manager_js_msg. Other actions, a null intent or missing data
 * are ignored.
 */
package com.sankuai.mhotel.egg.service.dialogManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MHotelDialogManagerReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "20793d257b0bcefb4f92d2f8427d75fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "20793d257b0bcefb4f92d2f8427d75fc");
            return;
        }
        if (intent == null) return;
        if ("action_dialog_manager_msg_from_mc".equals(intent.getAction())) {
            String result = intent.getStringExtra("data");
            if (result == null) return;
            try {
                // The result is unused. Any exception here or in post is swallowed, so a failed
                // relay is silent.
                DialogManager.getInstance();
                DialogManager.getBus().post("dialog_manager_js_msg",result);
            } catch (Exception e) {
                return;
            }
        }
    }
}
