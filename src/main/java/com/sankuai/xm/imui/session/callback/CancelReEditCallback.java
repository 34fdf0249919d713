/*
 * Saves re-edit data when a cancellation is reported for a message the current user sent. The
 * constructor keeps the message this callback was made for. When a status change arrives, that
 * message's original info and the cancel timestamp are stored as JSON in preferences, under a key
 * built from the reported message's UUID.
 */
package com.sankuai.xm.imui.session.callback;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.message.bean.CancelMessage;
import com.sankuai.xm.im.message.bean.ImMessageBody;
import com.sankuai.xm.imui.MessageCallback;
import com.sankuai.xm.imui.common.util.LogUtil2;

import org.json.JSONObject;

public class CancelReEditCallback extends MessageCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor. If it is null, the instanceof check below fails and nothing is
     * saved.
     */
    private ImMessageBody message;

    public CancelReEditCallback(ImMessageBody imMessageBody) {
        Object[] objArr = {imMessageBody};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support, the call goes to accessDispatch and the field is left
        // unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d80520a3725855d1a2897004d0ff3cb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d80520a3725855d1a2897004d0ff3cb3");
            return;
        }
        this.message = imMessageBody;
    }

    @Override
    public void onMessageStatusChanged(ImMessageBody imMessageBody) {
        Object[] objArr = {imMessageBody};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b194e74c69a8329cc08727bcc5238e61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b194e74c69a8329cc08727bcc5238e61");
            return;
        }
        // The base handling runs first, whatever the checks below decide.
        super.onMessageStatusChanged(imMessageBody);
        // Remember the original text of an own message that was cancelled, so it can be re-edited
        if (this.message instanceof TextMessage) {
            // The sender is checked on the reported message, while the type check above uses the
            // kept one.
            if (IMClient.getInstance().getCurrentUid() == imMessageBody.getFromUid()) {
                // The cast to CancelMessage below relies on this instanceof test.
                if (imMessageBody.getMsgStatus() == 15 && (imMessageBody instanceof CancelMessage)) {
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("originalMsgInfo", ((TextMessage) this.message).getOriginalMsgInfo());
                        jSONObject.put("msgTimeStamp", ((CancelMessage) imMessageBody).getMsgTimeStamp());
                        // For example, UUID "abc" gives the key "Cancel_Re_Edit_abc".
                        com.sankuai.xm.im.utils.PreferenceHelper.getInstance().putString("Cancel_Re_Edit_" + imMessageBody.getMsgUuid(), jSONObject.toString()).apply();
                    } catch (Exception e) {
                        // If building the JSON or writing the preference throws, the error is
                        // logged and the save is skipped.
                        LogUtil2.api(e);
                    }
                }
            }
        }
    }
}
